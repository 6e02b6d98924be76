package com.norletra.blocksbreaker.boards.def.doubles;

/**
 * Horizontally shifted board where fields move up instead of down.
 */
public class BoardDoubleHorizontal2 extends BoardDoubleHorizontal {

    private static final String TAG = "BoardDoubleHorizontal2";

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
    public BoardDoubleHorizontal2(int skin, int rows, int cols, int width,
                                  int height, int[] fieldsTypesCount, int offsetX,
                                  int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Horizontal moving: both halves move towards the center.
     */
    @Override
    protected void onMovingHorizontally() {
        // right half moves left, left half moves right
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }

    /**
     * Vertical moving: fields move up.
     */
    @Override
    protected void onMovingVertically() {
        // The flag is reset so it reports only moves started by this cascade.
        mIsMovingDown = false;
        // Empty fields pull from the row below, so gaps collect at the bottom. The bottom row only
        // gives fields and is never filled.
        moveFieldsUpCascade(0, mCols, 0, mRows);
    }
}
