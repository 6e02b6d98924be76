/*
 * Splits the staggered board at mRows/2. The upper half refills with the upward cascade and the
 * lower half with the downward one, so fields pull apart toward the top and bottom edges, and
 * horizontal moves also run on each half separately.
 */
package com.norletra.blocksbreaker.boards.def.single;

public class BoardHorizontal26 extends BoardHorizontal {
	private static final String TAG = "BoardHorizontal26";
	public BoardHorizontal26(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	@Override
	protected void onMovingHorizontally() {
		moveFieldsLeft(mCols/2, mCols, 0, mRows/2);
		moveFieldsRight(0, mCols/2, 0, mRows/2);
		
		moveFieldsRight(0, mCols/2, mRows/2, mRows);
		moveFieldsLeft(mCols/2, mCols, mRows/2, mRows);
	}
	
	@Override
	protected void onMovingVertically() {
		mIsMovingDown = false;
		moveFieldsUpCascade(0, mCols, 0, mRows/2);
		moveFieldsDownCascade(0, mCols, mRows/2, mRows);
	}
}
