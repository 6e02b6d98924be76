/*
 * Implements a single board whose columns are staggered: even columns sit a quarter field higher
 * and odd columns a quarter lower, so each field touches two diagonal neighbours in the adjacent
 * columns, in the row above for even columns and in the row below for odd ones. calculateFieldSize
 * and calculateFields lay out the grid and store the shifted positions as original coordinates,
 * and renderBkg draws its lines from them. checkMove, proceedFoundField and proceedFoundFieldGroup
 * apply this parity rule to find matching or touching fields. The two cascade methods refill empty
 * cells sideways only after the base vertical move has started nothing, and they set mIsMovingDown
 * when they start an animation.
 */
package com.norletra.blocksbreaker.boards.def.single;

import android.graphics.Color;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.core.Renderer;

/*******************************************************************************
 * Board with bricks arranged in vertical diagonal grid.
 *
 ******************************************************************************/
public class BoardVertical extends BoardNormal {

    private static final String TAG = "BoardVertical";

    public BoardVertical(int skin, int rows, int cols, int width, int height,
                         int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected boolean checkMove(int row, int col, int fieldType) {
        // The inherited check runs first; the rest only adds the two diagonal neighbours that the
        // staggered layout gives this column.
        if (super.checkMove(row, col, fieldType)) {
            return true;
        }

        // Even columns are shifted up, so their diagonal neighbours are in the row above; e.g.
        // (2,2) is compared with (1,1) and (1,3). Odd columns look one row down instead, so (2,3)
        // is compared with (3,2) and (3,4). Each array access is guarded by the board edge checks
        // around it.
        if (col % 2 == 0) {
            if (col > 0) {
                if (row > 0) {
                    if (mFields[row-1][col-1].getFieldType() == fieldType) {
                        return true;
                    }
                }
            }
            if (col+1 < mCols) {
                if (row > 0) {
                    if (mFields[row-1][col+1].getFieldType() == fieldType) {
                        return true;
                    }
                }
            }
        } else {
            if (col > 0) {
                if (row+1 < mRows) {
                    if (mFields[row+1][col-1].getFieldType() == fieldType) {
                        return true;
                    }
                }
            }
            if (col+1 < mCols) {
                if (row+1 < mRows) {
                    if (mFields[row+1][col+1].getFieldType() == fieldType) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void renderBkg() {
        // Lines are drawn white at alpha 60 with anti-aliasing off, and anti-aliasing is switched
        // back on at the end. Each field draws its top edge and the upper half of both sides. Only
        // fields in the first or last column or in the last row add the lower halves of their
        // sides, and only the last row adds the bottom edge.
        Renderer.setColor(Color.WHITE);
        Renderer.setAlpha(60);

        FieldSprite field;
        // Half the field height; each side is drawn as two segments of this length. The lines
        // start from the stored original coordinates, so the grid follows the staggered layout and
        // not the fields' current animated positions.
        float off1 = mFieldHeight / 2;

        Renderer.setAntiAlias(false);

        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mCols; col++) {
                field = mFields[row][col];

                // rysowanie górnej "kreski"
                Renderer.drawLine(field.getOriginalCoordsX(), field.getOriginalCoordsY(),
                        field.getOriginalCoordsX() + mFieldWidth,
                        field.getOriginalCoordsY());

                // rysowanie lewej "kreski"
                Renderer.drawLine(field.getOriginalCoordsX(),
                        field.getOriginalCoordsY(),
                        field.getOriginalCoordsX(),
                        field.getOriginalCoordsY() + off1);

                // rysowanie prawej "kreski"
                Renderer.drawLine(field.getOriginalCoordsX() + mFieldWidth,
                        field.getOriginalCoordsY(),
                        field.getOriginalCoordsX() + mFieldWidth,
                        field.getOriginalCoordsY() + off1);


                // rysowanie linii po krawędziach planszy:

                // lewa ściana
                if (col == 0 || row == mRows - 1) {
                    // Left column and last row close the lower half of the left side, from off1
                    // down to the full field height.
                    Renderer.drawLine(field.getOriginalCoordsX(),
                            field.getOriginalCoordsY() + off1,
                            field.getOriginalCoordsX(),
                            field.getOriginalCoordsY() + off1 + off1);
                }

                // prawa ściana
                if (col == mCols - 1 || row == mRows - 1){
                    Renderer.drawLine(field.getOriginalCoordsX() + mFieldWidth,
                            field.getOriginalCoordsY() + off1,
                            field.getOriginalCoordsX() + mFieldWidth,
                            field.getOriginalCoordsY() + off1 + off1);
                }

                // dolna ściana
                if (row == mRows - 1) {
                    Renderer.drawLine(field.getOriginalCoordsX(),
                            field.getOriginalCoordsY() + mFieldHeight,
                            field.getOriginalCoordsX() + mFieldWidth,
                            field.getOriginalCoordsY() + mFieldHeight);
                }
            }
        }

        Renderer.setAntiAlias(true);
    }

    /**
     * Fields are square. Each dimension is divided after removing the gaps between cells, using
     * one more cell than the count, and the smaller result is then used for both. E.g. width 640
     * with 5 columns and spacing 10 gives (640 - 40) / 6 = 100, and height 980 with 9 rows gives
     * (980 - 80) / 10 = 90, so both become 90.
     */
    @Override
    protected void calculateFieldSize() {
        // dla przesunięć pionowych, szerokość i wysokość jest wzajemnie
        // zależna - szerokość zależy od wysokości i vice versa;
        // bierzemy pod uwagę tylko najmniejszą liczbę i do niej
        // dostosowujemy drugi wymiar

        mFieldWidth = (mWidth - (mCols-1) * mFieldSpace) / (mCols + 1);
        mFieldHeight = (mHeight - (mRows-1) * mFieldSpace) / (mRows + 1);
        if (mFieldWidth < mFieldHeight) {
            mFieldHeight = mFieldWidth;
        } else {
            mFieldWidth = mFieldHeight;
        }
    }

    /*
        W przypadku BoardVertical (pojedynczy rząd), wiersze i kolumny są
        przemieszane "w zamek" - co druga kolumna jest przesunięta w górę,
        co druga w dół
     */
    @Override
    protected void calculateFields() {
        // The base layout runs first. Afterwards even columns are moved up and odd columns down by
        // a quarter of the field height, which gives half a field of offset between neighbouring
        // columns. The mMovedLeft and mMovedRight flags record this parity for the cascade methods
        // and for proceedFoundFieldGroup.
        super.calculateFields();

        FieldSprite field;
        for (int row = 0; row < mRows; row++)
        {
            for (int col = 0; col < mCols; col++)
            {
                field = mFields[row][col];
                if (col % 2 == 0) {
                    field.updateCoordsXY(0, -field.getHeight() / 4);
                    field.mMovedLeft = true;
                    field.mMovedRight = false;
                } else {
                    field.updateCoordsXY(0, field.getHeight() / 4);
                    field.mMovedLeft = false;
                    field.mMovedRight = true;
                }

                // zapisz domyślne pozycje bloków!
                field.setOriginalCoordsXY(field.getCoordsX(), field.getCoordsY());
            }
        }
    }

    /*
         Szukamy sąsiadów tego samego typu: po bokach (góra, dół, lewo, prawo)
         oraz na ukos (dla kolumn parzystych w górę, dla nieparzystych w dół).
     */
    @Override
    protected void proceedFoundField(FieldSprite field) {
        // Flood fill over fields of the starting field's type, using mStackTest as a depth-first
        // stack. Status 1 marks a group member and is set before a field is pushed, so within one
        // call a field enters the stack at most once, and the loop ends when the stack is empty.
        int fieldType = field.mFieldType;

        FieldSprite nf;
        field.setStatus(1);
        mStackTest.push(field);
        while (mStackTest.getCurrentSize() > 0) {
            field = mStackTest.pop();

            // LEWA
            if (field.mDirLeft) {
                // Direction flags record which links still need checking. A direction is cleared
                // at the board edge. Whenever the neighbour has the same type, this field's flag
                // and the neighbour's opposite flag are both cleared, so the pair is not examined
                // again from the other side. A neighbour of another type leaves the flag set. The
                // flags must be enabled before the fill, as setReadyStatus in BoardVertical2 does
                // through enableDirs.
                if (field.mCol > 0) {
                    nf = mFields[field.mRow][field.mCol - 1];
                    if (nf.mStatus != 1) {
                        if (nf.mFieldType == fieldType) {
                            nf.mStatus = 1;
                            mStackTest.push(nf);
                            field.mDirLeft = false;
                            nf.mDirRight = false;
                        }
                    } else if (nf.mFieldType == fieldType) {
                        field.mDirLeft = false;
                        nf.mDirRight = false;
                    }
                } else {
                    field.mDirLeft = false;
                }
            }

            // PRAWA
            if (field.mDirRight) {
                if (field.mCol + 1 < mCols) {
                    nf = mFields[field.mRow][field.mCol + 1];
                    if (nf.mStatus != 1) {
                        if (nf.mFieldType == fieldType) {
                            nf.mStatus = 1;
                            mStackTest.push(nf);
                            field.mDirRight = false;
                            nf.mDirLeft = false;
                        }
                    } else if (nf.mFieldType == fieldType) {
                        field.mDirRight = false;
                        nf.mDirLeft = false;
                    }
                } else {
                    field.mDirRight = false;
                }
            }

            // GÓRA
            if (field.mDirUp) {
                if (field.mRow > 0) {
                    nf = mFields[field.mRow - 1][field.mCol];
                    if (nf.mStatus != 1) {
                        if (nf.mFieldType == fieldType) {
                            nf.mStatus = 1;
                            mStackTest.push(nf);
                            field.mDirUp = false;
                            nf.mDirDown = false;
                        }
                    } else if (nf.mFieldType == fieldType) {
                        field.mDirUp = false;
                        nf.mDirDown = false;
                    }
                } else {
                    field.mDirUp = false;
                }
            }

            // DÓŁ
            if (field.mDirDown) {
                if (field.mRow + 1 < mRows) {
                    nf = mFields[field.mRow + 1][field.mCol];
                    if (nf.mStatus != 1) {
                        if (nf.mFieldType == fieldType) {
                            nf.mStatus = 1;
                            mStackTest.push(nf);
                            field.mDirDown = false;
                            nf.mDirUp = false;
                        }
                    } else if (nf.mFieldType == fieldType) {
                        field.mDirDown = false;
                        nf.mDirUp = false;
                    }
                } else {
                    field.mDirDown = false;
                }
            }

            ///////////////////////
            // ukośne

            if (field.mCol % 2 == 0) {
                // GÓRA LEWO (ukośnie)
                if (field.mDirUpLeft) {
                    // Diagonals follow the column parity: an even column links up-left and
                    // up-right, and an odd column links down-left and down-right. Each link also
                    // clears the matching reverse flag. E.g. the up-right link from (2,2) to (1,3)
                    // clears the down-left flag of (1,3), which is the direction that odd column
                    // would use to look back.
                    if (field.mRow > 0 && field.mCol > 0) {
                        nf = mFields[field.mRow - 1][field.mCol - 1];
                        if (nf.mStatus != 1) {
                            if (nf.mFieldType == fieldType) {
                                nf.mStatus = 1;
                                mStackTest.push(nf);
                                field.mDirUpLeft = false;
                                nf.mDirDownRight = false;
                            }
                        } else if (nf.mFieldType == fieldType) {
                            field.mDirUpLeft = false;
                            nf.mDirDownRight = false;
                        }
                    } else {
                        field.mDirUpLeft = false;
                    }
                }

                // GÓRA PRAWO (ukośnie)
                if (field.mDirUpRight) {
                    if (field.mRow > 0 && field.mCol + 1 < mCols) {
                        nf = mFields[field.mRow - 1][field.mCol + 1];
                        if (nf.mStatus != 1) {
                            if (nf.mFieldType == fieldType) {
                                nf.mStatus = 1;
                                mStackTest.push(nf);
                                field.mDirUpRight = false;
                                nf.mDirDownLeft = false;
                            }
                        } else if (nf.mFieldType == fieldType) {
                            field.mDirUpRight = false;
                            nf.mDirDownLeft = false;
                        }
                    } else {
                        field.mDirUpRight = false;
                    }
                }
            } else {
                // DÓŁ LEWO (ukośnie)
                if (field.mDirDownLeft) {
                    if (field.mRow + 1 < mRows && field.mCol > 0) {
                        nf = mFields[field.mRow + 1][field.mCol - 1];
                        if (nf.mStatus != 1) {
                            if (nf.mFieldType == fieldType) {
                                nf.mStatus = 1;
                                mStackTest.push(nf);
                                field.mDirDownLeft = false;
                                nf.mDirUpRight = false;
                            }
                        } else if (nf.mFieldType == fieldType) {
                            field.mDirDownLeft = false;
                            nf.mDirUpRight = false;
                        }
                    } else {
                        field.mDirDownLeft = false;
                    }
                }

                // DÓŁ PRAWO (ukośnie)
                if (field.mDirDownRight) {
                    if (field.mRow + 1 < mRows && field.mCol + 1 < mCols) {
                        nf = mFields[field.mRow + 1][field.mCol + 1];
                        if (nf.mStatus != 1) {
                            if (nf.mFieldType == fieldType) {
                                nf.mStatus = 1;
                                mStackTest.push(nf);
                                field.mDirDownRight = false;
                                nf.mDirUpLeft = false;
                            }
                        } else if (nf.mFieldType == fieldType) {
                            field.mDirDownRight = false;
                            nf.mDirUpLeft = false;
                        }
                    } else {
                        field.mDirDownRight = false;
                    }
                }
            }
        }
    }

    /*
        puste pole przejmuje blok z sąsiedniej kolumny: z tego samego
        wiersza albo z wiersza powyżej
     */
    @Override
    protected void moveFieldsDownCascade(int colLeft_main, int colRight_main, int rowTop, int rowBottom)
    {
        FieldSprite field;
        FieldSprite nf;


        // 1. przewijaj struktury przesunięte w bok:
        // [bottom -> top]
        // [right  -> left]

        moveFieldsDown(colLeft_main, colRight_main, rowTop, rowBottom);
        // Sideways refilling runs only when the base downward move started nothing. Blocks
        // therefore fall straight whenever they can and slide diagonally only once the column
        // moves are exhausted.
        if (!mIsMovingDown) {
            // Index of the last row in the range. Fields in this row never take a block from their
            // own row, only from the row above.
            int lBottom = rowBottom - 1;

            for (int row = rowBottom - 1; row >= rowTop; row--) {
                // Pass 1 walks rows bottom to top and columns right to left. It skips the leftmost
                // column of the range because each empty, settled field looks one column to its
                // left for a donor.
                for (int col = colRight_main - 1; col > colLeft_main; col--) {
                    field = mFields[row][col];
                    if (field.isDone()) {
                        if (field.getFieldType() == 0) {
                            int colL = col - 1;
                            nf = null;

                            // A same-row donor is allowed only when the donor's column is shifted
                            // up (mMovedLeft) and the empty field's column is shifted down
                            // (mMovedRight), so the block still moves downwards; e.g. an empty
                            // field at (4,3) may take from (4,2). Otherwise the donor is the left
                            // field one row up, provided the row is below rowTop.
                            if (row  < lBottom) {
                                if (mFields[field.mRow][colL].getFieldType() != 0
                                        && mFields[field.mRow][colL].isDone()) {
                                    if (mFields[field.mRow][colL].mMovedLeft
                                            && field.mMovedRight) {
                                        nf = mFields[field.mRow][colL];
                                    }
                                }
                            }

                            if (nf == null) {
                                if (row > rowTop) {
                                    if (mFields[field.mRow - 1][colL].getFieldType() != 0
                                            && mFields[field.mRow - 1][colL].isDone()) {
                                        nf = mFields[field.mRow - 1][colL];
                                    }
                                }
                            }

                            // The block changes owner at once. The empty field takes the donor's
                            // type and starts drawing from the donor's position, its own position
                            // becomes the destination, and calcSteps prepares the animation. The
                            // donor is emptied, and mIsMovingDown tells callers that a move is
                            // under way.
                            if (nf != null) {
                                field.setFieldType(nf.getFieldType());
                                field.mMoving = true;
                                field.setDestCoords(field.getCoordsX(), field.getCoordsY());
                                field.setCoordsXY(nf.getCoordsX(), nf.getCoordsY());
                                field.calcSteps();

                                nf.setFieldType(0);
                                nf.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                    }
                }
            }

            // 2. [bottom -> top]
            //    [left   -> right]

            for (int row = rowBottom - 1; row >= rowTop; row--) {
                // Pass 2 mirrors pass 1 with the donor in the column to the right, scanning left
                // to right and stopping one column early so that col + 1 stays inside the range.
                // The same flag test applies, because an empty odd column again sits lower than
                // its even neighbour.
                for (int col = colLeft_main; col < colRight_main - 1; col++) {
                    field = mFields[row][col];
                    if (field.isDone()) {
                        if (field.getFieldType() == 0) {
                            int colR = col + 1;
                            nf = null;

                            if (row  < lBottom) {
                                if (mFields[field.mRow][colR].getFieldType() != 0
                                        && mFields[field.mRow][colR].isDone()) {
                                    if (mFields[field.mRow][colR].mMovedLeft
                                            && field.mMovedRight) {
                                        nf = mFields[field.mRow][colR];
                                    }
                                }
                            }

                            if (nf == null) {
                                if (row > rowTop) {
                                    if (mFields[field.mRow - 1][colR].getFieldType() != 0
                                            && mFields[field.mRow - 1][colR].isDone()) {
                                        nf = mFields[field.mRow - 1][colR];
                                    }
                                }
                            }

                            if (nf != null) {
                                field.setFieldType(nf.getFieldType());
                                field.mMoving = true;
                                field.setDestCoords(field.getCoordsX(), field.getCoordsY());
                                field.setCoordsXY(nf.getCoordsX(), nf.getCoordsY());
                                field.calcSteps();

                                nf.setFieldType(0);
                                nf.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void moveFieldsUpCascade(int colLeft_main, int colRight_main, int rowTop, int rowBottom) {
       moveFieldsUp(colLeft_main, colRight_main, rowTop, rowBottom);
        // Mirror of moveFieldsDownCascade for blocks that rise. Once the base upward move starts
        // nothing, rows are scanned top to bottom, and donors come from the same row or the row
        // below in a neighbouring column.
        if (!mIsMovingDown) {
            // 1. przewijaj struktury przesunięte w bok:
            // [top    -> bottom]
            // [right  -> left]
            for (int row = rowTop; row <= rowBottom - 1; row++) {
                // iterujemy od prawej do lewej
                for (int col = colRight_main - 1; col > colLeft_main; col--) {
                    FieldSprite nf = null;
                    FieldSprite field = mFields[row][col];
                    if (field.isDone()) {
                        if (field.getFieldType() == 0) {
                            // szukamy mFields[i][col-1] ->> leftCol
                            int col_L = col - 1;

                            nf = null;

                            // A same-row donor must be in a column shifted down (mMovedRight) next
                            // to an empty field shifted up (mMovedLeft), so the block moves
                            // upwards; e.g. an empty field at (3,2) may take from (3,1). The top
                            // row of the range never takes a block sideways from its own row.
                            if (row > rowTop) {
                                if (mFields[field.mRow][col_L].getFieldType() != 0
                                        && mFields[field.mRow][col_L].isDone()) {
                                    if (mFields[field.mRow][col_L].mMovedRight
                                            && field.mMovedLeft) {
                                        nf = mFields[field.mRow][col_L];
                                    }
                                }
                            }

                            if (nf == null) {
                                // The row-below fallback skips the last row of the range, which
                                // keeps row + 1 inside the array when rowBottom equals mRows.
                                if (row < rowBottom - 1) {
                                    if (mFields[field.mRow + 1][col_L].getFieldType() != 0
                                            && mFields[field.mRow + 1][col_L].isDone()) {
                                        nf = mFields[field.mRow + 1][col_L];
                                    }
                                }
                            }

                            // Same handover as in the downward cascade; mIsMovingDown is reused
                            // here to signal upward motion.
                            if (nf != null) {
                                field.setFieldType(nf.getFieldType());
                                field.mMoving = true;
                                field.setDestCoords(field.getCoordsX(), field.getCoordsY());
                                field.setCoordsXY(nf.getCoordsX(), nf.getCoordsY());
                                field.calcSteps();

                                nf.setFieldType(0);
                                nf.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                    }
                }
            }

            // 2. [top  -> bottom]
            //    [left -> right]

            for (int row = rowTop; row <= rowBottom -1; row++) {
                // Pass 2 takes donors from the column to the right with the same parity rules,
                // scanning left to right.
                for (int col = colLeft_main; col < colRight_main - 1; col++) {
                    FieldSprite nf = null;
                    FieldSprite field = mFields[row][col];
                    if (field.isDone()) {
                        if (field.getFieldType() == 0) {
                            // szukamy mFields[i][col+1] ->> rightCol
                            int col_R = col + 1;

                            nf = null;

                            if (row > rowTop) {
                                if (mFields[field.mRow][col_R].getFieldType() != 0
                                        && mFields[field.mRow][col_R].isDone()) {
                                    if (mFields[field.mRow][col_R].mMovedRight
                                            && field.mMovedLeft) {
                                        nf = mFields[field.mRow][col_R];
                                    }
                                }
                            }

                            if (nf == null) {
                                if (row < rowBottom - 1) {
                                    if (mFields[field.mRow + 1][col_R].getFieldType() != 0
                                            && mFields[field.mRow + 1][col_R].isDone()) {
                                        nf = mFields[field.mRow + 1][col_R];
                                    }
                                }
                            }

                            if (nf != null) {
                                field.setFieldType(nf.getFieldType());
                                field.mMoving = true;
                                field.setDestCoords(field.getCoordsX(), field.getCoordsY());
                                field.setCoordsXY(nf.getCoordsX(), nf.getCoordsY());
                                field.calcSteps();

                                nf.setFieldType(0);
                                nf.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void proceedFoundFieldGroup(FieldSprite field) {
        // Marks with status 1 every non-empty field touching the given one, using the same
        // neighbourhood as proceedFoundField but without comparing types. The position is found by
        // comparing references in row-major order, and the breaks leave row and col at the match.
        int col = 0;
        int row = 0;
        boolean found = false;

        // 1. znajdź pozycję danego pola:
        for (row = 0; row < mRows; row++) {
            for (col = 0; col < mCols; col++) {
                if (mFields[row][col] == field) {
                    found = true;
                    break;
                }
            }

            if (found) {
                break;
            }
        }

        int colR = col + 1;
        int colL = col - 1;

        // oznacz wszystkie bezpośrednio przylegające, niepuste pola
        if (colL >= 0)
        {
            if (mFields[row][colL].getFieldType() != 0) {
                mFields[row][colL].setStatus(1);
            }
        }

        if (colR < mCols)
        {
            if (mFields[row][colR].getFieldType() != 0) {
                mFields[row][colR].setStatus(1);
            }
        }

        // rowU is the row index plus one and rowD is the row index minus one; both are checked
        // against the board before use.
        int rowU = row + 1;
        int rowD = row - 1;

        if (rowU < mRows)
        {
            if (mFields[rowU][col].getFieldType() != 0) {
                mFields[rowU][col].setStatus(1);
            }
        }

        if (rowD >= 0 && col >= 0)
        {
            if (mFields[rowD][col].getFieldType() != 0) {
                mFields[rowD][col].setStatus(1);
            }
        }

        // ukosnie
        if (field.mMovedLeft) {
            // The diagonal pair depends on the mMovedLeft flag set in calculateFields. A field
            // shifted up (even column) marks the two diagonals in row - 1, and any other field
            // marks those in row + 1.
            if (rowD >= 0 && colL >= 0)
            {
                // sprawdz czy nie ma ukosnych po bokach
                if (mFields[rowD][colL].getFieldType() != 0) {
                    mFields[rowD][colL].setStatus(1);
                }
            }

            if (rowD >= 0 && colR < mCols)
            {
                // sprawdz czy nie ma ukosnych po bokach
                if (mFields[rowD][colR].getFieldType() != 0) {
                    mFields[rowD][colR].setStatus(1);
                }
            }
        } else {
            if (rowU < mRows && colL >= 0)
            {
                // sprawdz czy nie ma ukosnych po bokach
                if (mFields[rowU][colL].getFieldType() != 0) {
                    mFields[rowU][colL].setStatus(1);
                }
            }

            if (rowU < mRows && colR < mCols)
            {
                // sprawdz czy nie ma ukosnych po bokach
                if (mFields[rowU][colR].getFieldType() != 0) {
                    mFields[rowU][colR].setStatus(1);
                }
            }
        }
    }

    @Override
    protected void onMovingVertically() {
        // The whole board settles downwards through the base move only, without the sideways
        // cascade.
        moveFieldsDown(0, mCols, 0, mRows);
    }

    @Override
    protected void onMovingHorizontally() {
        // Columns from mCols / 2 to the end go to moveFieldsLeft, and those before it go to
        // moveFieldsRight. With 7 columns the split is at column 3, which belongs to the right
        // part.
        moveFieldsLeft(mCols/2, mCols, 0, mRows);
        moveFieldsRight(0, mCols/2, 0, mRows);
    }
}
