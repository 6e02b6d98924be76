/*
 * Defines one world's levels for a board that moves blocks horizontally, and ends a level once few
 * enough blocks remain. generateLevel fills the inherited mCurrentLevel from one table row and
 * distributes blocks among its types. Six-type levels get a randomly reduced last type.
 * isLevelFinished allows more leftover blocks as the type count rises. When a level ends,
 * isLevelFinished leaves star choice to checkStars.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardHorizontalUpDown;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World15 extends World {
	/**
	 * Each row is {rows, cols, typesCount}, and level N uses row N-1.
	 */
	private static final int[][] mLevelsWorld15 = {
		{5, 4, 2},
		{5, 4, 3},
		{5, 4, 4},
		{5, 4, 5},
		{7, 5, 2},
		{7, 5, 3},
		{7, 5, 4},
		{7, 5, 5},
		{8, 6, 2},
		{8, 6, 3},
		
		{8, 6, 4},
		{8, 6, 5},
		{9, 7, 2},
		{9, 7, 3},
		{9, 7, 4},
		{9, 7, 5},
		{11, 8, 2},
		{11, 8, 3},
		{11, 8, 4},
		{11, 8, 5},
		
		{12, 9, 2},
		{12, 9, 3},
		{12, 9, 4},
		{12, 9, 5},
		{13, 10, 2},
		{13, 10, 3},
		{13, 10, 4},
		{13, 10, 5},
		{14, 11, 2},
		{14, 11, 3},
		
		{14, 11, 4},
		{14, 11, 5},
		{14, 11, 6},
		{15, 12, 2},
		{15, 12, 3},
		{15, 12, 4},
		{15, 12, 5},
		{15, 12, 6},
		{16, 13, 2},
		{16, 13, 3},
		
		{16, 13, 4},
		{16, 13, 5},
		{16, 13, 6},
		{17, 14, 2},
		{17, 14, 3},
		{17, 14, 4},
		{17, 14, 5},
		{17, 14, 6},
	};

	
	public World15(int x, int y, int sizeIcon, boolean closeDialog, int levelsAdd, int width, int height) {
		super(x, y, sizeIcon, closeDialog, levelsAdd, width, height);
	
		mMaxLevels = getLevelsSize(mLevelsWorld15);
	}

	/**
	 * Get board for concrete world level
	 * 
	 * @return board for level
	 */
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		return new BoardHorizontalUpDown(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	/**
	 * false - continue playing
	 * true - level is finished
	 */
	@Override
	public boolean isLevelFinished(boolean forceFinish, Player player) {
		// A forced finish returns false and leaves no star set.
		if (forceFinish) {
			return false;
		}
	
		int typesCount = getCurrentLevel().getTypesCount();
	
		// The level ends at four or fewer remaining blocks with six types, three or fewer with
		// five types, and two or fewer otherwise.
		if (typesCount == 6) {
			if (player.getRemainedFields() > 4) {
				return false;
			}
		} else if (typesCount == 5) {
			if (player.getRemainedFields() > 3) {
				return false;
			}
		} else if (typesCount == 4) {
			if (player.getRemainedFields() > 2) {
				return false;
			}
		} else {
			if (player.getRemainedFields() > 2) {
				return false;
			}
		}
		// Every path that reaches this point ends the level, and checkStars alone picks the star.
		checkStars(player);
		return true;
	}

	@Override
	public void generateLevel(int requestedLevel) {
		// requestedLevel is 1-based; 0 or a value past the table length throws
		// ArrayIndexOutOfBoundsException.
		mCurrentLevel.setRows(mLevelsWorld15[requestedLevel - 1][0]);
		mCurrentLevel.setCols(mLevelsWorld15[requestedLevel - 1][1]);
		mCurrentLevel.setTypesCount(mLevelsWorld15[requestedLevel - 1][2]);
		mCurrentLevel.setNumber(requestedLevel);
		
		initializeFieldsTypes();
	}
	
	private void initializeFieldsTypes() {
		int n = Misc.nextIntMinMax(2, 4);
		int fc = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] tc = new int[mCurrentLevel.getTypesCount()];
		int divisions = fc / mCurrentLevel.getTypesCount();
		int fields = 0;
		
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			tc[i] = divisions;
			fields += divisions;
		}
		
		if (fields != fc) {
			tc[mCurrentLevel.getTypesCount() - 1] += (fc - fields);
		}
		
		// For 154 fields and 6 types with n equal to 3: the shares start at 25 each with 29 for
		// the last. The last drops to 9, and the 20 removed give 4 to each other type, making 29.
		// The total is already 154, so tc[0] gains nothing.
		if (mCurrentLevel.getTypesCount() == 6) {
			int l = mCurrentLevel.getTypesCount() - 1;
			int last = tc[l];
			tc[l] /= n;
			fields = last - tc[l];
			
			// Spread the removed fields over the other types
			for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++) {
				tc[i] += fields / (mCurrentLevel.getTypesCount() - 1);
			}
			
			fields = 0;
			for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
				fields += tc[i];
			}
			// The first type absorbs any integer-division leftover, so the counts always sum to
			// rows times cols.
			tc[0] += fc - fields;
		}
		mCurrentLevel.setFieldsTypesCount(tc);
	}
}
