/*
 * Defines a world whose levels come from a static table of rows, columns and type counts and use a
 * BoardVertical9 board at full size. generateLevel picks a table entry, enlarges the field side
 * from the width, derives the row count from mHeight alone, and stores a per-type field split on
 * mCurrentLevel. isLevelFinished ends a level only when no move is left and the player's remaining
 * fields are within a limit set by the type count; checkStars then picks the stars.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardVertical9;
import com.norletra.core.Misc;

public class World5 extends World
{
	/**
	 * Entries are {rows, cols, typesCount}, indexed by level minus one; 0 or a level past the end
	 * throws ArrayIndexOutOfBoundsException in generateLevel.
	 */
	private static final int[][] mLevelsWorld5 =
		{
			{ 5,  4, 2},
	        { 5,  4, 3},
	        { 5,  4, 4},
	        { 5,  4, 5},
	        { 7,  5, 2},
	        { 7,  5, 3},
	        { 7,  5, 4},
	        { 7,  5, 5},
	        { 8,  6, 2},
	        { 8,  6, 3},
	        { 8,  6, 4},
	        { 8,  6, 5},
	        { 9,  7, 2},
	        { 9,  7, 3},
	        { 9,  7, 4},
	        { 9,  7, 5},
	        {11,  8, 2},
	        {11,  8, 3},
	        {11,  8, 4},
	        {11,  8, 5},
	        {12,  9, 2},
	        {12,  9, 3},
	        {12,  9, 4},
	        {12,  9, 5},
	        {13, 10, 2},
	        {13, 10, 3},
	        {13, 10, 4},
	        {13, 10, 5},
	        {14, 11, 2},
	        {14, 11, 3},
	        {14, 11, 4},
	        {14, 11, 5},
	        {14, 11, 6},	      	        
	        {15, 12, 2},
	        {15, 12, 3},
	        {15, 12, 4},
	        {15, 12, 5},
	        {15, 12, 6},
	        {16, 13, 2},
	        {16, 13, 3},
	        {16, 13, 4},
	        {16, 13, 5},
	        {16, 13, 6},
	        {17, 14, 2},
	        {17, 14, 3},
	        {17, 14, 4},
	        {17, 14, 5},
	        {17, 14, 6},
	        {18, 15, 2},
	        {18, 15, 3},
	        {18, 15, 4},
	        {18, 15, 5},
	        {18, 15, 6},	
	        {20, 16, 2},
	        {20, 16, 3},
	        {20, 16, 4},
	        {20, 16, 5},
	        {20, 16, 6},
	        {22, 17, 2},
	        {22, 17, 3},
	        {22, 17, 4},
	        {22, 17, 5},
	        {22, 17, 6}
		};
	
	
	public World5(int id, int skin, boolean flipped, 
		          int passCondition, int width, int height)
	{
		super(id, skin, flipped, passCondition, width, height);
		mMaxLevels = getLevelsSize(mLevelsWorld5);
	}
	
	
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, 
			                    int[] fieldsTypesCount, int offsetX, int offsetY)
	{
		return new BoardVertical9(getSkin(), rows, cols, width, height, 
				fieldsTypesCount, offsetX, offsetY);
	}


	@Override
	public boolean isLevelFinished(boolean movePossible, Player player)
	{
		boolean ret = false;
		
		if (!movePossible)
		{
			int typesCount = getCurrentLevel().getTypesCount();
			// Limits are 3 remaining fields for six types and 2 for every other count.
			if (typesCount == 6)
			{
				if (player.getRemainedFields() <= 3)
				{
					checkStars(player);				
					ret = true;
				}
			}
			else
			if (typesCount == 5)
			{
				if (player.getRemainedFields() <= 2)
				{
					checkStars(player);				
					ret = true;
				}
			}
			else
			if (typesCount == 4)
			{
				if (player.getRemainedFields() <= 2)
				{
					checkStars(player);				
					ret = true;
				}
			}
			else
			if (player.getRemainedFields() <= 2)
			{
				checkStars(player);				
				ret = true;
			}
		}
		
		return ret;
	}
	

	@Override
	public void generateLevel(int level)
	{
		int rows = mLevelsWorld5[level-1][0];
		int cols = mLevelsWorld5[level-1][1];
		
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld5[level-1][2]);
		mCurrentLevel.setNumber(level);
		
		// The starting side leaves room for one extra column.
		int fieldWidth = mWidth / (cols + 1);
		int fieldHeight = mHeight / (rows + 1);
		fieldHeight = fieldWidth;
		
		float propW = 0.15f * cols;
		float propH = 0.15f * rows;
		
		// Scaling the width up by a 0.15-per-column share of one field gives a larger square side;
		// with mWidth 480 and 4 cols, 96 becomes (480 + 57.6) / 5, which truncates to 107.
		fieldWidth = (int)((mWidth + fieldWidth * propW) / (cols + 1));
		fieldHeight = (int)((mHeight + fieldHeight * propH) / (rows + 1));
		fieldHeight = fieldWidth;
		
		// Counting from 1 yields the most rows of side fieldHeight that fit in mHeight, at least
		// 1; with mHeight 800 and side 107, 7 rows fit (749) and 8 do not (856).
		int temp = 1;
		do
		{
			temp++;
		}
		while (temp * fieldHeight <= mHeight);
		
		temp--;
		rows = temp;
		mCurrentLevel.setRows(rows);

		initializeFieldsTypes();
	}
	

	/**
	 * All type counts start with an even split, with the remainder on the last type.
	 */
	private void initializeFieldsTypes()
	{
		int div = Misc.nextIntMinMax(2, 4);
		int all = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		int commonFields = all / mCurrentLevel.getTypesCount();
		
		int temp = 0;
		for (int i=0; i < mCurrentLevel.getTypesCount(); i++)
		{
			fieldsTypesCount[i] = commonFields;
			temp += commonFields;
		}
		
		if (temp != all)
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += all - temp;	
		
		// Only six types get the skew, even though div is drawn every time: the last type is
		// divided by div and the removed fields are spread over the other five; with 28 fields and
		// div 2, [4,4,4,4,4,8] becomes [4,4,4,4,4,4], and type 0 then takes the 4 that were
		// dropped, giving [8,4,4,4,4,4].
		if (mCurrentLevel.getTypesCount() == 6)
		{
			temp = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] = temp / div;
			temp -= temp / div;
			
			for (int i=0; i < mCurrentLevel.getTypesCount() - 1; i++)
			{
				fieldsTypesCount[i] += temp / (mCurrentLevel.getTypesCount() - 1);
			}
			
			temp = 0;
			for (int i=0; i < mCurrentLevel.getTypesCount(); i++)
				temp += fieldsTypesCount[i];
			fieldsTypesCount[0] += all - temp;
		}
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
}
