package com.norletra.blocksbreaker.boards.def.doubles;

/**
 * Horizontally shifted board split into top and bottom halves.
 */
public class BoardDoubleHorizontal26 extends BoardDoubleHorizontal {

    private static final String TAG = "BoardDoubleHorizontal26";

    /**
     *
     * Constructs a new board object
     *
     * @param skin board skin
     * @param rows number of board rows
     * @param cols number of board columns
     * @param width board width
     * @param height boards height
     * @param fieldsTypesCount number of fields of each type used on board
     * @param offsetX board x offset
     * @param offsetY board y offset
     */
    public BoardDoubleHorizontal26(int skin, int rows, int cols, int width,
                                   int height, int[] fieldsTypesCount, int offsetX,
                                   int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Horizontal moving, done separately for the top and bottom halves.
     */
    @Override
    protected void onMovingHorizontally() {

        // in each half the right part moves left and the left part moves right
        moveFieldsLeft(mCols / 2, mCols, 0, mRows / 2);
        moveFieldsRight(0, mCols / 2, 0, mRows / 2);

        // The bottom half starts at row mRows/2. With 9 rows, the top half is rows 0-3 and the
        // bottom half rows 4-8.
        moveFieldsRight(0, mCols / 2, mRows / 2, mRows);
        moveFieldsLeft(mCols / 2, mCols, mRows / 2, mRows);
    }

    /**
     * Vertical moving: the top half moves up, the bottom half moves down.
     */
    @Override
    protected void onMovingVertically() {

        // The flag is reset once, so a move started by either half keeps updateFields waiting.
        mIsMovingDown = false;
        // Each cascade stays inside its own range, so no field crosses the split. The top half
        // never pulls from row mRows/2, the bottom half never from row mRows/2-1, and gaps collect
        // at the middle.
        moveFieldsUpCascade(0, mCols, 0, mRows / 2);
        moveFieldsDownCascade(0, mCols, mRows / 2, mRows);
    }
}
