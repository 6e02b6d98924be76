/*
 * Splits the grid into quadrants at mCols/2 and mRows/2. Each half of the rows gets its own pair
 * of horizontal moves, and a vertical pass runs the two cascade helpers in opposite directions on
 * the first and second halves of the rows.
 */
package com.norletra.blocksbreaker.boards.def.single;

public class BoardHorizontal9 extends BoardHorizontal {
    private static final String TAG = "BoardHorizontal9";

    public BoardHorizontal9(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected void onMovingHorizontally() {
        // The split truncates: with 7 columns mCols/2 is 3, so the column pairs are (3, 7) and (0,
        // 3). The second half of the rows gets the same two moves in the reverse order.
        moveFieldsLeft(mCols/2, mCols, 0, mRows/2);
        moveFieldsRight(0, mCols/2, 0, mRows/2);

        moveFieldsRight(0, mCols/2, mRows / 2, mRows);
        moveFieldsLeft(mCols/2, mCols, mRows/2, mRows);
    }

    @Override
    protected void onMovingVertically() {
        // The flag is cleared before the moves, so a value left by an earlier pass is not read as
        // movement from this one.
        mIsMovingDown = false;
        moveFieldsDownCascade(0, mCols, 0, mRows / 2);
        moveFieldsUpCascade(0, mCols, mRows / 2, mRows);
    }
}
