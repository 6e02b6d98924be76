/*
 * Implements a staggered board where even rows sit a quarter field to the left and odd rows a
 * quarter field to the right, so each field also touches two diagonal neighbours on one side.
 * Layout, the background outline, move checking, group filling and refilling all follow that row
 * parity. Touches go through proceedFields or proceedFieldsPowerup, which mark fields with status
 * 1 before proceedProcessingFields decides. updateFields drives refilling through
 * onMovingVertically and onMovingHorizontally, and reads the shared mIsMovingDown flag that the
 * cascades set.
 */
package com.norletra.blocksbreaker.boards.def.single;

import android.graphics.Color;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.powerups.Powerup;
import com.norletra.core.Renderer;

public class BoardHorizontal extends BoardNormal {
	private static final String TAG = "BoardHorizontal";
	public BoardHorizontal(int skin, int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	/**
	 * Besides the base check, this matches a diagonal neighbour of the same type. Even rows look
	 * at column col-1 in the rows above and below, and odd rows look at col+1. For example, (2,3)
	 * also checks (1,2) and (3,2), and (1,3) checks (0,4) and (2,4).
	 */
	@Override
	protected boolean checkMove(int row, int col, int fieldType) {
		// do default check
		if (super.checkMove(row, col, fieldType)) return true;
		if (row % 2 == 0) {
			if (col > 0 && row > 0 && mFields[row-1][col-1].getFieldType() == fieldType) return true;
			if (col > 0 && row+1 < mRows && mFields[row+1][col-1].getFieldType() == fieldType) return true;
		} else {
			if (col+1 < mCols && row > 0 && mFields[row-1][col+1].getFieldType() == fieldType) return true;
			if (col+1 < mCols && row+1 < mRows && mFields[row+1][col+1].getFieldType() == fieldType) return true;
		}
		return false;
	}
	
	/**
	 * Does work only while animating, and only once all particle nodes are done. Every field steps
	 * once per call, and if all of them have arrived, a vertical pass runs. Then, while
	 * mIsMovingDown stays false, a horizontal pass and a second vertical pass follow. The
	 * animation ends only when that last pass moves nothing.
	 */
	@Override
	protected void updateFields() {
		if (mIsAnimating) {
			if (mParticles.areNodesDone()) {
				FieldSprite f;
				boolean movedDown = true;
				for (int r = 0; r < mRows; ++r) {
					for (int c = 0; c < mCols; ++c) {
						f = mFields[r][c];
						f.update();
						if (!f.isDone()) 
							movedDown = false;
					}
				}
				if (movedDown) onMovingVertically();
				if (!mIsMovingDown) {
					onMovingHorizontally();
					if (!mIsMovingDown) {
						onMovingVertically();
						if (!mIsMovingDown) mIsAnimating = false;
					}
				}
			} // done with particles
		} //- if animation
	}
	
	/**
	 * Draws the outline in white at alpha 60 with antialiasing off. Each field draws its top and
	 * right edges, column 0 adds a left edge, and the last row adds a bottom edge. Adjacent rows
	 * are offset by half a field (ww), so the overhanging half of a bottom edge is drawn
	 * separately: on the left for even rows in column 0, and on the right for odd rows in the last
	 * column.
	 */
	@Override
	public void renderBkg() {
		Renderer.setColor(Color.WHITE);
		Renderer.setAlpha(60);
		FieldSprite field;
		float x, y;
		float ww = mFieldWidth/2;
		Renderer.setAntiAlias(false);
		for (int r = 0; r < mRows; ++r) {
			for (int c = 0; c < mCols; ++c) {
				field = mFields[r][c];
				x = field.getOriginalCoordsX();
				y = field.getOriginalCoordsY();
				Renderer.drawLine(x, y, x + mFieldWidth, y); // top
				x += mFieldWidth;
				Renderer.drawLine(x, y, x, y + mFieldHeight); //right
				if (c == 0) {
					Renderer.drawLine(field.getOriginalCoordsX(), y, field.getOriginalCoordsX(), y+mFieldHeight); //left
					// left bottom
					if (r % 2 == 0) {
						x = field.getOriginalCoordsX();
						y = field.getOriginalCoordsY() + mFieldHeight;
						Renderer.drawLine(x, y, x + ww, y);
					}
				}
				if (c == mCols - 1) {
					if (r % 2 == 1) {
						x = field.getOriginalCoordsX() + ww;
						y = field.getOriginalCoordsY() + mFieldHeight;
						Renderer.drawLine(x, y, x + ww, y);
					}
				}
				if (r == mRows - 1) {
					x = field.getOriginalCoordsX();
					y = field.getOriginalCoordsY() + mFieldHeight;
					Renderer.drawLine(x, y, x + mFieldWidth, y);
				}
			}
		}
		Renderer.setAntiAlias(true);
	}
	
	/**
	 * Dividing by mCols+1 and mRows+1 leaves a spare field of room for the stagger, and the
	 * smaller size is then used for both sides so fields are square. With no spacing, 800 wide
	 * over 7 columns gives 100 and 720 high over 8 rows gives 80, so both sides become 80.
	 */
	@Override
	protected void calculateFieldSize() {
		// calculate field size dimensions
		mFieldWidth = (mWidth - (mCols-1)*mFieldSpace)/(mCols+1);
		mFieldHeight = (mHeight - (mRows-1)*mFieldSpace)/(mRows+1);
		if (mFieldWidth < mFieldHeight) mFieldHeight = mFieldWidth;
		mFieldWidth = mFieldHeight;
	}
	
	/**
	 * Shifts even rows left and odd rows right by a quarter width, and saves that position as the
	 * original one, which renderBkg draws from. mMovedLeft and mMovedRight record the side, and
	 * proceedFoundFieldGroup and the diagonal cascade passes read them as row parity.
	 */
	@Override
	protected void calculateFields() {
		super.calculateFields();
		FieldSprite f;
		for (int r = 0; r < mRows; ++r) 
			for (int c = 0; c < mCols; ++c) {
				f = mFields[r][c];
				if (r % 2 == 0) {
					f.updateCoordsXY(-f.getWidth()/4, 0);
					f.mMovedLeft = true;
				}
				else {
					f.updateCoordsXY(f.getWidth()/4, 0);
					f.mMovedRight = true;
				}
				// setOriginal coords
				f.setOriginalCoordsXY(f.getCoordsX(), f.getCoordsY());
				f.setSpeedFactorXY(4, 4);
			}
	}
	
	/**
	 * Finds the field under (x, y). If it is not empty (type 0), this flood-fills its group and
	 * returns what proceedProcessingFields decides, resetting the touched field to status 0 on
	 * false. A miss or an empty field returns false.
	 */
	@Override
	protected boolean proceedFields(float x, float y) {
		mStackTest.clear();
		setReadyStatus();
		FieldSprite foundField = null;
		// The label lets the first hit stop both loops. On a miss, foundField is just the last
		// cell scanned, so found guards its use.
		boolean found = false;aaa:
		for (int r = 0; r < mRows; ++r) {
			for (int c = 0; c < mCols; ++c) {
				foundField = mFields[r][c];
				if (foundField.isCollisionPoint(x, y)) {
					found = true;
					break aaa;
				}// if test collision
			}// for col
		} // for row
		if (found && foundField.getFieldType() != 0) {
			proceedFoundField(foundField);
			found = proceedProcessingFields(null);
			if (!found) foundField.setStatus(0);
		}
		else found = false;
		return found;
	}
	
	/**
	 * Uses the same search as proceedFields. With no powerup, the normal group fill runs. A
	 * hammer, line or bomb dispatches to its single, line or same-type handler, and any powerup
	 * marks the touched field with status 1. A false result from proceedProcessingFields resets
	 * the touched field to 0.
	 */
	@Override
	protected boolean proceedFieldsPowerup(float x, float y, Powerup powerup) {
		mStackTest.clear();
		setReadyStatus();
		FieldSprite foundField = null;
		boolean found = false;
		aaa:
		for (int r = 0; r < mRows; ++r) {
			for (int c = 0; c < mCols; ++c) {
				foundField = mFields[r][c];
				if (foundField.isCollisionPoint(x, y)) {
					found = true;
					break aaa;
				}// if test collision
			}// for col
		} // for row
		if (found && foundField.getFieldType() != 0) {
			if (powerup == null) proceedFoundField(foundField);
			else { 
				switch (powerup.getType()) {
				case Powerup.TYPE_HAMMER: proceedFoundFieldSingle(foundField); break;
				case Powerup.TYPE_LINE: proceedFoundFieldLine(foundField); break;
				case Powerup.TYPE_BOMB: proceedFoundFieldSame(foundField); break;
				}
				if (foundField != null) foundField.setStatus(1);
			}
			found = proceedProcessingFields(powerup);
			if (!found) foundField.setStatus(0);
		}
		else found = false;
		return found;
	}
	
	/**
	 * Runs an iterative flood fill over same-type fields, using mStackTest as the stack. A
	 * neighbour is marked status 1 before it is pushed, so it is pushed only once. When a link
	 * between two matching fields is seen, its direction flag is cleared on both ends (f.mDirLeft
	 * with n.mDirRight, and so on). A direction that leads off the board is also cleared, while
	 * links to other types keep their flags. The loop ends when the stack is empty.
	 */
	@Override
	protected void proceedFoundField(FieldSprite foundField) {
		int fieldType = foundField.mFieldType;
		FieldSprite f, n;
		foundField.setStatus(1);
		mStackTest.push(foundField);
		do {
			f = mStackTest.pop();
			// find directions
			if (f.mDirLeft) {
					if (f.mCol > 0) {
						n = mFields[f.mRow][f.mCol-1];
						if (n.mStatus != 1) {
							// check type
							if (n.mFieldType == fieldType) {
								n.mStatus = 1;
								mStackTest.push(n);
								f.mDirLeft = false;
								n.mDirRight = false;
							}
						} else {
							if (n.mFieldType == fieldType) {
								f.mDirLeft = false;
								n.mDirRight = false;
							}
						}
					} else {
						f.mDirLeft = false;
					}
			}
			if (f.mDirRight) {
				if (f.mCol + 1 < mCols) {
					n = mFields[f.mRow][f.mCol+1];
					if (n.mStatus != 1) {
						// check type
						if (n.mFieldType == fieldType) {
							n.mStatus = 1;
							mStackTest.push(n);
							f.mDirRight = false;
							n.mDirLeft = false;
						}
					} else {
						if (n.mFieldType == fieldType) {
							f.mDirRight = false;
							n.mDirLeft = false;
						}
					}
				} else {
					f.mDirRight = false;
				}
			}

			if (f.mDirUp) {
				if (f.mRow > 0) {
					n = mFields[f.mRow-1][f.mCol];
					if (n.mStatus != 1) {
						// check type
						if (n.mFieldType == fieldType) {
							n.mStatus = 1;
							mStackTest.push(n);
							f.mDirUp = false;
							n.mDirDown = false;
						}
					} else {
						if (n.mFieldType == fieldType) {
							f.mDirUp = false;
							n.mDirDown = false;
						}
					}
				} else {
					f.mDirUp = false;
				}
			}
			if (f.mDirDown) {
				if (f.mRow + 1 < mRows) {
					n = mFields[f.mRow+1][f.mCol];
					if (n.mStatus != 1) {
						// check type
						if (n.mFieldType == fieldType) {
							n.mStatus = 1;
							mStackTest.push(n);
							f.mDirDown = false;
							n.mDirUp = false;
						}
					} else {
						if (n.mFieldType == fieldType) {
							f.mDirDown = false;
							n.mDirUp = false;
						}
					}
				} else {
					f.mDirDown = false;
				}
			}

			// Diagonals follow row parity as in checkMove. The flag cleared on n is the one
			// pointing back at f: an even row's down-left neighbour lies on an odd row, whose
			// up-right link leads back to f.
			if (f.mRow % 2 == 0) {
				if (f.mDirUpLeft) {
					if (f.mRow > 0 && f.mCol > 0) {
						n = mFields[f.mRow-1][f.mCol-1];
						if (n.mStatus != 1) {
							// check type
							if (n.mFieldType == fieldType) {
								n.mStatus = 1;
								mStackTest.push(n);
								f.mDirUpLeft = false;
								n.mDirDownRight = false;
							}
						} else {
							if (n.mFieldType == fieldType) {
								f.mDirUpLeft = false;
								n.mDirDownRight = false;
							}
						}
					} else {
						f.mDirUpLeft = false;
					}
				}
				if (f.mDirDownLeft) {
					if (f.mRow + 1 < mRows && f.mCol > 0) {
						n = mFields[f.mRow+1][f.mCol-1];
						if (n.mStatus != 1) {
							// check type
							if (n.mFieldType == fieldType) {
								n.mStatus = 1;
								mStackTest.push(n);
								f.mDirDownLeft = false;
								n.mDirUpRight = false;
							}
						} else {
							if (n.mFieldType == fieldType) {
								f.mDirDownLeft = false;
								n.mDirUpRight = false;
							}
						}
					} else {
						f.mDirDownLeft = false;
					}
				}
			} else {
				if (f.mDirUpRight) {
					if (f.mRow > 0 && f.mCol + 1 < mCols) {
						n = mFields[f.mRow-1][f.mCol+1];
						if (n.mStatus != 1) {
							// check type
							if (n.mFieldType == fieldType) {
								n.mStatus = 1;
								mStackTest.push(n);
								f.mDirUpRight = false;
								n.mDirDownLeft = false;
							}
						} else {
							if (n.mFieldType == fieldType) {
								f.mDirUpRight = false;
								n.mDirDownLeft = false;
							}
						}
					} else {
						f.mDirUpRight = false;
					}
				}
				if (f.mDirDownRight) {
					if (f.mRow + 1 < mRows && f.mCol + 1 < mCols) {
						n = mFields[f.mRow+1][f.mCol+1];
						if (n.mStatus != 1) {
							// check type
							if (n.mFieldType == fieldType) {
								n.mStatus = 1;
								mStackTest.push(n);
								f.mDirDownRight = false;
								n.mDirUpLeft = false;
							}
						} else {
							if (n.mFieldType == fieldType) {
								f.mDirDownRight = false;
								n.mDirUpLeft = false;
							}
						}
					} else {
						f.mDirDownRight = false;
					}
				}
			}
		} while (mStackTest.getCurrentSize() > 0);
	}
	
	/**
	 * Locates foundField in the grid, then marks status 1 on its non-empty orthogonal neighbours
	 * and on its two touching diagonals. Those are column cc-1 above and below when mMovedLeft is
	 * set, and column cc+1 otherwise. The field itself is left unchanged. foundField must be in
	 * mFields, because the rr and cc found by the search are used as indices.
	 */
	@Override
	protected void proceedFoundFieldGroup(FieldSprite foundField) {
		int rr, cc = 0;
		boolean found = false;
		for (rr = 0; rr < mRows; ++rr) {
			for (cc = 0; cc < mCols; ++cc) {
				if (mFields[rr][cc] == foundField) {
					found = true;
					break;
				}
			}
			if (found) break;
		}
		FieldSprite f;
		if (rr - 1 >= 0) f = mFields[rr - 1][cc];
		else f = null;
		if (f != null && f.getFieldType() != 0) f.setStatus(1);
		if (rr + 1 < mRows) f = mFields[rr + 1][cc];
		else f = null;
		if (f != null && f.getFieldType() != 0) f.setStatus(1);
		if (cc - 1 >= 0) f = mFields[rr][cc-1];
		else f = null;
		if (f != null && f.getFieldType() != 0) f.setStatus(1);
		if (cc + 1 < mCols) f = mFields[rr][cc + 1];
		else f = null;
		if (f != null && f.getFieldType() != 0) f.setStatus(1);
		
		if (foundField.mMovedLeft) {
			if (rr-1 >= 0 && cc - 1 >= 0) f = mFields[rr - 1][cc - 1];
			else f = null;
			if (f != null && f.getFieldType() != 0) f.setStatus(1);
			if (rr+1 < mRows && cc - 1 >= 0) f = mFields[rr + 1][cc - 1];
			else f = null;
			if (f != null && f.getFieldType() != 0) f.setStatus(1);
		} else {
			if (rr-1 >= 0 && cc + 1 < mCols) f = mFields[rr - 1][cc + 1];
			else f = null;
			if (f != null && f.getFieldType() != 0) f.setStatus(1);
			if (rr+1 < mRows && cc + 1 < mCols) f = mFields[rr + 1][cc + 1];
			else f = null;
			if (f != null && f.getFieldType() != 0) f.setStatus(1);
		}
	}

	/**
	 * Refills empty, done fields in rows r1..r2-1 and columns c1..c2-1 by moving types downward.
	 * It scans from row r2-1 up to r1+1, so the row read above always stays inside the range. A
	 * fill copies the source's type, empties the source, and places the target sprite at the
	 * source's coordinates with its own slot as destination, so it slides into place. Every fill
	 * sets mIsMovingDown.
	 */
	@Override
	protected void moveFieldsDownCascade(int c1, int c2, int r1, int r2) {
		// fdown keeps the last non-empty field found above across iterations
		FieldSprite f, flast = null, fdown = null;
		int r = 0, c;
		r = r2 - 1;
		int moved = 0;
		while (r > r1) {
			moved = 0;
			for (c = c1; c < c2; ++c) {
				f = mFields[r][c];
				if (f.isDone()) {
					if (f.getFieldType() == 0) {
						// check row up, calculate left or right
						flast = mFields[f.mRow-1][c];
						if (flast.getFieldType() != 0)
							fdown = flast;
						if (fdown == null || fdown.getFieldType() == 0)
							continue;
						f.setFieldType(fdown.getFieldType());
						f.mMoving = true;
						f.setDestCoords(f.getCoordsX(), f.getCoordsY());
						f.setCoordsXY(fdown.getCoordsX(), fdown.getCoordsY());
						f.calcSteps();
						fdown.setFieldType(0);
						fdown.mMoving = false;
						mIsMovingDown = true;
						moved++;
					}
					// After six fills in one row, the rest of that row waits for a later call.
					if (moved > 5) break;
				}
			}
			r--;
		} // while r
		
		// Diagonal pass that takes from the row above at column c+1, or else c-1, staying within
		// c1..c2-1. A candidate must be non-empty, done and touching the target, so an up-right
		// candidate must be in a left-shifted row and an up-left one in a right-shifted row. This
		// pass has no per-row cap.
		FieldSprite rightDown = null, leftDown = null;
		r = r2 - 1;
		while (r > r1) {
			for (c = c1; c < c2; ++c) {
				f = mFields[r][c];
				if (f.isDone()) {
					if (f.getFieldType() == 0) {
						rightDown = null;
						leftDown = null;
						if (c < c2-1) {
							rightDown = mFields[f.mRow-1][c+1];
							if (rightDown.getFieldType() == 0) 
								rightDown = null;
							if (rightDown != null) {
								// verify if left
								if (!rightDown.mMovedLeft 
									|| !rightDown.isDone()) 
									// discard
									rightDown = null;
							}
						}
						if (rightDown == null) {
							if (c > c1) {
								leftDown = mFields[f.mRow-1][c-1];
								if (leftDown.getFieldType() == 0) 
									leftDown = null;
								if (leftDown != null) {
									// verify if right
									if (!leftDown.mMovedRight 
										|| !leftDown.isDone()) 
										// discard
										leftDown = null;
								}
							}
						}
						if (rightDown == null && leftDown == null) 
							continue;
						fdown = null;
						if (rightDown != null) fdown = rightDown;
						else fdown = leftDown;
						if (fdown.getFieldType() == 0) continue;
						f.setFieldType(fdown.getFieldType());
						f.mMoving = true;
						f.setDestCoords(f.getCoordsX(), f.getCoordsY());
						f.setCoordsXY(fdown.getCoordsX(), fdown.getCoordsY());
						f.calcSteps();
						fdown.setFieldType(0);
						fdown.mMoving = false;
						mIsMovingDown = true;
					} // if free
				} // if done
			} // for col
			r--;
		}
	}
	
	/**
	 * Mirrors moveFieldsDownCascade but pulls from the row below. Rows run from r1 to r2-2 so
	 * reads stay in range, with the same six-per-row cap and the same diagonal parity checks. The
	 * diagonal pass uses the parameter r1 itself as its advancing row.
	 */
	@Override
	protected void moveFieldsUpCascade(int c1, int c2, int r1, int r2) {
		// fup keeps the last non-empty field found below across iterations
		FieldSprite f, flast = null, fup = null;
		int r = 0, c;
		r = r1;
		int moved = 0;
		while (r < r2-1) {
			moved = 0;
			for (c = c1; c < c2; ++c) {
				f = mFields[r][c];
				if (f.isDone()) {
					if (f.getFieldType() == 0) {
						// check row down, calculate left or right
						flast = mFields[f.mRow+1][c];
						if (flast.getFieldType() != 0)
							fup = flast;
						if (fup == null || fup.getFieldType() == 0)
							continue;
						f.setFieldType(fup.getFieldType());
						f.mMoving = true;
						f.setDestCoords(f.getCoordsX(), f.getCoordsY());
						f.setCoordsXY(fup.getCoordsX(), fup.getCoordsY());
						f.calcSteps();
						fup.setFieldType(0);
						fup.mMoving = false;
						mIsMovingDown = true;
						moved++;						
					}
					if (moved > 5) break;
				}
			}
			r++;
		} // while r
		
		FieldSprite rightUp = null, leftUp = null;
		while (r1 < r2-1) {
			for (c = c1; c < c2; ++c) {
				f = mFields[r1][c];
				if (f.isDone()) {
					if (f.getFieldType() == 0) {
						rightUp = null;
						leftUp = null;
						// check row down
						if (c < c2-1) {
							rightUp = mFields[f.mRow+1][c+1];
							if (rightUp.getFieldType() == 0) 
								rightUp = null;
							if (rightUp != null) {
								if (!rightUp.mMovedLeft 
									|| !rightUp.isDone()) 
									rightUp = null;
							}
						}
						if (rightUp == null) {
							if (c > c1) {
								leftUp = mFields[f.mRow+1][c-1];
								if (leftUp.getFieldType() == 0) 
									leftUp = null;
								if (leftUp != null) {
									if (!leftUp.mMovedRight 
										|| !leftUp.isDone()) 
										leftUp = null;
								}
							}
						}
						
						if (rightUp == null && leftUp == null) {
							// no move
							continue;
						}
						fup = null;
						if (rightUp != null) fup = rightUp;
						else fup = leftUp;
						if (fup.getFieldType() == 0) continue;
						f.setFieldType(fup.getFieldType());
						f.mMoving = true;
						f.setDestCoords(f.getCoordsX(), f.getCoordsY());
						f.setCoordsXY(fup.getCoordsX(), fup.getCoordsY());
						f.calcSteps();
						fup.setFieldType(0);
						fup.mMoving = false;
						mIsMovingDown = true;
					} // if free
				} // if done
			} // for col
			r1++;
		}
	}

	/**
	 * Splits columns at mCols/2: moveFieldsLeft gets mCols/2..mCols and moveFieldsRight gets
	 * 0..mCols/2, over all rows. With 7 columns, the split falls at 3.
	 */
	@Override
	protected void onMovingHorizontally() {
		moveFieldsLeft(mCols/2, mCols, 0, mRows);
		moveFieldsRight(0, mCols/2, 0, mRows);
	}
	
	/**
	 * mIsMovingDown is cleared first, so afterwards it is true only if the cascade moved a field;
	 * updateFields uses this to end the animation.
	 */
	@Override
	protected void onMovingVertically() {
		mIsMovingDown = false;
		moveFieldsDownCascade(0, mCols, 0, mRows);
	}
}
