/*
 * Uses the same overlapping, staggered hexagonal layout and offset hit test as BoardVerticalHexa,
 * with one difference: the vertical move over the whole board goes up or down depending on a flag
 * that changeMove toggles. calculateFieldSize has to run before calculateFields, since the cell
 * size feeds the offsets. A successful match in proceedFields triggers onMovingVertically at once,
 * so the flag's current value decides the direction of that move.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Core;

/*
	normal board
 */

public class BoardVerticalUpDown extends BoardVertical {

	private static final String TAG = "BoardVerticalUpDown";

	//--------------------------------------------------------------------

	// rolling up down
	private boolean mMovingUp = false;


	//--------------------------------------------------------------------

	public BoardVerticalUpDown(int skin,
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
	public void changeMove() {		
		// The flag starts false, so the first vertical moves go down. Each call reverses the
		// direction.
		mMovingUp = !mMovingUp;
	}

	
	//--------------------------------------------------------------------

	
	@Override
	public void renderBkg() {
		// do nothing
	}

	
	//--------------------------------------------------------------------
	

	@Override
	protected void calculateFieldSize() {
		
		// The first pass fits cells with spacing into one spare column and row. The smaller side
		// wins, so the cells stay square. The second pass adds back 15% of a cell per column and
		// row, because cells overlap by that much.
		mFieldWidth = (mWidth - mCols * mFieldSpace) / (mCols + 1);
		mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / (mRows + 1);
		
		if(mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		else
			mFieldWidth = mFieldHeight; 
		
		// size again with the fields overlapping by 15%
		
		float dx = mCols * 0.15f;
		float dy = mRows * 0.15f;
		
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
		
		// Centers the width covered at 85% per cell. The height is taken at 87% per row, and half
		// the leftover height is added to the current mOffsetY.
		mOffsetX = (int)((mWidth - mCols * 0.85f * mFieldWidth) / 2 - (mFieldWidth * 0.15f) / 2);
		
		int fullHeight = (int)(mRows * 0.87f * mFieldHeight);
		mOffsetY += (mHeight - fullHeight) / 2;
		
		int dx = mOffsetX;
		int dy = mOffsetY;
		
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
								
				// Even columns move up by a quarter of the sprite height, and odd columns move
				// down by a quarter and then up another 7% of a cell. Every cell also shifts left
				// and up by 15% of a cell per column and per row. Example with cell size 60: the
				// cell at row 1, column 2 shifts by -18 in x and by -9 before the quarter-height
				// step.
				if(j % 2 == 0) {

					addy = i != 0 ? i * -0.15f * mFieldHeight : 0.0f;
					
					f.updateCoordsXY((j != 0 ? j * -0.15f * mFieldWidth : 0.0f), -f.getHeight() / 4 + addy);						
				}
				else {

					addy = i != 0 ? i * -0.15f * mFieldHeight : 0.0f;

					f.updateCoordsXY((j != 0 ? j * -0.15f * mFieldWidth : 0.0f), f.getHeight() / 4 + addy);					
				}
				
				if(j % 2 != 0)
					f.updateCoordsXY(0.0f, mFieldHeight * -0.07f);
								
				// The shifted position becomes the original coordinates that later movement is
				// measured from.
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
		
		// reset the statuses of each field
		setReadyStatus();
		
		// find the touched field
		for(int i = 0; i < mRows; i++) {			
			for(int j = 0; j < mCols; j++) {				
				f = mFields[i][j];				
				// Scanning is row-major and stops at the first hit, so overlapping cells resolve
				// to the earliest one.
				if(f.isCollisionPointOffset(x, y, Core.getBitmapScale() * 0.15f, Core.getBitmapScale() * 0.15f) == true) {					
					fieldFound = true;
					break;	
				}				
			}
			if(fieldFound == true)
				break;
		}

		// process this single field at first
		if(fieldFound == true) {			
			// No hit, or a hit on a type 0 cell, leaves success false and changes nothing after
			// the status reset.
			if(f.getFieldType() != 0) {			
				// ready, not active please...
				proceedFoundField(f);

				// if this field set when proceed do remove - not to be done... because it is not finished yet
				success = proceedProcessingFields(null);
				
				// On failure the touched cell's status goes back to 0. On success the board moves
				// vertically in the direction the flag currently selects.
				if(success == false) {					
					f.setStatus(0);
				}				
				else {
					// update the board! these are 'moved fields'
					onMovingVertically();
				}
				
			}			
		}
		
		return success;		
	}

	
	//--------------------------------------------------------------------
	
	
	// class specific method(s) to update moving fields...!
	@Override
	protected void onMovingVertically() {
		
		// stop move if some more moving tokens are disabled
		
		mIsMovingDown = false;
	
		// mIsMovingDown is cleared first. A true flag runs moveFieldsUp over every row and column,
		// and a false flag runs moveFieldsDown.
		if(mMovingUp == true) {
			moveFieldsUp(0, mCols, 0, mRows);
		}
		
		else {
			moveFieldsDown(0, mCols, 0, mRows);
		}
	}
	
	
	//--------------------------------------------------------------------
		
	
	@Override
	protected void onMovingHorizontally() {
									
		// The right half of the columns, from mCols / 2 onward, goes to moveFieldsLeft, and the
		// left half goes to moveFieldsRight, across all rows.
		moveFieldsLeft(mCols / 2, mCols, 0, mRows);
		moveFieldsRight(0, mCols / 2, 0, mRows);		
	}	
}
