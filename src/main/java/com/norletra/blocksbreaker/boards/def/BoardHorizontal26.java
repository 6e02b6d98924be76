/*
 * Splits the staggered board at mRows/2: the top half refills upward toward row 0, the bottom half
 * downward toward the last row, and horizontal shifting runs per quadrant.
 */
package com.norletra.blocksbreaker.boards.def;

public class BoardHorizontal26 extends BoardHorizontal {
    private static final String TAG = BoardHorizontal26.class.getSimpleName();

    public BoardHorizontal26(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected void onMovingHorizontally() {
        moveFieldsLeft(mCols / 2, mCols, 0, mRows / 2);
        moveFieldsRight(0, mCols / 2, 0, mRows / 2);
        moveFieldsRight(0, mCols / 2, mRows / 2, mRows);
        moveFieldsLeft(mCols / 2, mCols, mRows / 2, mRows);
    }

    @Override
    protected void onMovingVertically() {
        mIsMovingDown = false;
        // Each cascade keeps its source and destination inside its own half, so no block crosses
        // row mRows/2; e.g. with 10 rows, rows 0-4 rise and rows 5-9 fall.
        moveFieldsUpCascade(0, mCols, 0, mRows / 2);
        moveFieldsDownCascade(0, mCols, mRows / 2, mRows);
    }
}
