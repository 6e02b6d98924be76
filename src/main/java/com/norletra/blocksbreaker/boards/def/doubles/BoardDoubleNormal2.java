/*
 * Clears flood-filled groups on plain taps and lets the remaining fields settle toward row 0 and
 * toward the middle columns. updateFields keeps alternating vertical and horizontal rounds until a
 * round moves nothing.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardDoubleNormal2 extends BoardDoubleNormal {
    private static final String TAG = BoardDoubleNormal2.class.getSimpleName();

    public BoardDoubleNormal2(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected boolean proceedFields(float x, float y) {
        mStackTest.clear();
        setReadyStatus();

        boolean result = false;
        FieldSprite f = null;
        boolean found = false;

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
        // Unlike proceedFieldsPowerup, success does not start settling here; that is left to
        // updateFields.
        proceedFoundField(f);
        result = proceedProcessingFields(null);
        if (!result)
            f.setStatus(0);

        return result;
    }

    @Override
    protected void updateFields() {
        if (!mIsAnimating) return;

        // Sprites update only after all particle nodes are done. Once every slide is finished a
        // vertical round runs, and horizontal and vertical rounds follow only while mIsMovingDown
        // stays false. Each onMovingVertically resets mIsMovingDown first.
        if (mParticles.areNodesDone())
        {
            boolean done = true;
            FieldSprite sprite = null;
            for (int row = 0; row < mRows; row++) {
                for (int col = 0; col < mCols; col++) {
                    sprite = mFields[row][col];
                    sprite.update();

                    if (!sprite.isDone())
                        done = false;
                }
            }

            if (done) {
                onMovingVertically();
            }

            if (!mIsMovingDown)
                onMovingHorizontally();
            if (!mIsMovingDown)
                onMovingVertically();

            if (!mIsMovingDown) {
                mIsAnimating = false;
            }
        }
    }

    @Override
    protected void setReadyStatus() {
        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mCols; col++) {
                FieldSprite f = mFields[row][col];
                f.setStatus(0);
                f.setFollowed(true);
                f.mMoving = false;
                // reset dirs here
                f.enableDirs();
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
        // With mCols 8, columns 4 to 7 close gaps toward column 4 and columns 0 to 3 close gaps
        // toward column 3.
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }

}
