/*
 * Defines one world of levels for the block-breaking game. A static table gives each level's
 * starting row count, column count and number of block types. generateLevel turns the entry for a
 * 1-based level number into mCurrentLevel, adds rows to fill the view height, then splits the
 * grid's fields among the types. getBoard builds a cascade board for the level with a horizontal
 * margin. isLevelFinished, given whether any move is still possible, grades the player by how many
 * fields remain once play is stuck, reading the type and field counts of the current level.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardNormal6Cascade;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World10 extends World {

    /**
     * Each row is {rows, cols, typesCount} for one level, in level order, and generateLevel reads
     * row number - 1. The rows value is only a minimum, since generateLevel may add rows to fill
     * the height.
     */
    private static final int[][] mLevelsWorld10 = {
            {6, 5, 2},
            {6, 5, 3},
            {8, 6, 2},
            {8, 6, 3},
            {9, 7, 2},
            {9, 7, 3},
            {9, 7, 4},
            {9, 7, 5},
            {10, 8, 2},
            {10, 8, 3},
            {10, 8, 4},
            {10, 8, 5},
            {12, 9, 2},
            {12, 9, 3},
            {12, 9, 4},
            {12, 9, 5},
            {13, 10, 2},
            {13, 10, 3},
            {13, 10, 4},
            {13, 10, 5},
            {15, 11, 2},
            {15, 11, 3},
            {15, 11, 4},
            {15, 11, 5},
            {16, 12, 2},
            {16, 12, 3},
            {16, 12, 4},
            {16, 12, 5},
            {18, 13, 2},
            {18, 13, 3},
            {18, 13, 4},
            {18, 13, 5},
            {19, 14, 3},
            {19, 14, 4},
            {19, 14, 5},
            {20, 15, 3},
            {20, 15, 4},
            {20, 15, 5},
            {21, 16, 3},
            {21, 16, 4},
            {21, 16, 5},
            {23, 17, 3},
            {23, 17, 4},
            {23, 17, 5},
            {25, 18, 3},
            {25, 18, 4},
            {25, 18, 5},
            {25, 18, 6},
            {26, 19, 3},
            {26, 19, 4},
            {26, 19, 5},
            {26, 19, 6},
            {27, 20, 3},
            {27, 20, 4},
            {27, 20, 5},
            {27, 20, 6},
            {29, 21, 3},
            {29, 21, 4},
            {29, 21, 5},
            {29, 21, 6}
    };

    public World10(int id, int skin, boolean backgroundFlipped, int collectFieldsForStar, int viewWidth, int viewHeight) {
        super(id, skin, backgroundFlipped, collectFieldsForStar, viewWidth, viewHeight);
        // The level count is derived from this world's own table, so adding or removing a row
        // changes how many levels the world has.
        mMaxLevels = getLevelsSize(mLevelsWorld10);
    }


    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        // Takes a scaled 20 off the width and moves the left edge right by a scaled 10, which
        // leaves an equal 10-unit margin on each side of the board.
        return new BoardNormal6Cascade(getSkin(), rows, cols, width - (int) Core.getScaled(20.0F), height, fieldsTypesCount, offsetX + (int) Core.getScaled(10.0F), offsetY);
    }

    /**
     * Grades only when no move is possible; otherwise it returns false and leaves the player
     * untouched. For 4, 5 or 6 types it builds four remaining-field thresholds from the level's
     * field count and maps the player's remaining count to a value for setReceivedStar. For 2 or 3
     * types it defers to checkStars. When no range matches, finish stays false.
     */
    @Override
    public boolean isLevelFinished(boolean isPossibleMove, Player player) {
        boolean finish = false;
        if (!isPossibleMove) {
            int typesCount = getCurrentLevel().getTypesCount();
            if (typesCount == 5 || typesCount == 6) {
                float totalFields = getCurrentLevel().getFieldsCount();
                // Each threshold is coefficient × fields + 1, truncated. With 100 fields this
                // gives 1, 2, then 2 raised to 3, then 3 raised to 4. Remaining 0 gives 1,
                // remaining 1 gives 2, remaining 2 gives 3, remaining 3 to 6 give 0, and 7 or more
                // leaves the level unfinished.
                int maxRemain1Star = (int) (0.007 * totalFields + 1.0);
                int maxRemain2Stars = (int) (0.012 * totalFields + 1.0);
                // On small boards truncation can make two thresholds equal, which would leave an
                // empty band. Raising each threshold above the previous one keeps every band at
                // least one field wide.
                if (maxRemain2Stars <= maxRemain1Star)
                    maxRemain2Stars = maxRemain1Star + 1;
                int maxRemain3Stars = (int) (0.017 * totalFields + 1.0);
                if (maxRemain3Stars <= maxRemain2Stars)
                    maxRemain3Stars = maxRemain2Stars + 1;
                int maxRemain4Stars = (int) (0.022 * totalFields + 1.0);
                if (maxRemain4Stars <= maxRemain3Stars)
                    maxRemain4Stars = maxRemain3Stars + 1;

                // The branches are tested in this order, so a count below maxRemain1Star gets 1
                // even though it would also pass the later < 7 test.
                if (player.getRemainedFields() < maxRemain1Star) {
                    player.setReceivedStar(1);
                    finish = true;
                } else if (player.getRemainedFields() >= maxRemain1Star && player.getRemainedFields() < maxRemain2Stars) {
                    player.setReceivedStar(2);
                    finish = true;
                } else if (player.getRemainedFields() >= maxRemain2Stars && player.getRemainedFields() < maxRemain3Stars) {
                    player.setReceivedStar(3);
                    finish = true;
                } else if ((player.getRemainedFields() >= maxRemain3Stars && player.getRemainedFields() < maxRemain4Stars) || (player.getRemainedFields() < 7)) {
                    // Not received any star
                    player.setReceivedStar(0);
                    // The < 7 clause also ends the level at 0 when the remaining count is at or
                    // above maxRemain4Stars but still under 7.
                    finish = true;
                }

            } else if (typesCount == 4) {
                float totalFields = getCurrentLevel().getFieldsCount();
                // Four types use smaller coefficients and a cutoff of 4. With 130 fields the
                // thresholds are 1, 2, then 2 raised to 3, then 3 raised to 4. Remaining 0, 1 and
                // 2 give 1, 2 and 3, remaining 3 gives 0, and 4 or more stays unfinished.
                int maxRemain1Star = (int) (0.005 * totalFields + 1.0);
                int maxRemain2Stars = (int) (0.01 * totalFields + 1.0);
                if (maxRemain2Stars <= maxRemain1Star)
                    maxRemain2Stars = maxRemain1Star + 1;
                int maxRemain3Stars = (int) (0.015 * totalFields + 1.0);
                if (maxRemain3Stars <= maxRemain2Stars)
                    maxRemain3Stars = maxRemain2Stars + 1;
                int maxRemain4Stars = (int) (0.02 * totalFields + 1.0);
                if (maxRemain4Stars <= maxRemain3Stars)
                    maxRemain4Stars = maxRemain3Stars + 1;

                if (player.getRemainedFields() < maxRemain1Star) {
                    player.setReceivedStar(1);
                    finish = true;
                } else if (player.getRemainedFields() >= maxRemain1Star && player.getRemainedFields() < maxRemain2Stars) {
                    player.setReceivedStar(2);
                    finish = true;
                } else if (player.getRemainedFields() >= maxRemain2Stars && player.getRemainedFields() < maxRemain3Stars) {
                    player.setReceivedStar(3);
                    finish = true;
                } else if ((player.getRemainedFields() >= maxRemain3Stars && player.getRemainedFields() < maxRemain4Stars) || (player.getRemainedFields() < 4)) {
                    // Not received any star
                    player.setReceivedStar(0);
                    finish = true;
                }
            } else {
                // Every other type count, which in this table means 2 or 3, has no bands: the
                // level ends once at most 2 fields remain, and checkStars sets the award.
                if (player.getRemainedFields() <= 2) {
                    checkStars(player);
                    finish = true;
                }
            }
        }
        return finish;

    }

    /**
     * number is 1-based, so 0 or a value past the table's length throws
     * ArrayIndexOutOfBoundsException. Columns stay as in the table; only rows grow.
     */
    @Override
    public void generateLevel(int number) {

        int rows = mLevelsWorld10[number - 1][0];
        int cols = mLevelsWorld10[number - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        mCurrentLevel.setTypesCount(mLevelsWorld10[number - 1][2]);
        mCurrentLevel.setNumber(number);

        // Now try to occupy full height
        int fieldWidth = mWidth / cols;
        int fieldHeight = mHeight / rows;

        // size is the largest square side that fits the given columns across mWidth and the given
        // rows down mHeight.
        int size = fieldWidth < fieldHeight ? fieldWidth : fieldHeight;

        int tempRows = mCurrentLevel.getRows(); // get the original value
        // Grows rows until one more row would overflow mHeight at this size, then steps back one.
        // With mWidth 600, mHeight 1000, 6 rows and 5 cols, size is min(120, 166) = 120, and rows
        // end at 8 because 9 × 120 = 1080 exceeds 1000. size must be above 0 for the loop to stop.
        do {
            tempRows++;
        } while (tempRows * size <= mHeight);
        tempRows--;

        mCurrentLevel.setRows(tempRows);
        // Must follow setRows, because the split uses rows × cols of the stretched grid.
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {
        // Four and five types get uneven splits; 2, 3 and 6 types get an even split.
        if (mCurrentLevel.getTypesCount() == 4) {
            initializeFieldsTypes44();
        } else if (mCurrentLevel.getTypesCount() == 5) {
            initializeFieldsTypes45();
        } else {
            initializeFieldsTypesElse();
        }
    }

    /**
     * Starts from an even split with the division remainder on the last type. It then halves the
     * last type and shares the removed half equally among the other three, and any
     * integer-division leftover goes to type 0 so the counts still sum to rows × cols. With 100
     * fields: 25 each, the last becomes 12, the freed 13 adds 4 to each of the first three, and
     * type 0 takes the final 1, giving 30, 29, 29, 12.
     */
    private void initializeFieldsTypes44() {
        int s = 2;
        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fields = new int[mCurrentLevel.getTypesCount()];
        int x, fieldsCount = 0;
        int def = totalFields / mCurrentLevel.getTypesCount();

        for (x = 0; x < mCurrentLevel.getTypesCount(); x++) {
            fields[x] = def;
            fieldsCount += def;
        }
        if (fieldsCount != totalFields) // left some fields that need to be added
            fields[mCurrentLevel.getTypesCount() - 1] += totalFields - fieldsCount;

        int tmp = fields[mCurrentLevel.getTypesCount() - 1];
        fields[mCurrentLevel.getTypesCount() - 1] = tmp / s;
        tmp -= tmp / s;
        for (x = 0; x < mCurrentLevel.getTypesCount() - 1; x++)
            fields[x] += tmp / (mCurrentLevel.getTypesCount() - 1);

        fieldsCount = 0;
        for (x = 0; x < mCurrentLevel.getTypesCount(); x++)
            fieldsCount += fields[x];
        fields[0] += totalFields - fieldsCount;

        mCurrentLevel.setFieldsTypesCount(fields);
    }

    /**
     * Same even start, then cuts the second-to-last type by a divisor drawn with bounds 2 and 4
     * and the last type by one drawn with bounds 4 and 7. Everything freed is spread over the
     * first typesCount - 2 types, with the leftover going to type 0. With 100 fields and divisors
     * 2 and 5: 20 each, then 10 and 4, the freed 26 adds 8 to each of the first three, and type 0
     * takes the last 2, giving 30, 28, 28, 10, 4.
     */
    private void initializeFieldsTypes45() {
        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fields = new int[mCurrentLevel.getTypesCount()];
        int x, fieldsCount = 0;
        int def = totalFields / mCurrentLevel.getTypesCount();

        for (x = 0; x < mCurrentLevel.getTypesCount(); x++) {
            fields[x] = def;
            fieldsCount += def;
        }
        if (fieldsCount != totalFields) // left some fields that need to be added
            fields[mCurrentLevel.getTypesCount() - 1] += totalFields - fieldsCount;

        int s = Misc.nextIntMinMax(2, 4);
        int tmp = fields[mCurrentLevel.getTypesCount() - 2];
        fields[mCurrentLevel.getTypesCount() - 2] = tmp / s;
        s = Misc.nextIntMinMax(4, 7);
        tmp = fields[mCurrentLevel.getTypesCount() - 1];
        fields[mCurrentLevel.getTypesCount() - 1] = tmp / s;

        // Recomputes the freed amount from the total rather than tracking each cut, so both
        // reductions are counted.
        tmp = totalFields;
        for (x = 0; x < mCurrentLevel.getTypesCount(); x++)
            tmp -= fields[x];
        for (x = 0; x < mCurrentLevel.getTypesCount() - 2; x++)
            fields[x] += tmp / (mCurrentLevel.getTypesCount() - 2);

        fieldsCount = 0;
        for (x = 0; x < mCurrentLevel.getTypesCount(); x++)
            fieldsCount += fields[x];
        fields[0] += totalFields - fieldsCount;

        mCurrentLevel.setFieldsTypesCount(fields);
    }

    /**
     * Even split only. With 100 fields and 3 types, each type gets 33 and the last gets the extra
     * 1, giving 33, 33, 34.
     */
    private void initializeFieldsTypesElse() {
        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fields = new int[mCurrentLevel.getTypesCount()];
        int x, fieldsCount = 0;
        int def = totalFields / mCurrentLevel.getTypesCount();

        for (x = 0; x < mCurrentLevel.getTypesCount(); x++) {
            fields[x] = def;
            fieldsCount += def;
        }
        if (fieldsCount != totalFields) // left some fields that need to be added
            fields[mCurrentLevel.getTypesCount() - 1] += totalFields - fieldsCount;

        mCurrentLevel.setFieldsTypesCount(fields);
    }

}
