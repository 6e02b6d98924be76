/*
 * Board variant that handles a tap by destroying the touched field's group and then animates the
 * remaining fields back into place. proceedFields finds the touched field and hands it to the
 * inherited processing. updateFields advances the animation each frame and repeatedly calls
 * onMovingVertically and onMovingHorizontally until nothing is left moving. Vertical settling uses
 * moveFieldsUpCascade over the whole grid. Horizontal settling calls moveFieldsLeft on the
 * right-hand columns and moveFieldsRight on the left-hand ones.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardDoubleVertical2 extends BoardDoubleVertical {

	private static final String TAG = "BoardDoubleVertical2";
	
	public BoardDoubleVertical2(int skin, int rows, int cols, int width,
								int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	@Override
	protected boolean proceedFields(float mouseX, float mouseY) {
		// Clearing the test stack and resetting every field first keeps marks from the previous
		// tap out of this search.
		mStackTest.clear();
		setReadyStatus();
		boolean processed = false;	// if something has been destroyed
		FieldSprite node = null;
		boolean isFound = false;
		// Scans row by row and leaves both loops at the first field whose hit area contains the
		// point. If nothing is hit, node still holds the last field, which is why isFound is
		// checked below.
		for (int r=0; r<mRows; r++) {
			for (int c=0; c<mCols; c++) {
				node = mFields[r][c];
				if (node.isCollisionPoint(mouseX, mouseY)) {
					isFound = true;
					break;
				}
			}
			if (isFound)
				break;
		}
		if (isFound && node.getFieldType() != 0) {		// 0 == nothing, free space
			proceedFoundField(node);
			processed = proceedProcessingFields(null);
			// Nothing was destroyed, so the tapped field's status is reset to 0.
			if (!processed)
				node.setStatus(0);
		}
		return processed;
	}
	
	@Override
	protected void updateFields() {
		// Fields are stepped only after all particles have finished.
		if (mIsAnimating && mParticles.areNodesDone()) {
			boolean cascadeDone = true;
			for (int r=0; r<mRows; r++) {
				for (int c=0; c<mCols; c++) {
					FieldSprite node = mFields[r][c];
					node.update();
					if (!node.isDone())
						cascadeDone = false;
				}
			}
			
			if (cascadeDone)
				onMovingVertically();
			
			// The animation ends only when mIsMovingDown stays false through a horizontal pass and
			// the vertical pass after it.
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
	
	@Override
	protected void setReadyStatus() {
		for (int r=0; r<mRows; r++) {
			for (int c=0; c<mCols; c++) {
				FieldSprite node = mFields[r][c];
				node.setStatus(0);
				node.setFollowed(false);
				node.mMoving = false;
				node.enableDirs();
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
		// With mCols = 6, columns 3–5 go to moveFieldsLeft and 0–2 to moveFieldsRight. With 5
		// columns the split is 2–4 and 0–1.
		moveFieldsLeft(mCols/2, mCols, 0, mRows);
		moveFieldsRight(0, mCols/2, 0, mRows);
	}
}
