/*
 * Handles a tap by finding the field under the point, marking it, and running the inherited
 * processing. The result is then animated by alternating vertical and horizontal passes until the
 * flag mIsMovingDown stays false. setReadyStatus runs before each search, so marks from the
 * previous tap are gone. Vertical passes use moveFieldsUpCascade on the whole grid, and horizontal
 * passes split the columns at mCols/2.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.boards.def.BoardNormal;

public class BoardNormal2 extends BoardNormal {
    private static final String TAG = "BoardNormal";

    public BoardNormal2(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected boolean proceedFields(float aX, float aY) {

        mStackTest.clear();
        setReadyStatus();

        FieldSprite fieldSprite = null;
        boolean isProceeding = false;
        boolean isOutside = false;
        // The scan goes row by row and stops at the first field that contains the point, with
        // isOutside marking a hit. On a miss, or on an empty grid, isOutside stays false, so the
        // check below never reads the leftover or null fieldSprite.
        for(int i = 0; i < mRows; i++) {
            for(int j = 0; j < mCols; j++) {
                fieldSprite = mFields[i][j];
                if(fieldSprite.isCollisionPoint(aX, aY)) {
                    isOutside = true;
                    break;
                }
            }
            if(isOutside) {
                break;
            }
        }
        // Type 0 fields are skipped. If processing reports nothing to do, the tapped field goes
        // back to status 0 so it does not stay marked.
        if(isOutside && fieldSprite.getFieldType() != 0) {
            proceedFoundField(fieldSprite);
            isProceeding = proceedProcessingFields(null);
            if(!isProceeding) {
                fieldSprite.setStatus(0);
            }
        }
        return isProceeding;
    }

    @Override
    protected void updateFields() {
        // The step waits for the particles. Every field is updated, and a vertical pass runs once
        // all fields are done. After that, each pass that leaves mIsMovingDown false leads to the
        // next one: horizontal, then vertical. mIsAnimating is cleared only when that final
        // vertical pass also leaves the flag false.
        if(mIsAnimating && mParticles.areNodesDone()) {
            boolean areDone = true;
            for(int i = 0; i < mRows; i++) {
                for(int j = 0; j < mCols; j++) {
                    FieldSprite fieldSprite = mFields[i][j];
                    fieldSprite.update();
                    if(!fieldSprite.isDone()) {
                        areDone = false;
                    }
                }
            }
            if(areDone) {
                onMovingVertically();
            }
            if(!mIsMovingDown) {
                onMovingHorizontally();
                if(!mIsMovingDown) {
                    onMovingVertically();
                    if(!mIsMovingDown) {
                        mIsAnimating = false;
                    }
                }
            }
        }
    }

    @Override
    protected void setReadyStatus() {
        // Puts every field back to the same starting state: status 0, followed, not moving, and
        // with directions enabled.
        for(int i = 0; i < mRows; i++) {
            for(int j = 0; j < mCols; j++) {
                FieldSprite fieldSprite = mFields[i][j];
                fieldSprite.setStatus(0);
                fieldSprite.setFollowed(true);
                fieldSprite.mMoving = false;
                fieldSprite.enableDirs();
            }
        }
    }

    @Override
    protected void onMovingVertically() {
        mIsMovingDown = false;
        moveFieldsUpCascade(0, mCols, 0, mRows);
    }

    @Override
    protected void onMovingHorizontally() {
        moveFieldsLeft(mCols/2, mCols, 0, mRows);
        moveFieldsRight(0, mCols/2, 0, mRows);
    }
}
