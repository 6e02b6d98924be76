/*
 * Board variant that applies moveFieldsDown to the upper half of the rows and moveFieldsUp to the
 * lower half. In each row half, it applies moveFieldsRight to the left columns and moveFieldsLeft
 * to the right ones.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

public class BoardDoubleNormal9 extends BoardDoubleNormal {

	private static final String TAG = "BoardDoubleNormal9";
	
	public BoardDoubleNormal9(int skin, int rows, int cols, int width,
			int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	// опускание (выравнивание) вертикальных блоков
	protected void onMovingVertically(){
		moveFieldsDown(0, mCols, 0, mRows / 2);
		moveFieldsUp(0, mCols, mRows / 2, mRows);
	}

	// выравнивание горизонтальных блоков
	protected void onMovingHorizontally(){
		moveFieldsLeft(mCols / 2, mCols, 0, mRows / 2);
		moveFieldsRight(0, mCols / 2, 0, mRows / 2);

		moveFieldsRight(0, mCols / 2, mRows / 2, mRows);
		moveFieldsLeft(mCols / 2, mCols, mRows / 2, mRows);
	}
}
