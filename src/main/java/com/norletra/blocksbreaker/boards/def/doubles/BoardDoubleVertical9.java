/*
 * Four-quadrant board variant. Vertical settling calls moveFieldsDown on the top half of the rows
 * and moveFieldsUp on the bottom half. Horizontal settling calls moveFieldsLeft on the right-half
 * columns and moveFieldsRight on the left-half columns, in each of the two row halves.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

public class BoardDoubleVertical9 extends BoardDoubleVertical {

	private static final String TAG = "BoardDoubleVertical9";

	public BoardDoubleVertical9(int skin, int rows, int cols, int width,
								int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	@Override
	protected void onMovingVertically() {
		// With mRows = 7 the halves are rows 0–2 and 3–6, so the middle row joins the moveFieldsUp
		// half.
		moveFieldsDown(0, mCols, 0, mRows/2);
		moveFieldsUp  (0, mCols, mRows/2, mRows);
	}
	
	@Override
	protected void onMovingHorizontally() {
		moveFieldsLeft (mCols/2, mCols, 0, mRows/2);
		moveFieldsRight(0,       mCols/2, 0, mRows/2);
		
		moveFieldsRight(0,       mCols/2, mRows/2, mRows);
		moveFieldsLeft (mCols/2, mCols,   mRows/2, mRows);
	}

    @Override
    public void renderBkg() {}
}
