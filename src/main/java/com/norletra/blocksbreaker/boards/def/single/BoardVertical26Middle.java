/*
 * Chooses which pair of vertical moves runs on the upper and lower halves of the board, based on a
 * flag that changeMove flips. The horizontal moves always treat the board as four quadrants split
 * at mCols / 2 and mRows / 2.
 */
package com.norletra.blocksbreaker.boards.def.single;

/*
	normal board
 */

public class BoardVertical26Middle extends BoardVertical {

	private static final String TAG = "BoardVertical26Middle";

	//--------------------------------------------------------------------

	// rolling up down
	private boolean mMovingMiddle = false;
		
	
	//--------------------------------------------------------------------

	
	public BoardVertical26Middle(int skin,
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

	
	// change rolling dir
	@Override
	public void changeMove() {		
		// Each call flips the pairing, so two calls in a row restore the previous one.
		mMovingMiddle = !mMovingMiddle;		
	}

	
	//--------------------------------------------------------------------	

	
	@Override
	protected void onMovingHorizontally() {
		
		moveFieldsLeft(mCols / 2, mCols, 0, mRows / 2);
		moveFieldsRight(0, mCols / 2, 0, mRows / 2);

		moveFieldsRight(0, mCols / 2, mRows / 2, mRows);		
		moveFieldsLeft(mCols / 2, mCols, mRows / 2, mRows);			
	}
	
	
	//--------------------------------------------------------------------
	
	
	// class specific method(s) to update moving fields...!
	@Override
	protected void onMovingVertically() {
		
		// stop move if some more moving tokens are disabled
		
		mIsMovingDown = false;
		
	
		// False, the starting value, sends moveFieldsDown to rows 0 to mRows / 2 and moveFieldsUp
		// to the rest. True swaps them. With mRows = 9, integer division puts the split index at
		// 4.
		if(mMovingMiddle == false) {		

			moveFieldsDown(0, mCols, 0, mRows / 2);
			moveFieldsUp(0, mCols, mRows / 2, mRows);
		}
		
		else {
			moveFieldsUp(0, mCols, 0, mRows / 2);
			moveFieldsDown(0, mCols, mRows / 2, mRows);		
		}	
	}
}
