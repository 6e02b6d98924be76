/*
 * Horizontal passes move each quadrant separately around the split at mCols/2 and mRows/2.
 * Vertical passes apply moveFieldsDown and moveFieldsUp to opposite halves of the rows, and a flag
 * toggled by changeMove swaps which half gets which.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.def.BoardNormal;

public class BoardNormal26Middle extends BoardNormal {
    private static final String TAG = "BoardNormal26Middle";

    /**
     * While false, the first half of the rows gets moveFieldsDown and the second half gets
     * moveFieldsUp. changeMove flips it for later passes.
     */
    private boolean mMovingMiddle = false;

    public BoardNormal26Middle(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    public void changeMove() {
        mMovingMiddle = !mMovingMiddle;
    }

    @Override
    protected void onMovingHorizontally() {
        moveFieldsLeft(mCols/2, mCols, 0, mRows/2);
        moveFieldsRight(0, mCols/2, 0, mRows/2);

        moveFieldsRight(0, mCols/2, mRows/2, mRows);
        moveFieldsLeft(mCols/2, mCols, mRows/2, mRows);
    }

    @Override
    protected void onMovingVertically() {
        // Cleared first so a stale true does not look like movement from this pass.
        mIsMovingDown = false;
        if(!mMovingMiddle) {
            moveFieldsDown(0, mCols, 0, mRows / 2);
            moveFieldsUp(0, mCols, mRows / 2, mRows);
        } else {
            moveFieldsUp(0, mCols, 0, mRows / 2);
            moveFieldsDown(0, mCols, mRows / 2, mRows);
        }
    }
}
