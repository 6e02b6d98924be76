/*
 * Keeps the staggered board but refills upward: emptied cells pull blocks from the row below, so
 * blocks gather toward row 0, while the horizontal shift still splits columns at mCols/2.
 */
package com.norletra.blocksbreaker.boards.def;

public class BoardHorizontal2 extends BoardHorizontal {
    private static final String TAG = BoardHorizontal2.class.getSimpleName();

    public BoardHorizontal2(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected void onMovingHorizontally() {
        moveFieldsLeft(mCols / 2, mCols,0 ,mRows);
        moveFieldsRight(0, mCols / 2,0 ,mRows);
    }

    @Override
    protected void onMovingVertically() {
        mIsMovingDown = false;
        moveFieldsUpCascade(0, mCols, 0, mRows);
    }
}
