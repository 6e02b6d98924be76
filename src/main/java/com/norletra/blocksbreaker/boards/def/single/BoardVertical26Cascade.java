package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.FieldSprite;

/*
	normal board
 */

public class BoardVertical26Cascade extends BoardVertical {

	/**
	 * Upper half of the board moves up and lower half down, with each half also squeezed toward
	 * the centre column.
	 */
	private static final String TAG = "BoardVertical26Cascade";

	//--------------------------------------------------------------------

	public BoardVertical26Cascade(int skin,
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
	protected boolean proceedFields(float x, float y) {		

		// Empties the test stack left over from the previous touch.
		mStackTest.clear();
		
		// get one single field for further works...
		FieldSprite f = null;
		boolean fieldFound = false;
		boolean success = false;
		
		// Every field goes back to status 0 with its directions enabled, so nothing from the last
		// touch stays marked.
		setReadyStatus();
		
		// find the touched field
		for(int i = 0; i < mRows; i++) {			
			for(int j = 0; j < mCols; j++) {				
				f = mFields[i][j];				
				if(f.isCollisionPoint(x, y) == true) {					
					fieldFound = true;
					break;	
				}				
			}
			// The inner break only leaves the column loop. This outer break keeps f on the hit
			// field rather than on the last field scanned.
			if(fieldFound == true)
				break;
		}

		// process this single field at first
		if(fieldFound == true) {			
			// Type 0 fields are skipped, so touching one returns false.
			if(f.getFieldType() != 0) {			
				// ready, not active please...
				proceedFoundField(f);

				// if this field set when proceed do remove - not to be done... because it is not finished yet
				success = proceedProcessingFields(null);
				
				// On failure the touched field goes back to status 0.
				if(success == false) {					
					f.setStatus(0);
				}				
			}			
		}
		
		return success;		
	}

	
	//--------------------------------------------------------------------

	
	@Override
	protected void updateFields() {			
		
		// skip if not animating
		if(super.mIsAnimating == false)
			return;
		
		// if animating - particles are not in progress as well
		// make this fake board delay - to let particles finish!
		if(super.mParticles.areNodesDone() == false)
			return;
		
		boolean done = true;
		
		for(int i = 0; i < mRows; i++) {			
			for(int j = 0; j < mCols; j++) {
				FieldSprite f = mFields[i][j];	
				f.update();								
				
				if(f.isDone() == false) {
					done = false;	
				}
			}
		}
		// if all done inside moving algs - then proceed moving
		if(done == true) {					
			
			// moving now vertically
			onMovingVertically();
		}
		
		// moving now horizontally
		if(mIsMovingDown == false) {
			onMovingHorizontally();
		}
		
		// moving now vertically
		if(mIsMovingDown == false) {
			// A second vertical pass follows the sideways shift. The animation ends only once that
			// pass leaves mIsMovingDown false.
			onMovingVertically();
		}
		
		if(mIsMovingDown == false) {			
			mIsAnimating = false;
		}	
	}
	
	
	//--------------------------------------------------------------------
	
	
	// reset the statuses of each field, just focus on moving outside of this class
	@Override
	protected void setReadyStatus() {
		
		for(int i = 0; i < mRows; i++) {			
			for(int j = 0; j < mCols; j++) {	
				FieldSprite f = mFields[i][j];
				f.setStatus(0);
				f.setFollowed(false);
				f.mMoving = false;
				f.enableDirs();
			}			
		}			
	}
	
	
	//--------------------------------------------------------------------
	
	
	// class specific method(s) to update moving fields...!
	@Override
	protected void onMovingVertically() {
		
		// stop move if some more moving tokens are disabled
		
		mIsMovingDown = false;

		// mRows / 2 rounds down, so with 7 rows the split between the halves is at row 3.
		moveFieldsUpCascade(0, mCols, 0, mRows / 2);
		moveFieldsDownCascade(0, mCols, mRows / 2, mRows);			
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
