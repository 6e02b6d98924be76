/*
 * Reuses the staggered board but settles blocks upwards: onMovingVertically runs
 * moveFieldsUpCascade over the whole board. updateFields alternates vertical and horizontal passes
 * until neither of them starts a move. proceedFields handles a touch by resetting every field,
 * locating the touched one and running the inherited flood fill before proceedProcessingFields.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.FieldSprite;

/*******************************************************************************
 * Board with bricks arranged in vertical diagonal grid, with fields
 * cascading upwards.
 *
 ******************************************************************************/
public class BoardVertical2 extends BoardVertical{

    private static final String TAG = "BoardVertical2";

    public BoardVertical2(int skin, int rows, int cols, int width, int height,
                          int[] fieldsTypesCount, int offsetX, int offsetY) {
        super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
	protected boolean proceedFields(float x, float y)
	{
		// Clearing the stack and resetting statuses and direction flags first is what lets
		// proceedFoundField treat every field as unvisited.
		mStackTest.clear();
		setReadyStatus();

		boolean xResult = false;
		boolean found = false;
		FieldSprite field = null;
		for (int row = 0; row < mRows; row++)
		{
			for (int col = 0; col < mCols; col++)
			{
				field = mFields[row][col];
				if (field.isCollisionPoint(x, y)) {
					found = true;
					break;
				}
			}

			if (found) {
                break;
            }
		}

		if (found && field.getFieldType() != 0) {
			proceedFoundField(field);

			// Proceed status of all fields:
			xResult = proceedProcessingFields(null);
			if (!xResult) {
				// When processing reports false, the touched field's group mark is removed.
				field.setStatus(0);
			}
		}

		return xResult;
	}

	@Override
	protected void updateFields() {
		if (mIsAnimating) {
			if (mParticles.areNodesDone()) {
				FieldSprite field;
				boolean xAllDone = true;
				for (int row = 0; row < mRows; row++) {
					for (int col = 0; col < mCols; col++) {
						field = mFields[row][col];
						field.update();

						if (!field.isDone()) {
							xAllDone = false;
						}
					}
				}

				if (xAllDone) {
					onMovingVertically();
				}

				// Horizontal passes run only when no vertical move is under way, and the animation
				// stops only after a second vertical pass also moves nothing.
				if (!mIsMovingDown) // nie pozwól na przenikanie
				{
					onMovingHorizontally();

					if (!mIsMovingDown) // nie pozwól na przenikanie
					{
						onMovingVertically();

						// check again if all are done (if nothing was moved)
						if (!mIsMovingDown)
						{
							mIsAnimating = false;
						}
					}
				}
			}
		}
	}

	@Override
	protected void setReadyStatus()
	{
		FieldSprite field;
		for (int row = 0; row < mRows; row++)
		{
			for (int col = 0; col < mCols; col++)
			{
				field = mFields[row][col];
				field.setStatus(0);
				field.setFollowed(false);
				field.mMoving = false;

				field.enableDirs();
			}
		}
	}

	@Override
	protected void onMovingVertically() {
		// The flag is cleared here so that the cascade's check sees only the moves it starts
		// itself.
		mIsMovingDown = false;
		moveFieldsUpCascade(0, mCols, 0, mRows);
	}

	@Override
	protected void onMovingHorizontally() {
		moveFieldsLeft(mCols/2, mCols, 0, mRows);
		moveFieldsRight(0, mCols/2, 0, mRows);
	}
}
