/*
 * Staggered board variant. Fields are sized and placed so that neighbouring columns and rows
 * overlap by 15%. Even columns are raised and odd columns lowered, which forms a zig-zag. Taps and
 * animation follow the same flow as the other vertical doubles, except that fields settle through
 * moveFieldsDownCascade. No background is drawn.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class BoardDoubleVertical6Cascade extends BoardDoubleVertical {

	private static final String TAG = "BoardDoubleVertical6Cascade";
	
	public BoardDoubleVertical6Cascade(int skin, int rows, int cols, int width,
									   int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	@Override
	protected void calculateFieldSize() {
		// First pass: the largest square that fits cols+1 by rows+1 cells after the spacing is
		// removed. Example with zero spacing, width 700, height 800, 6 columns, 7 rows: 700/7 =
		// 100 and 800/8 = 100, giving a 100 square.
		mFieldWidth  = (mWidth  - mCols*mFieldSpace) / (mCols + 1);
		mFieldHeight = (mHeight - (mRows-1)*mFieldSpace) / (mRows + 1);
		if (mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		mFieldWidth = mFieldHeight;
		
		// Second pass: the size is grown by 15% of a field per column and per row. This matches
		// the 15% overlap applied in calculateFields. Continuing the example: (700 + 0.9·100)/7 =
		// 112 and (800 + 1.05·100)/8 = 113, so the smaller value gives a 112 square.
		float percentWidth = mCols * 0.15f;
		float percentHeight = mRows * 0.15f;
		
		mFieldWidth  = (int) ((mWidth  + percentWidth*mFieldWidth) / (mCols + 1));
		mFieldHeight = (int) ((mHeight + percentHeight*mFieldHeight) / (mRows + 1));
		
		if (mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		mFieldWidth = mFieldHeight;
	}
	
	@Override
	protected void calculateFields() {
		// Centres a grid that spans cols·0.85 fields, then pulls it left by half the per-field
		// overlap. Example: (700 − 5.1·112)/2 − 8.4 = 56.
		mOffsetX = (int) ((mWidth - (mCols*0.85f)*mFieldWidth)/2 - mFieldWidth*0.15f/2);
		int tempH = (int) ((mRows*0.87f)*mFieldHeight);
		
		// The vertical centring margin is added to the offset passed in. Example: tempH =
		// 7·0.87·112 = 682, so 59 is added.
		mOffsetY += (mHeight - tempH)/2;

		int offX = mOffsetX;
		int offY = mOffsetY;
		// Lays out a plain grid with mFieldSpace gaps and records each field's row, column and
		// position.
		for (int r=0; r<mRows; r++) {
			for (int c=0; c<mCols; c++) {
				FieldSprite tmp = new FieldSprite(offX, offY);
				tmp.setCoordsXY(offX, offY);
				tmp.setOriginalCoordsXY(offX, offY);

                tmp.mRow = r;
                tmp.mCol = c;

				mFields[r][c] = tmp;
				offX += mFieldWidth + mFieldSpace;
			}
			offY += mFieldHeight + mFieldSpace;
			offX = mOffsetX;
		}
		
		// Shift even columns up and odd columns down to form the staggered layout
		for (int r=0; r<mRows; r++) {
			// Column c shifts left by c·15% of the width and row r shifts by r·−15% of the height.
			// Even columns move a further quarter height up and odd columns a quarter height down;
			// the mMovedLeft and mMovedRight flags record which of the two shifts was applied.
			for (int c=0; c<mCols; c++) {
				FieldSprite node = mFields[r][c];

				if (c%2 == 0) {
					node.updateCoordsXY((c != 0) ? (c*-0.15f*mFieldWidth) : 0,
							            -node.getHeight()/4 + ((r != 0) ? r*-0.15f*mFieldHeight : 0));
					node.mMovedLeft = true;
					node.mMovedRight = false;
				}
				else {
					node.updateCoordsXY((c != 0) ? c*-0.15f*mFieldWidth : 0,
							             node.getHeight()/4 + ((r != 0) ? r*-0.15f*mFieldHeight : 0));
					node.mMovedLeft = false;
					node.mMovedRight = true;
				}

				// Odd columns get an extra shift of −7% of the field height.
				if (c%2 != 0)
					node.updateCoordsXY(0, mFieldHeight*-0.07f);

				// The staggered position becomes the original position, so animations return
				// fields here rather than to the plain grid.
				node.setOriginalCoordsXY(node.getCoordsX(), node.getCoordsY());
			}
		}
	}

    @Override
    public void renderBkg() {}

    @Override
    protected boolean proceedFields(float mouseX, float mouseY) {
        mStackTest.clear();
        setReadyStatus();
        boolean processed = false;	// if something has been destroyed
        FieldSprite node = null;
        boolean isFound = false;
        for (int r=0; r<mRows; r++) {
            for (int c=0; c<mCols; c++) {
                node = mFields[r][c];
                if (node.isCollisionPoint(mouseX, mouseY)) {
                    isFound = true;
                    break;
                }
            }
            if (isFound)
                break;
        }
        // Type 0 marks free space, so taps on an empty cell or outside every field do nothing.
        if (isFound && node.getFieldType() != 0) {		// 0 == nothing, free space
            proceedFoundField(node);
            processed = proceedProcessingFields(null);
            if (!processed)
                node.setStatus(0);
        }
        return processed;
    }

    @Override
    protected void updateFields() {
        if (mIsAnimating && mParticles.areNodesDone()) {
            boolean cascadeDone = true;
            for (int r=0; r<mRows; r++) {
                for (int c=0; c<mCols; c++) {
                    FieldSprite node = mFields[r][c];
                    node.update();
                    if (!node.isDone())
                        cascadeDone = false;
                }
            }

            // Once every field has settled, another vertical cascade is started.
            if (cascadeDone)
                onMovingVertically();

            if (!mIsMovingDown) {
                onMovingHorizontally();

                if (!mIsMovingDown) {
                    onMovingVertically();

                    if (!mIsMovingDown) {
                        mIsAnimating = false;
                    }
                }
            }
        }
    }

    @Override
    protected void setReadyStatus() {
        for (int r=0; r<mRows; r++) {
            for (int c=0; c<mCols; c++) {
                FieldSprite node = mFields[r][c];
                node.setStatus(0);
                node.setFollowed(false);
                node.mMoving = false;
                node.enableDirs();
            }
        }
    }

    @Override
    protected void onMovingVertically() {
        mIsMovingDown = false;
        // Unlike the non-cascade variant, gaps are closed with moveFieldsDownCascade over the full
        // grid.
        moveFieldsDownCascade(0, mCols, 0, mRows);
    }

    @Override
    protected void onMovingHorizontally() {
        // The split is at mCols/2, so an odd middle column belongs to the moveFieldsLeft half.
        moveFieldsLeft(mCols/2, mCols, 0, mRows);
        moveFieldsRight(0, mCols/2,    0, mRows);
    }
}
