/*
 * Handles taps with the same find, mark and process steps as the other single-board variants, then
 * animates until the passes stop moving fields. Horizontal passes move each quadrant separately.
 * Vertical passes cascade the first half of the rows with moveFieldsUpCascade and the second half
 * with moveFieldsDownCascade, and the split at mRows/2 truncates, so with 9 rows it is 4.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.boards.def.BoardNormal;

public class BoardNormal26Cascade extends BoardNormal {
    private static final String TAG = "BoardNormal26Cascade";

    public BoardNormal26Cascade(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected boolean proceedFields(float aX, float aY) {

        // mStackTest is emptied and every field is reset before the search, so state from the
        // earlier tap cannot join this one.
        mStackTest.clear();
        setReadyStatus();

        FieldSprite fieldSprite = null;
        boolean isProceeding = false;
        boolean isOutside = false;
        // isOutside turns true on the first field whose area holds the point, and both loops break
        // on it. This leaves fieldSprite on that field.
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
        // fieldSprite is read only after a hit, so a null value from an empty grid is never
        // touched. Fields of type 0 are ignored. When processing returns false, the tapped field's
        // mark is undone.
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
        // One animation step runs while particles are finished. Each field is updated, and if all
        // are done a vertical pass runs. Horizontal and then vertical passes follow as long as
        // mIsMovingDown stays false, and the animation stops once the last pass also leaves it
        // false.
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
    protected void onMovingHorizontally() {
        // Within the first half of the rows, the right columns go to moveFieldsLeft and the left
        // columns to moveFieldsRight. The second half uses the same pairs in reverse order.
        moveFieldsLeft(mCols/2, mCols, 0, mRows/2);
        moveFieldsRight(0, mCols/2, 0, mRows/2);

        moveFieldsRight(0, mCols/2, mRows/2, mRows);
        moveFieldsLeft(mCols/2, mCols, mRows/2, mRows);
    }

    @Override
    protected void onMovingVertically() {
        // Cleared here so that updateFields, checking right after, reads only what these cascades
        // leave.
        mIsMovingDown = false;
        moveFieldsUpCascade(0, mCols, 0, mRows/2);
        moveFieldsDownCascade(0, mCols, mRows/2, mRows);
    }
}
