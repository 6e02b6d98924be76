/*
 * Builds the levels of a world with up to six block types, from a fixed table of base rows,
 * columns and type counts, on a BoardHorizontal2. generateLevel reads the table row for a 1-based
 * level number into mCurrentLevel, sizes fields against one extra column, grows the row count to
 * fill the height and splits the fields among the types. isLevelFinished ends a level once no move
 * remains and few enough fields are left, with the grading left to checkStars.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardHorizontal2;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.core.Misc;

public class World9 extends World {

	// tabela z poziomami danego world: rows, cols, types count
	private static final int [][] mLevelsWorld9 = {
		{5, 4, 2}, {5, 4, 3}, {5, 4, 4}, {5, 4, 5},
		{7, 5, 2}, {7, 5, 3}, {7, 5, 4}, {7, 5, 5},
		{8, 6, 2}, {8, 6, 3}, {8, 6, 4}, {8, 6, 5},
		{9, 7, 2}, {9, 7, 3}, {9, 7, 4}, {9, 7, 5},
		{11, 8, 2}, {11, 8, 3}, {11, 8, 4}, {11, 8, 5},
		{12, 9, 2}, {12, 9, 3}, {12, 9, 4}, {12, 9, 5},
		{13, 10, 2}, {13, 10, 3}, {13, 10, 4}, {13, 10, 5},
		{14, 11, 2}, {14, 11, 3}, {14, 11, 4}, {14, 11, 5}, {14, 11, 6},
		{15, 12, 2}, {15, 12, 3}, {15, 12, 4}, {15, 12, 5}, {15, 12, 6},
		{16, 13, 2}, {16, 13, 3}, {16, 13, 4}, {16, 13, 5}, {16, 13, 6}, 
		{17, 14, 2}, {17, 14, 3}, {17, 14, 4}, {17, 14, 5}, {17, 14, 6}, 
		{18, 15, 2}, {18, 15, 3}, {18, 15, 4}, {18, 15, 5}, {18, 15, 6},
		{20, 16, 2}, {20, 16, 3}, {20, 16, 4}, {20, 16, 5}, {20, 16, 6},
		{22, 17, 2}, {22, 17, 3}, {22, 17, 4}, {22, 17, 5}, {22, 17, 6},
	};
	
	public World9(int id, int skin, boolean flipped, int passCondition, int width, int height) {
		super(id, skin, flipped, passCondition, width, height);
		
		mMaxLevels = getLevelsSize(mLevelsWorld9);
	}
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int fieldsTypesCount [], int offsetX, int offsetY) {
		// Sizes and offsets go to the BoardHorizontal2 unchanged.
		return new BoardHorizontal2(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	@Override
	public boolean isLevelFinished(boolean movePossible, Player player) {
		boolean retValue = false;
		
		if(movePossible) {
			retValue = false;
		} else {
			// With no move left, six types end at four or fewer fields remaining, five at three or
			// fewer and the rest at two or fewer; checkStars grades, and more fields left returns
			// false.
			if(getCurrentLevel().getTypesCount() == 6) {
				if(player.getRemainedFields() <= 4) {
					checkStars(player);
					retValue = true;
				} else {
					retValue = false;
				}
			} else
			if(getCurrentLevel().getTypesCount() == 5) {
				if(player.getRemainedFields() <= 3) {
					checkStars(player);
					retValue = true;
				} else {
					retValue = false;
				}
			} else 
			if(getCurrentLevel().getTypesCount() == 4) {
				if(player.getRemainedFields() <= 2) {
					checkStars(player);
					retValue = true;
				} else {
					retValue = false;
				}
			} else {
				if(player.getRemainedFields() <= 2) {
					checkStars(player);
					retValue = true;
				} else {
					retValue = false;
				}
			}
		}
		return retValue;
	}
	@Override
	public void generateLevel(int number) {
		// calculate rows & cols
		int rows = mLevelsWorld9[number - 1][0];
		int cols = mLevelsWorld9[number - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld9[number - 1][2]);
		mCurrentLevel.setNumber(number);
		// Width is divided by cols + 1, as if one more column had to fit. For mWidth 480, mHeight
		// 800 and {5, 4, 2}: field size min(96, 160) = 96, and the loop then grows rows to 8,
		// since 9 times 96 is 864.
		int field_w = mWidth / (cols + 1);
		int field_h = mHeight / rows;
		
		// calculate field size and row fit
		int fieldSize = field_w < field_h ? field_w : field_h;
		// Rows never drop below the table value; fieldSize must be at least 1 for the loop to
		// stop.
		int i = rows;
		do {++i;} while(i * fieldSize <= mHeight);
		--i;
		rows = i;
		mCurrentLevel.setRows(rows);
		
		initializeFieldsTypes();
	}
	private void initializeFieldsTypes() {
		// The random factor is drawn on every call but used only when there are six types.
		int breakFactor = Misc.nextIntMinMax(1, 3);
		int fieldsLeft = 0;
		int totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];

		// common distribution
		int nextTypeCount = (totalFields / mCurrentLevel.getTypesCount());
		int lastFields = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); ++i) {
			fieldsTypesCount[i] = nextTypeCount;
			lastFields += nextTypeCount;
		}

		// distribute left fields
		if(lastFields != totalFields) {
			fieldsLeft = totalFields - lastFields;
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsLeft;
		}

		// The sixth type is divided by the factor, the freed fields go evenly to the other five
		// and any leftover to type 0. For 200 fields and factor 3: 33 each with 35 last, then 11
		// for the sixth and 37 for the others, and type 0 takes the last 4 to reach 41.
		if(mCurrentLevel.getTypesCount() == 6) {
			// adjust for single block to decrease
			int blocksLeft = fieldsTypesCount[5];
			fieldsTypesCount[5] = blocksLeft / breakFactor;
			blocksLeft = blocksLeft - blocksLeft / breakFactor;
			for(int i = 0; i < mCurrentLevel.getTypesCount() - 1; ++i) fieldsTypesCount[i] += blocksLeft / (mCurrentLevel.getTypesCount() - 1);
		
			// assign leftover fields to first block
			lastFields = 0;
			for(int i = 0; i < mCurrentLevel.getTypesCount(); ++i) lastFields += fieldsTypesCount[i];
			fieldsLeft = totalFields - lastFields;
			fieldsTypesCount[0] += fieldsLeft;
		}

		// update data
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
}
