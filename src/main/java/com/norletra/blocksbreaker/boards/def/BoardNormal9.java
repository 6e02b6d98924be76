/*
 * Board variant that splits the grid at mRows / 2 and mCols / 2. The top half is moved with
 * moveFieldsDown and the bottom half with moveFieldsUp. Within each quadrant, the right half gets
 * moveFieldsLeft and the left half gets moveFieldsRight.
 */
package com.norletra.blocksbreaker.boards.def;

public class BoardNormal9 extends BoardNormal
{
    private static final String TAG = BoardNormal9.class.getSimpleName();

    public BoardNormal9(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected void onMovingVertically()
    {
        moveFieldsDown(0, mCols, 0, mRows / 2);
        moveFieldsUp(0, mCols, mRows / 2, mRows);
    }

    @Override
    protected void onMovingHorizontally()
    {
        moveFieldsLeft(mCols / 2, mCols, 0, mRows / 2);
        moveFieldsRight(0, mCols / 2, 0, mRows / 2);
        moveFieldsRight(0, mCols / 2, mRows / 2, mRows);
        moveFieldsLeft(mCols / 2, mCols, mRows / 2, mRows);
    }
}
