/*
 * Supplies a level set and its rules. generateLevel reads the level's rows, columns and type count
 * from the table into mCurrentLevel, stretches the row count to fill the height, and splits the
 * cells among the block types. getBoard builds a board from the dimensions and counts it is
 * handed. isLevelFinished grades the player's remaining fields against thresholds scaled by the
 * level's fields count. mCurrentLevel is filled by generateLevel and read by the other methods, so
 * a level has to be generated before it is judged.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardNormal6Cascade;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

// boards types (single)
// 1. BoardNormal6Cascade

public class World10 extends World {
    /**
     * Each entry is one level, found at index level - 1; generateLevel may raise the row count,
     * while cols and the type count are used exactly as listed.
     */
    private static final int[][] mLevelsWorld10 = new int[][]{
            // rows, cols, types
            {6, 5, 2}, {6, 5, 3},
            {8, 6, 2}, {8, 6, 3},
            {9, 7, 2}, {9, 7, 3}, {9, 7, 4}, {9, 7, 5},
            {10, 8, 2}, {10, 8, 3}, {10, 8, 4}, {10, 8, 5},
            {12, 9, 2}, {12, 9, 3}, {12, 9, 4}, {12, 9, 5},
            {13, 10, 2}, {13, 10, 3}, {13, 10, 4}, {13, 10, 5},
            {15, 11, 2}, {15, 11, 3}, {15, 11, 4}, {15, 11, 5},
            {16, 12, 2}, {16, 12, 3}, {16, 12, 4}, {16, 12, 5},
            {18, 13, 2}, {18, 13, 3}, {18, 13, 4}, {18, 13, 5},
            {19, 14, 3}, {19, 14, 4}, {19, 14, 5},
            {20, 15, 3}, {20, 15, 4}, {20, 15, 5},
            {21, 16, 3}, {21, 16, 4}, {21, 16, 5},
            {23, 17, 3}, {23, 17, 4}, {23, 17, 5},
            {25, 18, 3}, {25, 18, 4}, {25, 18, 5}, {25, 18, 6},
            {26, 19, 3}, {26, 19, 4}, {26, 19, 5}, {26, 19, 6},
            {27, 20, 3}, {27, 20, 4}, {27, 20, 5}, {27, 20, 6},
            {29, 21, 3}, {29, 21, 4}, {29, 21, 5}, {29, 21, 6}
    };

    /**
     * Hands all arguments to World, then sets mMaxLevels from this world's table through
     * getLevelsSize.
     */
    public World10(int skin, int width, int height, boolean isFirstLaunch, int p1, int p2, int p3) {
        super(skin, width, height, isFirstLaunch, p1, p2, p3);
        mMaxLevels = getLevelsSize(mLevelsWorld10);
    }

    /**
     * Builds a new BoardNormal6Cascade on each call; rows, cols and fieldsTypesCount pass through
     * unchanged.
     */
    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        // Reduces width by a scaled 20 and moves offsetX right by a scaled 10, leaving offsetY
        // as passed.
        return new BoardNormal6Cascade(getSkin(), rows, cols, width - (int) Core.getScaled(20), height, fieldsTypesCount, offsetX + (int)Core.getScaled(10), offsetY);
    }

    /**
     * Returns true and records a star only when the remaining fields fall into a graded band;
     * running out of time never finishes a level here.
     */
    @Override
    public boolean isLevelFinished(boolean isTimesUp, Player player) {
        if (isTimesUp)
            return false;
        // The type count picks the grading: 5 and 6 share one set of fractions, 4 uses lower ones,
        // and any other count goes to checkStars.
        int nTypes = getCurrentLevel().getTypesCount();
        if (nTypes == 5) {
            double count = (float)getCurrentLevel().getFieldsCount();
            // Each threshold is the fields count times a fraction plus one, truncated; a count of
            // 1000 gives 8, 13, 18 and 23, so 0-7 remaining is gold, 8-12 silver, 13-17 bronze,
            // 18-22 none, and 23 or more keeps the level running.
            int nRequired1Star = (int)(count * 0.007 + 1);
            int nRequired2Stars = (int)(count * 0.012 + 1);
            // Raising each threshold above the one before keeps every band at least one wide on
            // small boards: a count of 30 gives 1 for all four, which become 1, 2, 3 and 4.
            if (nRequired2Stars <= nRequired1Star)
                nRequired2Stars = nRequired1Star + 1;
            int nRequired3Stars = (int)(count * 0.017 + 1);
            if (nRequired3Stars <= nRequired2Stars)
                nRequired3Stars = nRequired2Stars + 1;
            int nPerfect = (int)(count * 0.022 + 1);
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
            // && binds tighter than ||, so fewer than 7 remaining always ends the level with no
            // star, even when nPerfect is lower; on the count-30 board, 3 to 6 remaining lands
            // here.
            if (player.getRemainedFields() >= nRequired3Stars && player.getRemainedFields() < nPerfect ||
                    player.getRemainedFields() < 7) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            return false;
        }
        else if (nTypes == 6) {
            // Six types reuse the five-type fractions and the fallback of 7.
            double count = (float)getCurrentLevel().getFieldsCount();
            int nRequired1Star = (int)(count * 0.007 + 1);
            int nRequired2Stars = (int)(count * 0.012 + 1);
            if (nRequired2Stars <= nRequired1Star)
                nRequired2Stars = nRequired1Star + 1;
            int nRequired3Stars = (int)(count * 0.017 + 1);
            if (nRequired3Stars <= nRequired2Stars)
                nRequired3Stars = nRequired2Stars + 1;
            int nPerfect = (int)(count * 0.022 + 1);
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
            if (player.getRemainedFields() >= nRequired3Stars && player.getRemainedFields() < nPerfect ||
                    player.getRemainedFields() < 7) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            return false;
        }
        else if (nTypes == 4) {
            // Four types use smaller fractions; a count of 1000 gives thresholds 6, 11, 16 and 21.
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
            // Here, fewer than 4 remaining always finishes the level with no star.
            if (player.getRemainedFields() >= nRequired3Stars && player.getRemainedFields() < nPerfect ||
                    player.getRemainedFields() < 4) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            return false;
        }
        else {
            // Every other type count (2 and 3 in the table) finishes once at most 2 fields remain,
            // and checkStars picks the star.
            if (player.getRemainedFields() > 2)
                return false;
            checkStars(player);
            return true;
        }
    }

    /**
     * level is 1-based; 0 or a value past the table's end throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void generateLevel(int level) {
        int rows = mLevelsWorld10[level - 1][0];
        int cols = mLevelsWorld10[level - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        mCurrentLevel.setTypesCount(mLevelsWorld10[level - 1][2]);
        mCurrentLevel.setNumber(level);

        // Taking the smaller of the two shares gives a square cell that fits both the width and
        // the height.
        int cellW = mWidth / cols;
        int cellH = mHeight / rows;
        int cellSize = cellW < cellH ? cellW : cellH;

        // add rows as long as they fit into the available height
        rows = mCurrentLevel.getRows();
        // With mWidth 600, mHeight 1000 and level 1 (6 rows, 5 cols), cells are 120 and rows grow
        // from 6 to 8, because 9 rows would need 1080.
        while ((cellSize * (rows + 1)) <= mHeight)
            rows++;
        mCurrentLevel.setRows(rows);

        // This has to follow the row growth, because the type counts are split from rows times
        // cols.
        initializeFieldsTypes();
    }

    /**
     * Four and five types get skewed splits; any other count, 6 included, gets the even split.
     */
    private void initializeFieldsTypes() {
        if (mCurrentLevel.getTypesCount() == 4) {
            initializeFieldsTypes44();
        }
        else if (mCurrentLevel.getTypesCount() == 5) {
            initializeFieldsTypes45();
        }
        else {
            initializeFieldsTypesElse();
        }
    }

    /**
     * Splits the cells evenly over four types, then halves the last type and shares the freed
     * blocks among the other three.
     */
    private void initializeFieldsTypes44() {
        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] typesCount = new int[mCurrentLevel.getTypesCount()];
        int avg = totalFields / mCurrentLevel.getTypesCount();
        int sum = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            typesCount[i] = avg;
            sum += typesCount[i];
        }
        if (sum != totalFields) {
            // The remainder of the even division goes to the last type, so the counts sum to
            // totalFields.
            typesCount[mCurrentLevel.getTypesCount() - 1] += totalFields - sum;
        }

        // blocks of last type
        int nLastType = mCurrentLevel.getTypesCount() - 1;
        int toRemove = typesCount[nLastType];
        // With 70 fields the counts start at 17, 17, 17, 19; the last is halved to 9, freeing 10,
        // and each other type gains 10 / 3 = 3, giving 20, 20, 20, 9.
        typesCount[nLastType] /= 2;
        toRemove -= typesCount[nLastType];
        for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++)
            typesCount[i] += toRemove / (mCurrentLevel.getTypesCount() - 1);

        // validate
        sum = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            sum += typesCount[i];
        }
        // The remainder lost to integer division goes to type 0, restoring the total to
        // totalFields: 1 in the 70 example, giving 21, 20, 20, 9.
        typesCount[0] += (totalFields - sum);

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }

    /**
     * Starts from an even split, shrinks the last two types by random dividers, and gives the
     * freed blocks to the first n - 2 types.
     */
    private void initializeFieldsTypes45() {
        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] typesCount = new int[mCurrentLevel.getTypesCount()];
        int avg = totalFields / mCurrentLevel.getTypesCount();
        int n = mCurrentLevel.getTypesCount();
        int sum = 0;
        for (int i = 0; i < n; i++) {
            typesCount[i] = avg;
            sum += typesCount[i];
        }
        if (sum != totalFields) {
            typesCount[n - 1] += totalFields - sum;
        }

        // blocks of last types
        int divider1 = Misc.nextIntMinMax(2, 4);
        typesCount[n - 2] /= divider1;
        int divider2 = Misc.nextIntMinMax(4, 7);
        typesCount[n - 1] /= divider2;

        // toRemove is the number of blocks the shrink freed: 100 - (60 + 10 + 4) = 26 in the
        // example.
        int toRemove = totalFields;
        for (int i = 0; i < n; i++)
            toRemove -= typesCount[i];

        // Each of the first n - 2 types gains 26 / 3 = 8 in the example, reaching 28.
        for (int i = 0; i < n - 2; i++)
            typesCount[i] += toRemove / (n - 2);

        // validate
        sum = 0;
        for (int i = 0; i < n; i++)
            sum += typesCount[i];

        // The 2 lost to integer division go to type 0, giving 30, 28, 28, 10, 4 for 100 fields.
        typesCount[0] += totalFields - sum;

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }

    /**
     * Even split with the remainder on the last type; for example, 50 fields over 3 types gives
     * 16, 16, 18.
     */
    private void initializeFieldsTypesElse() {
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
        mCurrentLevel.setFieldsTypesCount(typesCount);
    }
}
