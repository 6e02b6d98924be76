package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardHorizontal26Middle;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World20 extends World{

	//Levels definitions: rows, cols, types count.
	private static final int[][] mLevelsWorld20 =
		{
				{7,  5, 2}, {7,  5, 3}, {7,  5, 4}, {7,  5, 5},
				{8,  6, 2}, {8,  6, 3}, {8,  6, 4}, {8,  6, 5},
				{9,  7, 2}, {9,  7, 3}, {9,  7, 4}, {9,  7, 5},
				{11, 8, 2}, {11, 8, 3}, {11, 8, 4}, {11, 8, 5},
				{12, 9, 2}, {12, 9, 3}, {12, 9, 4}, {12, 9, 5}, {12, 9, 5},

				{13, 10, 2}, {13, 10, 3}, {13, 10, 4}, {13, 10, 5}, {13, 10, 6},
				{14, 11, 2}, {14, 11, 3}, {14, 11, 4}, {14, 11, 5}, {14, 11, 6},
				{15, 12, 2}, {15, 12, 3}, {15, 12, 4}, {15, 12, 5}, {15, 12, 6},
				{16, 13, 2}, {16, 13, 3}, {16, 13, 4}, {16, 13, 5}, {16, 13, 6},
				{17, 14, 2}, {17, 14, 3}, {17, 14, 4}, {17, 14, 5}, {17, 14, 6},
				{18, 15, 2}, {18, 15, 3}, {18, 15, 4}, {18, 15, 5}, {18, 15, 6},
				{20, 16, 2}, {20, 16, 3}, {20, 16, 4}, {20, 16, 5}, {20, 16, 6},
				{22, 17, 2}, {22, 17, 3}, {22, 17, 4}, {22, 17, 5}, {22, 17, 6}
		};

	public World20(int size, int untouchedFieldsCount, int worldSkin, boolean starsOnly, int minutes1, int minutes2, int minutes3) {
		super(size, untouchedFieldsCount, worldSkin, starsOnly, minutes1, minutes2, minutes3);

		mMaxLevels = getLevelsSize(mLevelsWorld20);
	}

	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		return new BoardHorizontal26Middle(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	@Override
	public boolean isLevelFinished(boolean is2Screensavers, Player player) {
		// Never finished while is2Screensavers is set.
		if (is2Screensavers) {
			return false;
		}

		//Allowed number of remaining fields depends on the types count.
		int levelTypes = getCurrentLevel().getTypesCount();

		// Only six-type levels allow 3 remaining fields; all other type counts allow 2.
		if (levelTypes == 6) {
			if (player.getRemainedFields() > 3) {
				return false;
			}
		} else if (levelTypes == 5) {
			if (player.getRemainedFields() > 2) {
				return false;
			}
		} else if (levelTypes == 4) {
			if (player.getRemainedFields() > 2) {
				return false;
			}
		} else {
			if (player.getRemainedFields() > 2) {
				return false;
			}
		}

		// Stars are checked only once the level counts as finished.
		checkStars(player);

		return true;
	}

	/**
	 * Generates current level for selected world.
	 */
	@Override
	public void generateLevel(int levelNumber) {
		// levelNumber is 1-based and must lie within the table's 61 rows.
		int levelId = levelNumber - 1;

		int levelRows = mLevelsWorld20[levelId][0];
		int levelCols = mLevelsWorld20[levelId][1];

		mCurrentLevel.setRows(levelRows);
		mCurrentLevel.setCols(levelCols);
		mCurrentLevel.setTypesCount(mLevelsWorld20[levelId][2]);
		mCurrentLevel.setNumber(levelNumber);

		initializeFieldsTypes();
	}

	/**
	 * Initializes current level fields types.
	 */
	private void initializeFieldsTypes() {
		//Random divisor used to reduce the count of the last type.
		int last = Misc.nextIntMinMax(2, 4);

		//Prepare level fields count for that board.
		int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];

		//For each fields type set the n-th part.
		int fieldsByType = fieldsCount / mCurrentLevel.getTypesCount();
		int sumCurrent = 0;

		//Balance types by equal parts.
		for (int i = 0; i < mCurrentLevel.getTypesCount(); ++i) {
			fieldsTypesCount[i] = fieldsByType;
			sumCurrent += fieldsByType;
		}

		//If we are not equal, put the difference.
		if (sumCurrent != fieldsCount) {
			int difference = fieldsCount - sumCurrent;
			// The remainder of the even split goes to the last type. Example: 7x5 with 3 types
			// gives 11, 11 and 13.
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += difference;
		}

		if (mCurrentLevel.getTypesCount() == 6) {
			// With six types the last type keeps only 1/last of its share, and the rest goes to
			// the others. Example: 13x10 gives 130 fields, 21 each plus 25 for the last; last=2
			// leaves it 12 and moves 13.
			int baseFields = fieldsTypesCount[5] / last;

			//Reduce the last type and move the removed blocks to others.
			int difference = fieldsTypesCount[5] - baseFields;
			fieldsTypesCount[5] -= difference;

			//For other types, add their part of extra fields.
			for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; ++i) {
				fieldsTypesCount[i] += difference / (mCurrentLevel.getTypesCount() - 1);
			}

			//The rest is put to the first type.
			int sumCurrent2 = 0;

			for (int i = 0; i < mCurrentLevel.getTypesCount(); ++i) {
				sumCurrent2 += fieldsTypesCount[i];
			}

			// Integer division loses part of the moved blocks (13/5 gives 2 each), so the leftover
			// goes to the first type to keep the total at fieldsCount.
			fieldsTypesCount[0] += fieldsCount - sumCurrent2;
		}

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
}
