/*
 * Horizontal passes split the columns at mCols/2 and move both sides over every row. Vertical
 * passes move the whole grid with either moveFieldsUp or moveFieldsDown, chosen by a flag that
 * changeMove toggles.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.def.BoardNormal;

public class BoardNormalUpDown extends BoardNormal {
    private static final String TAG = "BoardNormalUpDown";

    /**
     * False means vertical passes call moveFieldsDown. changeMove flips it, and the flip takes
     * effect on the next vertical pass.
     */
    private boolean mMovingUp = false;

    public BoardNormalUpDown(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    public void changeMove() {
        mMovingUp = !mMovingUp;
    }

    @Override
    protected void onMovingVertically() {
        // Cleared before moving so the caller's check sees only this pass's result.
        mIsMovingDown = false;
        if(mMovingUp) {
            moveFieldsUp(0, mCols, 0, mRows);
        } else {
            moveFieldsDown(0, mCols, 0, mRows);
        }
    }

    @Override
    protected void onMovingHorizontally() {
        moveFieldsLeft(mCols/2, mCols, 0, mRows);
        moveFieldsRight(0, mCols/2, 0, mRows);
    }
}
