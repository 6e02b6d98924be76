/*
 * Keeps the parent's column split for horizontal moves but refills with the upward cascade over
 * the whole board, so fields settle toward row 0 instead of the last row.
 */
package com.norletra.blocksbreaker.boards.def.single;

public class BoardHorizontal2 extends BoardHorizontal {
	private static final String TAG = "BoardHorizontal2";
	public BoardHorizontal2(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	@Override
	protected void onMovingHorizontally() {
		moveFieldsLeft(mCols/2, mCols, 0, mRows);
		moveFieldsRight(0, mCols/2, 0, mRows);
	}
	
	@Override
	protected void onMovingVertically() {
		mIsMovingDown = false;
		moveFieldsUpCascade(0, mCols, 0, mRows);
	}
}
