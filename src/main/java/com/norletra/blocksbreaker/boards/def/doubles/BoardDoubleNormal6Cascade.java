/*
 * Board variant that handles a tap by finding the block under the point and collecting its
 * matching group. During animation it alternates a cascading vertical drop with shifting the two
 * column halves, until neither produces movement. proceedFields feeds proceedFoundField and
 * proceedProcessingFields. updateFields drives onMovingVertically and onMovingHorizontally through
 * the shared mIsMovingDown flag.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardDoubleNormal6Cascade extends BoardDoubleNormal {

	private static final String TAG = "BoardDoubleNormal6Cascade";
	
	public BoardDoubleNormal6Cascade(int skin, int rows, int cols, int width,
			int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	@Override
	protected boolean proceedFields(float proceedX, float proceedY) {
		mStackTest.clear();
		// устанавливаем для всех блоков нулевой статус (необработанные)
		setReadyStatus();

		boolean isProceeded = false;
		FieldSprite field = null;
		boolean isFound = false;

		// получаем нажатый блок

		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mCols; j++) {
				field = mFields[i][j];
				if (field.isCollisionPoint(proceedX, proceedY)) {
					isFound = true;
					break;
				}
			}
			if (isFound) {
				break;
			}
		}
		// If the point hit no block, field still holds the last cell scanned but isFound is false,
		// so nothing happens; a cell of type 0 is not selected either.
		if (isFound && field.getFieldType() != 0) {
			proceedFoundField(field);
			isProceeded = proceedProcessingFields(null);
			// A group that proceedProcessingFields rejects puts the tapped cell's status back to
			// 0.
			if (!isProceeded) {
				field.setStatus(0);
			}
		}
		return isProceeded;
	}

	@Override
	protected void updateFields() {
		if (mIsAnimating && mParticles.areNodesDone()) {
			boolean isDone = true;
			for (int y = 0; y < mRows; y++) {
				for (int x = 0; x < mCols; x++) {
					FieldSprite field = mFields[y][x];
					field.update();
					if (!field.isDone()) {
						isDone = false;
					}
				}
			}
			if(isDone){
                onMovingVertically();
			}
			// Horizontal shifting and another vertical pass run only while no drop is pending;
			// animation ends only when mIsMovingDown is still false after both.
			if (!mIsMovingDown) {
                onMovingHorizontally();
				if (!mIsMovingDown) {
                    onMovingVertically();
					if (!mIsMovingDown) {
						mIsAnimating = false;
					}
				}
			}
		}
	}

    // опускание (выравнивание) вертикальных блоков
	protected void onMovingVertically(){
        // Clearing the flag first means only the cascade call below can report movement for this
        // pass.
        mIsMovingDown = false;
        moveFieldsDownCascade(0, mCols, 0, mRows);
    }

    // выравнивание горизонтальных блоков
    protected void onMovingHorizontally(){
        // With mCols 7, mCols / 2 is 3, so columns 3 to 6 go to moveFieldsLeft and 0 to 2 to
        // moveFieldsRight; the middle column falls in the left-moving range.
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }
}
