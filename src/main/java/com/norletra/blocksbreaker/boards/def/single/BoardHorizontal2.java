package com.norletra.blocksbreaker.boards.def.single;

/**
 * Same as BoardHorizontal except that the vertical pass fills empty slots upward from the rows
 * below.
 */
public class BoardHorizontal2 extends BoardHorizontal {
	private static final String TAG = "BoardHorizontal2";
	public BoardHorizontal2(int x, int y, int width, int height, int fieldSpace, int[] fieldDefs, int fieldDimWidth, int fieldDimHeight) {
		super(x, y, width, height, fieldSpace, fieldDefs, fieldDimWidth, fieldDimHeight);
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
