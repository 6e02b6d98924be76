/*
 * Lays out an overlapping, staggered grid of square fields with no background, and fills gaps by
 * cascading the whole board down and pulling both column halves toward each other.
 * calculateFieldSize must run before calculateFields, because the offsets and positions depend on
 * mFieldWidth and mFieldHeight. Taps go through proceedFields, and per-frame settling goes through
 * updateFields, which alternates vertical and horizontal passes until no field is moving down.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardVertical6Cascade extends BoardVertical {	
	
	private static final String TAG = BoardVertical6Cascade.class.getSimpleName();
	
	public BoardVertical6Cascade(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);		
	}
	
	/**
	 * Draws nothing, so this layout renders no board background.
	 */
	@Override
	public void renderBkg() {
		
	}
	
	@Override
	protected void calculateFieldSize() {
		// First estimate leaves one spare field of width for spacing; e.g. mWidth 1000, mCols 6,
		// mFieldSpace 0 gives about 142.
		mFieldWidth = (mWidth -mCols*mFieldSpace) / (mCols + 1);
		mFieldHeight = (mHeight - (mRows-1)*mFieldSpace) / (mRows + 1);
		mFieldHeight = mFieldWidth;
		// Columns later overlap by 15% each, so the size is enlarged by that share: (1000 + 142 ×
		// 0.9) / 7 ≈ 161 in the example.
		float factorW = 0.15f*mCols;
		float factorH = 0.15f*mRows;
		mFieldWidth = (int) ((mWidth + mFieldWidth * factorW) / (mCols + 1));
		mFieldHeight = (int) ((mHeight + mFieldHeight * factorH) / (mRows + 1));
		// Height is always forced to equal width, so the fields are square whatever mHeight is.
		mFieldHeight = mFieldWidth;
	}
	
	@Override
	protected void calculateFields() {				
		// Each column advances about 0.85 of a field once overlapped, so the visible span is mCols
		// × 0.85 × width; centring that and removing half an overlap gives, for width 161 and
		// mWidth 1000, about 77. Rows are spaced at 0.7 of the height.
		mOffsetX = (int) ((mWidth - mCols *0.85f*mFieldWidth) / 2 - (0.15f*mFieldWidth)/2);
		mOffsetY = (int) ((mHeight - mRows  *0.7f*mFieldHeight) / 2);					
				
		int x = mOffsetX;
		int y = mOffsetY;
		// First pass places a plain grid with spacing and stores each field's row and column.
		for(int row = 0; row < mRows; row++) {
			for(int col = 0; col < mCols; col++) {
				FieldSprite field = new FieldSprite(x, y);
				field.setCoordsXY(x, y);	
				field.setOriginalCoordsXY(x, y);
				field.mRow = row;
				field.mCol = col;
				mFields[row][col] = field;
				x += mFieldWidth;				
				x += mFieldSpace;				
			}			
			y += mFieldHeight;			
			y += mFieldSpace;
			x = mOffsetX;
		}
		
		// Overlap the fields and stagger even and odd columns vertically.
		for(int row = 0; row < mRows; row++) {			
			for(int col = 0; col < mCols; col++) {
				FieldSprite field = mFields[row][col];				
				// Even columns are raised by a quarter of the field height and odd columns lowered
				// by a quarter. Every cell also moves left by 0.15 × col × width and up by 0.15 ×
				// row × height; e.g. col 2 moves left by about 48 px when the width is 161.
				if(col % 2 == 0) {
					float x_1 = col == 0 ? 0 : col * -0.15f * mFieldWidth;
					float y_1 = -field.getHeight()/4 + ((row == 0) ? 0 : row * -0.15f * mFieldHeight);
					field.updateCoordsXY(x_1, y_1);
					field.mMovedLeft = true;
					field.mMovedRight = false;
				} else {
					float x_1 = col == 0 ? 0 : col * -0.15f * mFieldWidth;
					float y_1 = field.getHeight()/4 + ((row == 0) ? 0 : row * -0.15f * mFieldHeight);
					field.updateCoordsXY(x_1, y_1);
					field.mMovedLeft = false;
					field.mMovedRight = true;					
				}						
				
				// Odd columns get an extra lift of 7% of the height, so they sit slightly less
				// than a quarter below their row.
				if(col % 2 != 0) {						
					final float y_2 = -0.07f * mFieldHeight;
					field.updateCoordsXY(0, y_2);
				}
				
				// The shifted position becomes the original, so later moves and resets return to
				// the staggered layout, not the plain grid.
				field.setOriginalCoordsXY(field.getCoordsX(), field.getCoordsY());
			}
		}
	}
	
	@Override
	protected boolean proceedFields(float x, float y) {
		FieldSprite field = null;
		boolean fieldFound = false;
		boolean ret = false;
		// Resetting every field first keeps status from a previous tap out of the new search.
		mStackTest.clear();
		setReadyStatus();
		
		for(int i = 0; i < mRows; i++) {
            for(int j = 0; j < mCols; j++) {
            	field = mFields[i][j];
            	if(field.isCollisionPoint(x, y)) {
            		fieldFound = true;
            		break;
            	}
            	
            }
            if(fieldFound) break;
        }
		
		// The guard matters because after a miss, field still points at the last scanned cell;
		// type 0 fields are ignored.
		if(fieldFound && field.getFieldType() != 0) {
			proceedFoundField(field);
						
			ret = proceedProcessingFields(null);
			if(!ret) {
				field.setStatus(0);
			}
		}
		
		return ret;
	}
	
	@Override
	protected void updateFields() {
		boolean done = true;
		// Nothing advances while particles are still running. The vertical pass starts only once
		// every field reports done.
		if(mIsAnimating && mParticles.areNodesDone()) {
            for(int row = 0; row < mRows; row++) {
                for(int col = 0; col < mCols; col++) {
                    FieldSprite field = mFields[row][col];
                    field.update();
                    if(!field.isDone()) done = false;
                }
            }        

            if(done) {
                onMovingVertically();
            }
            
            // Passes alternate, vertical, horizontal, then vertical again, and animation ends only
            // when none of them set mIsMovingDown.
            if(!mIsMovingDown) {
            	onMovingHorizontally();
            	if(!mIsMovingDown) {
            		onMovingVertically();
            		if(!mIsMovingDown) {
            			mIsAnimating = false;
            		}
            	}
            }
        }
	}
	
	@Override
	protected void setReadyStatus() {
		for(int row = 0; row < mRows; row++) {
            for(int col = 0; col < mCols; col++) {
            	FieldSprite field = mFields[row][col];
            	field.setStatus(0);
            	field.setFollowed(false);
            	field.mMoving = false;
            	field.enableDirs();
            }
        }
	}
	
	@Override
	protected void onMovingVertically() {		
		// The flag is cleared first, so after this call it reflects only the moves this cascade
		// made.
		mIsMovingDown = false;
		moveFieldsDownCascade(0, mCols, 0, mRows);		
	}
	
	@Override
	protected void onMovingHorizontally() {
		// Columns from mCols/2 up shift left and lower columns shift right; with mCols = 5,
		// columns 0–1 go right and 2–4 go left.
		moveFieldsLeft(mCols/2, mCols, 0, mRows);
		moveFieldsRight(0, mCols/2, 0, mRows);
	}	
}
