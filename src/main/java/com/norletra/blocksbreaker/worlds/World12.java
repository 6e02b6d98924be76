/*
 * Defines a world whose levels come from a static table of starting rows, columns and type counts,
 * shown on a horizontal board built by getBoard. generateLevel loads a 1-based level into
 * mCurrentLevel and sizes square fields as if one extra column had to fit. It then adds rows to
 * fill the view height and splits rows × cols fields among the types, thinning the sixth type on
 * six-type levels. isLevelFinished grades a level with no move left by how many fields remain,
 * using truncated thresholds for four, five and six types and checkStars for the rest.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardHorizontal26;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.core.Misc;

public class World12 extends World {

    /**
     * Each row is {rows, cols, typesCount}, read at index number - 1. The row value is a starting
     * point that generateLevel may raise to fill the height.
     */
    private static final int[][] mLevelsWorld12 = {
            {5, 4, 2},
            {5, 4, 3},
            {6, 5, 2},
            {6, 5, 3},
            {8, 6, 2},
            {8, 6, 3},
            {8, 6, 4},
            {9, 7, 2},
            {9, 7, 3},
            {9, 7, 4},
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
            {15, 11, 6},
            {16, 12, 2},
            {16, 12, 3},
            {16, 12, 4},
            {16, 12, 5},
            {16, 12, 6},
            {18, 13, 2},
            {18, 13, 3},
            {18, 13, 4},
            {18, 13, 5},
            {18, 13, 6},
            {19, 14, 2},
            {19, 14, 3},
            {19, 14, 4},
            {19, 14, 5},
            {19, 14, 6},
            {20, 15, 2},
            {20, 15, 3},
            {20, 15, 4},
            {20, 15, 5},
            {20, 15, 6},
            {21, 16, 2},
            {21, 16, 3},
            {21, 16, 4},
            {21, 16, 5},
            {21, 16, 6},
            {23, 17, 2},
            {23, 17, 3},
            {23, 17, 4},
            {23, 17, 5},
            {23, 17, 6}};

    public World12(int id, int skin, boolean backgroundFlipped, int collectFieldsForStar, int viewWidth, int viewHeight) {
        super(id, skin, backgroundFlipped, collectFieldsForStar, viewWidth, viewHeight);
        this.mMaxLevels = getLevelsSize(mLevelsWorld12);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        return new BoardHorizontal26(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Returns false while a move remains. Otherwise it turns the level's field count into four
     * strictly increasing thresholds and hands the player the value of whichever band the
     * remaining count falls in. Counts past every band and its cutoff leave finish false.
     */
    @Override
    public boolean isLevelFinished(boolean isPossibleMove, Player player) {
        boolean finish = false;
        if (!isPossibleMove) {
            int typesCount = getCurrentLevel().getTypesCount();

            // Read once before branching; the branch for 2 or 3 types does not use it.
            float totalFields = getCurrentLevel().getFieldsCount();
            if (typesCount == 5) {
                // Thresholds are coefficient × fields + 1, truncated. With 200 fields they are 2,
                // 3, 4, 5. Remaining 0 or 1 gives 1, remaining 2 gives 2, remaining 3 gives 3,
                // remaining 4 to 8 give 0, and 9 or more leaves the level unfinished.
                int maxRemain1Star = (int) (0.009 * totalFields + 1.0);
                int maxRemain2Stars = (int) (0.014 * totalFields + 1.0);
                // Raising a threshold that truncation made equal to or below the previous one
                // keeps each band at least one field wide.
                if (maxRemain2Stars <= maxRemain1Star)
                    maxRemain2Stars = maxRemain1Star + 1;
                int maxRemain3Stars = (int) (0.019 * totalFields + 1.0);
                if (maxRemain3Stars <= maxRemain2Stars)
                    maxRemain3Stars = maxRemain2Stars + 1;
                int maxRemain4Stars = (int) (0.024 * totalFields + 1.0);
                if (maxRemain4Stars <= maxRemain3Stars)
                    maxRemain4Stars = maxRemain3Stars + 1;

                // Tested in order, so a low count takes the first band it meets even though it
                // also satisfies the final < 9 test.
                if (player.getRemainedFields() < maxRemain1Star) {
                    player.setReceivedStar(1);
                    finish = true;
                } else if (player.getRemainedFields() >= maxRemain1Star && player.getRemainedFields() < maxRemain2Stars) {
                    player.setReceivedStar(2);
                    finish = true;
                } else if (player.getRemainedFields() >= maxRemain2Stars && player.getRemainedFields() < maxRemain3Stars) {
                    player.setReceivedStar(3);
                    finish = true;
                } else if ((player.getRemainedFields() >= maxRemain3Stars && player.getRemainedFields() < maxRemain4Stars) || (player.getRemainedFields() < 9)) {
                    // Not received any star
                    player.setReceivedStar(0);
                    // The < 9 clause also ends the level at 0 for counts at or above
                    // maxRemain4Stars but below 9.
                    finish = true;
                }

            } else if (typesCount == 6) {

                // Six types use the same coefficients and cutoff as five, so both branches grade
                // alike.
                int maxRemain1Star = (int) (0.009 * totalFields + 1.0);
                int maxRemain2Stars = (int) (0.014 * totalFields + 1.0);
                if (maxRemain2Stars <= maxRemain1Star)
                    maxRemain2Stars = maxRemain1Star + 1;
                int maxRemain3Stars = (int) (0.019 * totalFields + 1.0);
                if (maxRemain3Stars <= maxRemain2Stars)
                    maxRemain3Stars = maxRemain2Stars + 1;
                int maxRemain4Stars = (int) (0.024 * totalFields + 1.0);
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
                } else if ((player.getRemainedFields() >= maxRemain3Stars && player.getRemainedFields() < maxRemain4Stars) || (player.getRemainedFields() < 9)) {
                    // Not received any star
                    player.setReceivedStar(0);
                    finish = true;
                }

            } else if (typesCount == 4) {

                // Smaller coefficients and a cutoff of 5. With 130 fields the thresholds are 1, 2,
                // then 2 raised to 3, then 3 raised to 4. Remaining 0, 1 and 2 give 1, 2 and 3,
                // remaining 3 or 4 give 0, and 5 or more stays unfinished.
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
                } else if ((player.getRemainedFields() >= maxRemain3Stars && player.getRemainedFields() < maxRemain4Stars) || (player.getRemainedFields() < 5)) {
                    // Not received any star
                    player.setReceivedStar(0);
                    finish = true;
                }
            } else {
                // With 2 or 3 types there are no bands: the level ends at 2 or fewer remaining
                // fields, and checkStars decides the award.
                if (player.getRemainedFields() <= 2) {
                    checkStars(player);
                    finish = true;
                }
            }

        }
        return finish;
    }

    @Override
    public void generateLevel(int number) {

        int rows = mLevelsWorld12[number - 1][0];
        int cols = mLevelsWorld12[number - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        mCurrentLevel.setTypesCount(mLevelsWorld12[number - 1][2]);
        mCurrentLevel.setNumber(number);

        // Dividing by cols + 1 sizes the squares as if one extra column had to fit. With mWidth
        // 600, mHeight 1000, 8 rows and 6 cols: min(85, 125) = 85, and rows grow to 11 because 12
        // × 85 = 1020 exceeds 1000.
        int fieldWidth = mWidth / (cols + 1);
        int fieldHeight = mHeight / rows;

        int size = fieldWidth < fieldHeight ? fieldWidth : fieldHeight;
        int tempRows = rows; // get the original value
        // Stops at the largest row count whose total height fits in mHeight; columns stay fixed.
        // size must be positive for the loop to end.
        do {
            tempRows++;
        } while (tempRows * size <= mHeight);
        tempRows--;
        rows = tempRows;

        mCurrentLevel.setRows(rows);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {

        // s is drawn for every level but only shrinks the sixth type on six-type levels.
        int s = Misc.nextIntMinMax(1, 3);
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

        // Type 5 keeps a 1/s share and the rest goes evenly to types 0 to 4, with integer
        // leftovers on type 0 so the sum stays rows × cols. With 120 fields and s = 3: 20 each,
        // type 5 becomes 6, and 14 freed adds 2 to each of the five, giving 24, 22, 22, 22, 22, 6.
        if (mCurrentLevel.getTypesCount() == 6) {
            int tmp = fields[5];
            fields[5] = tmp / s;
            tmp -= tmp / s;
            for (x = 0; x < mCurrentLevel.getTypesCount() - 1; x++)
                fields[x] += tmp / (mCurrentLevel.getTypesCount() - 1);

            fieldsCount = 0;
            for (x = 0; x < mCurrentLevel.getTypesCount(); x++)
                fieldsCount += fields[x];
            fields[0] += totalFields - fieldsCount;
        }
        mCurrentLevel.setFieldsTypesCount(fields);
    }
}
