/*
 * Splits the staggered board at mRows/2 the other way round: the top half refills downward and the
 * bottom half upward, so blocks gather toward the middle rows, while horizontal shifting runs per
 * quadrant.
 */
package com.norletra.blocksbreaker.boards.def;

public class BoardHorizontal9  extends BoardHorizontal {
    private static final String TAG = BoardHorizontal9.class.getSimpleName();

    public BoardHorizontal9(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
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
        // With 9 rows, rows 0-3 move down and rows 4-8 move up; neither cascade reads a row
        // outside its own range.
        moveFieldsDownCascade(0, mCols, 0, mRows / 2);
        moveFieldsUpCascade(0, mCols, mRows/2, mRows);
    }
}
