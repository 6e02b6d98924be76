/*
 * Moves each quadrant around the split at mCols/2 and mRows/2. Vertical passes apply
 * moveFieldsDown to the first half of the rows and moveFieldsUp to the second. Horizontal passes
 * give each row half its own left and right moves.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.def.BoardNormal;

public class BoardNormal9 extends BoardNormal {
    private static final String TAG = "BoardNormal9";

    public BoardNormal9(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected void onMovingVertically() {
        // mRows/2 truncates, so with 9 rows the pairs are (0, 4) and (4, 9).
        moveFieldsDown(0, mCols, 0, mRows/2);
        moveFieldsUp(0, mCols, mRows/2, mRows);
    }

    @Override
    protected void onMovingHorizontally() {
        moveFieldsLeft(mCols/2, mCols, 0, mRows/2);
        moveFieldsRight(0, mCols/2, 0, mRows/2);

        moveFieldsRight(0, mCols/2, mRows/2, mRows);
        moveFieldsLeft(mCols/2, mCols, mRows/2, mRows);
    }
}
