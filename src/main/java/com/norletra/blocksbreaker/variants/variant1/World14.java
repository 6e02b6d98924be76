/*
 * Defines one world's levels, builds a cascading board inset from both sides, and awards stars
 * based on how many blocks are left. generateLevel fills the inherited mCurrentLevel from one
 * table row and then picks a distribution routine by type count. Four types shrink the last type.
 * Five types shrink the last two. Any other count keeps an even split. Each routine that shrinks a
 * type moves the removed blocks to the remaining types, so the total always equals rows times
 * cols. isLevelFinished reads the current level's type count and either applies percentage
 * thresholds or waits for at most two blocks and defers to checkStars.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardNormal26Cascade;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World14 extends World {
	/**
	 * Each row is {rows, cols, typesCount}, and level N reads row N-1.
	 */
	private static final int[][] mLevelsWorld14 = {
		{6, 5, 2},
		{6, 5, 3},
		{8, 6, 2},
		{8, 6, 3},
		{9, 7, 2},
		{9, 7, 3},
		{9, 7, 4},
		{10, 8, 2},
		{10, 8, 3},
		{10, 8, 4},
		
		{12, 9, 2},
		{12, 9, 3},
		{12, 9, 4},
		{13, 10, 2},
		{13, 10, 3},
		{13, 10, 4},
		{15, 11, 2},
		{15, 11, 3},
		{15, 11, 4},
		{16, 12, 2},
		
		{16, 12, 3},
		{16, 12, 4},
		{18, 13, 2},
		{18, 13, 3},
		{18, 13, 4},
		{19, 14, 2},
		{19, 14, 3},
		{19, 14, 4},
		{20, 15, 2},
		{20, 15, 3},
		
		{20, 15, 4},
		{21, 16, 2},
		{21, 16, 3},
		{21, 16, 4},
		{21, 16, 5},
		{23, 17, 2},
		{23, 17, 3},
		{23, 17, 4},
		{23, 17, 5},
		{25, 18, 2},
		
		{25, 18, 3},
		{25, 18, 4},
		{25, 18, 5},
	};

	
	public World14(int x, int y, int sizeIcon, boolean closeDialog, int levelsAdd, int width, int height) {
		super(x, y, sizeIcon, closeDialog, levelsAdd, width, height);
		
		// The table length determines the level count reported to the base class.
		mMaxLevels = getLevelsSize(mLevelsWorld14);
	}

	/**
	 * Get board for concrete world level
	 * 
	 * @return board for level
	 */
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		// The width loses the scaled value of 20 and x moves by the scaled value of 10, so the
		// board keeps an equal margin on the left and right.
		return new BoardNormal26Cascade(getSkin(), rows, cols, width - (int) Core.getScaled(20f), height, fieldsTypesCount, offsetX + (int) Core.getScaled(10f), offsetY);
	}

	/**
	 * false - continue playing
	 * true - level is finished
	 */
	@Override
	public boolean isLevelFinished(boolean forceFinish, Player player) {
		// A forced finish returns false without setting a star.
		if (forceFinish) {
			return false;
		}
	
		int typesCount = getCurrentLevel().getTypesCount();
	
		// Five or six types use the widest bands here, plus a floor of 8: any remainder under 8
		// ends the level with no star even when it is past m4.
		if ((typesCount == 5) || (typesCount == 6)) {
			double fieldsCount = getCurrentLevel().getFieldsCount();
	
			int m1 = (int) (fieldsCount * 0.02 + 1);
			int m2 = (int) (fieldsCount * 0.025 + 1);
			if (m2 <= m1) {
				m2 = m1 + 1;
			}
			
			int m3 = (int) (fieldsCount * 0.032 + 1);
			if (m3 <= m2) {
				m3 = m2 + 1;
			}
			
			int m4 = (int) (fieldsCount * 0.037 + 1);
			if (m4 <= m3) {
				m4 = m3 + 1;
			}
			
			if (player.getRemainedFields() < m1) {
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			} else if ((player.getRemainedFields() >= m1) && (player.getRemainedFields() < m2)) {
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			} else if ((player.getRemainedFields() >= m2) && (player.getRemainedFields() < m3)) {
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			} else if (((player.getRemainedFields() >= m3) && (player.getRemainedFields() < m4))
					|| (player.getRemainedFields() < 8)) {
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
		} else if (typesCount == 4) {
			// For fieldsCount 336 the thresholds come out as 4, 6, 7 and 9. A remainder of 0 to 3
			// gives gold, 4 or 5 silver, 6 bronze, and 7 or 8 no star; 9 or more keeps the level
			// running. The floor of 4 only overlaps gold here.
			double fieldsCount = getCurrentLevel().getFieldsCount();
			int m1 = (int) (fieldsCount * 0.01 + 1);
			int m2 = (int) (fieldsCount * 0.015 + 1);
			if (m2 <= m1) {
				m2 = m1 + 1;
			}
			
			int m3 = (int) (fieldsCount * 0.02 + 1);
			if (m3 <= m2) {
				m3 = m2 + 1;
			}
			
			int m4 = (int) (fieldsCount * 0.025 + 1);
			if (m4 <= m3) {
				m4 = m3 + 1;
			}
			
			if (player.getRemainedFields() < m1) {
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			} else if ((player.getRemainedFields() >= m1) && (player.getRemainedFields() < m2)) {
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			} else if ((player.getRemainedFields() >= m2) && (player.getRemainedFields() < m3)) {
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			} else if (((player.getRemainedFields() >= m3) && (player.getRemainedFields() < m4))
					|| (player.getRemainedFields() < 4)) {
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
		} else {
			// Two and three types finish only at two or fewer remaining blocks, and checkStars
			// assigns the star.
			if (player.getRemainedFields() > 2) {
				return false;
			}
			checkStars(player);
			
			return true;
		}

		// Reached when a banded rule finds the remainder at or above both m4 and its floor.
		return false;
	}
	
	@Override
	public void generateLevel(int requestedLevel) {
		// requestedLevel is 1-based; out-of-range values throw ArrayIndexOutOfBoundsException.
		mCurrentLevel.setRows(mLevelsWorld14[requestedLevel - 1][0]);
		mCurrentLevel.setCols(mLevelsWorld14[requestedLevel - 1][1]);
		mCurrentLevel.setTypesCount(mLevelsWorld14[requestedLevel - 1][2]);
		mCurrentLevel.setNumber(requestedLevel);
		
		initializeFieldsTypes();
	}
	
	/**
	 * The table has no six-type row, so the else branch covers the two- and three-type levels.
	 */
	private void initializeFieldsTypes() {
		if (mCurrentLevel.getTypesCount() == 4) {
			initializeFieldsTypes44();
		} else if (mCurrentLevel.getTypesCount() == 5) {
			initializeFieldsTypes45();
		} else {
			initializeFieldsTypesElse();
		}
	}
	
	/**
	 * For an 80-field grid with n equal to 2: the four types start at 20 each. The last drops to
	 * 10, each other type gains 10/3, which is 3, and tc[0] absorbs the missing 1, giving 24, 23,
	 * 23 and 10.
	 */
	private void initializeFieldsTypes44() {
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

		// Reduce the last type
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

		tc[0] += fc - fields;

		mCurrentLevel.setFieldsTypesCount(tc);
	}
	
	/**
	 * The second-to-last type is divided by a value drawn from 2 to 4, and the last by a second
	 * draw from 4 to 7, so the last type ends up the rarest. For 336 fields with draws of 2 and 4:
	 * the shares start at 67, 67, 67, 67 and 68. Types 3 and 4 become 33 and 17. The 85 missing
	 * are split as 28 to each of the first three, and tc[0] takes the final 1, giving 96, 95, 95,
	 * 33 and 17.
	 */
	private void initializeFieldsTypes45() {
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
		
		// Reduce the last two types
		int n = Misc.nextIntMinMax(2, 4);
		int l = mCurrentLevel.getTypesCount() - 2;
		
		tc[l] /= n;
		
		n = Misc.nextIntMinMax(4, 7);
		l = mCurrentLevel.getTypesCount() - 1;
		tc[l] /= n;
		
		// difference is recomputed from the full array, so it also counts the remainder that was
		// added to the last type before the division.
		int difference = fc;
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			difference -= tc[i];
		}
		
		// Spread the removed fields over the other types
		for (int i = 0; i < mCurrentLevel.getTypesCount() - 2; i++) {
			tc[i] += difference / (mCurrentLevel.getTypesCount() - 2);
		}
		
		fields = 0;
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			fields += tc[i];
		}
		
		tc[0] += fc - fields;
		
		mCurrentLevel.setFieldsTypesCount(tc);
	}
	
	/**
	 * Even split only: 63 fields and 2 types give 31 and 32.
	 */
	private void initializeFieldsTypesElse() {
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
		
		mCurrentLevel.setFieldsTypesCount(tc);
	}
	
}
