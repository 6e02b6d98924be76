/*
 * Lays out and runs a blocks board with staggered rows: even rows sit a quarter field to the left
 * and odd rows a quarter field to the right, so each field touches up to six others.
 * calculateFieldSize and calculateFields set the geometry, and renderBkg draws the grid from the
 * stored original coordinates. checkMove and proceedFoundField add the two diagonal neighbours
 * that the row parity selects. After a tap, proceedFields marks a same-type group, and
 * updateFields then drives the refill each frame: onMovingVertically and onMovingHorizontally
 * shift blocks, and the shared mIsMovingDown flag decides whether another pass is needed.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Renderer;

public class BoardHorizontal extends BoardNormal {
    private static final String TAG = BoardHorizontal.class.getSimpleName();

    public BoardHorizontal(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected boolean checkMove(int row, int col, int fieldType) {
        // Besides the parent's test, a move also counts if a diagonal neighbour has the same type.
        // An even row looks at column col-1 in the rows above and below, and an odd row at col+1;
        // e.g. (2,3) checks (1,2) and (3,2), while (3,3) checks (2,4) and (4,4). Each index is
        // bounds-checked before the array is read.
        return super.checkMove(row, col, fieldType) || (
                row % 2 == 0 ?
                        (col > 0 && row > 0 && mFields[row-1][col-1].getFieldType() == fieldType) || (col > 0 && row + 1 < mRows && mFields[row+1][col-1].getFieldType() == fieldType) :
                        (col + 1 < mCols && row > 0 && mFields[row-1][col+1].getFieldType() == fieldType) || (col + 1 < mCols && row + 1 < mRows && mFields[row+1][col+1].getFieldType() == fieldType)
                );
    }

    @Override
    protected void updateFields() {
        boolean doneAll = true;

        //wait for particles
        if(mIsAnimating && (mParticles.areNodesDone())) {
            for (int i = 0; i < mRows; i++) {
                for (int j = 0; j < mCols; j++) {
                    FieldSprite field = mFields[i][j];
                    field.update();

                    if (!field.isDone()) {
                        doneAll = false;
                    }
                }
            }
            // A vertical pass starts only when no field is still animating, so a block is never
            // pulled from a cell mid-slide; onMovingVertically clears mIsMovingDown and any move
            // sets it again.
            if (doneAll) {
                onMovingVertically();
            }
            // Horizontal shifting is tried only when no vertical move is pending, and the
            // animation stops only when a second vertical pass also moves nothing. If some field
            // was not done, the flag still holds its value from an earlier frame.
            if (!mIsMovingDown) {
                onMovingHorizontally();
                if (!mIsMovingDown) {
                    onMovingVertically();
                    if (!mIsMovingDown) { //stop
                        mIsAnimating = false;
                    }
                }
            }
        }
    }

    @Override
    public void renderBkg() {
        // Each field draws its top and right edges, and only the outer edges that no neighbour
        // covers are added, so no line is drawn twice.
        Renderer.setColor(0xFFFFFFFF);
        Renderer.setAlpha(60);
        // dx is half a field: the horizontal offset between an even row shifted left by a quarter
        // and an odd row shifted right by a quarter.
        float dx = mFieldWidth/2;

        // Anti-aliasing stays off for the whole grid and is switched back on once all lines are
        // drawn.
        Renderer.setAntiAlias(false);

        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mCols; j++) {
                FieldSprite field = mFields[i][j];
                float x1, x2, y1, y2;
                x1 = field.getOriginalCoordsX();
                y1 = field.getOriginalCoordsY();

                //top
                x2 = x1 + mFieldWidth;
                y2 = y1;
                Renderer.drawLine(x1, y1, x2, y2);

                //right
                x2 = x1 + mFieldWidth;
                y2 = y1 + mFieldHeight;
                Renderer.drawLine(x2, y1, x2, y2);

                //left
                if (j == 0) {
                    y2 = y1 + mFieldHeight;
                    Renderer.drawLine(x1, y1, x1, y2);
                    if (i % 2 == 0) { //bottom
                        x1 = field.getOriginalCoordsX();
                        y1 = y1 + mFieldHeight;
                        x2 = x1 + dx;
                        Renderer.drawLine(x1, y1, x2, y1);
                    }
                }
                //bottom
                if (j == mCols - 1) {
                    // In an odd row the last field overhangs the even row below by dx on the
                    // right, so only the right half of its bottom edge is drawn.
                    if (i % 2 == 1) {
                        // Coordinates are reread from the field because the column-0 branch may
                        // have moved y1 down.
                        x1 = field.getOriginalCoordsX() + dx;
                        y1 = field.getOriginalCoordsY() + mFieldHeight;
                        x2 = x1 + dx;
                        y2 = y1;
                        Renderer.drawLine(x1, y1, x2, y2);
                    }
                }
                //bottom
                if (i == mRows - 1) {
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

    @Override
    protected void calculateFieldSize() {

        // One column and one row more than the grid are reserved, which leaves room for the
        // half-field stagger; the smaller size is then used for both so that fields are square.
        // Example: width 900 with 8 columns and no spacing gives 100, and height 1200 with 9 rows
        // gives 120, so both become 100.
        mFieldWidth = (mWidth - (mCols - 1) * mFieldSpace)/(mCols + 1);
        mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace)/(mRows + 1);

        if (mFieldWidth < mFieldHeight)
            mFieldHeight = mFieldWidth;
        else
            mFieldWidth = mFieldHeight;

    }

    @Override
    protected void calculateFields() {
        // The parent places the fields on a plain grid first; the shift below then applies per row
        // parity.
        super.calculateFields();

        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mCols; j++) {
                FieldSprite field = mFields[i][j];

                if (i%2 == 0) { //even
                    // Even rows move a quarter width left and are flagged mMovedLeft; the diagonal
                    // refill passes read these flags to tell which cell of a neighbouring row
                    // overlaps an empty one.
                    field.updateCoordsXY(-field.getWidth()/4, 0);
                    field.mMovedLeft = true;
                } else { //odd
                    field.updateCoordsXY(field.getWidth()/4, 0);
                    field.mMovedRight = true;
                }

                // The shifted position becomes the original position, which renderBkg draws the
                // grid from.
                field.setOriginalCoordsXY(field.getCoordsX(), field.getCoordsY());
                field.setSpeedFactorXY(4f, 4f);
            }
        }
    }

    @Override
    protected boolean proceedFields(float x, float y) {
        FieldSprite field = null;
        boolean fieldFound = false;
        boolean ret = false;


        //----- reset status, find collision, test collision
        mStackTest.clear();
        // Statuses are reset before the search so the flood fill starts with no field marked.
        setReadyStatus();
        // Row-major scan: the first field whose area contains the point wins, and both loops stop.
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mCols; j++) {
                field = mFields[i][j];
                if (field.isCollisionPoint(x, y)) {
                    fieldFound = true;
                    break;
                }
            }
            if (fieldFound) break;
        }
        // Type 0 is an empty cell, so tapping a gap returns false. field is read only when
        // fieldFound is true, because otherwise it holds the last field scanned.
        if(fieldFound && field.getFieldType() != 0) {
            proceedFoundField(field);
            // The result is whatever proceedProcessingFields reports for the marked group; on
            // false the touched field is unmarked again.
            ret = proceedProcessingFields(null);
            if(!ret) {
                field.setStatus(0);
            }
        }

        return ret;
    }

    @Override
    protected void proceedFoundField(FieldSprite touchedField) {
        FieldSprite field, currentField;
        FieldSprite[][] fields = mFields;
        int type = touchedField.mFieldType;

        // Each field is marked before it is pushed, so it enters the stack at most once and the
        // loop ends after at most rows*cols pops.
        touchedField.setStatus(1);
        mStackTest.push(touchedField);

        // Iterative depth-first fill. For each direction still enabled, an in-bounds neighbour of
        // the same type is marked and pushed if new. Either way, a same-type link clears the flag
        // on both ends so it is not tested again from the other side. Out-of-range directions are
        // cleared, while a neighbour of another type leaves the flag set.
        while (mStackTest.getCurrentSize() > 0) {
            currentField = mStackTest.pop();

            //--- left
            if (currentField.mDirLeft) {
                if (currentField.mCol > 0) {
                    field = fields[currentField.mRow][currentField.mCol-1];
                    if (field.mStatus != 1) {
                        if (field.mFieldType == type) {
                            field.mStatus = 1;
                            mStackTest.push(field);
                            currentField.mDirLeft = false;
                            field.mDirRight = false;
                        }
                    } else {
                        if (field.mFieldType == type) {
                            currentField.mDirLeft = false;
                            field.mDirRight = false;
                        }
                    }
                } else {
                    currentField.mDirLeft = false;
                }
            }
            //--- right
            if (currentField.mDirRight) {
                if (currentField.mCol + 1 < mCols) {
                    field = fields[currentField.mRow][currentField.mCol + 1];
                    if (field.mStatus != 1) {
                        if (field.mFieldType == type) {
                            field.mStatus = 1;
                            mStackTest.push(field);
                            currentField.mDirRight = false;
                            field.mDirLeft = false;
                        }
                    } else {
                        if (field.mFieldType == type) {
                            currentField.mDirRight = false;
                            field.mDirLeft = false;
                        }
                    }
                } else {
                    currentField.mDirRight = false;
                }
            }
            //--- top
            if (currentField.mDirUp) {
                if (currentField.mRow > 0) {
                    field = fields[currentField.mRow-1][currentField.mCol];
                    if (field.mStatus != 1) {
                        if (field.mFieldType == type) {
                            field.mStatus = 1;
                            mStackTest.push(field);
                            currentField.mDirUp = false;
                            field.mDirDown = false;
                        }
                    } else {
                        if (field.mFieldType == type) {
                            currentField.mDirUp = false;
                            field.mDirDown = false;
                        }
                    }
                } else {
                    currentField.mDirUp = false;
                }
            }
            //--- bottom
            if (currentField.mDirDown) {
                if (currentField.mRow + 1 < mRows) {
                    field = fields[currentField.mRow + 1][currentField.mCol];
                    if (field.mStatus != 1) {
                        if (field.mFieldType == type) {
                            field.mStatus = 1;
                            mStackTest.push(field);
                            currentField.mDirDown = false;
                            field.mDirUp = false;
                        }
                    } else {
                        if (field.mFieldType == type) {
                            currentField.mDirDown = false;
                            field.mDirUp = false;
                        }
                    }
                } else {
                    currentField.mDirDown = false;
                }
            }
            //--- top-left
            if (currentField.mRow % 2 == 0) { //even, shifted to left
                if (currentField.mDirUpLeft) {
                    if (currentField.mRow > 0 && currentField.mCol > 0) {
                        field = fields[currentField.mRow - 1][currentField.mCol - 1];
                        if (field.mStatus != 1) {
                            if (field.mFieldType == type) {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirUpLeft = false;
                                field.mDirDownRight = false;
                            }
                        } else {
                            if (field.mFieldType == type) {
                                currentField.mDirUpLeft = false;
                                field.mDirDownRight = false;
                            }
                        }
                    } else {
                        currentField.mDirUpLeft = false;
                    }
                }
                //--- bottom-left
                if (currentField.mDirDownLeft) {
                    if (currentField.mRow + 1 < mRows && currentField.mCol > 0){
                        field = fields[currentField.mRow + 1][currentField.mCol - 1];
                        if (field.mStatus != 1) {
                            if (field.mFieldType == type) {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirDownLeft = false;
                                field.mDirUpRight = false;
                            }
                        } else {
                            if (field.mFieldType == type) {
                                currentField.mDirDownLeft = false;
                                field.mDirUpRight = false;
                            }
                        }
                    } else {
                        currentField.mDirDownLeft = false;
                    }
                }
            } else { //odd, shifted to right
                //--- top-right
                if (currentField.mDirUpRight) {
                    if (currentField.mRow > 0 && currentField.mCol + 1 < mCols) {
                        field = fields[currentField.mRow - 1][currentField.mCol + 1];
                        if (field.mStatus != 1) {
                            if (field.mFieldType == type) {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirUpRight = false;
                                field.mDirDownLeft = false;
                            }
                        } else {
                            if (field.mFieldType == type) {
                                currentField.mDirUpRight = false;
                                field.mDirDownLeft = false;
                            }
                        }
                    } else {
                        currentField.mDirUpRight = false;
                    }
                }
                //--- bottom-right
                if (currentField.mDirDownRight) {
                    if (currentField.mRow + 1 < mRows && currentField.mCol + 1 < mCols){
                        field = fields[currentField.mRow + 1][currentField.mCol + 1];
                        if (field.mStatus != 1) {
                            if (field.mFieldType == type) {
                                field.mStatus = 1;
                                mStackTest.push(field);
                                currentField.mDirDownRight = false;
                                field.mDirUpLeft = false;
                            }
                        } else {
                            if (field.mFieldType == type) {
                                currentField.mDirDownRight = false;
                                field.mDirUpLeft = false;
                            }
                        }
                    } else {
                        currentField.mDirDownRight = false;
                    }
                }
            }
        }
    }

    @Override
    protected void moveFieldsDownCascade(int colStart, int colEnd, int rowStart, int rowEnd) {
        FieldSprite fieldDest = null;
        FieldSprite field = null;
        FieldSprite fieldSrc = null;
        int tempCol = 0;
        int tempRow = 0;
        int willMove = 0;
        // Caps straight moves at six per row: the break below fires once willMove exceeds 5, and
        // the rest of that row waits for a later pass.
        int MAX_VERTICAL_JUMP = 5;


        //----- vertical, cascade
        //down
        for (int i = rowEnd - 1; i > rowStart; i--) {
            willMove = 0;
            for (int j = colStart; j < colEnd; j++) {
                field = mFields[i][j];
                // Only settled empty cells take a block.
                if (field.isDone()) {
                    if (field.getFieldType() == 0) {
                        fieldDest = field;

                        tempRow = fieldDest.mRow - 1;
                        tempCol = j;

                        field = mFields[tempRow][tempCol];
                        if (field.getFieldType() != 0) {
                            fieldSrc = field;
                        }

                        if (fieldSrc != null) {
                            //source field exist
                            if (fieldSrc.getFieldType() != 0) {
                                // The block changes cells in one step. The destination takes the
                                // type, keeps its own position as the target, is drawn from the
                                // source position and gets its slide steps computed, while the
                                // source becomes empty. That emptied cell is visited in the next
                                // row and can be refilled from above in the same call if it
                                // reports done, so a column can drop together.
                                fieldDest.setFieldType(fieldSrc.getFieldType());
                                fieldDest.mMoving = true;
                                fieldDest.setDestCoords(fieldDest.getCoordsX(), fieldDest.getCoordsY());
                                fieldDest.setCoordsXY(fieldSrc.getCoordsX(),
                                        fieldSrc.getCoordsY());
                                fieldDest.calcSteps();

                                fieldSrc.setFieldType(0);
                                fieldSrc.mMoving = false;

                                // Setting the flag makes updateFields wait for the slide and then
                                // repeat the vertical pass.
                                mIsMovingDown = true;
                                willMove++;

                            }
                        }
                    }

                    //to vertical jump
                    if (willMove > MAX_VERTICAL_JUMP) {
                        break;
                    }
                }
            }
        }

        //diagonal
        for (int i = rowEnd - 1; i > rowStart; i--) {
            willMove = 0;
            for (int j = colStart; j < colEnd; j++) {
                field = mFields[i][j];
                if (field.isDone()) {
                    if (field.getFieldType() == 0) {
                        fieldDest = field;

                        tempRow = fieldDest.mRow - 1;
                        // Reset for each cell, so the left check sees only this cell's right-side
                        // result.
                        fieldSrc = null;

                        //right
                        if (j < colEnd - 1) {
                            tempCol = j + 1;
                            field = mFields[tempRow][tempCol];
                            if (field.getFieldType() != 0
                                    && field.mMovedLeft
                                    && field.isDone()) {
                                fieldSrc = field;
                            }
                        }
                        //left
                        if (fieldSrc == null
                                && j > colStart) {
                            tempCol = j - 1;
                            field = mFields[tempRow][tempCol];
                            if (field.getFieldType() != 0
                                    && field.mMovedRight
                                    && field.isDone()) {
                                fieldSrc = field;
                            }
                        }

                        if (fieldSrc != null) {
                            if (fieldSrc.getFieldType() != 0) {
                                fieldDest.setFieldType(fieldSrc.getFieldType());
                                fieldDest.mMoving = true;
                                fieldDest.setDestCoords(fieldDest.getCoordsX(), fieldDest.getCoordsY());
                                fieldDest.setCoordsXY(fieldSrc.getCoordsX(),
                                        fieldSrc.getCoordsY());
                                fieldDest.calcSteps();

                                fieldSrc.setFieldType(0);
                                fieldSrc.mMoving = false;

                                mIsMovingDown = true;
                                willMove++;

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Mirrors the downward cascade. Rows are visited top-down from rowStart to rowEnd-2, and each
     * empty settled cell pulls from row i+1, so blocks rise toward rowStart. mIsMovingDown is set
     * here too, because the flag stands for any vertical move.
     */
    @Override
    protected void moveFieldsUpCascade(int colStart, int colEnd, int rowStart, int rowEnd) {
        FieldSprite fieldDest = null;
        FieldSprite field = null;
        FieldSprite fieldSrc = null;
        int tempCol = 0;
        int tempRow = 0;
        int willMove = 0;
        int MAX_VERTICAL_JUMP = 5;


        //----- vertical, cascade
        //up
        for (int i = rowStart; i < rowEnd - 1; i++) {
            willMove = 0;
            for (int j = colStart; j < colEnd; j++) {
                field = mFields[i][j];
                if (field.isDone()) {
                    if (field.getFieldType() == 0) {
                        fieldDest = field;

                        tempRow = fieldDest.mRow + 1;
                        tempCol = j;

                        field = mFields[tempRow][tempCol];
                        if (field.getFieldType() != 0) {
                            fieldSrc = field;
                        }

                        if (fieldSrc != null) {
                            //source field exist
                            if (fieldSrc.getFieldType() != 0) {
                                fieldDest.setFieldType(fieldSrc.getFieldType());
                                fieldDest.mMoving = true;
                                fieldDest.setDestCoords(fieldDest.getCoordsX(), fieldDest.getCoordsY());
                                fieldDest.setCoordsXY(fieldSrc.getCoordsX(),
                                        fieldSrc.getCoordsY());
                                fieldDest.calcSteps();

                                fieldSrc.setFieldType(0);
                                fieldSrc.mMoving = false;

                                mIsMovingDown = true;
                                willMove++;

                            }
                        }
                    }

                    //to vertical jump
                    if (willMove > MAX_VERTICAL_JUMP) {
                        break;
                    }
                }
            }
        }

        //diagonal
        for (int i = rowStart; i < rowEnd - 1; i++) {
            willMove = 0;
            for (int j = colStart; j < colEnd; j++) {
                field = mFields[i][j];
                if (field.isDone()) {
                    if (field.getFieldType() == 0) {
                        fieldDest = field;

                        tempRow = fieldDest.mRow + 1;
                        fieldSrc = null;

                        //right
                        if (j < colEnd - 1) {
                            tempCol = j + 1;
                            field = mFields[tempRow][tempCol];
                            if (field.getFieldType() != 0
                                    && field.mMovedLeft
                                    && field.isDone()) {
                                fieldSrc = field;
                            }
                        }
                        //left
                        if (fieldSrc == null
                                && j > colStart) {
                            tempCol = j - 1;
                            field = mFields[tempRow][tempCol];
                            if (field.getFieldType() != 0
                                    && field.mMovedRight
                                    && field.isDone()) {
                                fieldSrc = field;
                            }
                        }

                        if (fieldSrc != null) {
                            if (fieldSrc.getFieldType() != 0) {
                                fieldDest.setFieldType(fieldSrc.getFieldType());
                                fieldDest.mMoving = true;
                                fieldDest.setDestCoords(fieldDest.getCoordsX(), fieldDest.getCoordsY());
                                fieldDest.setCoordsXY(fieldSrc.getCoordsX(),
                                        fieldSrc.getCoordsY());
                                fieldDest.calcSteps();

                                fieldSrc.setFieldType(0);
                                fieldSrc.mMoving = false;

                                mIsMovingDown = true;
                                willMove++;

                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onMovingHorizontally() {
        // Columns from mCols/2 up go through moveFieldsLeft, and the lower columns through
        // moveFieldsRight; e.g. 7 columns split into 3..6 and 0..2.
        moveFieldsLeft(mCols / 2, mCols,0 ,mRows);
        moveFieldsRight(0, mCols / 2,0 ,mRows);
    }

    @Override
    protected void onMovingVertically() {
        // The flag is cleared first, so afterwards it is true only if this pass moved a block.
        mIsMovingDown = false;
        moveFieldsDownCascade(0, mCols, 0, mRows);
    }
}
