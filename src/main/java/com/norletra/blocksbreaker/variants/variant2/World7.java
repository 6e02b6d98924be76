/*
 * Sets up the levels of one world from a table of rows, columns and type counts, drawn on a
 * BoardDoubleNormal2. generateLevel loads a 1-based table row into mCurrentLevel, grows the row
 * count to fill the available height, and then splits the fields among types with a method chosen
 * by type count. isLevelFinished uses stepped thresholds scaled to the level's field count to
 * award gold, silver, bronze or no star for 4 or 5 types. Other type counts use a fixed limit and
 * checkStars.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleNormal2;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

@SuppressWarnings("all")
public class World7 extends World {

	/**
	 * Each row holds rows, cols and types for one level, in play order. The row value is only a
	 * minimum, because generateLevel may add rows.
	 */
	private static final int mLevelsWorld7[][] = {
		//    r  c t

			{6,  5,3},
		    {8,  6,3},
	        {9,  7,3},
		    {9,  7,4},
	        {10,  8,2},
	        {10,  8,3},
	        {10,  8,4},
			{12,  9,2},
			{12,  9,3},
			{12,  9,4},
			{13, 10,2},
			{13, 10,3},
			{13, 10,4},
			{15, 11,2},
	        {15, 11,3},
	        {15, 11,4},
	        {15, 11,5},
			{16, 12,2},
			{16, 12,3},
			{16, 12,4},
			{16, 12,5},
	        {18, 13,2},
	        {18, 13,3},
	        {18, 13,4},
	        {18, 13,5},
			{19, 14,2},
	        {19, 14,3},
	        {19, 14,4},
	        {19, 14,5},
	        {20, 15,2},
	        {20, 15,3},
	        {20, 15,4},
	        {20, 15,5},
			{21, 16,2},
	        {21, 16,3},
	        {21, 16,4},
	        {21, 16,5},
	        {23, 17,2},
	        {23, 17,3},
	        {23, 17,4},
	        {23, 17,5},
			{25, 18,2},
	        {25, 18,3},
	        {25, 18,4},
	        {25, 18,5},
			{26, 19,2},
			{26, 19,3},
			{26, 19,4},
			{26, 19,5},
			{27, 20,2},
			{27, 20,3},
			{27, 20,4},
			{27, 20,5},
			{29, 21,2},
			{29, 21,3},
			{29, 21,4},
			{29, 21,5},
			{31, 22,2},
			{31, 22,3},
			{31, 22,4},
			{31, 22,5},
			{32, 23,2},
			{32, 23,3},
		  	{32, 23,4},
		  	{32, 23,5},



	};

	public World7(int width, int height, int skin, boolean haveStars, int boardX,
	 int boardY, int boardPadding) {
		super(width, height, skin, haveStars, boardX, boardY, boardPadding);
		// The number of table rows sets mMaxLevels.
		mMaxLevels = getLevelsSize(mLevelsWorld7);

	}

	@Override
	public BoardNormal getBoard(int rows, int cols, int width,
			int height, int[] fieldsTypesCount, int offsetX,
			int offsetY) {
		// Shrinks the board width by 20 scaled units and moves offsetX right by 10.
		return new BoardDoubleNormal2(getSkin(), rows,
				cols, width - (int) Core.getScaled(20.0f), height,
				fieldsTypesCount,
				offsetX + (int) Core.getScaled(10.0f),
				offsetY);
	}

	@Override
	public boolean isLevelFinished(boolean isFinished, Player player) {
		if (isFinished == true) {
			return false;
		}
		// In the 4- and 5-type branches, stars are set directly on the player and the method
		// returns early, so checkStars runs only for other type counts.
		float fieldsCount = getCurrentLevel().getFieldsCount();
		int typesCount = getCurrentLevel().getTypesCount();
		if (typesCount == 5) {
				// Thresholds grow with the field count. For 300 fields: s1=(int)3.7=3,
				// s2=(int)5.2=5, s3=(int)6.7=6, s4=(int)8.2=8. So fewer than 3 left gives gold,
				// 3-4 silver and 5 bronze.
				int  s1 = (int) (fieldsCount * 0.009 + 1);
				int  s2 = (int) (fieldsCount * 0.014 + 1);
				// Each bump keeps s1<s2<s3<s4 so every band is at least one field wide. For 60
				// fields the raw values 1,1,2,2 become 1,2,3,4.
				if (s2 <= s1)
					s2 = s1 + 1;
				int  s3 = (int) (fieldsCount * 0.019 + 1);
				if (s3 <= s2)
					s3 = s2 + 1;
				int  s4 = (int) (fieldsCount * 0.024 + 1);
				if (s4 <= s3)
					s4 = s3 + 1;

				if (player.getRemainedFields() < s1) {
					player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
					return true;
				}
				if (player.getRemainedFields() >= s1
						&& player.getRemainedFields() < s2) {
					player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
					return true;
				}
				if (player.getRemainedFields() >= s2
						&& player.getRemainedFields() < s3) {
					player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
					return true;
				}
				// && binds tighter than ||, so this reads (s3<=left<s4) || left<10. With 300
				// fields, 6-9 remaining give no star and 10 or more return false.
				if (player.getRemainedFields() >= s3
						&& player.getRemainedFields() < s4
						|| player.getRemainedFields() < 10) {
					player.setReceivedStar(GameConfig.DEF_STAR_NONE);
					return true;
				}
				return false;
		} else if (typesCount == 4) {
				// The same banding with smaller factors. For 300 fields: s1=2, s2=4, s3=5, s4=7,
				// so fewer than 2 gives gold, 2-3 silver, 4 bronze and 5-6 no star.
				int s1 = (int) (fieldsCount * 0.005 + 1);
				int s2 = (int) (fieldsCount * 0.01 + 1);
				if (s2 <= s1)
					s2 = s1 + 1;
				int s3 = (int) (fieldsCount * 0.015 + 1);
				if (s3 <= s2)
					s3 = s2 + 1;
				int s4 = (int) (fieldsCount * 0.02 + 1);
				if (s4 <= s3)
					s4 = s3 + 1;

				if (player.getRemainedFields() < s1) {
					player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
					return true;
				}
				if (player.getRemainedFields() >= s1
						&& player.getRemainedFields() < s2) {
					player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
					return true;
				}
				if (player.getRemainedFields() >= s2
						&& player.getRemainedFields() < s3) {
					player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
					return true;
				}
				if (player.getRemainedFields() >= s3
						&& player.getRemainedFields() < s4
						|| player.getRemainedFields() < 4) {
					player.setReceivedStar(GameConfig.DEF_STAR_NONE);
					return true;
				}
				return false;
		} else 	{
			// With 2 or 3 types, 2 or fewer remaining fields finish the level and checkStars
			// decides the reward.
			if (player.getRemainedFields() > 2)
				return false;
		}
		checkStars(player);
		return true;
	}

	@Override
	public void generateLevel(int number) {
		int rows = mLevelsWorld7[number - 1][0];
		int cols = mLevelsWorld7[number - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld7[number - 1][2]);
		mCurrentLevel.setNumber(number);

		// blockSize becomes the smaller of width per column and height per row, so the table's
		// rows already fit in mHeight.
		int blockSize = mWidth / cols;
		if (blockSize < mHeight / rows) { 
		} else {
			blockSize = mHeight / rows; 
		}

		// add rows while they still fit into the available height
		int ractsFit = mCurrentLevel.getRows();
		boolean fit = true;
		while (fit) {
			// Rows are added while one more still fits, so the row count never goes below the
			// table value. With mWidth 480 and mHeight 800, level {6,5,3} gives blockSize
			// min(96,133)=96, and rows grow to 8 because 9*96=864>800. The loop ends only if
			// blockSize is positive.
			if ((ractsFit + 1) * blockSize > mHeight) {
				fit = false;
			} else {
				ractsFit++;
			}
		}

		mCurrentLevel.setRows(ractsFit);

		// This runs after the row growth, so the type counts cover the enlarged grid.
		initializeFieldsTypes();
	}

	private void initializeFieldsTypes() {
		// 4 and 5 types get reshaped counts. 2 and 3 types use a plain even split.
		if (mCurrentLevel.getTypesCount() == 4)
			initializeFieldsTypes14();
		else if (mCurrentLevel.getTypesCount() == 5)
			initializeFieldsTypes15();
		else
			initializeFieldsTypesElse();
	}

	private void initializeFieldsTypes14() {

		int totalFields;
		int normalCount;

		totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();

		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];

		normalCount = totalFields / mCurrentLevel.getTypesCount();

		int counter = 0;
		for (int c = 0; c < mCurrentLevel.getTypesCount(); c++) {
			fieldsTypesCount[c] = normalCount;
			counter += normalCount;
		}

		if (counter != totalFields) {
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += (totalFields - counter);
		}

		int fCounter;
		int totalCount;
		int remaining;

		fCounter = 0;
		totalCount = 0;
		remaining = 0;

		totalCount = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];

		// The last type is halved and the removed half is spread over types 0-2, with the rounding
		// loss going to type 0. For 8x7=56: 14 each, last becomes 7, 7 spread as 2 each, so
		// 17,16,16,7.
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] = totalCount / 2;

		remaining = totalCount - fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];

		for (int cc = 0; cc < mCurrentLevel.getTypesCount() - 1; cc++) {
			fieldsTypesCount[cc] += (remaining / (mCurrentLevel.getTypesCount() - 1));
		}

		fCounter = 0;
		for (int cc = 0; cc < mCurrentLevel.getTypesCount(); cc++) {
			fCounter += fieldsTypesCount[cc];
		}

		fieldsTypesCount[0] += (totalFields - fCounter);

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);

	}

	private void initializeFieldsTypes15() {
		int totalFields;
		int normalCount;

		totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();

		int fieldsTypesCount[] = new int[mCurrentLevel.getTypesCount()];

		normalCount = totalFields / mCurrentLevel.getTypesCount();

		int counter = 0;
		for (int c = 0; c < mCurrentLevel.getTypesCount(); c++) {
			fieldsTypesCount[c] = normalCount;
			counter += normalCount;
		}

		if (counter != totalFields) {
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += (totalFields - counter);
		}
		// The last two types are divided by random divisors and the freed fields go to types 0-2.
		// For 100 fields with divisors 2 and 4: 20,20,20,10,5 leaves 25, spread as 8 each, and
		// type 0 gets the 1 left over, so 29,28,28,10,5.
		int randomValue = Misc.nextIntMinMax(2, 4);
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 2] /= randomValue;

		randomValue = Misc.nextIntMinMax(4, 7);
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] /= randomValue;
		int remaining = totalFields;
		for (int c = 0; c < mCurrentLevel.getTypesCount(); c++) {
			remaining -= fieldsTypesCount[c];
		}

		for (int cc = 0; cc < mCurrentLevel.getTypesCount() - 2; cc++) {
			fieldsTypesCount[cc] += (remaining / (mCurrentLevel.getTypesCount() - 2));
		}

		int fCounter = 0;
		for (int cc = 0; cc < mCurrentLevel.getTypesCount(); cc++) {
			fCounter += fieldsTypesCount[cc];
		}

		fieldsTypesCount[0] += (totalFields - fCounter);

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);

	}

	private void initializeFieldsTypesElse() {
		int totalFields;
		int normalCount;

		totalFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();

		int fieldsTypesCount[] = new int[mCurrentLevel.getTypesCount()];

		// An even split with the remainder on the last type. For 3 types and 56 fields this gives
		// 18,18,20.
		normalCount = totalFields / mCurrentLevel.getTypesCount();

		int counter = 0;
		for (int c = 0; c < mCurrentLevel.getTypesCount(); c++) {
			fieldsTypesCount[c] = normalCount;
			counter += normalCount;
		}

		if (counter != totalFields) {
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += (totalFields - counter);
		}

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}

}
