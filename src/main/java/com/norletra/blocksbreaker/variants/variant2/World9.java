/*
 * Builds this world's levels from a fixed table of rows, columns and field-type counts, played on
 * a BoardDoubleHorizontal2. generateLevel reads the level's entry and sizes square cells to the
 * screen, adding rows to fill the leftover height. It then calls initializeFieldsTypes to split
 * the cells among the types, and both write into the shared mCurrentLevel. isLevelFinished ends a
 * level by comparing the player's remaining fields with a threshold set by the type count.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleHorizontal2;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World9 extends World {

	/**
	 * Each entry is {rows, columns, field types}, and entry i-1 belongs to level i. The row count
	 * is only a minimum, because generateLevel may add rows.
	 */
	private static final int[][] mLevelsWorld9 = {
		{ 5, 4, 2 }
	,	{ 5, 4, 3 }
	,	{ 5, 4, 4 }
	,	{ 5, 4, 5 }
	,	{ 7, 5, 3 }
	,	{ 7, 5, 4 }
	,	{ 7, 5, 5 }
	,	{ 8, 6, 3 }
	,	{ 8, 6, 4 }
	,	{ 8, 6, 5 }
	,	{ 9, 7, 3 }
	,	{ 9, 7, 4 }
	,	{ 9, 7, 5 }
	,	{ 11, 8, 2 }
	,	{ 11, 8, 3 }
	,	{ 11, 8, 4 }
	,	{ 11, 8, 5 }
	,	{ 12, 9, 2 }
	,	{ 12, 9, 3 }
	,	{ 12, 9, 4 }
	,	{ 12, 9, 5 }
	,	{ 13, 10, 2 }
	,	{ 13, 10, 3 }
	,	{ 13, 10, 4 }
	,	{ 13, 10, 5 }
	,	{ 14, 11, 2 }
	,	{ 14, 11, 3 }
	,	{ 14, 11, 4 }
	,	{ 14, 11, 5 }
	,	{ 14, 11, 6 }
	,	{ 15, 12, 2 }
	,	{ 15, 12, 3 }
	,	{ 15, 12, 4 }
	,	{ 15, 12, 5 }
	,	{ 15, 12, 6 }
	,	{ 16, 13, 2 }
	,	{ 16, 13, 3 }
	,	{ 16, 13, 4 }
	,	{ 16, 13, 5 }
	,	{ 16, 13, 6 }
	,	{ 17, 14, 2 }
	,	{ 17, 14, 3 }
	,	{ 17, 14, 4 }
	,	{ 17, 14, 5 }
	,	{ 17, 14, 6 }
	,	{ 18, 15, 2 }
	,	{ 18, 15, 3 }
	,	{ 18, 15, 4 }
	,	{ 18, 15, 5 }
	,	{ 18, 15, 6 }
	,	{ 20, 16, 2 }
	,	{ 20, 16, 3 }
	,	{ 20, 16, 4 }
	,	{ 20, 16, 5 }
	,	{ 20, 16, 6 }
	,	{ 22, 17, 2 }
	,	{ 22, 17, 3 }
	,	{ 22, 17, 4 }
	,	{ 22, 17, 5 }
	,	{ 22, 17, 6 }
	};
	
	public World9(int number, int fieldsSurvivable, int skin, boolean downTimer, int downTimerLimit,
					int unlockScore1st, int unlockScore2nd) {
		super(number, fieldsSurvivable, skin, downTimer, downTimerLimit, unlockScore1st, unlockScore2nd);
		mMaxLevels = getLevelsSize(mLevelsWorld9);
	}

	@Override
	public BoardNormal getBoard(
		    int rows,
		    int cols,
		    int width,
		    int height,
		    int[] fieldsTypesCount,
		    int offsetX,
		    int offsetY) {
		return new BoardDoubleHorizontal2(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	@Override
	public boolean isLevelFinished(boolean isFinished, Player player) {
		// When isFinished is already true, the method returns false at once and does not check
		// stars.
		if (isFinished)
			return false;
    	// Uses the type count set in generateLevel: 6 types end at 4 or fewer remaining fields, 5
    	// at 3 or fewer, and any other count at 2 or fewer.
    	int fieldsTypesRemained = getCurrentLevel().getTypesCount();
    	if (fieldsTypesRemained == 6)
    	{
    		if (player.getRemainedFields() > 4)
    			return false;
    	}
    	else if (fieldsTypesRemained == 5)
    	{
    		if (player.getRemainedFields() > 3)
    			return false;
    	}
    	else if (fieldsTypesRemained == 4)
    	{
    		if (player.getRemainedFields() > 2)
    			return false;
    	}
    	else if (player.getRemainedFields() > 2)
    		return false;
		checkStars(player);
		return true;
	}

	@Override
	public void generateLevel(int startLevel)	{
		int rows = mLevelsWorld9[startLevel - 1][0];
		int columns = mLevelsWorld9[startLevel - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(columns);
		mCurrentLevel.setTypesCount(mLevelsWorld9[startLevel - 1][2]);
		mCurrentLevel.setNumber(startLevel);
		// One column's width is kept spare, and the smaller size makes the cells square. At
		// 480x800 on level 1 (5x4), sizes 96 and 160 give 96. Rows then grow while 96*(rows+1)
		// fits, stopping at 8 since 864 > 800.
		int fieldWidth = mWidth / (columns + 1);
		int fieldHeight = mHeight / rows;
		if (fieldWidth < fieldHeight)
			fieldHeight = fieldWidth;
		else
			fieldWidth = fieldHeight;
		
		// fill the remaining screen height with extra rows
		while (fieldHeight * (rows + 1) <= mHeight)
			rows++;

		mCurrentLevel.setRows(rows);
		initializeFieldsTypes();
	}
	
	private void initializeFieldsTypes()
	{
		// This random divisor shrinks the sixth type on six-type levels, and a divisor of 1 leaves
		// the even split unchanged.
		final int divisor = Misc.nextIntMinMax(1, 3);
		int fieldsTotal = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		int type = 0;
		int fieldsPlaced = 0;
		int avgFieldsOfType = fieldsTotal / mCurrentLevel.getTypesCount();

		while (type < mCurrentLevel.getTypesCount()) {
			fieldsTypesCount[type] = avgFieldsOfType;
			fieldsPlaced+=fieldsTypesCount[type];
			type++;
		}
		// Integer division leaves a remainder, which goes to the last type so the counts sum to
		// the cell total.
		if (fieldsPlaced != fieldsTotal)
			fieldsTypesCount[mCurrentLevel.getTypesCount()-1] += fieldsTotal - fieldsPlaced;

		if (mCurrentLevel.getTypesCount() == 6)
		{
			// shrink the last type and spread the removed fields over the other types
			int remaining = fieldsTypesCount[5] - fieldsTypesCount[5] / divisor;
			fieldsTypesCount[5] /= divisor;
			for (type = 0; type < mCurrentLevel.getTypesCount()-1; type++)
				fieldsTypesCount[type] += remaining / (mCurrentLevel.getTypesCount()-1);
			fieldsPlaced = 0;
			for (type = 0; type < mCurrentLevel.getTypesCount(); type++)
				fieldsPlaced += fieldsTypesCount[type];
			fieldsTypesCount[0] += fieldsTotal - fieldsPlaced;
		}

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
}
