/*
 * Defines a world whose levels come from a static table of starting rows, columns and type counts;
 * generateLevel builds them into mCurrentLevel and getBoard draws them on a vertical cascade
 * board. generateLevel adds rows to fill the view height, then splits rows × cols fields among the
 * types, thinning the sixth type on six-type levels. isLevelFinished ends a stuck level once few
 * enough fields remain and leaves the award to checkStars.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardVertical6Cascade;
import com.norletra.core.Misc;

public class World11 extends World {


    /**
     * Rows are {rows, cols, typesCount}. Level number n reads row n - 1, and the row count is a
     * minimum that generateLevel may raise.
     */
    private static final int[][] mLevelsWorld11 = {
            {5, 4, 3},
            {5, 4, 4},
            {5, 4, 5},
            {7, 5, 3},
            {7, 5, 4},
            {7, 5, 5},
            {7, 5, 6},
            {8, 6, 3},
            {8, 6, 4},
            {8, 6, 5},
            {8, 6, 6},
            {9, 7, 3},
            {9, 7, 4},
            {9, 7, 5},
            {9, 7, 6},
            {11, 8, 3},
            {11, 8, 4},
            {11, 8, 5},
            {11, 8, 6},
            {12, 9, 3},
            {12, 9, 4},
            {12, 9, 5},
            {12, 9, 6},
            {13, 10, 3},
            {13, 10, 4},
            {13, 10, 5},
            {13, 10, 6},
            {14, 11, 3},
            {14, 11, 4},
            {14, 11, 5},
            {14, 11, 6},
            {15, 12, 3},
            {15, 12, 4},
            {15, 12, 5},
            {15, 12, 6},
            {16, 13, 3},
            {16, 13, 4},
            {16, 13, 5},
            {16, 13, 6},
            {17, 14, 3},
            {17, 14, 4},
            {17, 14, 5},
            {17, 14, 6},
            {18, 15, 3},
            {18, 15, 4},
            {18, 15, 5},
            {18, 15, 6},
            {20, 16, 3},
            {20, 16, 4},
            {20, 16, 5},
            {20, 16, 6},
            {22, 17, 3},
            {22, 17, 4},
            {22, 17, 5},
            {22, 17, 6}
    };


    public World11(int id, int skin, boolean backgroundFlipped, int collectFieldsForStar, int viewWidth, int viewHeight) {
        super(id, skin, backgroundFlipped, collectFieldsForStar, viewWidth, viewHeight);
        this.mMaxLevels = getLevelsSize(mLevelsWorld11);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        return new BoardVertical6Cascade(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Nothing is decided while a move remains. With no move, six-type levels end at 3 or fewer
     * remaining fields and all other type counts at 2 or fewer; above that the method returns
     * false.
     */
    @Override
    public boolean isLevelFinished(boolean isPossibleMove, Player player) {
        boolean finish = false;
        if (!isPossibleMove) {
            int typesCount = getCurrentLevel().getTypesCount();
            if(typesCount == 6) {
                if (player.getRemainedFields() <= 3) {
                    checkStars(player);
                    finish = true;
                }
            }
            else if(typesCount == 5) {
                if (player.getRemainedFields() <= 2) {
                    checkStars(player);
                    finish = true;
                }
            }
            else if(typesCount == 4) {
                if (player.getRemainedFields() <= 2) {
                    checkStars(player);
                    finish = true;
                }
            }
            else {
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
        int rows = mLevelsWorld11[number - 1][0];
        int cols = mLevelsWorld11[number - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        mCurrentLevel.setTypesCount(mLevelsWorld11[number - 1][2]);
        mCurrentLevel.setNumber(number);

        int fieldWidth = mWidth / cols;
        // Dividing by rows + 1 sizes the squares as if one extra row had to fit. With mWidth 600,
        // mHeight 1000, 7 rows and 5 cols: min(120, 125) = 120, and rows grow to 8 because 9 × 120
        // exceeds 1000.
        int fieldHeight = mHeight / (rows + 1);

        int size = fieldWidth < fieldHeight ? fieldWidth : fieldHeight;
        int tempRows = rows; // get the original value
        // Keeps the largest row count whose total height still fits in mHeight. size must be
        // positive for this loop to end.
        do {
            tempRows++;
        } while (tempRows * size <= mHeight);
        tempRows--;
        rows = tempRows;

        mCurrentLevel.setRows(rows);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {
        // s is drawn up front but used only on six-type levels.
        int s = Misc.nextIntMinMax(1, 3);
        int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fields = new int[mCurrentLevel.getTypesCount()];
        int x, fieldsCount = 0;
        int def = totalFields / mCurrentLevel.getTypesCount();

        for (x = 0; x < mCurrentLevel.getTypesCount(); x++) {
            fields[x] = def;
            fieldsCount += def;
        }
        if(fieldsCount != totalFields) // left some fields that need to be added
            fields[mCurrentLevel.getTypesCount() - 1] += totalFields - fieldsCount;

        // For six types, type 5 is cut to a 1/s share and the freed fields are split over the
        // other five, with integer leftovers on type 0. With 120 fields and s = 2: 20 each, type 5
        // becomes 10, and each other type gains 2, giving five 22s and a 10. With s = 1 nothing
        // moves.
        if(mCurrentLevel.getTypesCount() == 6 ) {
            int tmp = fields[5];
            fields[5] = tmp / s;
            tmp -= tmp / s;
            for(x = 0; x < mCurrentLevel.getTypesCount() - 1; x++)
                fields[x] += tmp / (mCurrentLevel.getTypesCount() - 1);

            fieldsCount = 0;
            for(x = 0; x < mCurrentLevel.getTypesCount(); x++)
                fieldsCount += fields[x];
            fields[0] += totalFields - fieldsCount;
        }
        mCurrentLevel.setFieldsTypesCount(fields);
    }
}
