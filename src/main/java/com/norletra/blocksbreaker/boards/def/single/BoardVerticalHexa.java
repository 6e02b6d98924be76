/*
 * Lays the grid out as overlapping, column-staggered cells and maps a touch to one cell.
 * calculateFieldSize must run before calculateFields, because the offsets and steps use the square
 * cell size it leaves in mFieldWidth and mFieldHeight. On a touch, proceedFields resets every
 * cell, finds the hit cell, and hands it to the inherited matching code. When that reports
 * success, it runs the vertical move at once. Horizontal moves split the columns at mCols / 2.
 */
package com.norletra.blocksbreaker.boards.def.single;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Core;

/*
	normal board
 */

public class BoardVerticalHexa extends BoardVertical {

	private static final String TAG = "BoardVerticalHexa";

	//--------------------------------------------------------------------

	public BoardVerticalHexa(int skin,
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
		
		// Example with mWidth 480, mHeight 800, mCols 7, mRows 9 and mFieldSpace 0: first pass
		// gives 480 / 8 = 60 and 800 / 10 = 80, and both become 60.
		mFieldWidth = (mWidth - mCols * mFieldSpace) / (mCols + 1);
		mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / (mRows + 1);
		
		if(mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		else
			mFieldWidth = mFieldHeight; 
		
		// size again with the fields overlapping by 15%
		
		float dx = mCols * 0.15f;
		float dy = mRows * 0.15f;
		
		// The second pass adds 15% of a cell per column or row. Width is (480 + 1.05 * 60) / 8 =
		// 67, height is (800 + 1.35 * 60) / 10 = 88, and both become 67.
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
		
		// Centers the width of 85% per cell. With the 67 above: (480 - 5.95 * 67) / 2 - 10.05 / 2
		// truncates to 35. Vertically, 9 * 0.87 * 67 gives 524, so (800 - 524) / 2 = 138 is added
		// to the offset already held in mOffsetY.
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
								
				// Each cell is pulled left by 15% of a width per column and up by 15% of a height
				// per row, so neighbours overlap. Even columns also rise by a quarter of the
				// sprite height, and odd columns drop by a quarter and then rise 7% of a cell.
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
								
				// The staggered spot is stored as the origin, so later moves start from it rather
				// than from the plain grid position.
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
				// The scan runs row by row and stops at the first hit, so where cells overlap, the
				// one with the lower row and column wins. The hit area is adjusted by 15% of the
				// bitmap scale on each axis.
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
			// A type 0 cell is ignored, and success stays false.
			if(f.getFieldType() != 0) {			
				// ready, not active please...
				proceedFoundField(f);

				// if this field set when proceed do remove - not to be done... because it is not finished yet
				success = proceedProcessingFields(null);
				
				// On failure only the touched cell's status is cleared. On success the vertical
				// move runs straight away, through whichever override the subclass provides.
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
						
		moveFieldsDown(0, mCols, 0, mRows);			
	}
	
	
	//--------------------------------------------------------------------
		
	
	@Override
	protected void onMovingHorizontally() {
									
		// With mCols = 7 the split is 3: moveFieldsLeft gets columns 3 onward, and moveFieldsRight
		// gets columns 0 to 3.
		moveFieldsLeft(mCols / 2, mCols, 0, mRows);
		moveFieldsRight(0, mCols / 2, 0, mRows);		
	}	
}
