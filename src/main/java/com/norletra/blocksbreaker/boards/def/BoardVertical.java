/*
 * Board variant in which odd columns sit half a field lower than even columns. Each cell therefore
 * touches two cells in each neighbouring column: the same row and the row above for an even
 * column, the same row and the row below for an odd one. checkMove, proceedFoundField and
 * renderBkg all follow that rule. calculateFields creates the offset and tags columns with
 * mMovedLeft or mMovedRight. The cascade methods read these tags to decide when a field may slide
 * sideways within its row, and they try diagonal slides only when the plain vertical move started
 * nothing.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Renderer;

public class BoardVertical extends BoardNormal
{
    private static final String TAG = BoardVertical.class.getSimpleName();

    public BoardVertical(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Extends the base move test with the two diagonal neighbours that touch the cell in the
     * offset layout. For an even column these are at row - 1 in columns col - 1 and col + 1; for
     * an odd column they are at row + 1. Every index is bounds-checked before the array access, so
     * cells on an edge test only the neighbours that exist. Example: (3, 2) also matches (2, 1)
     * and (2, 3), while (3, 1) matches (4, 0) and (4, 2).
     */
    @Override
    protected boolean checkMove(int row, int col, int fieldType)
    {
        return super.checkMove(row, col, fieldType) ||
                (
                        (col % 2 == 0) ?
                                ((col > 0 && row > 0 && mFields[row - 1][col - 1].getFieldType() == fieldType) ||
                                        (col + 1 < mCols && row > 0 && mFields[row - 1][col + 1].getFieldType() == fieldType)) :
                                ((col > 0 && row + 1 < mRows && mFields[row + 1][col - 1].getFieldType() == fieldType) ||
                                        (col + 1 < mCols && row + 1 < mRows && mFields[row + 1][col + 1].getFieldType() == fieldType))
                );
    }

    /**
     * Draws the grid outline from the fields' original coordinates, so it stays put while fields
     * animate. Each cell draws its top edge and the upper half of both sides. The lower half of a
     * side, and the bottom edge, are drawn only on the border. Inside the board, the same span is
     * the upper half of a side of the neighbouring column's cell, which sits half a field lower,
     * or the top edge of the next row.
     */
    @Override
    public void renderBkg()
    {
        // White
        Renderer.setColor(-1);
        Renderer.setAlpha(60);
        // d is half a field height, the length of each side segment.
        float x1, x2, y1, y2, d = mFieldHeight / 2;

        // Anti-aliasing is off only while the lines are drawn and is switched back on at the end.
        Renderer.setAntiAlias(false);
        for (int i = 0; i < mRows; i++)
        {
            for (int j = 0; j < mCols; j++)
            {
                FieldSprite field = mFields[i][j];
                x1 = field.getOriginalCoordsX();
                y1 = field.getOriginalCoordsY();
                x2 = x1 + mFieldWidth;
                Renderer.drawLine(x1, y1, x2, y1);

                y2 = field.getOriginalCoordsY() + d;
                Renderer.drawLine(x1, y1, x1, y2);

                x1 = field.getOriginalCoordsX() + mFieldWidth;
                Renderer.drawLine(x1, y1, x1, y2);

                // Example with d = 50: a cell whose original top is y = 200 always draws its sides
                // from 200 to 250. It draws 250 to 300 only in the first column, the last column
                // (right side) or the last row.
                if (j == 0 || i == mRows - 1)
                {
                    x1 = field.getOriginalCoordsX();
                    y1 = field.getOriginalCoordsY() + d;
                    x2 = x1;
                    y2 = y1 + d;
                    Renderer.drawLine(x1, y1, x2, y2);
                }

                if (j == mCols - 1 || i == mRows - 1)
                {
                    x1 = field.getOriginalCoordsX() + mFieldWidth;
                    y1 = field.getOriginalCoordsY() + d;
                    x2 = x1;
                    y2 = y1 + d;
                    Renderer.drawLine(x1, y1, x2, y2);
                }

                // Interior bottom edges coincide with the top edge of the cell below, so only the
                // last row draws them.
                if (i == mRows - 1)
                {
                    x1 = field.getOriginalCoordsX();
                    y1 = field.getOriginalCoordsY() + mFieldHeight;
                    x2 = x1 + mFieldWidth;
                    y2 = y1;
                    Renderer.drawLine(x1, y1, x2, y2);
                }
            }
        }
        Renderer.setAntiAlias(true);
    }

    /**
     * Fields are square. Both sides take the smaller of the width share and a height share that
     * divides the free height by mRows + 1. The extra field of height covers the quarter-field up
     * and down shifts that calculateFields applies. Example: mWidth 714, mHeight 914, mCols 7,
     * mRows 8 and mFieldSpace 2 give width (714 - 14) / 7 = 100 and height (914 - 14) / 9 = 100,
     * so both stay 100. A width share of 90 would make both sides 90.
     */
    @Override
    protected void calculateFieldSize()
    {
        mFieldWidth = (mWidth - mCols * mFieldSpace) / mCols;
        mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / (mRows + 1);

        if (mFieldWidth < mFieldHeight) mFieldHeight = mFieldWidth;

        mFieldWidth = mFieldHeight;
    }

    /**
     * Runs the base layout first, then offsets columns by parity and saves the result as each
     * field's original position.
     */
    @Override
    protected void calculateFields()
    {
        super.calculateFields();

        for (int i = 0; i < mRows; i++)
        {
            for (int j = 0; j < mCols; j++)
            {
                FieldSprite field = mFields[i][j];
                if (j % 2 == 0)
                {
                    // Even columns move up by a quarter field and odd columns move down by the
                    // same amount, leaving adjacent columns half a field apart; a 100-pixel field
                    // gives -25 and +25.
                    field.updateCoordsXY(0, -field.getHeight() / 4);
                    // mMovedLeft tags a raised even column and mMovedRight a lowered odd one. The
                    // same-row checks in both cascades compare these tags.
                    field.mMovedLeft = true;
                    field.mMovedRight = false;
                }
                else
                {
                    field.updateCoordsXY(0, field.getHeight() / 4);
                    field.mMovedLeft = false;
                    field.mMovedRight = true;
                }
                // The shifted position becomes the original position that renderBkg draws from.
                field.setOriginalCoordsXY(field.getCoordsX(), field.getCoordsY());
            }
        }
    }

    /**
     * Collects the connected group of fields that share the touched field's type, using an
     * explicit stack instead of recursion. A field is marked status 1 before it is pushed, and
     * only unmarked fields are pushed, so each field enters the stack at most once and the loop
     * ends. Each popped field checks its four straight directions, plus two diagonals chosen by
     * column parity in the same way as checkMove. Directions that lead off the board are cleared.
     */
    @Override
    protected void proceedFoundField(FieldSprite touchedField)
    {
        FieldSprite field;
        FieldSprite currentField;
        int t = touchedField.mFieldType;
        // The touched field is marked before the push so that no neighbour can push it a second
        // time.
        touchedField.setStatus(1);
        mStackTest.push(touchedField);

        // Depends on the direction flags being enabled before the call; in BoardVertical2,
        // setReadyStatus re-enables them for every field.
        while (mStackTest.getCurrentSize() > 0)
        {
            currentField = mStackTest.pop();

            if (currentField.mDirLeft)
            {
                if (currentField.mCol > 0)
                {
                    field = mFields[currentField.mRow][currentField.mCol - 1];
                    // An unmarked neighbour of the same type joins the group; an already marked
                    // one only has the shared edge cleared. A neighbour of another type leaves the
                    // flag set, which has no effect because each field is popped only once.
                    if (field.mStatus != 1)
                    {
                        if (field.mFieldType == t)
                        {
                            field.mStatus = 1;
                            mStackTest.push(field);

                            // Clearing the flag on both ends records this edge as seen, so the
                            // neighbour does not check back toward this field when it is popped.
                            currentField.mDirLeft = false;
                            field.mDirRight = false;
                        }
                    }
                    else
                    {
                        if (field.mFieldType == t)
                        {
                            currentField.mDirLeft = false;
                            field.mDirRight = false;
                        }
                    }
                }
                else currentField.mDirLeft = false;
            }

            if (currentField.mDirRight)
            {
                if (currentField.mCol + 1 < mCols)
                {
                    field = mFields[currentField.mRow][currentField.mCol + 1];
                    if (field.mStatus != 1)
                    {
                        if (field.mFieldType == t)
                        {
                            field.mStatus = 1;
                            mStackTest.push(field);

                            currentField.mDirRight = false;
                            field.mDirLeft = false;
                        }
                    }
                    else
                    {
                        if (field.mFieldType == t)
                        {
                            currentField.mDirRight = false;
                            field.mDirLeft = false;
                        }
                    }
                }
                else currentField.mDirRight = false;
            }

            if (currentField.mDirUp)
            {
                if (currentField.mRow > 0)
                {
                    field = mFields[currentField.mRow - 1][currentField.mCol];
                    if (field.mStatus != 1)
                    {
                        if (field.mFieldType == t)
                        {
                            field.mStatus = 1;
                            mStackTest.push(field);

                            currentField.mDirUp = false;
                            field.mDirDown = false;
                        }
                    }
                    else
                    {
                        if (field.mFieldType == t)
                        {
                            currentField.mDirUp = false;
                            field.mDirDown = false;
                        }
                    }
                }
                else currentField.mDirUp = false;
            }

            if (currentField.mDirDown)
            {
                if (currentField.mRow + 1 < mRows)
                {
                    field = mFields[currentField.mRow + 1][currentField.mCol];
                    if (field.mStatus != 1)
                    {
                        if (field.mFieldType == t)
                        {
                            field.mStatus = 1;
                            mStackTest.push(field);

                            currentField.mDirDown = false;
                            field.mDirUp = false;
                        }
                    }
                    else
                    {
                        if (field.mFieldType == t)
                        {
                            currentField.mDirDown = false;
                            field.mDirUp = false;
                        }
                    }
                }
                else currentField.mDirDown = false;
            }

            // Diagonal checks depend on column parity, matching the offset layout: even columns
            // reach up-left and up-right at row - 1, odd columns reach down-left and down-right at
            // row + 1. Example: touching (2, 4) of type 3 when (1, 3) is also type 3 marks and
            // pushes (1, 3). It clears mDirUpLeft here and mDirDownRight on (1, 3), so (1, 3)
            // skips its down-right check toward (2, 4).
            if (currentField.mCol % 2 == 0)
            {
                if (currentField.mDirUpLeft)
                {
                    if (currentField.mRow > 0 && currentField.mCol > 0)
                    {
                        field = mFields[currentField.mRow - 1][currentField.mCol - 1];
                        if (field.mStatus != 1)
                        {
                            if (field.mFieldType == t)
                            {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirUpLeft = false;
                                field.mDirDownRight = false;
                            }
                        }
                        else
                        {
                            if (field.mFieldType == t)
                            {
                                currentField.mDirUpLeft = false;
                                field.mDirDownRight = false;
                            }
                        }
                    }
                    else currentField.mDirUpLeft = false;
                }

                if (currentField.mDirUpRight)
                {
                    if (currentField.mRow > 0 && currentField.mCol + 1 < mCols)
                    {
                        field = mFields[currentField.mRow - 1][currentField.mCol + 1];
                        if (field.mStatus != 1)
                        {
                            if (field.mFieldType == t)
                            {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirUpRight = false;
                                field.mDirDownLeft = false;
                            }
                        }
                        else
                        {
                            if (field.mFieldType == t)
                            {
                                currentField.mDirUpRight = false;
                                field.mDirDownLeft = false;
                            }
                        }
                    }
                    else currentField.mDirUpRight = false;
                }
            }
            else
            {
                if (currentField.mDirDownLeft)
                {
                    if (currentField.mRow + 1 < mRows && currentField.mCol > 0)
                    {
                        field = mFields[currentField.mRow + 1][currentField.mCol - 1];
                        if (field.mStatus != 1)
                        {
                            if (field.mFieldType == t)
                            {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirDownLeft = false;
                                field.mDirUpRight = false;
                            }
                        }
                        else
                        {
                            if (field.mFieldType == t)
                            {
                                currentField.mDirDownLeft = false;
                                field.mDirUpRight = false;
                            }
                        }
                    }
                    else currentField.mDirDownLeft = false;
                }

                if (currentField.mDirDownRight)
                {
                    if (currentField.mRow + 1 < mRows && currentField.mCol + 1 < mCols)
                    {
                        field = mFields[currentField.mRow + 1][currentField.mCol + 1];
                        if (field.mStatus != 1)
                        {
                            if (field.mFieldType == t)
                            {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirDownRight = false;
                                field.mDirUpLeft = false;
                            }
                        }
                        else
                        {
                            if (field.mFieldType == t)
                            {
                                currentField.mDirDownRight = false;
                                field.mDirUpLeft = false;
                            }
                        }
                    }
                    else currentField.mDirDownRight = false;
                }
            }
        }
    }

    /**
     * Runs moveFieldsDown over the range first, and slides fields diagonally into empty cells only
     * if that left mIsMovingDown false. Both sweeps run from the range's bottom row upward. The
     * first scans columns right to left and pulls from column j - 1; the second scans left to
     * right and pulls from column j + 1. Ranges include their start and exclude their end, and
     * each sweep skips the single column that has no neighbour on its source side.
     */
    @Override
    protected void moveFieldsDownCascade(int startCol, int endCol, int startRow, int endRow)
    {
        moveFieldsDown(startCol, endCol, startRow, endRow);

        if (!mIsMovingDown)
        {
            boolean transported;
            FieldSprite destField, field, srcField;
            int col;

            // Bottom-up order means that a cell emptied by pulling from row i - 1 is reached in
            // the next row of the same sweep.
            for (int i = endRow - 1; i >= startRow; i--)
            {
                // j stops one column after startCol because the source column is j - 1.
                for (int j = endCol - 1; j > startCol; j--)
                {
                    field = mFields[i][j];

                    // Only an empty (type 0) cell that has finished moving can receive a field.
                    if (field.isDone())
                    {
                        if (field.getFieldType() == 0)
                        {
                            srcField = null;
                            destField = field;

                            //-------------------------------------------------------------------------
                            // Check the left side, destField is assumed as right
                            //-------------------------------------------------------------------------
                            col = j - 1;
                            transported = false;
                            // Check the same row
                            if (!transported && i < endRow - 1)
                            {
                                // Same-row slide: allowed only above the range's last row, and
                                // only when a finished source tagged mMovedLeft (raised even
                                // column) feeds a destination tagged mMovedRight (lowered odd
                                // column). That is a half-field drop.
                                field = mFields[destField.mRow][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone() && field.mMovedLeft && destField.mMovedRight)
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            // Check up
                            if (!transported && i > startRow)
                            {
                                // Otherwise the finished field one row up in the source column
                                // slides in, with no parity check; this case is skipped on the
                                // range's first row.
                                field = mFields[destField.mRow - 1][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone())
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            // The destination takes the source's type. Its target coordinates
                            // become its own current position, and its current coordinates become
                            // the source's, before calcSteps is called. Example: with the source
                            // at (100, 200) and the destination at (150, 250), the destination
                            // ends up at (100, 200) with target (150, 250).
                            if (srcField != null)
                            {
                                destField.setFieldType(srcField.getFieldType());
                                destField.mMoving = true;
                                destField.setDestCoords(destField.getCoordsX(), destField.getCoordsY());
                                destField.setCoordsXY(srcField.getCoordsX(), srcField.getCoordsY());
                                destField.calcSteps();

                                // The source becomes empty and not moving, and it can be checked
                                // as a destination later in this sweep.
                                srcField.setFieldType(0);
                                srcField.mMoving = false;

                                // Y axis movement
                                mIsMovingDown = true;
                            }

                        }
                    }
                }
            }

            // Mirror sweep, left to right with source column j + 1. The same-row test still
            // requires a source tagged mMovedLeft and a destination tagged mMovedRight, so here an
            // even column feeds the odd column on its left.
            for (int i = endRow - 1; i >= startRow; i--)
            {
                for (int j = startCol; j < endCol - 1; j++)
                {
                    field = mFields[i][j];

                    if (field.isDone())
                    {
                        if (field.getFieldType() == 0)
                        {
                            srcField = null;
                            destField = field;

                            //-------------------------------------------------------------------------
                            // Check the right side, destField is assumed as left
                            //-------------------------------------------------------------------------
                            col = j + 1;
                            transported = false;
                            // Check the same row
                            if (!transported && i < endRow - 1)
                            {
                                field = mFields[destField.mRow][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone() && field.mMovedLeft && destField.mMovedRight)
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            // Check up
                            if (!transported && i > startRow)
                            {
                                field = mFields[destField.mRow - 1][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone())
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            if (srcField != null)
                            {
                                destField.setFieldType(srcField.getFieldType());
                                destField.mMoving = true;
                                destField.setDestCoords(destField.getCoordsX(), destField.getCoordsY());
                                destField.setCoordsXY(srcField.getCoordsX(), srcField.getCoordsY());
                                destField.calcSteps();

                                srcField.setFieldType(0);
                                srcField.mMoving = false;

                                // Y axis movement
                                mIsMovingDown = true;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Upward counterpart of moveFieldsDownCascade. It runs moveFieldsUp first and, if
     * mIsMovingDown is still false, runs two sweeps from the range's top row downward. These
     * sweeps slide fields into empty cells, first from column j - 1 and then from column j + 1.
     * Any slide sets mIsMovingDown, the same flag the downward cascade uses.
     */
    @Override
    protected void moveFieldsUpCascade(int startCol, int endCol, int startRow, int endRow)
    {
        moveFieldsUp(startCol, endCol, startRow, endRow);

        if (!mIsMovingDown)
        {
            boolean transported;
            FieldSprite destField, field, srcField;
            int col;

            // Top-down order means that a cell emptied by pulling from row i + 1 is reached in the
            // next row of the sweep.
            for (int i = startRow; i <= endRow - 1; i++)
            {
                for (int j = endCol - 1; j > startCol; j--)
                {
                    field = mFields[i][j];

                    if (field.isDone())
                    {
                        if (field.getFieldType() == 0)
                        {
                            srcField = null;
                            destField = field;

                            //-------------------------------------------------------------------------
                            // Check the left side, destField is assumed as right
                            //-------------------------------------------------------------------------
                            col = j - 1;
                            transported = false;
                            // Check the same row
                            if (!transported && i > startRow)
                            {
                                // The same-row slide here needs a source tagged mMovedRight
                                // (lowered odd column) and a destination tagged mMovedLeft (raised
                                // even column), which is a half-field rise. It is skipped on the
                                // range's first row.
                                field = mFields[destField.mRow][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone() && field.mMovedRight && destField.mMovedLeft)
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            // Check down
                            if (!transported && i < endRow - 1)
                            {
                                // Otherwise the finished field one row down in the source column
                                // moves up; this case is skipped on the range's last row.
                                field = mFields[destField.mRow + 1][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone())
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            if (srcField != null)
                            {
                                destField.setFieldType(srcField.getFieldType());
                                destField.mMoving = true;
                                destField.setDestCoords(destField.getCoordsX(), destField.getCoordsY());
                                destField.setCoordsXY(srcField.getCoordsX(), srcField.getCoordsY());
                                destField.calcSteps();

                                srcField.setFieldType(0);
                                srcField.mMoving = false;

                                // Y axis movement
                                mIsMovingDown = true;
                            }

                        }
                    }
                }
            }

            for (int i = startRow; i <= endRow - 1; i++)
            {
                for (int j = startCol; j < endCol - 1; j++)
                {
                    field = mFields[i][j];

                    if (field.isDone())
                    {
                        if (field.getFieldType() == 0)
                        {
                            srcField = null;
                            destField = field;

                            //-------------------------------------------------------------------------
                            // Check the right side, destField is assumed as left
                            //-------------------------------------------------------------------------
                            col = j + 1;
                            transported = false;
                            // Check the same row
                            if (!transported && i > startRow)
                            {
                                // With the same tags, this sweep moves a field from an odd column
                                // into the even column on its left.
                                field = mFields[destField.mRow][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone() && field.mMovedRight && destField.mMovedLeft)
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            // Check down
                            if (!transported && i < endRow - 1)
                            {
                                field = mFields[destField.mRow + 1][col];
                                if (field.getFieldType() != 0)
                                {
                                    if (field.isDone())
                                    {
                                        srcField = field;
                                        transported = true;
                                    }
                                }
                            }

                            if (srcField != null)
                            {
                                destField.setFieldType(srcField.getFieldType());
                                destField.mMoving = true;
                                destField.setDestCoords(destField.getCoordsX(), destField.getCoordsY());
                                destField.setCoordsXY(srcField.getCoordsX(), srcField.getCoordsY());
                                destField.calcSteps();

                                srcField.setFieldType(0);
                                srcField.mMoving = false;

                                // Y axis movement
                                mIsMovingDown = true;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * A plain moveFieldsDown over the whole board; the diagonal slides of moveFieldsDownCascade
     * are not used here.
     */
    @Override
    protected void onMovingVertically()
    {
        moveFieldsDown(0, mCols, 0, mRows);
    }

    @Override
    protected void onMovingHorizontally()
    {
        // The column split matches the other boards: mCols / 2 starts the moveFieldsLeft range and
        // ends the moveFieldsRight range.
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }
}
