/*
 * Supplies a level set played on BoardVertical6Cascade. generateLevel copies the level's rows,
 * cols and type count from the table into mCurrentLevel and splits the cells among the types.
 * isLevelFinished ends a level once few enough fields remain and leaves the star choice to
 * checkStars. A level has to be generated before it is judged, because both methods read
 * mCurrentLevel.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardVertical6Cascade;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

// boards types (single)
// 1. BoardVertical6Cascade
public class World11 extends World {
    /**
     * One entry per level at index level - 1; rows and cols are used exactly as listed.
     */
    private static final int[][] mLevelsWorld11 = new int[][]{
            // rows, cols, types
            {5, 4, 3}, {5, 4, 4}, {5, 4, 5},
            {7, 5, 3}, {7, 5, 4}, {7, 5, 5}, {7, 5, 6},
            {8, 6, 3}, {8, 6, 4}, {8, 6, 5}, {8, 6, 6},
            {9, 7, 3}, {9, 7, 4}, {9, 7, 5}, {9, 7, 6},
            {11, 8, 3}, {11, 8, 4}, {11, 8, 5}, {11, 8, 6},
            {12, 9, 3}, {12, 9, 4}, {12, 9, 5}, {12, 9, 6},
            {13, 10, 3}, {13, 10, 4}, {13, 10, 5}, {13, 10, 6},
            {14, 11, 3}, {14, 11, 4}, {14, 11, 5}, {14, 11, 6},
            {15, 12, 3}, {15, 12, 4}, {15, 12, 5}, {15, 12, 6},
            {16, 13, 3}, {16, 13, 4}, {16, 13, 5}, {16, 13, 6},
            {17, 14, 3}, {17, 14, 4}, {17, 14, 5}, {17, 14, 6},
            {18, 15, 3}, {18, 15, 4}, {18, 15, 5}, {18, 15, 6},
            {20, 16, 3}, {20, 16, 4}, {20, 16, 5}, {20, 16, 6},
            {22, 17, 3}, {22, 17, 4}, {22, 17, 5}, {22, 17, 6}
    };

    public World11(int skin, int width, int height, boolean isFirstLaunch, int p1, int p2, int p3) {
        super(skin, width, height, isFirstLaunch, p1, p2, p3);
        mMaxLevels = getLevelsSize(mLevelsWorld11);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        // The board gets the caller's size and offsets unchanged.
        return new BoardVertical6Cascade(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Running out of time never finishes the level; otherwise six-type levels finish at 3 or fewer
     * remaining, and every other type count at 2 or fewer.
     */
    @Override
    public boolean isLevelFinished(boolean isTimesUp, Player player) {
        if (isTimesUp)
            return false;
        int nTypes = getCurrentLevel().getTypesCount();
        if (nTypes == 6) {
            if (player.getRemainedFields() > 3)
                return false;
        }
        else if (nTypes == 5) {
            if (player.getRemainedFields() > 2)
                return false;
        }
        else if (nTypes == 4) {
            if (player.getRemainedFields() > 2)
                return false;
        }
        else {
            if (player.getRemainedFields() > 2)
                return false;
        }
        checkStars(player);
        return true;
    }

    @Override
    public void generateLevel(int level) {
        // level is 1-based; 0 or a value past the table's end throws
        // ArrayIndexOutOfBoundsException.
        int rows = mLevelsWorld11[level - 1][0];
        int cols = mLevelsWorld11[level - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        mCurrentLevel.setTypesCount(mLevelsWorld11[level - 1][2]);
        mCurrentLevel.setNumber(level);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {
        // k is drawn on every call but is used only for six-type levels.
        int k = Misc.nextIntMinMax(1, 3);

        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] typesCount = new int[mCurrentLevel.getTypesCount()];
        int avg = totalFields / mCurrentLevel.getTypesCount();
        int sum = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            typesCount[i] = avg;
            sum += typesCount[i];
        }
        // The remainder of the even split goes to the last type.
        if (sum != totalFields) {
            typesCount[mCurrentLevel.getTypesCount() - 1] += totalFields - sum;
        }

        // The last type is divided by k and the freed blocks are shared among the other five; a k
        // of 1 leaves the counts as they are. With 374 fields (62 five times and 64), k = 2 gives
        // 32, each other type gains 6, and the 2 left over go to type 0: 70, 68, 68, 68, 68, 32.
        if (mCurrentLevel.getTypesCount() == 6) {
            // delete blocks of last type
            int toRemove = typesCount[5];
            typesCount[5] /= k;
            toRemove -= typesCount[5];

            // add removed blocks to other types
            for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++)
                typesCount[i] += toRemove / (mCurrentLevel.getTypesCount() - 1);

            // validate
            sum = 0;
            for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
                sum += typesCount[i];
            }
            typesCount[0] += (totalFields - sum);
        }

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }
}
