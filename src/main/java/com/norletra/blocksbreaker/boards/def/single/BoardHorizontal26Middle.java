/*
 * Splits the staggered board at mRows/2 and refills each half separately, with a direction that
 * can flip. When mMovingMiddle is set, the upper half cascades down and the lower half cascades
 * up, gathering fields toward the middle rows; otherwise fields move toward the top and bottom
 * edges.
 */
package com.norletra.blocksbreaker.boards.def.single;

public class BoardHorizontal26Middle extends BoardHorizontal {
	private static final String TAG = "BoardHorizontal26Middle";
	
	/**
	 * Starts false, so fields move toward the edges; changeMove flips it, and the next vertical
	 * pass uses the new direction.
	 */
	private boolean mMovingMiddle = false;
	
	public BoardHorizontal26Middle(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	@Override
	public void changeMove() {
		mMovingMiddle = !mMovingMiddle;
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
		if (mMovingMiddle) {
			moveFieldsDownCascade(0, mCols, 0, mRows/2);
			moveFieldsUpCascade(0, mCols, mRows/2, mRows);
		} else {
			moveFieldsUpCascade(0, mCols, 0, mRows/2);
			moveFieldsDownCascade(0, mCols, mRows/2, mRows);
		}
	}
}
