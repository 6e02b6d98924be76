/*
 * Keeps the staggered layout and touch handling inherited from BoardVerticalHexa, but splits both
 * move passes at the board's middle: vertical moves run on the top and bottom halves separately,
 * and horizontal moves run on four quadrants.
 */
package com.norletra.blocksbreaker.boards.def.single;

/*
	normal board
 */

public class BoardVertical9 extends BoardVerticalHexa {

	private static final String TAG = "BoardVertical9";

	//--------------------------------------------------------------------

	public BoardVertical9(int skin,
								int rows,
								int cols,
								int width,
								int height,
								int []fieldsTypesCount,
								int offsetX,
								int offsetY) {

		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	

	//--------------------------------------------------------------------

	
	@Override
	public void renderBkg() {
		// do nothing
	}

	
	//--------------------------------------------------------------------
	
	
	// class specific method(s) to update moving fields...!
	@Override
	protected void onMovingVertically() {
				
		// The parent's proceedFields calls onMovingVertically after a successful match, so this
		// split version is the one that runs there. With mRows = 8, the halves meet at index 4.
		moveFieldsDown(0, mCols, 0, mRows / 2);
		moveFieldsUp(0, mCols, mRows / 2, mRows);			
	}
	
	
	//--------------------------------------------------------------------
		
	
	@Override
	protected void onMovingHorizontally() {
							
		moveFieldsLeft(mCols / 2, mCols, 0, mRows / 2);
		moveFieldsRight(0, mCols / 2, 0, mRows / 2);
		
		moveFieldsRight(0, mCols / 2, mRows / 2, mRows);		
		moveFieldsLeft(mCols / 2, mCols, mRows / 2, mRows);			
	}	
}
