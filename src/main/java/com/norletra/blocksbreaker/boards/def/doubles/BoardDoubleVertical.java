/*
 * Board variant with staggered columns: even columns sit a quarter field above their row and odd
 * columns a quarter below, so adjacent columns are offset by half a field. calculateFieldSize and
 * calculateFields build this layout and tag parity through mMovedLeft and mMovedRight. checkMove,
 * proceedFoundField and proceedFoundFieldGroup then treat as neighbours the four orthogonal cells
 * plus the two diagonal cells on the side the column is shifted toward. renderBkg outlines the
 * staggered grid, and the cascade methods add diagonal slides into empty cells once plain vertical
 * movement finds nothing.
 */
package com.norletra.blocksbreaker.boards.def.doubles;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Renderer;

public class BoardDoubleVertical extends BoardDoubleNormal {

	private static final String TAG = "BoardDoubleVertical";
	
	public BoardDoubleVertical(int skin, int rows, int cols, int width,
			int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		super(skin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	/**
	 * Adds diagonal matches to the base test: an even column, raised, also compares row - 1 in
	 * both neighbouring columns, and an odd column, lowered, compares row + 1. Every check is
	 * bounds-guarded, so edge cells simply have fewer candidates.
	 */
	protected boolean checkMove(int row, int col, int type){
		// проверяем по-обычному
		if(super.checkMove(row, col, type)){
			return true;
		}
		else{
			// проверяем по-диагонали
			if(col % 2 == 0){
				if(col > 0 && row > 0 && mFields[row - 1][col - 1].isEqual(type)){
					return true;
				}
				if(col + 1 < mCols && row > 0 && mFields[row - 1][col + 1].isEqual(type)){
					return true;
				}
			}
			else{
				if(col > 0 && row + 1 < mRows && mFields[row + 1][col - 1].isEqual(type)){
					return true;
				}
				if(col + 1 < mCols && row + 1 < mRows && mFields[row + 1][col + 1].isEqual(type)){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Outlines every cell in translucent white at its original, staggered coordinates. Each cell
	 * draws its top edge and the upper half of both sides. Lower side halves are drawn only on the
	 * first and last columns and the bottom row, and the bottom edge only on the bottom row.
	 */
	public void renderBkg(){
		Renderer.setColor(0xffffffff);
		Renderer.setAlpha(60);

		float dvHeight = mFieldHeight / 2;
		// Anti-aliasing is off for these thin lines and turned back on at the end, so later
		// drawing runs with it enabled.
		Renderer.setAntiAlias(false);
		for(int row = 0; row < mRows; row++){
			for(int col = 0; col < mCols; col++){
				FieldSprite field = mFields[row][col];
				float x = field.getOriginalCoordsX();
				float y = field.getOriginalCoordsY();
				// линия - вверх (верх)
				Renderer.drawLine(x, y, x + mFieldWidth, y);
				// линия - вверх (лево)
				float y1 = field.getOriginalCoordsY() + dvHeight;
				Renderer.drawLine(x, y, x, y1);
				// линия - вверх (право)
				x = field.getOriginalCoordsX() + mFieldWidth;
				Renderer.drawLine(x, y, x, y1);
				// линия - вниз (лево)
				if(col == 0 || row == mRows - 1){
					x = field.getOriginalCoordsX();
					y = field.getOriginalCoordsY() + dvHeight;
					Renderer.drawLine(x, y, x, y + dvHeight);
				}
				// линия - вниз (право)
				if(col == mCols - 1 || row == mRows - 1){
					x = field.getOriginalCoordsX() + mFieldWidth;
					y = field.getOriginalCoordsY() + dvHeight;
					Renderer.drawLine(x, y, x, y + dvHeight);
				}
				// линия - вниз (низ)
				if(row == mRows - 1){
					x = field.getOriginalCoordsX();
					y = field.getOriginalCoordsY() + mFieldHeight;
					Renderer.drawLine(x, y, x + mFieldWidth, y);
				}
			}
		}
		Renderer.setAntiAlias(true);
	}

	@Override
	protected void calculateFieldSize() {
		// Dividing by mCols + 1 and mRows + 1 leaves one spare field in each direction, more than
		// the half field the stagger adds to the height. Example: mWidth 720, mCols 6, mFieldSpace
		// 4 gives (720 - 20) / 7 = 100; mHeight 838, mRows 8 gives (838 - 28) / 9 = 90.
		mFieldWidth = (mWidth - (mCols - 1) * mFieldSpace) / (mCols + 1);
		mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / (mRows + 1);

		// Cells are kept square at the smaller size, so the example ends at 90 by 90.
		if (mFieldWidth < mFieldHeight) {
			mFieldHeight = mFieldWidth;
		} else {
			mFieldWidth = mFieldHeight;
		}
	}
	

	@Override
	protected void calculateFields() {
		// The base layout runs first and the stagger is applied on top of it.
		super.calculateFields();
		for (int row = 0; row < mRows; row++) {
			for (int col = 0; col < mCols; col++) {
				FieldSprite field = mFields[row][col];
				// Even columns move up by a quarter of their height and odd columns down, leaving
				// adjacent columns half a field apart. With height 80, an even cell rises 20 and
				// its odd neighbour drops 20. mMovedLeft marks even columns and mMovedRight odd
				// ones; the cascade and group code read these flags as parity.
				if(col % 2 == 0){
					field.updateCoordsXY(0, -field.getHeight() / 4);
					field.mMovedLeft = true;
					field.mMovedRight = false;
				}
				else{
					field.updateCoordsXY(0, field.getHeight() / 4);
					field.mMovedLeft = false;
					field.mMovedRight = true;
				}
				
				// Storing the shifted spot as the original makes renderBkg and later moves use the
				// staggered layout.
				field.setOriginalCoordsXY(field.getCoordsX(), field.getCoordsY());
			}
		}
	}
	
	/**
	 * Iterative flood fill from the tapped cell over mStackTest. A cell gets status 1 before it is
	 * pushed, so no cell is pushed twice. A neighbour joins only if it matches both the popped
	 * cell and the tapped one.
	 */
	protected void proceedFoundField(FieldSprite fieldFound) {
		fieldFound.setStatus(1);
		mStackTest.push(fieldFound);

		// Ends when the stack empties, that is, once every pushed cell has been examined.
		while (mStackTest.getCurrentSize() > 0) {
			FieldSprite field = mStackTest.pop();
			// обрабатываем направления и заносим их в стек

			int fieldType = field.getFieldType();
			// A popped cell whose type differs from the tapped cell is skipped without exploring
			// its neighbours.
			if (!fieldFound.isEqual(fieldType)) {
				continue;
			}

			// очищаем направления, просматриваем соседей
			// заносим обработанные блоки

			if (field.mDirLeft) {
				// For each direction still flagged, a matching neighbour clears the flag on both
				// sides, so the pair is not examined again from the other cell; an unvisited match
				// is also marked and pushed. An off-grid direction is cleared, while a
				// non-matching neighbour leaves the flag set.
				if (field.mCol > 0) {
					FieldSprite next = mFields[field.mRow][field.mCol - 1];
					if (next.mStatus != 1) {
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							next.mStatus = 1;
							field.mDirLeft = false;
							next.mDirRight = false;
							mStackTest.push(next);
						}
					}
					else{
						// Already collected: only the shared link flags are cleared, and nothing
						// is pushed again.
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							field.mDirLeft = false;
							next.mDirRight = false;
						}						
					}
				} else {
					field.mDirLeft = false;
				}
			}
			if (field.mDirRight) {
				if (field.mCol + 1 < mCols) {
					FieldSprite next = mFields[field.mRow][field.mCol + 1];
					if (next.mStatus != 1) {
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							next.mStatus = 1;
							field.mDirRight = false;
							next.mDirLeft = false;
							mStackTest.push(next);
						}
					}
					else{
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							field.mDirRight = false;
							next.mDirLeft = false;
						}						
					}
				} else {
					field.mDirRight = false;
				}
			}
			if (field.mDirUp) {
				if (field.mRow > 0) {
					FieldSprite next = mFields[field.mRow - 1][field.mCol];
					if (next.mStatus != 1) {
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							next.mStatus = 1;
							field.mDirUp = false;
							next.mDirDown = false;
							mStackTest.push(next);
						}
					}
					else{
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							field.mDirUp = false;
							next.mDirDown = false;
						}						
					}
				} else {
					field.mDirUp = false;
				}
			}
			if (field.mDirDown) {
				if (field.mRow + 1 < mRows) {
					FieldSprite next = mFields[field.mRow + 1][field.mCol];
					if (next.mStatus != 1) {
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							next.mStatus = 1;
							field.mDirDown = false;
							next.mDirUp = false;
							mStackTest.push(next);
						}
					}
					else{
						if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
							field.mDirDown = false;
							next.mDirUp = false;
						}						
					}
				} else {
					field.mDirDown = false;
				}
			}

			// Diagonals follow parity as in checkMove: even cells look at row - 1 and odd cells at
			// row + 1. Clearing the opposite flag on the neighbour keeps pairs consistent, because
			// an even cell's up-left link is the odd neighbour's down-right link.
			if(field.mCol % 2 == 0){
				if (field.mDirUpLeft) {
					if (field.mRow > 0 && field.mCol > 0) {
						// Example: tapping (2,2) of type 3 with (1,1) also type 3 gives (1,1)
						// status 1, clears (2,2).mDirUpLeft and (1,1).mDirDownRight, and pushes
						// (1,1). When (1,1) is popped, its down-right check back to (2,2) is
						// already skipped.
						FieldSprite next = mFields[field.mRow - 1][field.mCol - 1];
						if (next.mStatus != 1) {
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								next.mStatus = 1;
								field.mDirUpLeft = false;
								next.mDirDownRight = false;
								mStackTest.push(next);
							}
						}
						else{
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								field.mDirUpLeft = false;
								next.mDirDownRight = false;
							}						
						}
					} else {
						field.mDirUpLeft = false;
					}
				}
				if (field.mDirUpRight) {
					if (field.mRow > 0 && field.mCol + 1 < mCols) {
						FieldSprite next = mFields[field.mRow - 1][field.mCol + 1];
						if (next.mStatus != 1) {
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								next.mStatus = 1;
								field.mDirUpRight = false;
								next.mDirDownLeft = false;
								mStackTest.push(next);
							}
						}
						else{
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								field.mDirUpRight = false;
								next.mDirDownLeft = false;
							}						
						}
					} else {
						field.mDirUpRight = false;
					}
				}
			}
			else{
				if (field.mDirDownLeft) {
					if (field.mRow + 1 < mRows && field.mCol > 0) {
						FieldSprite next = mFields[field.mRow + 1][field.mCol - 1];
						if (next.mStatus != 1) {
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								next.mStatus = 1;
								field.mDirDownLeft = false;
								next.mDirUpRight = false;
								mStackTest.push(next);
							}
						}
						else{
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								field.mDirDownLeft = false;
								next.mDirUpRight = false;
							}						
						}
					} else {
						field.mDirDownLeft = false;
					}
				}
				if (field.mDirDownRight) {
					if (field.mRow + 1 < mRows && field.mCol + 1 < mCols) {
						FieldSprite next = mFields[field.mRow + 1][field.mCol + 1];
						if (next.mStatus != 1) {
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								next.mStatus = 1;
								field.mDirDownRight = false;
								next.mDirUpLeft = false;
								mStackTest.push(next);
							}
						}
						else{
							if (next.isEqual(fieldType) && fieldFound.isEqual(next.getFieldType())) {
								field.mDirDownRight = false;
								next.mDirUpLeft = false;
							}						
						}
					} else {
						field.mDirDownRight = false;
					}
				}
			}
		}
	}

	/**
	 * Runs plain moveFieldsDown over the range. Only if that reported no movement does it slide
	 * blocks diagonally into empty cells that are done animating, bottom row first.
	 */
	protected void moveFieldsDownCascade(int fromCols, int toCols, int fromRows,
			int toRows) {
		// простое падение (вниз)
		moveFieldsDown(fromCols, toCols, fromRows, toRows);
		// падение блоков с диагональным углом (лево-вниз)
		if (!mIsMovingDown) {
			for (int i = toRows - 1; i >= fromRows; i--) {
				// First pass fills an empty cell from the column to its left. It scans right to
				// left and stops at fromCols + 1, so j - 1 stays in range.
				for (int j = toCols - 1; j > fromCols; j--) {
					FieldSprite field = mFields[i][j];
					if (field.isDone() && field.getFieldType() == 0) {
						FieldSprite next = null;
						// The same-row source is tried only above the range's last row, and only
						// when the source column is raised (mMovedLeft) and this one lowered
						// (mMovedRight). Otherwise the cell one row up in that column is used, if
						// it exists; either source must be non-empty and done.
						if(i < toRows - 1)
						{
							next = mFields[field.mRow][j - 1];
							if(!(next.getFieldType() != 0 && next.isDone() && next.mMovedLeft && field.mMovedRight)){
								next = null;
							}
						}
						if(next == null && i > fromRows)
						{
							next = mFields[field.mRow - 1][j - 1];
							if(!(next.getFieldType() != 0 && next.isDone())){
								next = null;
							}
						}
						// The cell takes the source's type, keeps its own position as destination
						// and restarts at the source's coordinates, so calcSteps animates the
						// slide. The source becomes type 0, and mIsMovingDown reports that a move
						// happened. Example with 8 rows: empty odd (4,3) and done even (4,2) of
						// type 2 give 4 < 7 and matching flags, so type 2 moves to (4,3).
						if (next != null) {
							field.setFieldType(next.getFieldType());
							field.mMoving = true;
							field.setDestCoords(field.getCoordsX(),
									field.getCoordsY());							
							field.setCoordsXY(next.getCoordsX(), next.getCoordsY());
							field.calcSteps();
							next.setFieldType(0);
							next.mMoving = false;
							mIsMovingDown = true;
						}
					}
				}
			}
			// падение блоков с диагональным углом (право-вниз)
			for (int i = toRows - 1; i >= fromRows; i--) {
				// Mirror pass from the column to the right, scanning left to right up to toCols -
				// 2 so j + 1 stays in range. It runs after the first pass, so it sees any cells
				// that pass emptied.
				for (int j = fromCols; j < toCols - 1; j++) {
					FieldSprite field = mFields[i][j];
					if (field.isDone() && field.getFieldType() == 0) {
						FieldSprite next = null;
						if(i < toRows - 1)
						{
							next = mFields[field.mRow][j + 1];
							if(!(next.getFieldType() != 0 && next.isDone() && next.mMovedLeft && field.mMovedRight)){
								next = null;
							}
						}
						if(next == null && i > fromRows)
						{
							next = mFields[field.mRow - 1][j + 1];
							if(!(next.getFieldType() != 0 && next.isDone())){
								next = null;
							}
						}
						if (next != null) {
							field.setFieldType(next.getFieldType());
							field.mMoving = true;
							field.setDestCoords(field.getCoordsX(),
									field.getCoordsY());							
							field.setCoordsXY(next.getCoordsX(), next.getCoordsY());
							field.calcSteps();
							next.setFieldType(0);
							next.mMoving = false;
							mIsMovingDown = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Upward counterpart of moveFieldsDownCascade. After moveFieldsUp reports no movement, rows
	 * are scanned from the top. The same-row source needs a lowered source column (mMovedRight)
	 * and a raised target (mMovedLeft), and is skipped on the range's first row, with the row
	 * below as fallback.
	 */
	protected void moveFieldsUpCascade(int fromCols, int toCols, int fromRows,
			int toRows) {
		// простое падение (вверх)
		moveFieldsUp(fromCols, toCols, fromRows, toRows);

		if (!mIsMovingDown) {
			// падение блоков с диагональным углом (лево-вверх)
			for (int i = fromRows; i <= toRows - 1; i++) {
				// Starts at toCols - 1 and stops above fromCols, so the left neighbour j - 1
				// always exists.
				for (int j = toCols - 1; j > fromCols; j--) {
					FieldSprite field = mFields[i][j];
					if (field.isDone() && field.getFieldType() == 0) {
						FieldSprite next = null;
						if(i > fromRows)
						{
							next = mFields[field.mRow][j - 1];
							if(!(next.getFieldType() != 0 && next.isDone() && next.mMovedRight && field.mMovedLeft)){
								next = null;
							}
						}
						if(next == null && i < toRows - 1)
						{
							next = mFields[field.mRow + 1][j - 1];
							if(!(next.getFieldType() != 0 && next.isDone())){
								next = null;
							}
						}
						if (next != null) {
							field.setFieldType(next.getFieldType());
							field.mMoving = true;
							field.setDestCoords(field.getCoordsX(),
									field.getCoordsY());							
							field.setCoordsXY(next.getCoordsX(), next.getCoordsY());
							field.calcSteps();
							next.setFieldType(0);
							next.mMoving = false;
							mIsMovingDown = true;
						}
					}
				}
			}

			// падение блоков с диагональным углом (право-вверх)
			for (int i = fromRows; i <= toRows - 1; i++) {
				// Stops at toCols - 2, so the right neighbour j + 1 always exists.
				for (int j = fromCols; j < toCols - 1; j++) {
					FieldSprite field = mFields[i][j];
					if (field.isDone() && field.getFieldType() == 0) {
						FieldSprite next = null;
						if(i > fromRows)
						{
							next = mFields[field.mRow][j + 1];
							if(!(next.getFieldType() != 0 && next.isDone() && next.mMovedRight && field.mMovedLeft)){
								next = null;
							}
						}
						if(next == null && i < toRows - 1)
						{
							next = mFields[field.mRow + 1][j + 1];
							if(!(next.getFieldType() != 0 && next.isDone())){
								next = null;
							}
						}
						if (next != null) {
							field.setFieldType(next.getFieldType());
							field.mMoving = true;
							field.setDestCoords(field.getCoordsX(),
									field.getCoordsY());							
							field.setCoordsXY(next.getCoordsX(), next.getCoordsY());
							field.calcSteps();
							next.setFieldType(0);
							next.mMoving = false;
							mIsMovingDown = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the cell by reference and marks its non-empty neighbours with status 1. These are the
	 * four orthogonal cells plus two diagonals: row - 1 for a raised even-column cell
	 * (mMovedLeft), otherwise row + 1. This is the same neighbourhood checkMove uses, and the cell
	 * must be one of mFields.
	 */
	@Override
	protected void proceedFoundFieldGroup(FieldSprite field) {
		int posX = 0;
		int posY = 0;
		boolean isFound = false;

		for (; posY < mRows; posY++) {
			for (posX = 0; posX < mCols; posX++) {
				if (mFields[posY][posX] == field) {
					isFound = true;
					break;
				}
			}
			if (isFound == true) {
				break;
			}
		}

		// Example: for an even-column cell at row 3, column 2, the orthogonal marks hit (3,1),
		// (3,3), (4,2) and (2,2), then the diagonals (2,1) and (2,3). Cells of type 0 are never
		// marked.
		if (posX - 1 >= 0 && mFields[posY][posX - 1].getFieldType() != 0) {
			mFields[posY][posX - 1].setStatus(1);
		}
		if (posX + 1 < mCols && mFields[posY][posX + 1].getFieldType() != 0) {
			mFields[posY][posX + 1].setStatus(1);
		}
		if (posY + 1 < mRows && mFields[posY + 1][posX].getFieldType() != 0) {
			mFields[posY + 1][posX].setStatus(1);
		}
		if (posY - 1 >= 0 && posX >= 0 && mFields[posY - 1][posX].getFieldType() != 0) {
			mFields[posY - 1][posX].setStatus(1);
		}

		if (field.mMovedLeft) {
			if (posY - 1 >= 0 && posX - 1 >= 0 && mFields[posY - 1][posX - 1].getFieldType() != 0) {
				mFields[posY - 1][posX - 1].setStatus(1);
			}
			if (posY - 1 >= 0 && posX + 1 < mCols && mFields[posY - 1][posX + 1].getFieldType() != 0) {
				mFields[posY - 1][posX + 1].setStatus(1);
			}
		} else {
			if (posY + 1 < mRows && posX - 1 >= 0 && mFields[posY + 1][posX - 1].getFieldType() != 0) {
				mFields[posY + 1][posX - 1].setStatus(1);
			}
			if (posY + 1 < mRows && posX + 1 < mCols && mFields[posY + 1][posX + 1].getFieldType() != 0) {
				mFields[posY + 1][posX + 1].setStatus(1);
			}
		}
	}
	
	/**
	 * Vertical settling here is plain moveFieldsDown over the whole board, without the diagonal
	 * cascade.
	 */
	protected void onMovingVertically(){
        moveFieldsDown(0, mCols, 0, mRows);
    }

    // выравнивание горизонтальных блоков
    protected void onMovingHorizontally(){
        // Right-half columns go to moveFieldsLeft and left-half columns to moveFieldsRight; with
        // mCols 6 these are columns 3 to 5 and 0 to 2.
        moveFieldsLeft(mCols / 2, mCols, 0, mRows);
        moveFieldsRight(0, mCols / 2, 0, mRows);
    }
}
