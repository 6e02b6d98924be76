/*
 * Builds each level of one world from a fixed table of base rows, columns and block-type counts,
 * and decides when a level ends. generateLevel reads the table row for a 1-based level number into
 * the shared mCurrentLevel, grows the row count so square fields fill the height, then splits the
 * fields among the types, with separate rules for four and five types. getBoard lays the result
 * out on an inset BoardNormal2, and isLevelFinished grades the player once no move is left.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardNormal2;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World7 extends World {

	// tabela z poziomami danego world: rows, cols, types count
	private static final int [][] mLevelsWorld7 = {
		{5, 4, 2}, {5, 4, 3},
		{6, 5, 2}, {6, 5, 3},
		{8, 6, 2}, {8, 6, 3},
		{9, 7, 2}, {9, 7, 3}, {9, 7, 4},
		{10, 8, 2}, {10, 8, 3}, {10, 8, 4},
		{12, 9, 2}, {12, 9, 3}, {12, 9, 4},
		{13, 10, 2}, {13, 10, 3}, {13, 10, 4},
		{15, 11, 2}, {15, 11, 3}, {15, 11, 4}, {15, 11, 5},
		{16, 12, 2}, {16, 12, 3}, {16, 12, 4}, {16, 12, 5},
		{18, 13, 2}, {18, 13, 3}, {18, 13, 4}, {18, 13, 5},
		{19, 14, 2}, {19, 14, 3}, {19, 14, 4}, {19, 14, 5},
		{20, 15, 2}, {20, 15, 3}, {20, 15, 4}, {20, 15, 5},
		{21, 16, 2}, {21, 16, 3}, {21, 16, 4}, {21, 16, 5},
		{23, 17, 2}, {23, 17, 3}, {23, 17, 4}, {23, 17, 5},
		{25, 18, 2}, {25, 18, 3}, {25, 18, 4}, {25, 18, 5},
		{26, 19, 2}, {26, 19, 3}, {26, 19, 4}, {26, 19, 5},
		{27, 20, 2}, {27, 20, 3}, {27, 20, 4}, {27, 20, 5},
		{29, 21, 2}, {29, 21, 3}, {29, 21, 4}, {29, 21, 5},
		{31, 22, 2}, {31, 22, 3}, {31, 22, 4}, {31, 22, 5},
		{32, 23, 2}, {32, 23, 3}, {32, 23, 4}, {32, 23, 5},
	};
	
	public World7(int id, int skin, boolean flipped, int passCondition, int width, int height) {
		super(id, skin, flipped, passCondition, width, height);
		
		// mMaxLevels comes from the table through getLevelsSize, so it follows rows added to or
		// removed from mLevelsWorld7.
		mMaxLevels = getLevelsSize(mLevelsWorld7);
	}
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int fieldsTypesCount [], int offsetX, int offsetY) {
		// Width shrinks by 20 scaled units and x shifts right by 10, leaving an equal margin of 10
		// on each side; rows, cols and counts pass through unchanged.
		return new BoardNormal2(getSkin(), rows, cols, 
				width - (int) Core.getScaled(20.0F), height, fieldsTypesCount, 
				offsetX + (int) Core.getScaled(10.0F), offsetY);
	}
	@Override
	public boolean isLevelFinished(boolean movePossible, Player player) {
		boolean retValue = false;

		if(movePossible) {
			retValue = false;
		} else {
			// With no move left, four and five types are graded here against bands scaled to
			// fieldsCount: fewer than threeStars left gives star value 1, then 2, then 3, then 0.
			// At noStars or more it returns false, unless fewer than the fixed floor remain (10
			// for five types, 4 for four types), which also ends with 0.
			float fieldsCount = getCurrentLevel().getFieldsCount();
			int typesCount = getCurrentLevel().getTypesCount();
			if(typesCount == 5) {
				// For fieldsCount 400 the bands are 4, 6, 8 and 10; each bump forces a bound above
				// the one before, so on a board of 20 the raw 1, 1, 1, 1 become 1, 2, 3, 4 and
				// every band keeps at least one value.
				int threeStars = (int) (0.009 * fieldsCount + 1);
				int twoStars = (int) (0.014 * fieldsCount + 1); if(twoStars <= threeStars) twoStars = threeStars + 1;
				int oneStars = (int) (0.019 * fieldsCount + 1); if(oneStars <= twoStars) oneStars = twoStars + 1;
				int noStars  = (int) (0.024 * fieldsCount + 1); if( noStars <= oneStars ) noStars  = oneStars  + 1;
				if(player.getRemainedFields() < threeStars) {
					player.setReceivedStar(1);
					retValue = true;
				} else if((player.getRemainedFields() >= threeStars) && (player.getRemainedFields() < twoStars)) {
					player.setReceivedStar(2);
					retValue = true;
				} else if((player.getRemainedFields() >= twoStars) && (player.getRemainedFields() < oneStars)) {
					player.setReceivedStar(3);
					retValue = true;
				} else if(((player.getRemainedFields() >= oneStars) && (player.getRemainedFields() < noStars)) || (player.getRemainedFields() < 10)) {
					player.setReceivedStar(0);
					retValue = true;
				}
			} else if(typesCount == 4) {
				// Four types use smaller ratios, so the same board of 400 gives bands of 3, 5, 7
				// and 9.
				int threeStars = (int) (0.005 * fieldsCount + 1);
				int twoStars = (int) (0.01  * fieldsCount + 1); if(twoStars <= threeStars) twoStars = threeStars + 1;
				int oneStars = (int) (0.015 * fieldsCount + 1); if(oneStars <= twoStars) oneStars = twoStars + 1;
				int noStars  = (int) (0.02  * fieldsCount + 1); if( noStars <= oneStars ) noStars  = oneStars  + 1;
				if(player.getRemainedFields() < threeStars) {
					player.setReceivedStar(1);
					retValue = true;
				} else if((player.getRemainedFields() >= threeStars) && (player.getRemainedFields() < twoStars)) {
					player.setReceivedStar(2);
					retValue = true;
				} else if((player.getRemainedFields() >= twoStars) && (player.getRemainedFields() < oneStars)) {
					player.setReceivedStar(3);
					retValue = true;
				} else if(((player.getRemainedFields() >= oneStars) && (player.getRemainedFields() < noStars)) || (player.getRemainedFields() < 4)) {
					player.setReceivedStar(0);
					retValue = true;
				}
			} else {
				// Two or three types end only at two or fewer fields left, and checkStars does the
				// grading.
				if(player.getRemainedFields() <= 2) { // break only last two
					checkStars(player);
					retValue = true;
				} else {
					retValue = false;
				}
			}
		}
		return retValue;
	}
	/**
	 * number is 1-based; 0 or a number past the table's length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void generateLevel(int number) {
		// calculate rows & cols
		int rows = mLevelsWorld7[number - 1][0];
		int cols = mLevelsWorld7[number - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld7[number - 1][2]);
		mCurrentLevel.setNumber(number);
		int field_w = mWidth / cols;
		int field_h = mHeight / rows;
		// calculate field size and row fit
		int fieldSize = field_w < field_h ? field_w : field_h;
		
		// The loop ends at the largest row count whose fields fit in mHeight, never below the
		// table value since rows times fieldSize is at most mHeight; it needs fieldSize of at
		// least 1 to stop. For mWidth 480, mHeight 800 and {5, 4, 2}, fieldSize is 120 and rows
		// become 6.
		int i = mCurrentLevel.getRows();
		do {++i;} while(i * fieldSize <= mHeight);
		--i;
		mCurrentLevel.setRows(i);
		// Splitting must follow the row update, since totalFields reads the final rows.
		initializeFieldsTypes();
	}

	private void initializeFieldsTypes() {
		if(mCurrentLevel.getTypesCount() == 4) initializeFieldsTypes14();
		else if(mCurrentLevel.getTypesCount() == 5) initializeFieldsTypes15();
			else initializeFieldsTypesElse();
	}
	/**
	 * Gives each type the even share and the remainder to the last, then moves half of the last
	 * type evenly to the others and any division leftover to type 0, so the counts always sum to
	 * rows times cols. For 70 fields: 17, 17, 17, 19, then 20, 20, 20, 9, then 21, 20, 20, 9.
	 */
	private void initializeFieldsTypes14() {
		int breakFactor = 2;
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

		// adjust for single block to decrease
		int blocksLeft = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] = blocksLeft / breakFactor;
		blocksLeft = blocksLeft - blocksLeft / breakFactor;
		for(int i = 0; i < mCurrentLevel.getTypesCount() - 1; ++i) fieldsTypesCount[i] += blocksLeft / (mCurrentLevel.getTypesCount() - 1);

		// assign leftover fields to first block
		lastFields = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); ++i) lastFields += fieldsTypesCount[i];
		fieldsLeft = totalFields - lastFields;
		fieldsTypesCount[0] += fieldsLeft;

		// update data
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
	/**
	 * After the even split the fourth type is divided by a random factor from
	 * Misc.nextIntMinMax(2, 4) and the fifth by one from (4, 7); the freed fields go evenly to the
	 * first three and any leftover to type 0.
	 */
	private void initializeFieldsTypes15() {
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

		int breakFactor = Misc.nextIntMinMax(2, 4);

		// adjust for single block to decrease
		int blocksLeft = fieldsTypesCount[mCurrentLevel.getTypesCount() - 2];
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 2] = blocksLeft / breakFactor;

		breakFactor = Misc.nextIntMinMax(4, 7);
		blocksLeft = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] = blocksLeft / breakFactor;

		// For 100 fields with factors 2 and 5: 20 each, then 10 and 4; the 26 freed add 8 to each
		// of the first three, and type 0 takes the last 2 to reach 30.
		blocksLeft = totalFields;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); ++i) blocksLeft -= fieldsTypesCount[i];
		for(int i = 0; i < mCurrentLevel.getTypesCount() - 2; ++i) fieldsTypesCount[i] += blocksLeft / (mCurrentLevel.getTypesCount() - 2);

		// assign leftover fields to first block
		lastFields = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); ++i) lastFields += fieldsTypesCount[i];
		fieldsLeft = totalFields - lastFields;
		fieldsTypesCount[0] += fieldsLeft;
		
		// update data
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
	/**
	 * Even split only, with the remainder on the last type: 22 fields over 3 types give 7, 7, 8.
	 */
	private void initializeFieldsTypesElse() {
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

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
}
