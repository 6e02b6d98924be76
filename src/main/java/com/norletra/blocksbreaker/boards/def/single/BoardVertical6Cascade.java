package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.FieldSprite;

/*
	normal board
 */

public class BoardVertical6Cascade extends BoardVertical {

	private static final String TAG = "BoardVertical6Cascade";

	//--------------------------------------------------------------------

	public BoardVertical6Cascade(int skin,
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
		
	}
	
	

	//--------------------------------------------------------------------

	
	@Override
	protected void calculateFieldSize() {
		
		// The first guess leaves room for one extra field per axis, then takes the smaller size so
		// fields are square. For example, 700x1000 with 6 cols, 8 rows and no space gives 700/7 =
		// 100 and 1000/9 = 111, so 100.
		mFieldWidth = (mWidth - mCols * mFieldSpace) / (mCols + 1);
		mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / (mRows + 1);
		
		if(mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		else
			mFieldWidth = mFieldHeight; 
		
		// size again with the fields overlapping by 15%
		
		float dx = mCols * 0.15f;
		float dy = mRows * 0.15f;
		
		// The size grows by 15% of a field per column or row. Continuing the example: (700 +
		// 0.9*100)/7 = 112 and (1000 + 1.2*100)/9 = 124, so 112.
		mFieldWidth = (int)((mWidth + dx * mFieldWidth) / (mCols + 1));
		mFieldHeight = (int)((mHeight + dy * mFieldHeight) / (mRows + 1));
		
		if(mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		else
			mFieldWidth = mFieldHeight;
	}	


	//--------------------------------------------------------------------
		
	
	@Override
	protected void calculateFields() {
		
		// Centres columns spaced at 85% of a field, minus half of the 15% overlap. Continuing the
		// example: (700 - 571.2)/2 - 8.4 = 56.
		mOffsetX = (int)((mWidth - mCols * 0.85f * mFieldWidth) / 2 - (mFieldWidth * 0.15f) / 2);
		
		int fullHeight = (int)(mRows * 0.87f * mFieldHeight);
		// Adds to the offset passed in rather than replacing it. For example, 8 rows at 87% of 112
		// give 779, which adds about 110.
		mOffsetY += (mHeight - fullHeight) / 2;
		
		int dx = mOffsetX;
		int dy = mOffsetY;
		
		// This pass lays out a plain grid. The next pass moves every field into its final place.
		for(int i = 0; i < mRows; i++) {			
			for(int j = 0; j < mCols; j++) {				
				mFields[i][j] = new FieldSprite(dx, dy);
				mFields[i][j].setCoordsXY(dx, dy);
				mFields[i][j].setOriginalCoordsXY(dx, dy);
				
				mFields[i][j].mRow = i;				
				mFields[i][j].mCol = j;
									
				dx += mFieldWidth + mFieldSpace;
			}
			dy += mFieldHeight + mFieldSpace;
			dx = mOffsetX;
		}	
		
		// shift the fields into a hexagonal layout, odd columns staggered
		for(int i = 0; i < mRows; i++) {			
			for(int j = 0; j < mCols; j++) {						
			
				FieldSprite f = mFields[i][j];
				float addy;
								
				if(j % 2 == 0) {

					// Row i moves up by i*15% of a field and column j moves left by j*15%, so
					// neighbours overlap. Even columns rise a quarter of their height; odd columns
					// drop a quarter, then rise 7% of mFieldHeight.
					addy = i != 0 ? i * -0.15f * mFieldHeight : 0.0f;
					
					f.updateCoordsXY((j != 0 ? j * -0.15f * mFieldWidth : 0.0f), -f.getHeight() / 4 + addy);	
					
					// Even columns are flagged as moved left, odd columns as moved right.
					f.mMovedLeft = true;
					f.mMovedRight = false;
					
				}
				else {

					addy = i != 0 ? i * -0.15f * mFieldHeight : 0.0f;

					f.updateCoordsXY((j != 0 ? j * -0.15f * mFieldWidth : 0.0f), f.getHeight() / 4 + addy);
					
					f.mMovedLeft = false;
					f.mMovedRight = true;
				}
				
				if(j % 2 != 0)
					f.updateCoordsXY(0.0f, mFieldHeight * -0.07f);
				
				// The shifted place becomes the field's original position.
				f.setOriginalCoordsXY(f.getCoordsX(), f.getCoordsY());
			}			
		}

	}

	
	//--------------------------------------------------------------------

	
	@Override
	protected boolean proceedFields(float x, float y) {		

		mStackTest.clear();
		
		// get one single field for further works...
		FieldSprite f = null;
		boolean fieldFound = false;
		boolean success = false;
		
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
			if(fieldFound == true)
				break;
		}

		// process this single field at first
		if(fieldFound == true) {			
			if(f.getFieldType() != 0) {			
				// ready, not active please...
				proceedFoundField(f);

				// if this field set when proceed do remove - not to be done... because it is not finished yet
				success = proceedProcessingFields(null);
				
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
			
		// A single downward cascade covers the whole board here.
		moveFieldsDownCascade(0, mCols, 0, mRows);	
	}
	
	
	//--------------------------------------------------------------------
		
	
	@Override
	protected void onMovingHorizontally() {
		
		// The left half is pushed right and the right half left, over all rows.
		moveFieldsLeft(mCols / 2, mCols, 0, mRows);
		moveFieldsRight(0, mCols / 2, 0, mRows);
	}	
}
