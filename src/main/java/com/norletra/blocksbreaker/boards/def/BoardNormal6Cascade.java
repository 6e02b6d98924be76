/*
 * Board variant on BoardNormal that, on a touch, finds the field under the point, collects its
 * same-type group and hands the group to proceedProcessingFields. It then advances the refill
 * animation frame by frame. Each frame after the particle effect has finished, updateFields
 * updates every field and runs a cascading vertical pass, a horizontal pass and a second vertical
 * pass. It keeps doing so until no vertical pass sets mIsMovingDown.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardNormal6Cascade extends BoardNormal
{
    private static final String TAG = BoardNormal6Cascade.class.getSimpleName();

    public BoardNormal6Cascade(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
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
            // Row-major scan: the first field whose collision test accepts the point wins, and
            // both loops stop so that field still refers to it afterwards.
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
            // A touch that does not produce a processed group removes the mark from the touched
            // field only. Touches that hit no field, or hit a type-0 field, are ignored.
            if (!ret) field.setStatus(0);
        }

        return ret;
    }

    @Override
    protected void updateFields()
    {
        boolean done = true;
        // Nothing moves while the particle effect is still running or when no animation is active.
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

            // The first vertical pass starts only once every field has finished its own move.
            if (done) onMovingVertically();

            // The horizontal pass and the second vertical pass run whenever no vertical move is
            // pending, even in frames where some field is still moving.
            if (!mIsMovingDown)
            {
                onMovingHorizontally();

                if (!mIsMovingDown)
                {
                    onMovingVertically();

                    // The animation ends in the first frame where neither vertical pass leaves
                    // mIsMovingDown set.
                    if (!mIsMovingDown) mIsAnimating = false;
                }
            }
        }
    }

    @Override
    protected void onMovingVertically()
    {
        // The flag is cleared before the pass, so the value that updateFields reads right after
        // this call comes from this pass.
        mIsMovingDown = false;
        moveFieldsDownCascade(0, mCols, 0, mRows);
    }

    @Override
    protected void onMovingHorizontally()
    {
        // mCols / 2 is the start argument here and the end argument of the next call; with mCols =
        // 7, integer division gives 3.
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }
}
