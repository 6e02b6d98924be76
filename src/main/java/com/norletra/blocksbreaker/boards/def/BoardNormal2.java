/*
 * Runs a plain-grid board whose vertical refill pulls blocks upward toward row 0. A tap goes
 * through proceedFields, which resets every field with setReadyStatus, finds the tapped field and
 * passes its group to the parent's flood fill and processing. updateFields then drives the refill
 * each frame: it tries vertical moves first, then the horizontal split at mCols/2, and stops once
 * neither moves a block.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardNormal2 extends BoardNormal {
    private static final String TAG = BoardNormal.class.getSimpleName();

    public BoardNormal2(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected boolean proceedFields(float x, float y) {
        FieldSprite field = null;
        boolean fieldFound = false;
        boolean ret = false;

        //----- reset status, find collision, test collision
        mStackTest.clear();
        // Before each search, every field gets status 0, its directions enabled and mMoving
        // cleared, so no mark from an earlier tap remains.
        setReadyStatus();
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
        // Type 0 is empty, so a tap on a gap returns false; when the group is rejected, the
        // touched field is unmarked again.
        if(fieldFound && field.getFieldType() != 0) {
            proceedFoundField(field);
            ret = proceedProcessingFields(null);
            if(!ret) {
                field.setStatus(0);
            }
        }

        return ret;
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
            // The vertical refill waits until every field has stopped. Horizontal shifting runs
            // only when no vertical move is pending, and the animation ends only when a second
            // vertical pass moves nothing.
            if (doneAll) {
                onMovingVertically();
            }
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
    protected void setReadyStatus() {
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mCols; j++) {
                FieldSprite field = mFields[i][j];
                field.setStatus(0);
                field.setFollowed(true);
                field.mMoving = false;

                field.enableDirs();
            }
        }
    }

    @Override
    protected void onMovingVertically() {
        // The flag is cleared first and is set again only if the upward cascade moves a block.
        mIsMovingDown = false;
        moveFieldsUpCascade(0, mCols, 0, mRows);
    }

    @Override
    protected void onMovingHorizontally() {
        moveFieldsLeft(mCols / 2, mCols,0 ,mRows);
        moveFieldsRight(0, mCols / 2,0 ,mRows);
    }
}
