/*
 * Supplies a level set played on BoardHorizontal26. generateLevel copies the level's rows, cols
 * and type count from the table into mCurrentLevel and splits the cells among the types.
 * isLevelFinished grades the remaining fields against thresholds scaled by the level's fields
 * count, or hands off to checkStars when there are few types. A level has to be generated before
 * it is judged, because both methods read mCurrentLevel.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardHorizontal26;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

// boards types (single)
// 1. BoardHorizontal26
public class World12 extends World {

    /**
     * One entry per level at index level - 1; rows and cols are used as listed, with no row
     * growth.
     */
    private static final int[][] mLevelsWorld12 = new int[][]{
            // rows, cols, types
            {5, 4, 2}, {5, 4, 3},
            {6, 5, 2}, {6, 5, 3},
            {8, 6, 2}, {8, 6, 3}, {8, 6, 4},
            {9, 7, 2}, {9, 7, 3}, {9, 7, 4},
            {10, 8, 2}, {10, 8, 3}, {10, 8, 4}, {10, 8, 5},
            {12, 9, 2}, {12, 9, 3}, {12, 9, 4}, {12, 9, 5},
            {13, 10, 2}, {13, 10, 3}, {13, 10, 4}, {13, 10, 5},
            {15, 11, 2}, {15, 11, 3}, {15, 11, 4}, {15, 11, 5}, {15, 11, 6},
            {16, 12, 2}, {16, 12, 3}, {16, 12, 4}, {16, 12, 5}, {16, 12, 6},
            {18, 13, 2}, {18, 13, 3}, {18, 13, 4}, {18, 13, 5}, {18, 13, 6},
            {19, 14, 2}, {19, 14, 3}, {19, 14, 4}, {19, 14, 5}, {19, 14, 6},
            {20, 15, 2}, {20, 15, 3}, {20, 15, 4}, {20, 15, 5}, {20, 15, 6},
            {21, 16, 2}, {21, 16, 3}, {21, 16, 4}, {21, 16, 5}, {21, 16, 6},
            {23, 17, 2}, {23, 17, 3}, {23, 17, 4}, {23, 17, 5}, {23, 17, 6}
    };

    public World12(int skin, int width, int height, boolean isFirstLaunch, int p1, int p2, int p3) {
        super(skin, width, height, isFirstLaunch, p1, p2, p3);
        mMaxLevels = getLevelsSize(mLevelsWorld12);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        // The board gets the caller's size and offsets unchanged.
        return new BoardHorizontal26(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Returns true and records a star only when the remaining fields fall into a graded band;
     * running out of time never finishes the level.
     */
    @Override
    public boolean isLevelFinished(boolean isTimesUp, Player player) {
        if (isTimesUp)
            return false;
        int nTypes = getCurrentLevel().getTypesCount();
        // Five and six types share one grading; a count of 300 gives thresholds 3, 5, 6 and 8, so
        // 0-2 remaining is gold, 3-4 silver, 5 bronze, 6-8 none, and 9 or more keeps the level
        // running.
        if (nTypes == 6 || nTypes == 5) {
            double count = (float)getCurrentLevel().getFieldsCount();
            int nRequired1Star = (int)(count * 0.009 + 1);
            int nRequired2Stars = (int)(count * 0.014 + 1);
            // Raising each threshold above the one before keeps every band at least one wide when
            // the fractions round to the same value on small boards.
            if (nRequired2Stars <= nRequired1Star)
                nRequired2Stars = nRequired1Star + 1;
            int nRequired3Stars = (int)(count * 0.019 + 1);
            if (nRequired3Stars <= nRequired2Stars)
                nRequired3Stars = nRequired2Stars + 1;
            int nPerfect = (int)(count * 0.024 + 1);
            if (nPerfect <= nRequired3Stars)
                nPerfect = nRequired3Stars + 1;
            if (player.getRemainedFields() < nRequired1Star) {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;
            }
            if (player.getRemainedFields() >= nRequired1Star && player.getRemainedFields() < nRequired2Stars) {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;
            }
            if (player.getRemainedFields() >= nRequired2Stars && player.getRemainedFields() < nRequired3Stars) {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;
            }
            // && binds tighter than ||, so fewer than 9 remaining always ends the level with no
            // star; this is how 8 ends the count-300 example.
            if (player.getRemainedFields() >= nRequired3Stars && player.getRemainedFields() < nPerfect ||
                    player.getRemainedFields() < 9) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            return false;
        }
        else if (nTypes == 4) {
            // Four types use smaller fractions: a count of 300 gives 2, 4, 5 and 7, so 0-1 is
            // gold, 2-3 silver, 4 bronze, 5-6 none, and 7 or more keeps the level running.
            double count = (float)getCurrentLevel().getFieldsCount();
            int nRequired1Star = (int)(count * 0.005 + 1);
            int nRequired2Stars = (int)(count * 0.01 + 1);
            if (nRequired2Stars <= nRequired1Star)
                nRequired2Stars = nRequired1Star + 1;
            int nRequired3Stars = (int)(count * 0.015 + 1);
            if (nRequired3Stars <= nRequired2Stars)
                nRequired3Stars = nRequired2Stars + 1;
            int nPerfect = (int)(count * 0.02 + 1);
            if (nPerfect <= nRequired3Stars)
                nPerfect = nRequired3Stars + 1;
            if (player.getRemainedFields() < nRequired1Star) {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;
            }
            if (player.getRemainedFields() >= nRequired1Star && player.getRemainedFields() < nRequired2Stars) {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;
            }
            if (player.getRemainedFields() >= nRequired2Stars && player.getRemainedFields() < nRequired3Stars) {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;
            }
            // The fallback below 5 matters only when the raised thresholds sit lower: a count of
            // 30 gives 1, 2, 3, 4, so 4 remaining finishes with no star only through it.
            if (player.getRemainedFields() >= nRequired3Stars && player.getRemainedFields() < nPerfect ||
                    player.getRemainedFields() < 5) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            return false;
        }
        else {
            // Two- and three-type levels finish once at most 2 fields remain, and checkStars picks
            // the star.
            if (player.getRemainedFields() > 2)
                return false;
            checkStars(player);
            return true;
        }
    }

    @Override
    public void generateLevel(int level) {
        // level is 1-based; 0 or a value past the table's end throws
        // ArrayIndexOutOfBoundsException.
        int rows = mLevelsWorld12[level - 1][0];
        int cols = mLevelsWorld12[level - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        mCurrentLevel.setTypesCount(mLevelsWorld12[level - 1][2]);
        mCurrentLevel.setNumber(level);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {
        // k is drawn on every call but is used only for six-type levels.
        int k = Misc.nextIntMinMax(1, 3);

        // count fields
        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] typesCount = new int[mCurrentLevel.getTypesCount()];
        int avg = totalFields / mCurrentLevel.getTypesCount();
        int sum = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            typesCount[i] = avg;
            sum += typesCount[i];
        }
        if (sum != totalFields) {
            typesCount[mCurrentLevel.getTypesCount() - 1] += totalFields - sum;
        }

        // For six types the last count is divided by k and the freed blocks are shared among the
        // other five; leftovers from integer division go to type 0, so the total still equals
        // totalFields.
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
