/*
 * Builds each level of this world from a table of base rows, columns and field-type counts, and
 * decides when a level ends and which star the player gets. generateLevel reads the table row for
 * the level, adds rows until the fixed column count fills the board height, then splits the rows ×
 * cols fields among the types. How it splits them depends on the type count: 4 types, 5 types, or
 * an even split for fewer. getBoard turns these values into a BoardNormal2. isLevelFinished reads
 * the same level's field and type counts, so generateLevel must run first.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardNormal2;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

/**
 * Available fields types: <b>2</b>, <b>3</b>, <b>4</b> or <b>5</b><br><br>
 *
 * Type of the board: <b>BoardNormal2</b><br><br>
 *
 * For 4 or 5 field types, the star received after the level is finished depends on amount of fields on a level.<br><br>
 */
public class World7 extends World{



	/**
	 * Constants corresponds to levels of this world.<br><br>
	 *
	 * <b>index 0</b> - rows<br>
	 * <b>index 1</b> - columns<br>
	 * <b>index 2</b> - fields types count<br>
	 */
	private static final int[][] mLevelsWorld7 = new int[][] {
		{5, 4, 2},{5, 4, 3},
		{6, 5, 2},{6, 5, 3},
		{8, 6, 2},{8, 6, 3},
		{9, 7, 2},{9, 7, 3},{9, 7, 4},
		{10, 8, 2},{10, 8, 3},{10, 8, 4},
		{12, 9, 2},{12, 9, 3},{12, 9, 4},
		{13, 10, 2},{13, 10, 3},{13, 10, 4},
		{15, 11, 2},{15, 11, 3},{15, 11, 4},{15,11,5},
		{16, 12, 2},{16, 12, 3},{16, 12, 4},{16,12,5},
		{18, 13, 2},{18, 13, 3},{18, 13, 4},{18,13,5},
		{19, 14, 2},{19, 14, 3},{19, 14, 4},{19,14,5},
		{20, 15, 2},{20, 15, 3},{20, 15, 4},{20,15,5},
		{21, 16, 2},{21, 16, 3},{21, 16, 4},{21,16,5},
		{23, 17, 2},{23, 17, 3},{23, 17, 4},{23,17,5},
		{25, 18, 2},{25, 18, 3},{25, 18, 4},{25,18,5},
		{26, 19, 2},{26, 19, 3},{26, 19, 4},{26,19,5},
		{27, 20, 2},{27, 20, 3},{27, 20, 4},{27,20,5},
		{29, 21, 2},{29, 21, 3},{29, 21, 4},{29,21,5},
		{31, 22, 2},{31, 22, 3},{31, 22, 4},{31,22,5},
		{32, 23, 2},{32, 23, 3},{32, 23, 4},{32,23,5}
	};



	// constructor
	public World7(int width, int height, int skin, boolean swiped, int level, int sustain, int mode){
		super(width, height, skin, swiped, level, sustain, mode);
		// generateLevel reads this same table at row level - 1, so levels are 1-based and cannot
		// exceed the table's row count.
		mMaxLevels = getLevelsSize(mLevelsWorld7);
	}



	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY){
		// The board is made narrower by a scaled 20 and given an offsetX larger by a scaled 10 than
		// the caller passes.
		return new BoardNormal2(getSkin(), rows, cols, width - (int)Core.getScaled(20.0F), height,
				fieldsTypesCount, offsetX + ((int)Core.getScaled(10.0F)), offsetY);
	}



	@Override
	public boolean isLevelFinished(boolean isTutorial, Player player){
		// In a tutorial this check never reports the level as finished.
		if(isTutorial) return false;

		final float fieldsCountF = getCurrentLevel().getFieldsCount();
		final int typesCount = getCurrentLevel().getTypesCount();

		if(typesCount == 5) {
			// The star limits grow with the level's field count and are truncated to int. For 500
			// fields: gold below 5, silver below 8, bronze below 10, no star below 13.
			int fieldsLeft3Star = (int)((fieldsCountF * 0.009) + 1);
			int fieldsLeft2Star = (int)((fieldsCountF * 0.014) + 1);
			// On small boards the truncated limits can be equal. Each bump keeps them strictly
			// increasing, so every band holds at least one value. For 100 fields the raw 1, 2, 2,
			// 3 become 1, 2, 3, 4.
			if(fieldsLeft2Star <= fieldsLeft3Star) fieldsLeft2Star = fieldsLeft3Star + 1;
			int fieldsLeft1Star = (int)((fieldsCountF * 0.019) + 1);
			if(fieldsLeft1Star <= fieldsLeft2Star) fieldsLeft1Star = fieldsLeft2Star + 1;
			int fieldsLeftLower = (int)((fieldsCountF * 0.024) + 1);
			if(fieldsLeftLower <= fieldsLeft1Star) fieldsLeftLower = fieldsLeft1Star + 1;

			// The bands are checked from the fewest remaining fields upward, and the first band
			// that matches sets the star.
			if(player.getRemainedFields() < fieldsLeft3Star) {
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
			} else if(player.getRemainedFields() >= fieldsLeft3Star &&
					player.getRemainedFields() < fieldsLeft2Star) {
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
			} else if(player.getRemainedFields() >= fieldsLeft2Star &&
					player.getRemainedFields() < fieldsLeft1Star) {
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
			} else if((player.getRemainedFields() >= fieldsLeft1Star &&
					player.getRemainedFields() < fieldsLeftLower) || player.getRemainedFields() < 10) {
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
			} else return false;
			return true;
		} else if(typesCount == 4) {
			// The 4-type ladder has the same shape with smaller factors, so fewer fields may
			// remain for each star. For 500 fields the limits are 3, 6, 8 and 11, and the no-star
			// floor is 4 instead of 10.
			int fieldsLeft3Star = (int)((fieldsCountF * 0.005) + 1);
			int fieldsLeft2Star = (int)((fieldsCountF * 0.01) + 1);
			if(fieldsLeft2Star <= fieldsLeft3Star) fieldsLeft2Star = fieldsLeft3Star + 1;
			int fieldsLeft1Star = (int)((fieldsCountF * 0.015) + 1);
			if(fieldsLeft1Star <= fieldsLeft2Star) fieldsLeft1Star = fieldsLeft2Star + 1;
			int fieldsLeftLower = (int)((fieldsCountF * 0.02) + 1);
			if(fieldsLeftLower <= fieldsLeft1Star) fieldsLeftLower = fieldsLeft1Star + 1;

			if(player.getRemainedFields() < fieldsLeft3Star) {
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
			} else if(player.getRemainedFields() >= fieldsLeft3Star &&
					player.getRemainedFields() < fieldsLeft2Star) {
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
			} else if(player.getRemainedFields() >= fieldsLeft2Star &&
					player.getRemainedFields() < fieldsLeft1Star) {
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
			} else if((player.getRemainedFields() >= fieldsLeft1Star &&
					player.getRemainedFields() < fieldsLeftLower) || player.getRemainedFields() < 4) {
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
			} else return false;
			return true;
		} else {
			// With 2 or 3 types the level ends once at most 2 fields remain, and the inherited
			// checkStars picks the star.
			if(player.getRemainedFields() > 2) return false;
			checkStars(player);
			return true;
		} // else
	}



	@Override
	public void generateLevel(int level){
		// The level number is 1-based, so level 1 reads row 0 of mLevelsWorld7.
		int rows = mLevelsWorld7[level - 1][0];
		int cols = mLevelsWorld7[level - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld7[level - 1][2]);
		mCurrentLevel.setNumber(level);

		int boardWidth = mWidth;
		int boardHeight = mHeight;
		// Fields are square: the size is the smaller of the width and height shares. On a 400 ×
		// 800 board, level 1 (5 × 4) gives min(100, 160) = 100.
		int fieldWidth = boardWidth / cols;
		int fieldHeight = boardHeight / rows;
		int fieldSize = (fieldWidth < fieldHeight)? fieldWidth: fieldHeight;

		// add rows while they still fit into the board height
		rows = mCurrentLevel.getRows();
		// Only rows grow, and columns stay as in the table. In the 400 × 800 example, rows go from
		// 5 to 8 because 9 × 100 would exceed 800.
		while((rows + 1) * fieldSize <= boardHeight) {
			mCurrentLevel.setRows(++rows);
		} // while

		// The type split reads getRows(), so it has to run after the rows have been grown.
		initializeFieldsTypes();
	} // generateLevel()



	// methods for this class
	private void initializeFieldsTypes(){
		// Type counts of 2 and 3, and any other value, use the even split.
		if(mCurrentLevel.getTypesCount() == 4) initializeFieldsTypes14();
		else if(mCurrentLevel.getTypesCount() == 5) initializeFieldsTypes15();
		else initializeFieldsTypesElse();
	} // initializeFieldsTypes()



	private void initializeFieldsTypes14(){
		// The total uses the grown row count. Example with 40 fields: an even 10 each, then the
		// last type halves to 5. The freed 5 give each other type 5 / 3 = 1, making 11, 11, 11, 5.
		// The 2 still missing go to the first type: 13, 11, 11, 5.
		int fieldsAmout = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		// basic distribution
		int amountPerType = fieldsAmout / mCurrentLevel.getTypesCount();
		int allocAmount = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			fieldsTypesCount[i] = amountPerType;
			allocAmount += amountPerType;
		}
		// Division leftovers first go to the last type, so its share is complete before it is
		// halved.
		if(allocAmount != fieldsAmout) fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsAmout - allocAmount;
		// halve the last type
		int partFieldsShare = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
		// Halving rounds down; the other half is handed back to the remaining types below.
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] = partFieldsShare / 2;
		partFieldsShare -= fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
		// last field type share rest
		for(int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++)
			fieldsTypesCount[i] += partFieldsShare / (mCurrentLevel.getTypesCount() - 1);
		// first type share rest
		int verifyAmout = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) verifyAmout += fieldsTypesCount[i];
		// Integer division can leave some fields unassigned, so the first type takes whatever is
		// still missing. This keeps the sum equal to rows × cols.
		fieldsTypesCount[0] += fieldsAmout - verifyAmout;

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	} // initializeFieldsTypes14()



	private void initializeFieldsTypes15(){
		int fieldsAmout = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		// basic distribution
		int amountPerType = fieldsAmout / mCurrentLevel.getTypesCount();
		int allocAmount = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			fieldsTypesCount[i] = amountPerType;
			allocAmount += amountPerType;
		}
		if(allocAmount != fieldsAmout) fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsAmout - allocAmount;
		// second last type share
		int divider = Misc.nextIntMinMax(2, 4);
		// The second-to-last type is cut by a random divider from Misc.nextIntMinMax(2, 4), and
		// the last type by one from Misc.nextIntMinMax(4, 7). Example with 100 fields and dividers
		// 2 and 5: 20, 20, 20, 10, 4.
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 2] /= divider;
		// last type share
		divider = Misc.nextIntMinMax(4, 7);
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] /= divider;
		// other types share rest
		int verifyAmout = fieldsAmout;
		// The freed fields are shared only among the first typesCount - 2 types. In the example,
		// 26 / 3 = 8 each gives 28, 28, 28, 10, 4.
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) verifyAmout -= fieldsTypesCount[i];
		for(int i = 0; i < mCurrentLevel.getTypesCount() - 2; i++)
			fieldsTypesCount[i] += verifyAmout / (mCurrentLevel.getTypesCount() - 2);
		// first type share rest
		verifyAmout = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) verifyAmout += fieldsTypesCount[i];
		// The rounding leftover goes to the first type: 30, 28, 28, 10, 4, which sums to 100.
		fieldsTypesCount[0] += fieldsAmout - verifyAmout;

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	} // initializeFieldsTypes15()



	private void initializeFieldsTypesElse(){
		// Gives an even split, with the division remainder going to the last type. For 45 fields
		// and 2 types: 22 and 23.
		int fieldsAmout = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		// basic distribution
		int amountPerType = fieldsAmout / mCurrentLevel.getTypesCount();
		int allocAmount = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			fieldsTypesCount[i] = amountPerType;
			allocAmount += amountPerType;
		}
		if(allocAmount != fieldsAmout) fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsAmout - allocAmount;

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	} // initializeFieldsTypesElse()



}
