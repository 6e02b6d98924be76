/*
 * Defines a world whose levels come from a table of rows, columns and type counts, played on a
 * BoardDoubleVertical2. generateLevel loads the 1-based table row into mCurrentLevel, raises the
 * row count to fill the height, and then sets per-type field counts. isLevelFinished finishes a
 * level when the remaining fields drop to 3 for 5 or 6 types, or to 2 otherwise, and then calls
 * checkStars.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleVertical2;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

@SuppressWarnings("all")
public class World8 extends World {

	/**
	 * Rows are rows, cols and types per level, in play order. Rows act as a minimum because
	 * generateLevel adds more when space allows.
	 */
	private static final int mLevelsWorld8[][] = {
		//    r  c t

			{5,  4,2},
			{5,  4,3},
			{5,  4,4},
			{5,  4,5},


			{7,  5,3},
			{7,  5,4},
			{7,  5,5},

			{8,  6,3},
			{8,  6,4},
			{8,  6,5},

			{9,  7,3},
			{9,  7,4},
			{9,  7,5},

			{11, 8,2},
			{11, 8,3},
			{11, 8,4},
			{11, 8,5},

	        {12, 9,2},
	        {12, 9,3},
	        {12, 9,4},
	        {12, 9,5},


			{13,10,2},
			{13,10,3},
			{13,10,4},
			{13,10,5},

			{14,11,2},
			{14,11,3},
			{14,11,4},
			{14,11,5},
			{14,11,6},

			{15,12,2},
			{15,12,3},
			{15,12,4},
			{15,12,5},
			{15,12,6},


			{16,13,2},
			{16,13,3},
			{16,13,4},
			{16,13,5},
			{16,13,6},

			{17,14,2},
			{17,14,3},
			{17,14,4},
			{17,14,5},
			{17,14,6},


			{18,15,2},
			{18,15,3},
			{18,15,4},
			{18,15,5},
			{18,15,6},



			{20,16,2},
			{20,16,3},
			{20,16,4},
			{20,16,5},
			{20,16,6},

			{22,17,2},
			{22,17,3},
			{22,17,4},
			{22,17,5},
			{22,17,6},




	};

	public World8(int width, int height, int skin, boolean haveStars,
	int boardX, int boardY, int boardPadding) {
		super(width, height, skin, haveStars, boardX, boardY, boardPadding);
		// The table length determines mMaxLevels.
		mMaxLevels = getLevelsSize(mLevelsWorld8);

	}

	@Override
	public BoardNormal getBoard(int rows, int cols, int width,
			int height, int[] fieldsTypesCount, int offsetX,
			int offsetY) {
		return new BoardDoubleVertical2(getSkin(), rows, cols, width,
				height, fieldsTypesCount, offsetX, offsetY);
	}

	@Override
	public boolean isLevelFinished(boolean isFinished, Player player) {
		// A true flag returns false without checking remaining fields or stars.
		if (isFinished == true) {
			return false;
		}
		int typesCount = getCurrentLevel().getTypesCount();
		if (typesCount == 6) {
				if (player.getRemainedFields() > 3)
					return false;

		} else 	if (typesCount == 5) {
				if (player.getRemainedFields() > 3)
					return false;

		} else if (typesCount == 4) {
				if (player.getRemainedFields() > 2)
					return false;

		} else {
			if (player.getRemainedFields() > 2)
				return false;

		}

		checkStars(player);
		return true;
	}

	@Override
	public void generateLevel(int number) {
		// number is 1-based and must be between 1 and the table length, or array indexing throws.
		int rows = mLevelsWorld8[number - 1][0];
		int cols = mLevelsWorld8[number - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld8[number - 1][2]);
		mCurrentLevel.setNumber(number);

		int blockSize = mWidth / cols;
		// The height share divides by rows+1, so blockSize is no larger than a grid one row taller
		// would allow. With mWidth 480 and mHeight 800, level {5,4,2} gives min(120,133)=120 and
		// rows grow from 5 to 6, since 7*120=840>800.
		if (blockSize < mHeight / (rows + 1)) { 

		} else {
			blockSize = mHeight / (rows + 1); 
		}

		// add rows while they still fit into the available height
		int ractsFit = mCurrentLevel.getRows();
		boolean fit = true;
		while (fit) {
			if ((ractsFit + 1) * blockSize > mHeight) {
				fit = false;
			} else {
				ractsFit++;
			}
		}

		mCurrentLevel.setRows(ractsFit);

		// Has to follow setRows so the type counts match the final grid size.
		initializeFieldsTypes();
	}

	private void initializeFieldsTypes() {

		int remaining_row1;
		int remainingRow;
		int effectedFields;

		remaining_row1 = 0;
		remainingRow = 0;
		effectedFields = 0;

		int c = 0;
		int cc = 0;

		remaining_row1 = mCurrentLevel.getRows() * mCurrentLevel.getCols();

		int[] levels = new int[mCurrentLevel.getTypesCount()];

		int l = remaining_row1 / mCurrentLevel.getTypesCount();

		int counter = 0;
		for (c = 0; c < mCurrentLevel.getTypesCount(); c++) {
			levels[c] = l;
			counter += l;
		}

		if (counter != remaining_row1) {
			levels[mCurrentLevel.getTypesCount() - 1] += (remaining_row1 - counter);
		}

		// For 6 types the last type is divided by effectValue and the removed fields go to types
		// 0-4, with type 0 taking the rounding loss. A divisor of 1 leaves the counts as they are.
		// For 16x11=176 with divisor 2: 29 each, last 31 becomes 15, 16 spread as 3 each, so
		// 33,32,32,32,32,15.
		int effectValue = Misc.nextIntMinMax(1, 3);
		if (mCurrentLevel.getTypesCount() == 6) {

			remainingRow = levels[5];
			levels[5] = remainingRow / effectValue;
			remainingRow -= levels[5];

			for (cc = 0; cc < mCurrentLevel.getTypesCount() - 1; cc++) {
				levels[cc] += remainingRow
						/ (mCurrentLevel.getTypesCount() - 1);
			}

			effectedFields = 0;
			for (cc = 0; cc < mCurrentLevel.getTypesCount(); cc++) {
				effectedFields += levels[cc];
			}

			levels[0] += (remaining_row1 - effectedFields);

		}
		mCurrentLevel.setFieldsTypesCount(levels);

	}


}
