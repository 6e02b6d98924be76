/*
 * Holds a fixed level table, builds a BoardVertical9 for the current level, fills per-type field
 * counts and ends a level once few enough fields remain. generateLevel stores the table row's
 * rows, columns and type count in mCurrentLevel and then derives the per-type counts, so it must
 * run before the board is built or the finish check reads the type count. Star grading itself is
 * left to checkStars.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardVertical9;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World5 extends World {

	/**
	 * Rows are {rows, cols, typesCount}, indexed by level minus one; six-type levels first appear
	 * with the 14 by 11 boards.
	 */
	private static final int[][] mLevelsWorld5 = {
            {5, 4, 2}, {5, 4, 3}, {5, 4, 4}, {5, 4, 5}, {7, 5, 2}, {7, 5, 3}, {7, 5, 4}, {7, 5, 5},
            {8, 6, 2}, {8, 6, 3}, {8, 6, 4}, {8, 6, 5}, {9, 7, 2}, {9, 7, 3}, {9, 7, 4}, {9, 7, 5},
            {11, 8, 2}, {11, 8, 3}, {11, 8, 4}, {11, 8, 5}, {12, 9, 2}, {12, 9, 3}, {12, 9, 4},
            {12, 9, 5}, {13, 10, 2}, {13, 10, 3}, {13, 10, 4}, {13, 10, 5}, {14, 11, 2}, {14, 11, 3},
            {14, 11, 4}, {14, 11, 5}, {14, 11, 6}, {15, 12, 2}, {15, 12, 3}, {15, 12, 4}, {15, 12, 5},
            {15, 12, 6}, {16, 13, 2}, {16, 13, 3}, {16, 13, 4}, {16, 13, 5}, {16, 13, 6}, {17, 14, 2},
            {17, 14, 3}, {17, 14, 4}, {17, 14, 5}, {17, 14, 6}, {18, 15, 2}, {18, 15, 3}, {18, 15, 4},
            {18, 15, 5}, {18, 15, 6}, {20, 16, 2}, {20, 16, 3}, {20, 16, 4}, {20, 16, 5}, {20, 16, 6},
            {22, 17, 2}, {22, 17, 3}, {22, 17, 4}, {22, 17, 5}, {22, 17, 6}
	};
	
	public World5(int currentWorld, int width, int height, boolean isSkinChanged, int widgetX, int widgetY, int numberOfNeighboringFields) {
		super(currentWorld, width, height, isSkinChanged, widgetX, widgetY, numberOfNeighboringFields);

        mMaxLevels = getLevelsSize(mLevelsWorld5);
	}

	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		return new BoardVertical9(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	@Override
	public boolean isLevelFinished(boolean isFinishedByFloatButton, Player player) {
		// A finish through the float button never ends the level here.
		if(isFinishedByFloatButton)
			return false;

		int typesCount = getCurrentLevel().getTypesCount();

        // Five or six types allow up to three remaining fields, and four or fewer types allow up
        // to two; above that play continues, otherwise checkStars awards the star and the level
        // ends.
        if(typesCount == 6) {
            if(player.getRemainedFields() > 3) {
                return false;
            }
        } else if(typesCount == 5) {
            if(player.getRemainedFields() > 3) {
                return false;
            }
        } else if(typesCount == 4) {
            if(player.getRemainedFields() > 2) {
                return false;
            }
        } else {
            if(player.getRemainedFields() > 2) {
                return false;
            }
        }

        checkStars(player);
        return true;
	}

	@Override
	public void generateLevel(int currentLevel) {
		// Level 1 reads {5, 4, 2}; a level below 1 or past the table's end throws
		// ArrayIndexOutOfBoundsException.
		int rows = mLevelsWorld5[currentLevel - 1][0];
		int cols = mLevelsWorld5[currentLevel - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);

		mCurrentLevel.setTypesCount(mLevelsWorld5[currentLevel - 1][2]);
        mCurrentLevel.setNumber(currentLevel);

        initializeFieldsTypes();
	}

    private void initializeFieldsTypes() {
        // Drawn on every call, although only the six-type case uses it.
        int divisor = Misc.nextIntMinMax(2, 4);
        int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();

        int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
        // Even split with the remainder on the last type; for 154 fields and six types that is 25
        // each, with 29 on the last.
        int fieldsCountPerType = fieldsCount / mCurrentLevel.getTypesCount();
        int carry = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            fieldsTypesCount[i] = fieldsCountPerType;
            carry += fieldsCountPerType;
        }

        if(carry != fieldsCount) {
            fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += (fieldsCount - carry);
        }

        // The fixed index 5 is the last type because this branch runs only with six types.
        if(mCurrentLevel.getTypesCount() == 6) {
            // Shrink the last type by a random factor and spread the removed fields over the others
            int removed = fieldsTypesCount[5];
            fieldsTypesCount[5] /= divisor;
            // With a divisor of 2 the last type drops from 29 to 14, freeing 15, and 15 / 5 = 3 is
            // added to each of the other five, giving 28 each.
            removed = removed - fieldsTypesCount[5];

            for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++) {
                fieldsTypesCount[i] += (removed / (mCurrentLevel.getTypesCount() - 1));
            }

            carry = 0;
            for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
                carry += fieldsTypesCount[i];
            }
            // Any fields lost to integer division go back onto type 0 so the total stays rows *
            // cols; in the 154-field example nothing is lost.
            fieldsTypesCount[0] += (fieldsCount - carry);
        }

        mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
    }
}
