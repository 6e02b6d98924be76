/*
 * Variant of BoardVertical that gathers fields upward: each vertical pass clears mIsMovingDown and
 * runs moveFieldsUpCascade over the whole board. A touch finds the field under the point, groups
 * it with proceedFoundField and processes the group. Before grouping, setReadyStatus resets each
 * field's status, follow flag and moving flag and re-enables its directions.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardVertical2 extends BoardVertical
{
    private static final String TAG = BoardVertical9.class.getSimpleName();

    public BoardVertical2(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    protected boolean proceedFields(float x, float y)
    {
        FieldSprite field = null;
        boolean fieldFound = false;
        boolean ret = false;

        mStackTest.clear();
        setReadyStatus();

        // Find touched field
        for (int i = 0; i < mRows; i++)
        {
            for (int j = 0; j < mCols; j++)
            {
                field = mFields[i][j];
                if (field.isCollisionPoint(x, y))
                {
                    fieldFound = true;
                    break;
                }
            }
            if (fieldFound) break;
        }

        // Proceed field depending how many fields group have
        if (fieldFound && field.getFieldType() != 0)
        {
            proceedFoundField(field);
            ret = proceedProcessingFields(null);
            // If the group is not processed, only the touched field's mark is removed; the other
            // marks stay until the next setReadyStatus.
            if (!ret) field.setStatus(0);
        }

        return ret;
    }

    @Override
    protected void updateFields()
    {
        boolean done = true;
        if (mIsAnimating && mParticles.areNodesDone())
        {
            for (int i = 0; i < mRows; i++)
            {
                for (int j = 0; j < mCols; j++)
                {
                    FieldSprite field = mFields[i][j];
                    field.update();
                    if (!field.isDone()) done = false;
                }
            }

            if (done) onMovingVertically();

            // The horizontal pass and the second vertical pass also wait until every field has
            // finished its move in this frame.
            if (done && !mIsMovingDown)
            {
                onMovingHorizontally();

                if (!mIsMovingDown)
                {
                    onMovingVertically();

                    if (!mIsMovingDown) mIsAnimating = false;
                }
            }
        }
    }

    @Override
    protected void setReadyStatus()
    {
        for (int i = 0; i < mRows; i++)
        {
            for (int j = 0; j < mCols; j++)
            {
                FieldSprite field = mFields[i][j];
                field.setStatus(0);
                field.setFollowed(false);
                field.mMoving = false;
                // The direction flags have to be re-enabled before each grouping, because
                // proceedFoundField clears them as it links fields and they would otherwise stay
                // cleared from the previous touch.
                field.enableDirs();
            }
        }
    }

    @Override
    protected void onMovingVertically()
    {
        // The flag is cleared first so that the value read after this call shows whether this
        // upward cascade started a move.
        mIsMovingDown = false;
        moveFieldsUpCascade(0, mCols, 0, mRows);
    }

    @Override
    protected void onMovingHorizontally()
    {
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }
}
