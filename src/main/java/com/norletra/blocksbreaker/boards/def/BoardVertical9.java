/*
 * Same overlapping, staggered layout as the 6-cascade board, without the left/right stagger flags.
 * Gaps are closed toward the centre: upper rows move down, lower rows move up, and each quadrant's
 * columns move toward the middle. A successful tap starts the vertical move at once. Frame updates
 * and ready-status resets are inherited from BoardVertical.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Core;

public class BoardVertical9 extends BoardVertical {

	private static final String TAG = BoardVertical9.class.getSimpleName();

	public BoardVertical9(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX,
			int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	@Override
	public void renderBkg() {

	}

	@Override
	protected void calculateFieldSize() {
		// Width is estimated with one spare field, then scaled up by 0.15 × mCols of that estimate
		// to offset the overlap. Height always ends equal to width.
		mFieldWidth = (mWidth - mCols * mFieldSpace) / (mCols + 1);
		mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / (mRows + 1);
		mFieldHeight = mFieldWidth;
		float factorW = 0.15f * mCols;
		float factorH = 0.15f * mRows;
		mFieldWidth = (int) ((mWidth + mFieldWidth * factorW) / (mCols + 1));
		mFieldHeight = (int) ((mHeight + mFieldHeight * factorH) / (mRows + 1));
		mFieldHeight = mFieldWidth;
	}

	@Override
	protected void calculateFields() {
		// Centres the overlapped grid: columns advance about 0.85 of a width and rows 0.7 of a
		// height.
		mOffsetX = (int) ((mWidth - mCols * 0.85f * mFieldWidth) / 2 - (0.15f * mFieldWidth) / 2);
		mOffsetY = (int) ((mHeight - mRows * 0.7f * mFieldHeight) / 2);

		int x = mOffsetX;
		int y = mOffsetY;
		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mCols; j++) {
				FieldSprite field = new FieldSprite(x, y);
				field.setCoordsXY(x, y);
				field.setOriginalCoordsXY(x, y);
				field.mRow = i;
				field.mCol = j;
				mFields[i][j] = field;
				x += mFieldWidth;
				x += mFieldSpace;
			}
			y += mFieldHeight;
			y += mFieldSpace;
			x = mOffsetX;
		}

		// Overlap the fields and stagger even and odd columns vertically.
		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mCols; j++) {
				FieldSprite field = mFields[i][j];
				// Even columns rise and odd columns drop by a quarter height. Every cell also
				// shifts left 0.15 × col × width and up 0.15 × row × height.
				if (j % 2 == 0) {
					float x_1 = j == 0 ? 0 : j * -0.15f * mFieldWidth;
					float y_1 = -field.getHeight() / 4 + ((i == 0) ? 0 : i * -0.15f * mFieldHeight);
					field.updateCoordsXY(x_1, y_1);
				} else {
					float x_1 = j == 0 ? 0 : j * -0.15f * mFieldWidth;
					float y_1 = field.getHeight() / 4 + ((i == 0) ? 0 : i * -0.15f * mFieldHeight);
					field.updateCoordsXY(x_1, y_1);
				}

				// Odd columns are lifted a further 7% of the height.
				if (j % 2 != 0) {
					float y_2 = -0.07f * mFieldHeight;
					field.updateCoordsXY(0, y_2);
				}

				// The shifted position is stored as the original, so later resets return to the
				// staggered layout.
				field.setOriginalCoordsXY(field.getCoordsX(), field.getCoordsY());
			}
		}
	}

	@Override
	protected boolean proceedFields(float x, float y) {
		FieldSprite field = null;
		boolean fieldFound = false;
		boolean ret = false;
		mStackTest.clear();
		setReadyStatus();

		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mCols; j++) {
				field = mFields[i][j];
				// The hit test passes 0.15 × Core.getBitmapScale() as both offsets rather than
				// using the plain point test. Because fields overlap, the first match in row-major
				// order wins.
				if (field.isCollisionPointOffset(x, y, 0.15f * Core.getBitmapScale(),
						0.15f * Core.getBitmapScale())) {
					fieldFound = true;
					break;
				}

			}
			if (fieldFound)
				break;
		}

		// The fieldFound guard is needed because after a miss, field still refers to the last cell
		// scanned.
		if (fieldFound && field.getFieldType() != 0) {
			proceedFoundField(field);

			ret = proceedProcessingFields(null);
			if (!ret) {
				field.setStatus(0);
			} else {
				// On success the vertical move starts immediately, before any frame update runs.
				onMovingVertically();
			}
		}

		return ret;
	}

	@Override
	protected void onMovingVertically() {
		// Rows before mRows/2 move down and the rest move up. Unlike the cascade boards,
		// mIsMovingDown is not cleared here.
		moveFieldsDown(0, mCols, 0, mRows / 2);
		moveFieldsUp(0, mCols, mRows / 2, mRows);
	}

	@Override
	protected void onMovingHorizontally() {
		// Each half of the rows is handled separately: right-hand columns from mCols/2 move left
		// and left-hand columns move right.
		moveFieldsLeft(mCols / 2, mCols, 0, mRows / 2);
		moveFieldsRight(0, mCols / 2, 0, mRows / 2);

		moveFieldsRight(0, mCols / 2, mRows / 2, mRows);
		moveFieldsLeft(mCols / 2, mCols, mRows / 2, mRows);
	}

}
