/*
 * Applies the left, right, down-cascade and up-cascade moves to each board quadrant, splitting the
 * board at mCols / 2 and mRows / 2. Right columns get left moves and left columns get right moves.
 * Top rows get down moves and bottom rows get up moves. With mRows 9, the top half is rows 0 to 3.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

public class BoardDoubleHorizontal9 extends BoardDoubleHorizontal {
    private static final String TAG = BoardDoubleHorizontal9.class.getSimpleName();

    public BoardDoubleHorizontal9(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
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
    protected void onMovingVertically(){
        mIsMovingDown = false;
        moveFieldsDownCascade(0, mCols, 0, mRows / 2);
        moveFieldsUpCascade(0, mCols, mRows / 2, mRows);
    }

}
