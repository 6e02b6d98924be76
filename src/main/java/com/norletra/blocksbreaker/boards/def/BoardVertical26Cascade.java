/*
 * Board variant whose cleared gaps are filled from both halves of the grid: after a tap, upper
 * rows cascade up and lower rows cascade down, while left-hand and right-hand columns are shifted
 * toward each other. proceedFields resets every field through setReadyStatus, finds the tapped
 * field and hands it to the inherited processing. updateFields then alternates vertical and
 * horizontal moves each frame until neither produces movement.
 */
package com.norletra.blocksbreaker.boards.def;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardVertical26Cascade extends BoardVertical {	
	
	private static final String TAG = BoardVertical6Cascade.class.getSimpleName();
	
	public BoardVertical26Cascade(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);		
	}
	
	@Override
	protected boolean proceedFields(float x, float y) {
		FieldSprite field = null;
		boolean fieldFound = false;
		boolean ret = false;
		// Clearing the stack and statuses first keeps marks from an earlier tap out of this one.
		mStackTest.clear();
		setReadyStatus();
		
		// Row-major scan: the first field whose collision test matches wins, and the inner break
		// plus the outer check leave both loops.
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
		
		// Without the fieldFound guard, field would still hold the last scanned cell after a miss;
		// type 0 is never processed.
		if(fieldFound && field.getFieldType() != 0) {
			proceedFoundField(field);
						
			ret = proceedProcessingFields(null);
			// Processing reported failure, so the tapped field's status is put back to 0.
			if(!ret) {
				field.setStatus(0);
			}
		}
		
		return ret;
	}
	
	@Override
	protected void updateFields() {
		boolean done = true;
		// Fields only advance once the particle effects are done, and done stays true only if
		// every field reports it.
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
            
            // A vertical pass runs first; if it set no downward movement, a horizontal pass runs
            // and then another vertical pass. Animation stops only when that last pass also leaves
            // mIsMovingDown false.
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
		mIsMovingDown = false;
		
		// Integer split at mRows/2: with mRows = 7 the upper call covers rows 0–2 and the lower
		// call rows 3–6, so an odd middle row falls with the lower half.
		moveFieldsUpCascade(0, mCols, 0, mRows/2);
		moveFieldsDownCascade(0, mCols, mRows/2, mRows);
	}
	
	@Override
	protected void onMovingHorizontally() {
		moveFieldsLeft(mCols/2, mCols, 0, mRows/2);
		moveFieldsRight(0, mCols/2, 0, mRows/2);
		moveFieldsRight(0, mCols/2, mRows/2, mRows);	
		moveFieldsLeft(mCols/2, mCols, mRows/2, mRows);
	}	
}
