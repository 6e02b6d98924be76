/*
 * Defines a world whose levels come from a fixed table of rows, columns and type counts, played on
 * a BoardDoubleHorizontal9. generateLevel copies the table row for a 1-based level number into
 * mCurrentLevel and then computes per-type field counts. isLevelFinished ends a level once the
 * player's remaining fields fall to a limit set by the type count, and awards stars through
 * checkStars.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleHorizontal9;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

@SuppressWarnings("all")
public class World6 extends World {

	/**
	 * Each row is rows, cols, types for one level, in play order. generateLevel reads level n from
	 * row n-1.
	 */
	private static final int mLevelsWorld6[][] = {
		//    r  c t

			{7,  5,3},
			{7,  5,4},
			{7,  5,5},

			{8,  6,3},
			{8,  6,4},
			{8,  6,5},


			{9,  7,3},
			{9,  7,4},
			{9,  7,5},
			{9,  7,6},


			{11,  8,3},
			{11,  8,4},
			{11,  8,5},
			{11,  8,6},

	        {12, 9,3},
	        {12, 9,4},
	        {12, 9,5},
	        {12, 9,6},


			{13,10,3},
			{13,10,4},
			{13,10,5},
			{13,10,6},

			{14,11,3},
			{14,11,4},
			{14,11,5},
			{14,11,6},

			{15,12,3},
			{15,12,4},
			{15,12,5},
			{15,12,6},

			{16,13,3},
			{16,13,4},
			{16,13,5},
			{16,13,6},

			{17,14,3},
			{17,14,4},
			{17,14,5},
			{17,14,6},

			{18,15,3},
			{18,15,4},
			{18,15,5},
			{18,15,6},


			{20,16,3},
			{20,16,4},
			{20,16,5},
			{20,16,6},

			{22,17,3},
			{22,17,4},
			{22,17,5},
			{22,17,6},

			{23,18,3},
			{23,18,4},
			{23,18,5},
			{23,18,6},



	};

	public World6(int width, int height, int skin, boolean haveStars, int boardX,
	 int boardY, int boardPadding) {
		super(width, height, skin, haveStars, boardX, boardY, boardPadding);
		// mMaxLevels follows the length of this table.
		mMaxLevels = getLevelsSize(mLevelsWorld6);

	}

	@Override
	public BoardNormal getBoard(int rows, int cols, int width,
			int height, int[] fieldsTypesCount, int offsetX,
			int offsetY) {
		return new BoardDoubleHorizontal9(getSkin(), rows, cols,
				width, height, fieldsTypesCount, offsetX,
				offsetY);
	}

	@Override
	public boolean isLevelFinished(boolean isFinished, Player player) {
		// Once the caller already reports the level finished, this returns false and skips the
		// star check.
		if (isFinished == true) {
			return false;
		}
		int typesCount = getCurrentLevel().getTypesCount();
		// Allowed leftovers: 4 fields for 6 types, 3 for 5 types, 2 otherwise.
		if (typesCount == 6) {
				if (player.getRemainedFields() > 4)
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
		// Level numbers start at 1. 0 or a number past the table end throws
		// ArrayIndexOutOfBoundsException.
		int rows = mLevelsWorld6[number - 1][0];
		int cols = mLevelsWorld6[number - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld6[number - 1][2]);
		mCurrentLevel.setNumber(number);
		// Reads the rows, cols and type count just stored, so it has to come last.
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

		// The base share is rows*cols divided by the type count. The remainder is added to the
		// last type.
		int l = remaining_row1 / mCurrentLevel.getTypesCount();

		int counter = 0;
		for (c = 0; c < mCurrentLevel.getTypesCount(); c++) {
			levels[c] = l;
			counter += l;
		}

		if (counter != remaining_row1) {
			levels[mCurrentLevel.getTypesCount() - 1] += (remaining_row1 - counter);
		}

		int effectValue = Misc.nextIntMinMax(2, 4);
		// For 6 types the last type is cut to its share divided by effectValue and the cut is
		// spread over types 0-4. For 9x7=63: shares 10 with 13 last; divisor 2 gives 6 last and 7
		// spread as 1 each, so 11,11,11,11,11,6.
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

			// Integer division can drop fields, so type 0 takes the shortfall. In the 63-field
			// case that is 2, giving 13.
			levels[0] += (remaining_row1 - effectedFields);

		}
		mCurrentLevel.setFieldsTypesCount(levels);

	}

}
