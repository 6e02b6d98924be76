package com.norletra.blocksbreaker.boards.def.doubles;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.powerups.Powerup;
import com.norletra.core.Renderer;

/**
 * Board with even rows shifted left and odd rows shifted right
 * by a quarter of the field width.
 * Fields movement: horizontal (halves towards each other) and vertical (down)
 */
public class BoardDoubleHorizontal extends BoardDoubleNormal {

    private static final String TAG = "BoardDoubleHorizontal";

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
    public BoardDoubleHorizontal(int skin, int rows, int cols, int width,
                                 int height, int[] fieldsTypesCount, int offsetX,
                                 int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     *
     * Besides the base rules, a field also matches its diagonal neighbours:
     * even rows check the left diagonals, odd rows the right diagonals.
     *
     * @param row row number
     * @param col column number
     * @param currentType field type number
     * @return true if player can place on field, false instead
     *
     */
    @Override
    protected boolean checkMove(int row, int col, int currentType) {

        // if base rules matched, no need to check more
        if (super.checkMove(row, col, currentType) == true) return true;

        // if field has even index number
        if (row % 2 == 0) {

            // go up-left
            if (col > 0 && row > 0) {
                // Even rows are shifted left and odd rows right, so an even-row field touches the
                // odd rows above and below at column col-1. Both bounds are checked before
                // indexing.
                if (mFields[row-1][col-1].isEqual(currentType)) return true;
            }

            // go down-left
            if (col > 0 && row + 1 < mRows) {
                if (mFields[row+1][col-1].isEqual(currentType)) return true;
            }

        // if field has odd index number
        } else {

            // go up-right
            if (col + 1 < mCols && row > 0) {
                // An odd-row field touches the even rows above and below at column col+1. These
                // pairs must match the diagonals used in proceedFoundField and
                // proceedFoundFieldGroup.
                if (mFields[row-1][col+1].isEqual(currentType)) return true;
            }

            // go down-right
            if (col + 1 < mCols && row + 1 < mRows) {
                if (mFields[row+1][col+1].isEqual(currentType)) return true;
            }
        }

        // no matches, return false
        return false;
    }

    /**
     * Updates all fields; once they are done, empty spaces are filled
     * vertically, then horizontally, then vertically again.
     *
     */
    @Override
    protected void updateFields() {

        // Nothing happens unless an animation was started, and no field moves while the particle
        // nodes are still playing.
        if (mIsAnimating == false) return;
        if (mParticles.areNodesDone() == false) return;

        // done stays true only if every field has finished its update this frame.
        boolean done = true;
        FieldSprite field;

        for (int i=0; i<mRows; i++) {
            for (int j=0; j<mCols; j++) {
                field = mFields[i][j];
                field.update();
                if (field.isDone() == false) done = false;
            }
        }

        // when all fields are done, there may be vertical spaces - let's remove them
        if (done == true) onMovingVertically();

        // if fields are still moving, then don't do anything else
        if (mIsMovingDown) return;

        // The passes run vertical, horizontal, vertical. The mIsMovingDown check after each pass
        // makes the next pass wait for a later frame, so moves from different passes never run at
        // once.
        onMovingHorizontally();
        if (mIsMovingDown) return;
        onMovingVertically();
        if (mIsMovingDown) return;

        // The animation ends only when a full round of passes started no move.
        mIsAnimating = false;
    }

    /**
     * Render background (table borders, etc)
     *
     */
    @Override
    public void renderBkg() {

        // Grid lines are drawn in white at alpha 60.
        Renderer.setColor(0xffffffff);
        Renderer.setAlpha(60);

        FieldSprite field;
        float x1, y1, x2, y2;
        float eX1, eX2, fW2;

        // This is half a field width, the offset between an even row and the odd row next to it,
        // since each is shifted a quarter the other way.
        fW2 = mFieldWidth / 2;

        // Anti-aliasing is restored only at the end of the method, so any early return added here
        // must restore it too.
        Renderer.setAntiAlias(false);

        for (int i=0; i<mRows; ++i) {
            for (int j=0; j<mCols; ++j) {

                field = mFields[i][j];

                x1 = field.getOriginalCoordsX();
                y1 = field.getOriginalCoordsY();

                // Each field draws its own top and right edge. Left edges come from the neighbour
                // on the left, so only column 0 draws one.
                Renderer.drawLine(x1, y1, x1 + mFieldWidth, y1);

                x2 = x1 + mFieldWidth;
                y2 = y1;
                Renderer.drawLine(x2, y2, x2, y2 + mFieldHeight);

                // columns
                if (j == 0) {
                    Renderer.drawLine(x1, y1, x1, y1 + mFieldHeight);
                    // In an even row, the row below sits half a field further right, so its top
                    // edge misses the first half-width of this field's bottom. For a field 40
                    // wide, this segment covers x1 to x1+20.
                    if (i % 2 == 0) {
                        x1 = field.getOriginalCoordsX();
                        y1 += mFieldHeight;
                        x2 = x1 + fW2;
                        y2 = y1;
                        Renderer.drawLine(x1, y1, x2, y2);
                    }
                }

                // In an odd row, the even row below sits half a field further left, so the right
                // half of the last field's bottom is drawn here.
                if (j == mCols-1 && i % 2 == 1) {
                    eX1 = field.getOriginalCoordsX() + fW2;
                    x1 = eX1;
                    y1 = field.getOriginalCoordsY() + mFieldHeight;
                    eX2 = eX1 + fW2;
                    x2 = eX2;
                    y2 = y1;
                    Renderer.drawLine(x1, y1, x2, y2);
                }

                // last row
                if (i == mRows-1) {
                    // The last row has nothing below it, so every field draws its full bottom
                    // edge.
                    x1 = field.getOriginalCoordsX();
                    y1 = field.getOriginalCoordsY() + mFieldHeight;
                    Renderer.drawLine(x1, y1, x1 + mFieldWidth, y1);
                }
            }
        }

        Renderer.setAntiAlias(true);
    }

    /**
     *
     * Custom board scaling. Rows are shifted sideways,
     * so one extra field of room is reserved in each direction.
     *
     */
    @Override
    protected void calculateFieldSize() {

        // One extra field of room is reserved for the row shifts. For example, width 480, 8
        // columns and space 2 give (480 - 14) / 9, about 51 per field. The height uses mRows + 1
        // the same way.
        mFieldWidth = (mWidth - (mCols-1) * mFieldSpace) / (mCols + 1);
        mFieldHeight = (mHeight - (mRows-1) * mFieldSpace) / (mRows + 1);

        // Fields are kept square by using the smaller size, so the board may leave unused room
        // along one axis.
        if (mFieldWidth < mFieldHeight) mFieldHeight = mFieldWidth;
        else mFieldWidth = mFieldHeight;
    }

    /**
     * Shifts even rows left and odd rows right by a quarter of the field width.
     *
     */
    @Override
    protected void calculateFields() {

        // generate all fields using normal template
        super.calculateFields();

        FieldSprite field;

        for (int i=0; i<mRows; ++i) {
            for (int j=0; j<mCols; ++j) {
                field = mFields[i][j];

                // shift fields horizontally
                if (i % 2 == 0) {   // if row is even
                    // The shift is a quarter of the field width, e.g. 10 for a field 40 wide, so
                    // even and odd rows end up half a field apart.
                    field.updateCoordsXY(-field.getWidth() / 4, 0);
                    // These flags tell proceedFoundFieldGroup and the diagonal cascade passes
                    // which side a field leans to.
                    field.mMovedLeft = true;
                } else {            // if row is odd
                    field.updateCoordsXY(field.getWidth() / 4, 0);
                    field.mMovedRight = true;
                }

                // don't forget to store the shifted coordinates
                field.setOriginalCoordsXY(field.getCoordsX(), field.getCoordsY());

                // speed factor 4 in both directions
                field.setSpeedFactorXY(4, 4);
            }
        }
    }

    /**
     * Finds the touched field and processes the group of equal fields around it.
     */
    @Override
    protected boolean proceedFields(float x, float y) {

        // Both must be reset before grouping, because proceedFoundField treats status 1 as already
        // visited.
        mStackTest.clear();
        setReadyStatus();

        boolean found = false;
        FieldSprite origFld = null;

        // The search stops at the first hit. origFld is only meaningful when found is true;
        // otherwise it holds the last field scanned.
        for (int i=0; i<mRows; i++) {
            for (int j=0; j<mCols; j++) {

                origFld = mFields[i][j];
                if (origFld.isCollisionPoint(x, y)) {
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // field not found (empty space)
        if (found == false) return false;
        // empty field
        if (origFld.getFieldType() == 0) return false;

        // first - group fields
        proceedFoundField(origFld);

        // now we have proceeded fields list - let's check it!
        boolean wasProceeded;
        // A null powerup means normal processing. If nothing was processed, the touched field's
        // status goes back to 0 so it does not stay marked.
        wasProceeded = proceedProcessingFields(null);

        // no such fields and we're done here
        if (wasProceeded == false) { origFld.setStatus(0); return wasProceeded; }

        return wasProceeded;
    }

    /**
     * Proceeding fields with use of powerup
     *
     */
    @Override
    protected boolean proceedFieldsPowerup(float x, float y, Powerup item) {

        // This uses the same reset and hit search as proceedFields.
        mStackTest.clear();
        setReadyStatus();

        boolean wasProceeded = false;
        boolean found = false;
        FieldSprite origFld = null;

        for (int i=0; i<mRows; i++) {
            for (int j=0; j<mCols; j++) {

                origFld = mFields[i][j];
                if (origFld.isCollisionPoint(x, y)) {
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // field not found (empty space)
        if (found == false) return false;
        // empty field
        if (origFld.getFieldType() == 0) return false;

        // no powerup - group fields as in normal mode
        if (item == null) {
            proceedFoundField(origFld);

        // we should split fields by powerup type
        } else {

            // Powerup types other than 1, 2 and 3 group nothing, but the touched field is still
            // marked below.
            switch (item.getType()) {

                // delete single field
                case Powerup.TYPE_HAMMER:
                    proceedFoundFieldSingle(origFld);
                    break;

                // delete a line of fields
                case Powerup.TYPE_LINE:
                    proceedFoundFieldLine(origFld);
                    break;

                // delete fields of the same type
                case Powerup.TYPE_BOMB:
                    proceedFoundFieldSame(origFld);
                    break;
            }

            // the touched field itself is always marked
            if (origFld != null) origFld.setStatus(1);
        }

        // now we have proceeded fields list - let's check it!
        wasProceeded = proceedProcessingFields(item);

        // no such fields and we're done here
        if (wasProceeded == false) { origFld.setStatus(0); return wasProceeded; }

        return wasProceeded;
    }

    /**
     * Marks all connected fields of the same type. Besides the four
     * straight directions, even rows also connect to the left diagonals
     * and odd rows to the right diagonals.
     *
     * @param origFld touched field
     */
    @Override
    protected void proceedFoundField(FieldSprite origFld) {

        FieldSprite currFld;
        int currType;

        // mark original field as found
        origFld.setStatus(1);
        // Fields get status 1 when pushed, not when popped, so no field enters the stack twice.
        mStackTest.push(origFld);

        // This is a depth-first fill with an explicit stack. It ends once no unvisited neighbour
        // of the same type is left.
        while (mStackTest.getCurrentSize() > 0) {

            // take next element from the stack
            currFld = mStackTest.pop();
            currType = currFld.getFieldType();

            // skip removed or other type
            if (origFld.isEqual(currType) == false) continue;

            // left side
            if (currFld.mDirLeft) {

                // if not on the border
                if (currFld.mCol > 0) {

                    // taking other field
                    FieldSprite otherFld = mFields[currFld.mRow][currFld.mCol-1];

                    // in case if other field is not yet proceed by algorithm
                    if (otherFld.mStatus != 1) {

                        // it exists and has the same type
                        if (otherFld.isEqual(currType) == true) {

                            // so if other exists, let's be friends!
                            if (origFld.isEqual(otherFld.getFieldType())) {

                                // we must go deeper!
                                otherFld.mStatus = 1;
                                // Each link clears the direction flag on both fields, so the pair
                                // is not examined again from either side.
                                mStackTest.push(otherFld);

                                // oh, let's be a good friends
                                currFld.mDirLeft = false;
                                otherFld.mDirRight = false;
                            }
                        }

                    // if field is known, then we should know that we will have friends!
                    } else {

                        // A neighbour already in the group still has its flags cleared, so every
                        // link inside the group is recorded, not only the ones the fill walked
                        // along.
                        if (otherFld.isEqual(currType) == true) {
                            if (origFld.isEqual(otherFld.getFieldType())) {
                                currFld.mDirLeft = false;
                                otherFld.mDirRight = false;
                            }
                        }
                    }

                // if field is on border, then we don't care for left side
                } else {

                    // On the border, the direction is cleared without a neighbour.
                    currFld.mDirLeft = false;
                }
            }

            // right side
            if (currFld.mDirRight) {

                // if not on the border
                if (currFld.mCol + 1 < mCols) {

                    // taking other field
                    FieldSprite otherFld = mFields[currFld.mRow][currFld.mCol+1];

                    // in case if other field is not yet proceed by algorithm
                    if (otherFld.mStatus != 1) {

                        // it exists and has the same type
                        if (otherFld.isEqual(currType) == true) {

                            // so if other exists, let's be friends!
                            if (origFld.isEqual(otherFld.getFieldType())) {

                                // we must go deeper!
                                otherFld.mStatus = 1;
                                mStackTest.push(otherFld);

                                // oh, let's be a good friends
                                currFld.mDirRight = false;
                                otherFld.mDirLeft = false;
                            }
                        }

                        // if field is known, then we should know that we will have friends!
                    } else {

                        if (otherFld.isEqual(currType) == true) {
                            if (origFld.isEqual(otherFld.getFieldType())) {
                                currFld.mDirRight = false;
                                otherFld.mDirLeft = false;
                            }
                        }
                    }

                    // if field is on border, then we don't care for right side
                } else {

                    currFld.mDirRight = false;
                }
            }

            // that's going up
            if (currFld.mDirUp) {

                // if not on the border
                if (currFld.mRow > 0) {

                    // taking other field
                    FieldSprite otherFld = mFields[currFld.mRow-1][currFld.mCol];

                    // in case if other field is not yet proceed by algorithm
                    if (otherFld.mStatus != 1) {

                        // it exists and has the same type
                        if (otherFld.isEqual(currType) == true) {

                            // so if other exists, let's be friends!
                            if (origFld.isEqual(otherFld.getFieldType())) {

                                // we must go deeper!
                                otherFld.mStatus = 1;
                                mStackTest.push(otherFld);

                                // oh, let's be a good friends
                                currFld.mDirUp = false;
                                otherFld.mDirDown = false;
                            }
                        }

                        // if field is known, then we should know that we will have friends!
                    } else {

                        if (otherFld.isEqual(currType) == true) {
                            if (origFld.isEqual(otherFld.getFieldType())) {
                                currFld.mDirUp = false;
                                otherFld.mDirDown = false;
                            }
                        }
                    }

                    // if field is on border, then we don't care for up side
                } else {

                    currFld.mDirUp = false;
                }
            }

            // that's going down
            if (currFld.mDirDown) {

                // if not on the border
                if (currFld.mRow + 1 < mRows) {

                    // taking other field
                    FieldSprite otherFld = mFields[currFld.mRow+1][currFld.mCol];

                    // in case if other field is not yet proceed by algorithm
                    if (otherFld.mStatus != 1) {

                        // it exists and has the same type
                        if (otherFld.isEqual(currType) == true) {

                            // so if other exists, let's be friends!
                            if (origFld.isEqual(otherFld.getFieldType())) {

                                // we must go deeper!
                                otherFld.mStatus = 1;
                                mStackTest.push(otherFld);

                                // oh, let's be a good friends
                                currFld.mDirDown = false;
                                otherFld.mDirUp = false;
                            }
                        }

                        // if field is known, then we should know that we will have friends!
                    } else {

                        if (otherFld.isEqual(currType) == true) {
                            if (origFld.isEqual(otherFld.getFieldType())) {
                                currFld.mDirDown = false;
                                otherFld.mDirUp = false;
                            }
                        }
                    }

                    // if field is on border, then we don't care for down side
                } else {

                    currFld.mDirDown = false;
                }
            }

            // rows are even
            if (currFld.mRow % 2 == 0) {

                // if even then check left side only

                if (currFld.mDirUpLeft) {

                    // if not on the border
                    if (currFld.mRow > 0 && currFld.mCol > 0) {

                        // taking other field
                        FieldSprite otherFld = mFields[currFld.mRow-1][currFld.mCol-1];

                        // in case if other field is not yet proceed by algorithm
                        if (otherFld.mStatus != 1) {

                            // it exists and has the same type
                            if (otherFld.isEqual(currType) == true) {

                                // so if other exists, let's be friends!
                                if (origFld.isEqual(otherFld.getFieldType()) == true) {

                                    // we must go deeper!
                                    otherFld.mStatus = 1;
                                    mStackTest.push(otherFld);

                                    // oh, let's be a good friends
                                    currFld.mDirUpLeft = false;
                                    // The up-left field lies in an odd row, and its down-right
                                    // flag is the diagonal odd rows check. So links stay
                                    // symmetric, with the same pairs that checkMove uses.
                                    otherFld.mDirDownRight = false;
                                }
                            }

                            // if field is known, then we should know that we will have friends!
                        } else {

                            if (otherFld.isEqual(currType) == true) {
                                if (origFld.isEqual(otherFld.getFieldType()) == true) {
                                    currFld.mDirUpLeft = false;
                                    otherFld.mDirDownRight = false;
                                }
                            }
                        }

                        // if field is on border, then we don't care for up side
                    } else {

                        currFld.mDirUpLeft = false;
                    }
                }

                if (currFld.mDirDownLeft) {

                    // if not on the border
                    if (currFld.mRow + 1 < mRows && currFld.mCol > 0) {

                        // taking other field
                        FieldSprite otherFld = mFields[currFld.mRow+1][currFld.mCol-1];

                        // in case if other field is not yet proceed by algorithm
                        if (otherFld.mStatus != 1) {

                            // it exists and has the same type
                            if (otherFld.isEqual(currType) == true) {

                                // so if other exists, let's be friends!
                                if (origFld.isEqual(otherFld.getFieldType())) {

                                    // we must go deeper!
                                    otherFld.mStatus = 1;
                                    mStackTest.push(otherFld);

                                    // oh, let's be a good friends
                                    currFld.mDirDownLeft = false;
                                    otherFld.mDirUpRight = false;
                                }
                            }

                            // if field is known, then we should know that we will have friends!
                        } else {

                            if (otherFld.isEqual(currType) == true) {
                                if (origFld.isEqual(otherFld.getFieldType())) {
                                    currFld.mDirDownLeft = false;
                                    otherFld.mDirUpRight = false;
                                }
                            }
                        }

                        // if field is on border, then we don't care for down side
                    } else {

                        currFld.mDirDownLeft = false;
                    }
                }

            // rows are odd
            } else {

                // if odd then check right side only

                if (currFld.mDirUpRight) {

                    // if not on the border
                    if (currFld.mRow > 0 && currFld.mCol + 1 < mCols) {

                        // taking other field
                        FieldSprite otherFld = mFields[currFld.mRow-1][currFld.mCol+1];

                        // in case if other field is not yet proceed by algorithm
                        if (otherFld.mStatus != 1) {

                            // it exists and has the same type
                            if (otherFld.isEqual(currType) == true) {

                                // so if other exists, let's be friends!
                                if (origFld.isEqual(otherFld.getFieldType()) == true) {

                                    // we must go deeper!
                                    otherFld.mStatus = 1;
                                    mStackTest.push(otherFld);

                                    // oh, let's be a good friends
                                    currFld.mDirUpRight = false;
                                    // Odd rows check only the right diagonals. Their partners are
                                    // the left diagonals of the even rows above and below.
                                    otherFld.mDirDownLeft = false;
                                }
                            }

                            // if field is known, then we should know that we will have friends!
                        } else {

                            if (otherFld.isEqual(currType) == true) {
                                if (origFld.isEqual(otherFld.getFieldType()) == true) {
                                    currFld.mDirUpRight = false;
                                    otherFld.mDirDownLeft = false;
                                }
                            }
                        }

                        // if field is on border, then we don't care for up side
                    } else {

                        currFld.mDirUpRight = false;
                    }
                }

                if (currFld.mDirDownRight) {

                    // if not on the border
                    if (currFld.mRow + 1 < mRows && currFld.mCol + 1 < mCols) {

                        // taking other field
                        FieldSprite otherFld = mFields[currFld.mRow+1][currFld.mCol+1];

                        // in case if other field is not yet proceed by algorithm
                        if (otherFld.mStatus != 1) {

                            // it exists and has the same type
                            if (otherFld.isEqual(currType) == true) {

                                // so if other exists, let's be friends!
                                if (origFld.isEqual(otherFld.getFieldType())) {

                                    // we must go deeper!
                                    otherFld.mStatus = 1;
                                    mStackTest.push(otherFld);

                                    // oh, let's be a good friends
                                    currFld.mDirDownRight = false;
                                    otherFld.mDirUpLeft = false;
                                }
                            }

                            // if field is known, then we should know that we will have friends!
                        } else {

                            if (otherFld.isEqual(currType) == true) {
                                if (origFld.isEqual(otherFld.getFieldType())) {
                                    currFld.mDirDownRight = false;
                                    otherFld.mDirUpLeft = false;
                                }
                            }
                        }

                        // if field is on border, then we don't care for down side
                    } else {

                        currFld.mDirDownRight = false;
                    }
                }
            }
        }
    }

    /**
     * Marks the straight neighbours of the field and the two diagonal
     * neighbours on the side the field's row is shifted to.
     * @param origFld touched field
     */
    @Override
    protected void proceedFoundFieldGroup(FieldSprite origFld) {

        int fieldRow = 0, fieldCol = 0;
        int newRow, newCol;
        FieldSprite currFld;
        boolean wasFound = false;

        // getting row and column in the board
        for (; fieldRow < mRows; ++fieldRow) {
            // The touched field's row and column are found by comparing identity.
            for (fieldCol = 0; fieldCol < mCols; ++fieldCol) {
                if (mFields[fieldRow][fieldCol] == origFld) {
                    wasFound = true;
                    break;
                }
            }
            if (wasFound) break;
        }

        // up
        newRow = fieldRow - 1;
        if (newRow >= 0) {
            currFld = mFields[newRow][fieldCol];
            // Empty fields (type 0) are skipped. The touched field itself is not marked here.
            if (currFld.getFieldType() != 0) currFld.setStatus(1);
        }

        // down
        newRow = fieldRow + 1;
        if (newRow < mRows) {
            currFld = mFields[newRow][fieldCol];
            if (currFld.getFieldType() != 0) currFld.setStatus(1);
        }

        // left
        newCol = fieldCol - 1;
        if (newCol >= 0) {
            currFld = mFields[fieldRow][newCol];
            if (currFld.getFieldType() != 0) currFld.setStatus(1);
        }

        // right
        newCol = fieldCol + 1;
        if (newCol < mCols) {
            currFld = mFields[fieldRow][newCol];
            if (currFld.getFieldType() != 0) currFld.setStatus(1);
        }

        // diagonal neighbours depend on the row shift
        if (origFld.mMovedLeft) {
            // up
            newRow = fieldRow - 1;
            // mMovedLeft is set only on even rows, so this picks the left diagonals. Odd rows take
            // the right ones below.
            newCol = fieldCol - 1;
            if (newRow >= 0 && newCol >= 0) {
                currFld = mFields[newRow][newCol];
                if (currFld.getFieldType() != 0) currFld.setStatus(1);
            }
            // down
            newRow = fieldRow + 1;
            newCol = fieldCol - 1;
            if (newRow < mRows && newCol >= 0) {
                currFld = mFields[newRow][newCol];
                if (currFld.getFieldType() != 0) currFld.setStatus(1);
            }
        } else {
            newRow = fieldRow - 1;
            newCol = fieldCol + 1;
            if (newRow >= 0 && newCol < mCols) {
                currFld = mFields[newRow][newCol];
                if (currFld.getFieldType() != 0) currFld.setStatus(1);
            }
            newRow = fieldRow + 1;
            newCol = fieldCol + 1;
            if (newRow < mRows && newCol < mCols) {
                currFld = mFields[newRow][newCol];
                if (currFld.getFieldType() != 0) currFld.setStatus(1);
            }
        }
    }

    /**
     *
     * Fills empty fields from the row above. Fields may be shifted
     * horizontally, that's why a second pass also takes the diagonal
     * neighbour above that is shifted towards the empty field.
     *
     * @param startCol column to proceed from
     * @param endCol and proceed up to this column
     * @param startRow row to proceed down from
     * @param endRow up to this row
     */
    @Override
    protected void moveFieldsDownCascade(int startCol, int endCol, int startRow, int endRow) {

        int newRow;

        // firstly, move vertically
        FieldSprite currFld, otherFld = null;
        // Rows run bottom-up from endRow-1 and stop above startRow, so row startRow is never
        // filled and only gives fields downward. A field taken from row i-1 leaves a gap in the
        // row visited next.
        for (int i=endRow-1; i>startRow; --i) {

            // Moves are counted per row. After the sixth move, the rest of that row waits for a
            // later call.
            int movesCount = 0;

            for (int j=startCol; j<endCol; ++j) {

                currFld = mFields[i][j];
                // Fields still animating are left alone, so a running move is not restarted.
                if (currFld.isDone() == false) continue;
                if (currFld.getFieldType() == 0) {
                    newRow = currFld.mRow - 1;

                    // i > startRow keeps the row above at or below startRow.
                    otherFld = mFields[newRow][j];
                    if (otherFld.getFieldType() == 0) otherFld = null;

                    if (otherFld != null) {
                        if (otherFld.getFieldType() != 0) {

                            // okay, let's move them out of here!

                            currFld.setFieldType(otherFld.getFieldType());
                            // Fields stay in their grid slots and only the type moves. The empty
                            // field takes the type and is animated from the donor's position to
                            // its own, and the donor becomes empty.
                            currFld.mMoving = true;
                            currFld.setDestCoords(currFld.getCoordsX(), currFld.getCoordsY());
                            currFld.setCoordsXY(otherFld.getCoordsX(), otherFld.getCoordsY());
                            currFld.calcSteps();

                            // okay, oldie is set and waiting for new baby, so you can go rest!
                            otherFld.setFieldType(0);
                            otherFld.mMoving = false;

                            // let's mark there was something like cascade moving
                            mIsMovingDown = true;

                            if (++movesCount > 5) break;
                        }
                    }
                }
            }
        }

        // fields above may be shifted sideways, so empty fields are
        // also filled from the diagonal neighbour shifted towards them
        for (int i=endRow-1; i>startRow; --i) {
            // The diagonal pass runs after all vertical moves and has no per-row limit.
            for (int j=startCol; j<endCol; j++) {

                currFld = mFields[i][j];
                if (currFld.isDone() == false) continue;
                if (currFld.getFieldType() == 0) {
                    newRow = currFld.mRow - 1;

                    otherFld = null;
                    // The first choice is the field above-right, used only if its row is shifted
                    // left so that it leans over this field, and only if it is not moving. For
                    // fields 40 wide, the two overlap by 20 minus the spacing.
                    if (j < endCol - 1) {
                        otherFld = mFields[newRow][j+1];
                        if (otherFld.getFieldType() == 0) otherFld = null;
                        if (otherFld != null) if (otherFld.mMovedLeft == false) otherFld = null;
                        if (otherFld != null) if (otherFld.isDone() == false) otherFld = null;
                    }

                    // Otherwise the field above-left is used, but only if its row is shifted
                    // right.
                    if (otherFld == null) {
                        if (j > startCol) {
                            otherFld = mFields[newRow][j-1];
                            if (otherFld.getFieldType() == 0) otherFld = null;
                            if (otherFld != null) if (otherFld.mMovedRight == false) otherFld = null;
                            if (otherFld != null) if (otherFld.isDone() == false) otherFld = null;
                        }
                    }

                    if (otherFld != null) {
                        if (otherFld.getFieldType() != 0) {

                            // okay, let's move them out of here!

                            currFld.setFieldType(otherFld.getFieldType());
                            currFld.mMoving = true;
                            currFld.setDestCoords(currFld.getCoordsX(), currFld.getCoordsY());
                            currFld.setCoordsXY(otherFld.getCoordsX(), otherFld.getCoordsY());
                            currFld.calcSteps();

                            // okay, oldie is set and waiting for new baby, so you can go rest!
                            otherFld.setFieldType(0);
                            otherFld.mMoving = false;

                            // let's mark there was something like cascade moving
                            mIsMovingDown = true;
                        }
                    }
                }
            }
        }
    }

    /**
     *
     * Fills empty fields from the row below. Fields may be shifted
     * horizontally, that's why a second pass also takes the diagonal
     * neighbour below that is shifted towards the empty field.
     *
     * @param startCol column to proceed from
     * @param endCol and proceed up to this column
     * @param startRow row to proceed from
     * @param endRow up to this row
     */
    @Override
    protected void moveFieldsUpCascade(int startCol, int endCol, int startRow, int endRow) {
        int newRow;
        // firstly, move vertically
        FieldSprite currFld, otherFld = null;
        // This mirrors the down cascade. Rows run top-down from startRow to endRow-2, and each
        // empty field pulls from the row below, so row endRow-1 is never filled.
        for (int i=startRow;i<endRow-1; ++i) {

            int movesCount = 0;

            for (int j=startCol; j<endCol; ++j) {

                currFld = mFields[i][j];
                if (currFld.isDone() == false) continue;
                if (currFld.getFieldType() == 0) {
                    newRow = currFld.mRow + 1;

                    otherFld = mFields[newRow][j];
                    if (otherFld.getFieldType() == 0) otherFld = null;

                    if (otherFld != null) {
                        if (otherFld.getFieldType() != 0) {

                            // okay, let's move them out of here!

                            currFld.setFieldType(otherFld.getFieldType());
                            currFld.mMoving = true;
                            currFld.setDestCoords(currFld.getCoordsX(), currFld.getCoordsY());
                            currFld.setCoordsXY(otherFld.getCoordsX(), otherFld.getCoordsY());
                            currFld.calcSteps();

                            // okay, oldie is set and waiting for new baby, so you can go rest!
                            otherFld.setFieldType(0);
                            otherFld.mMoving = false;

                            // let's mark there was something like cascade moving
                            mIsMovingDown = true;

                            // This applies the same limit of six moves per row and call.
                            if (++movesCount > 5) break;
                        }
                    }
                }
            }
        }

        // fields below may be shifted sideways, so empty fields are
        // also filled from the diagonal neighbour shifted towards them
        for (int i=startRow;i<endRow-1; ++i) {
            for (int j=startCol; j<endCol; j++) {

                currFld = mFields[i][j];
                if (currFld.isDone() == false) continue;
                if (currFld.getFieldType() == 0) {
                    newRow = currFld.mRow + 1;

                    otherFld = null;
                    // The same preference applies: below-right if its row is shifted left,
                    // otherwise below-left if shifted right.
                    if (j < endCol - 1) {
                        otherFld = mFields[newRow][j+1];
                        if (otherFld.getFieldType() == 0) otherFld = null;
                        if (otherFld != null) if (otherFld.mMovedLeft == false) otherFld = null;
                        if (otherFld != null) if (otherFld.isDone() == false) otherFld = null;
                    }

                    if (otherFld == null) {
                        if (j > startCol) {
                            otherFld = mFields[newRow][j-1];
                            if (otherFld.getFieldType() == 0) otherFld = null;
                            if (otherFld != null) if (otherFld.mMovedRight == false) otherFld = null;
                            if (otherFld != null) if (otherFld.isDone() == false) otherFld = null;
                        }
                    }

                    if (otherFld != null) {
                        if (otherFld.getFieldType() != 0) {

                            // okay, let's move them out of here!

                            currFld.setFieldType(otherFld.getFieldType());
                            currFld.mMoving = true;
                            currFld.setDestCoords(currFld.getCoordsX(), currFld.getCoordsY());
                            currFld.setCoordsXY(otherFld.getCoordsX(), otherFld.getCoordsY());
                            currFld.calcSteps();

                            // okay, oldie is set and waiting for new baby, so you can go rest!
                            otherFld.setFieldType(0);
                            otherFld.mMoving = false;

                            // let's mark there was something like cascade moving
                            mIsMovingDown = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Horizontal moving: both halves move towards the center.
     */
    @Override
    protected void onMovingHorizontally() {

        // right half moves left, left half moves right
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        // With an odd column count, the middle column mCols/2 belongs to the right half. For
        // example, with 7 columns, columns 0-2 move right and 3-6 move left.
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }

    /**
     * Vertical moving: fields fall down.
     */
    @Override
    protected void onMovingVertically() {

        // The flag is reset before the cascade so it reports only moves started by this pass,
        // which updateFields checks.
        mIsMovingDown = false;
        moveFieldsDownCascade(0, mCols, 0, mRows);
    }
}
