/*
 * Clears fields picked by a tap or a powerup and lets the remaining fields slide into the gaps. A
 * touch is first mapped to the field under it. Marks (status 1) are then set by flood fill, by
 * row, by same type or on the touched field alone. proceedProcessingFields turns every marked
 * field into particles and empties it. The move methods then pull non-empty fields into empty
 * cells, straight or diagonally, and each moved sprite animates from its old cell to its new one.
 * mIsMovingDown is the shared flag that records whether any move happened, and mStackTest is the
 * flood-fill work stack.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.powerups.Powerup;
import com.norletra.core.Core;
import com.norletra.core.Debug;

public class BoardDoubleNormal extends BoardNormal {
    private static final String TAG = BoardDoubleNormal.class.getSimpleName();

    /**
     * Fixes the skin type to GameConfig.DEF_SKIN_TYPE_DOUBLE and passes the other arguments to
     * BoardNormal unchanged.
     */
    public BoardDoubleNormal(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, GameConfig.DEF_SKIN_TYPE_DOUBLE, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Makes size independent random picks, so the same cell can be picked again and fewer than
     * size cells may change. Each pick gets a type from startType to startType + types - 1; for
     * example, startType 50 and types 3 gives 50, 51 or 52. types must be positive, because
     * Random.nextInt rejects a bound of zero or less.
     */
    @Override
    public void randomize(int size, int startType, int types) {
        int rndRow = 0;
        int rndCol = 0;
        int rndType = 0;

        for (int i = 0; i < size; i++) {
            rndRow = mRandom.nextInt(mRows);
            rndCol = mRandom.nextInt(mCols);
            rndType = mRandom.nextInt(types);
            mFields[rndRow][rndCol].setFieldType(startType + rndType);
        }
    }

    /**
     * Returns true when at least one orthogonal neighbour of (row, col) matches fieldType by
     * isEqual. The bounds checks skip neighbours off the board, so a corner cell tests only two,
     * and diagonals are never tested.
     */
    @Override
    protected boolean checkMove(int row, int col, int fieldType) {
        boolean result = false;

        // top
        if (row > 0) {
            if (mFields[row - 1][col].isEqual(fieldType))
                result = true;
        }
        // right
        if (col + 1 < mCols) {
            if (mFields[row][col + 1].isEqual(fieldType))
                result = true;
        }
        // bottom
        if (row + 1 < mRows) {
            if (mFields[row + 1][col].isEqual(fieldType))
                result = true;
        }
        // left
        if (col > 0) {
            if (mFields[row][col - 1].isEqual(fieldType))
                result = true;
        }

        return result;
    }

    /**
     * Fills the board in row-major order with types 1, 2 and so on, where mFieldsTypesCount[t - 1]
     * is how many cells get type t. It then randomly overwrites some cells with double types.
     */
    @Override
    protected void initFieldsTypes() {
        if (mFieldsTypesCount == null) {
            Debug.err(TAG, "Field types not initialized!");
            return;
        }

        int fieldType = 1;
        int addedFields = 0;

        // The counts must add up to at least mRows * mCols; otherwise fieldType runs past the
        // array once the last type is used up, and the next lookup throws. Example: counts {3, 3}
        // on a 2x3 board give type 1 to the top row and type 2 to the bottom row.
        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mCols; col++) {
                mFields[row][col].setFieldType(fieldType);
                addedFields++;
                if (addedFields >= mFieldsTypesCount[fieldType - 1]) {
                    fieldType++;
                    addedFields = 0;
                }
            }
        }

        // set double fields
        int typesCount = mFieldsTypesCount.length;
        int doubleFieldType = 0;
        int percent = 5;

        // Each cell independently has a one-in-percent (here one-in-five) chance of being
        // overwritten, so the final per-type counts no longer match mFieldsTypesCount.
        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mCols; col++) {
                if (mRandom.nextInt(percent) == 0) {
                    doubleFieldType = getDoubleFieldType(typesCount);
                    mFields[row][col].setFieldType(doubleFieldType);
                }
            }
        }
    }

    /**
     * Returns a random type from 50 up to maxFieldType inclusive, with the upper bound set by the
     * number of base types. With 2 types the result is always 50; with 4 types nextInt(6) gives 50
     * to 55. For any other count, maxFieldType stays 0, the bound becomes -49 and Random.nextInt
     * throws IllegalArgumentException.
     */
    private int getDoubleFieldType(int typesCount) {
        int maxFieldType = 0;

        switch (typesCount) {
            case 2:
                maxFieldType = 50;
                break;

            case 3:
                maxFieldType = 52;
                break;

            case 4:
                maxFieldType = 55;
                break;

            case 5:
                maxFieldType = 59;
                break;

            case 6:
                maxFieldType = 64;
                break;

            default:
                break;
        }

        return 50 + mRandom.nextInt(maxFieldType - 49);
    }

    /**
     * Handles a touch at (x, y). It finds the field under the point, marks fields according to the
     * powerup, clears them through proceedProcessingFields and starts vertical settling on
     * success. It returns false when no field contains the point or the hit field has type 0.
     */
    @Override
    protected boolean proceedFieldsPowerup(float x, float y, Powerup p) {
        // Resets the work stack and per-field state before any new marks are made.
        mStackTest.clear();
        setReadyStatus();

        boolean result = false;
        FieldSprite f = null;
        boolean found = false;

        // The inner break only leaves the column loop, so found is tested again to leave the row
        // loop with f still pointing at the hit field.
        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mCols; col++) {
                f = mFields[row][col];
                if (f.isCollisionPoint(x, y)) {
                    found = true;
                    break;
                }
            }

            if (found) break;
        }

        if (!found || f.getFieldType() == 0) return false;

        // Without a powerup, the matching group around the touched field is flood-filled. A hammer
        // marks only that field, a line marks its whole row and a bomb marks every field of the
        // same type.
        if (p == null)
            proceedFoundField(f);
        else {
            switch (p.getType()) {
                case Powerup.TYPE_HAMMER:
                    proceedFoundFieldSingle(f);
                    break;

                case Powerup.TYPE_LINE:
                    proceedFoundFieldLine(f);
                    break;

                case Powerup.TYPE_BOMB:
                    proceedFoundFieldSame(f);
                    break;
            }

            // The touched field is marked in every powerup case, including kinds the switch does
            // not list, so proceedProcessingFields sees at least one marked field.
            if (f != null)
                f.setStatus(1);
        }

        // proceedProcessingFields fails only when at most one field is marked and no powerup is
        // active, which here means only the touched field, so unmarking it undoes the attempt. On
        // success, onMovingVertically starts filling the cleared cells.
        result = proceedProcessingFields(p);
        if (!result)
            f.setStatus(0);
        else onMovingVertically();

        return result;
    }

    /**
     * Marks with status 1 the group linked to foundField by orthogonal steps, using mStackTest as
     * a depth-first stack. A neighbour joins only if it matches the current field and foundField
     * also matches its type, so each match is tested both ways. A successful edge test clears the
     * direction flags on both sides so the edge is not tested again, and a board edge clears the
     * flag toward it. Fields need status 0 and enabled flags beforehand.
     */
    @Override
    protected void proceedFoundField(FieldSprite foundField) {
        foundField.setStatus(1);
        int fieldType = 0;
        FieldSprite f = null;
        FieldSprite cf = null;
        mStackTest.push(foundField);

        while (mStackTest.getCurrentSize() > 0) {
            f = mStackTest.pop();
            fieldType = f.getFieldType();

            // "foundFieldType== fieldType" -> check both ways
            if (foundField.isEqual(fieldType)) {

                // check against left
                if (f.mDirLeft) {
                    if (f.mCol > 0) {
                        cf = mFields[f.mRow][f.mCol - 1];

                        // A neighbour that is already marked is not pushed again; only its flags
                        // are cleared. For example, a 2x2 square of matching fields pops each of
                        // its four fields exactly once.
                        if (cf.mStatus == 1) {
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    f.mDirLeft = false;
                                    cf.mDirRight = false;
                                }
                            }
                        } else {
                            // An unmarked matching neighbour is marked before it is pushed, so it
                            // can never enter the stack twice.
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    cf.mStatus = 1;
                                    mStackTest.push(cf);
                                    f.mDirLeft = false;
                                    cf.mDirRight = false;
                                }
                            }
                        }
                    } else f.mDirLeft = false;
                }

                // check against right
                if (f.mDirRight) {
                    if (f.mCol + 1 < mCols) {
                        cf = mFields[f.mRow][f.mCol + 1];

                        if (cf.mStatus == 1) {
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    f.mDirRight = false;
                                    cf.mDirLeft = false;
                                }
                            }
                        } else {
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    cf.mStatus = 1;
                                    mStackTest.push(cf);
                                    f.mDirRight = false;
                                    cf.mDirLeft = false;
                                }
                            }
                        }
                    } else f.mDirRight = false;
                }

                // check against up
                if (f.mDirUp) {
                    // The up and down checks repeat the left and right logic along the column,
                    // pairing mDirUp on one field with mDirDown on the other.
                    if (f.mRow > 0) {
                        cf = mFields[f.mRow - 1][f.mCol];

                        if (cf.mStatus == 1) {
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    f.mDirUp = false;
                                    cf.mDirDown = false;
                                }
                            }
                        } else {
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    cf.mStatus = 1;
                                    mStackTest.push(cf);
                                    f.mDirUp = false;
                                    cf.mDirDown = false;
                                }
                            }
                        }
                    } else f.mDirUp = false;
                }

                // check against down
                if (f.mDirDown) {
                    if (f.mRow + 1 < mRows) {
                        cf = mFields[f.mRow + 1][f.mCol];

                        if (cf.mStatus == 1) {
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    f.mDirDown = false;
                                    cf.mDirUp = false;
                                }
                            }
                        } else {
                            if (cf.isEqual(fieldType)) {
                                if (foundField.isEqual(cf.getFieldType())) {
                                    cf.mStatus = 1;
                                    mStackTest.push(cf);
                                    f.mDirDown = false;
                                    cf.mDirUp = false;
                                }
                            }
                        }
                    } else f.mDirDown = false;
                }

            }
        } // while stackMatched is not empty

    }

    /**
     * Marks only the given field and ignores null; no neighbour is affected.
     */
    @Override
    protected void proceedFoundFieldSingle(FieldSprite foundField) {
        if (foundField != null) foundField.setStatus(1);
    }

    /**
     * Marks the non-empty orthogonal neighbours of foundField but not foundField itself. The field
     * is located by reference, so it must be an element of mFields.
     */
    @Override
    protected void proceedFoundFieldGroup(FieldSprite foundField) {
        int row = 0;
        int col = 0;
        boolean found = false;
        FieldSprite f = null;

        // find field position
        for (row = 0; row < mRows; row++) {
            for (col = 0; col < mCols; col++) {
                if (mFields[row][col] == foundField) {
                    found = true;
                    break;
                }
            }

            if (found) break;
        }

        int fieldType = 0;
        int targetRow = row - 1;
        int targetCol = col;

        // check top
        if (targetRow >= 0 && targetCol >= 0) {
            f = mFields[targetRow][targetCol];
            fieldType = f.getFieldType();
            if (fieldType != 0) f.setStatus(1);
        }

        // check left
        targetRow = row;
        targetCol = col - 1;
        if (targetCol >= 0) {
            f = mFields[targetRow][targetCol];
            fieldType = f.getFieldType();
            if (fieldType != 0) f.setStatus(1);
        }

        // check right
        targetRow = row;
        targetCol = col + 1;
        if (targetCol < mCols) {
            f = mFields[targetRow][targetCol];
            fieldType = f.getFieldType();
            if (fieldType != 0) f.setStatus(1);
        }

        // check bottom
        targetRow = row + 1;
        targetCol = col;
        if (targetRow < mRows) {
            f = mFields[targetRow][targetCol];
            fieldType = f.getFieldType();
            if (fieldType != 0) f.setStatus(1);
        }
    }

    /**
     * Marks every non-empty field in foundField's row, foundField included; other rows are
     * untouched.
     */
    @Override
    protected void proceedFoundFieldLine(FieldSprite foundField) {
        int row = foundField.mRow;
        FieldSprite f = null;
        int fieldType = 0;

        for (int col = 0; col < mCols; col++) {
            f = mFields[row][col];
            if (f != null) {
                fieldType = f.getFieldType();
                if (fieldType != 0) f.setStatus(1);
            }
        }
    }

    /**
     * Marks each non-empty field on the whole board that matches foundField's type by isEqual,
     * whether or not it touches foundField.
     */
    @Override
    protected void proceedFoundFieldSame(FieldSprite foundField) {
        FieldSprite f = null;
        int type = 0;
        int foundFieldType = foundField.getFieldType();

        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mCols; col++) {
                f = mFields[row][col];
                type = f.getFieldType();

                if (f.isEqual(foundFieldType)) {
                    if (type != 0)
                        f.setStatus(1);
                }
            }
        }
    }

    /**
     * Clears all fields with status 1 and returns true when more than one is marked or p is an
     * active powerup; otherwise nothing changes and it returns false. Each cleared field emits
     * particles at its position and is left with status 0 and type 0, which the move methods treat
     * as an empty cell.
     */
    @Override
    protected boolean proceedProcessingFields(Powerup p) {
        boolean result = false;
        FieldSprite f = null;

        int fieldsMatched = 0;
        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mCols; col++) {
                f = mFields[row][col];
                if (f.getStatus() == 1) fieldsMatched++;
            }
        }

        if (fieldsMatched > 1 || (p != null && p.isActive())) {
            // The undo snapshot is taken before any field is cleared, so it holds the board as it
            // was before this move.
            saveFieldsToUndo();

            int scorePower = 0;
            boolean flip = true;

            // An active powerup picks the particle type from its kind and leaves scorePower at 0,
            // so every particle gets delay 0. An unlisted kind keeps the previous mParticlesType.
            if (p != null && p.isActive()) {
                switch (p.getType()) {
                    case Powerup.TYPE_HAMMER:
                        mParticlesType = 0;
                        break;

                    case Powerup.TYPE_LINE:
                        mParticlesType = 1;
                        break;

                    case Powerup.TYPE_BOMB:
                        mParticlesType = 2;
                        break;

                    default:
                        break;
                }

            } else {
                // A plain clear picks a random particle type and flip. The particle type sets
                // scorePower, the delay budget spread over the cleared fields.
                mParticlesType = Core.getRandom().nextInt(3);
                flip = Core.getRandom().nextBoolean();
                switch (mParticlesType) {
                    case 0:
                        scorePower = 0;
                        break;

                    case 1:
                        scorePower = 200;
                        break;

                    case 2:
                        scorePower = 301;
                        break;

                    default:
                        scorePower = 0;
                        break;
                }
            }

            // This is integer division: scorePower 301 over 4 fields gives powerStep 75, so the
            // delays are 0, 75, 150 and 225 in row-major order. proceedFieldsPowerup and
            // BoardDoubleNormal2.proceedFields mark the touched field before calling, so
            // fieldsMatched is at least 1 on those paths.
            int powerStep = scorePower / fieldsMatched;
            int nodeDelay = 0;
            for (int row = 0; row < mRows; row++) {
                for (int col = 0; col < mCols; col++) {
                    f = mFields[row][col];
                    if (f.getStatus() == 1) {

                        switch (mParticlesType) {
                            case 0:
                            case 1:
                            case 2:
                                mParticles.addParticles(f.getCoords().x, f.getCoords().y, f.getFieldType(), mParticlesType, flip, nodeDelay);
                                break;

                            default:
                                Debug.err(TAG, "Unsupported type!");
                                break;
                        }

                        f.setStatus(0);
                        f.setFieldType(0);
                        nodeDelay += powerStep;
                    }
                }
            }
            result = true;
        } else
            Debug.inf(TAG, "Not enough the same fields: " + fieldsMatched);

        return result;
    }

    /**
     * Drops fields toward rowEnd - 1 within columns col to colEnd - 1. Each empty cell, scanned
     * bottom up, takes the nearest non-empty cell above it in its column, and that source is
     * emptied; the top row of the range is never a destination. Example: the column [A, 0, B, 0]
     * from the top becomes [0, 0, A, B] in one pass, with the bottom cell taking B and then the
     * third taking A.
     */
    @Override
    protected void moveFieldsDown(int col, int colEnd, int rowStart, int rowEnd) {
        // spusti dole
        FieldSprite src = null;
        FieldSprite des = null;
        int step = 0;
        int i = 0;

        if (col > colEnd) step = -1;
        else step = 1;

        for (i = col; i < colEnd; i += step) {
            for (int j = rowEnd - 1; j > rowStart; j--) {
                des = mFields[j][i];
                if (des.getFieldType() == 0) {
                    for (int k = j - 1; k >= rowStart; k--) {
                        src = mFields[k][i];
                        if (src.getFieldType() != 0) {
                            des.setFieldType(src.getFieldType());

                            Debug.inf(TAG, "srcX: " + src.getCoordsX() + ", srcY: " + src.getCoordsY());
                            Debug.inf(TAG, "desX: " + des.getCoordsX() + ", desY: " + des.getCoordsY());
                            // The destination becomes the sprite's own cell while its drawn
                            // position jumps to the source cell, so calcSteps animates a slide
                            // from the old cell to the new one.
                            des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                            des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                            // moving field with calculated steps
                            // get diffs from current pos and final pos
                            // then set steps to shift field to final pos
                            des.calcSteps();

                            src.setFieldType(0);

                            // Any move sets mIsMovingDown, which the cascade methods and callers
                            // read to tell whether fields are still moving.
                            if (!mIsMovingDown) mIsMovingDown = true;
                            // Only the nearest filled cell is taken for this destination; cells
                            // higher up are handled when the scan reaches the emptied source.
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Mirrors moveFieldsDown toward rowStart: each empty cell, scanned top down, takes the nearest
     * non-empty cell below it in its column, and any move sets mIsMovingDown.
     */
    @Override
    protected void moveFieldsUp(int col, int colEnd, int rowStart, int rowEnd) {
        FieldSprite src = null;
        FieldSprite des = null;

        for (int i = col; i < colEnd; i++)
            for (int j = rowStart; j < rowEnd; j++) {
                des = mFields[j][i];
                if (des.getFieldType() == 0) {

                    for (int k = j + 1; k < rowEnd; k++) {
                        src = mFields[k][i];

                        if (src.getFieldType() != 0) {
                            des.setFieldType(src.getFieldType());

                            Debug.inf(TAG, "srcX: " + src.getCoordsX() + ", srcY: " + src.getCoordsY());
                            Debug.inf(TAG, "desX: " + des.getCoordsX() + ", desY: " + des.getCoordsY());
                            des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                            des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                            // moving field with calculated steps
                            // get diffs from current pos and final pos
                            // then set steps to shift field to final pos
                            des.calcSteps();

                            src.setFieldType(0);

                            if (!mIsMovingDown) mIsMovingDown = true;
                            break;
                        }
                    }
                }
            }
    }

    /**
     * Closes empty columns toward col. Whenever column i has no non-empty cell in the row range,
     * column i + 1 is moved into it cell by cell. The scan runs left to right, so the emptied
     * column i + 1 is checked next and every column right of one gap shifts one step. Example: [X,
     * 0, Y, Z] becomes [X, Y, Z, 0], but [0, 0, Y] only becomes [0, Y, 0], so wider gaps need
     * repeated calls.
     */
    @Override
    protected void moveFieldsLeft(int col, int colEnd, int rowStart, int rowEnd) {
        for (int i = col; i < colEnd - 1; i++) {
            boolean found = false;

            for (int j = rowStart; j < rowEnd; j++) {
                if (mFields[j][i].getFieldType() != 0) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                FieldSprite src = null;
                FieldSprite des = null;

                for (int k = rowStart; k < rowEnd; k++) {
                    src = mFields[k][i + 1];
                    if (src.getFieldType() != 0) {
                        des = mFields[k][i];
                        des.setFieldType(src.getFieldType());
                        des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                        des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                        // moving field with calculated steps
                        // get diffs from current pos and final pos
                        // then set steps to shift field to final pos
                        des.calcSteps();
                        src.setFieldType(0);

                        if (!mIsMovingDown) mIsMovingDown = true;
                    }
                }
            }
        }
    }

    /**
     * Mirrors moveFieldsLeft toward colEnd - 1: scanning right to left, an empty column i pulls in
     * column i - 1, so columns left of a gap shift one step right per call.
     */
    @Override
    protected void moveFieldsRight(int col, int colEnd, int rowStart, int rowEnd) {
        for (int i = colEnd - 1; i > col; i--) {
            boolean found = false;

            for (int j = rowStart; j < rowEnd; j++) {
                if (mFields[j][i].getFieldType() != 0) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                FieldSprite src = null;
                FieldSprite des = null;

                for (int k = rowStart; k < rowEnd; k++) {
                    src = mFields[k][i - 1];
                    if (src.getFieldType() != 0) {
                        des = mFields[k][i];
                        des.setFieldType(src.getFieldType());
                        des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                        des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                        // moving field with calculated steps
                        // get diffs from current pos and final pos
                        // then set steps to shift field to final pos
                        des.calcSteps();
                        src.setFieldType(0);

                        if (!mIsMovingDown) mIsMovingDown = true;
                    }
                }
            }
        }
    }

    /**
     * moveFieldsDown only ever sets mIsMovingDown, so the diagonal passes run only if it was false
     * on entry and nothing dropped straight. Each empty cell below the top row whose sprite
     * reports isDone then takes the field one row up and one column left. A second pass takes from
     * one row up and one column right.
     */
    @Override
    protected void moveFieldsDownCascade(int col, int colEnd, int rowStart, int rowEnd) {
        moveFieldsDown(col, colEnd, rowStart, rowEnd);

        // cascade moving
        if (!mIsMovingDown) {
            FieldSprite des = null;
            FieldSprite src = null;

            for (int j = rowEnd - 1; j > rowStart; j--) {
                for (int i = colEnd - 1; i > col; i--) {
                    des = mFields[j][i];
                    if (des.isDone())
                        if (des.getFieldType() == 0) {
                            // The loops keep j above rowStart and i above col, so the up-left
                            // source lies inside the range.
                            int k = des.mRow - 1;
                            src = mFields[k][i - 1];
                            if (src.getFieldType() != 0) {
                                des.setFieldType(src.getFieldType());
                                des.mMoving = true;
                                des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                                des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                                des.calcSteps();
                                src.setFieldType(0);
                                src.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                }
            }

            // cascade to the left
            for (int j = rowEnd - 1; j > rowStart; j--) {
                for (int i = col; i < colEnd - 1; i++) {
                    des = mFields[j][i];
                    if (des.isDone())
                        if (des.getFieldType() == 0) {
                            int k = des.mRow - 1;
                            src = mFields[k][i + 1];
                            if (src.getFieldType() != 0) {
                                des.setFieldType(src.getFieldType());
                                des.mMoving = true;
                                des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                                des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                                des.calcSteps();
                                src.setFieldType(0);
                                src.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                }
            }
        }
    }

    /**
     * Mirrors moveFieldsDownCascade for upward settling. Straight moves up run first. Then, only
     * if mIsMovingDown is still false, each finished empty cell above the bottom row takes the
     * field one row below and one column left, and a second pass takes from one row below and one
     * column right.
     */
    @Override
    protected void moveFieldsUpCascade(int col, int colEnd, int rowStart, int rowEnd) {
        moveFieldsUp(col, colEnd, rowStart, rowEnd);

        // cascade moving
        if (!mIsMovingDown) {
            FieldSprite des = null;
            FieldSprite src = null;

            //down, right
            for (int j = rowStart; j < rowEnd - 1; j++) {
                for (int i = colEnd - 1; i > col; i--) {
                    des = mFields[j][i];
                    if (des.isDone())
                        if (des.getFieldType() == 0) {
                            int k = des.mRow + 1;
                            src = mFields[k][i - 1];
                            if (src.getFieldType() != 0) {
                                des.setFieldType(src.getFieldType());
                                des.mMoving = true;
                                des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                                des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                                des.calcSteps();
                                src.setFieldType(0);
                                src.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                }
            }

            // down, left
            for (int j = rowStart; j < rowEnd - 1; j++) {
                for (int i = col; i < colEnd - 1; i++) {
                    des = mFields[j][i];
                    if (des.isDone())
                        if (des.getFieldType() == 0) {
                            int k = des.mRow + 1;
                            src = mFields[k][i + 1];
                            if (src.getFieldType() != 0) {
                                des.setFieldType(src.getFieldType());
                                des.mMoving = true;
                                des.setDestCoords(des.getCoordsX(), des.getCoordsY());
                                des.setCoordsXY(src.getCoordsX(), src.getCoordsY());
                                des.calcSteps();
                                src.setFieldType(0);
                                src.mMoving = false;
                                mIsMovingDown = true;
                            }
                        }
                }
            }
        }
    }

}
