/*
 * Defines a world whose levels come from a static table of rows, columns and type counts and use a
 * BoardHorizontal9 board at full size. generateLevel picks a table entry, chooses a square field
 * side from the smaller of the width-based and height-based sizes, grows the rows to fill mHeight,
 * and stores a per-type field split on mCurrentLevel. isLevelFinished ends a level only when no
 * move is left and the remaining fields are within a limit that rises with the type count;
 * checkStars then sets the stars.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardHorizontal9;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.core.Misc;

public class World6 extends World
{
	/**
	 * Entries are {rows, cols, typesCount}, indexed by level minus one; the row value is a minimum
	 * that generateLevel may raise.
	 */
	private static final int[][] mLevelsWorld6 =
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
	        { 9,  7, 6},
	        {11,  8, 2},
	        {11,  8, 3},
	        {11,  8, 4},
	        {11,  8, 5},
	        {11,  8, 6},
	        {12,  9, 2},
	        {12,  9, 3},
	        {12,  9, 4},
	        {12,  9, 5},
	        {12,  9, 6},
	        {13, 10, 2},
	        {13, 10, 3},
	        {13, 10, 4},
	        {13, 10, 5},
	        {13, 10, 6},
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
	

	public World6(int id, int skin, boolean flipped, 
		          int passCondition, int width, int height)
	{
		super(id, skin, flipped, passCondition, width, height);
		mMaxLevels = getLevelsSize(mLevelsWorld6);
	}

	
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, 
			                    int[] fieldsTypesCount, int offsetX, int offsetY)
	{
		return new BoardHorizontal9(getSkin(), rows, cols, width, height, 
				fieldsTypesCount, offsetX, offsetY);
	}


	@Override
	public boolean isLevelFinished(boolean movePossible, Player player)
	{
		boolean ret = false;
		
		if (!movePossible)
		{
			int typesCount = getCurrentLevel().getTypesCount();
			// Limits are 4 remaining fields for six types, 3 for five, and 2 for four or fewer.
			if (typesCount == 6)
			{
				if (player.getRemainedFields() <= 4)
				{
					checkStars(player);				
					ret = true;
				}
			}
			else
			if (typesCount == 5)
			{
				if (player.getRemainedFields() <= 3)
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
		int rows = mLevelsWorld6[level-1][0];
		int cols = mLevelsWorld6[level-1][1];
		
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld6[level-1][2]);
		mCurrentLevel.setNumber(level);
		
		// Width is divided by cols + 1, and the smaller of the two sizes becomes the square side;
		// with mWidth 480, mHeight 800 and a 5x4 level, the values 96 and 160 give 96.
		int fieldW = mWidth / (cols + 1);
		int fieldH = mHeight / rows;
		
		if (fieldW < fieldH)
			fieldH = fieldW;
		
		// Rows grow from the table value to the most that fit at that side; with side 96, 8 rows
		// take 768 and 9 would take 864, so rows become 8.
		int temp = rows;
		do
		{
			temp++;
		}
		while (temp * fieldH <= mHeight);
		
		temp--;
		rows = temp;
		mCurrentLevel.setRows(rows);

		initializeFieldsTypes();
	}
	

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
		
		// Only six types get the skew: the last type is divided by a random div and the freed
		// fields are spread over the other five; with 45 fields and div 3, [7,7,7,7,7,10] becomes
		// [8,8,8,8,8,3].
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
			// Type 0 takes the fields lost to integer division, 2 in that example, so the counts
			// still sum to all.
			fieldsTypesCount[0] += all - temp;
		}
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
}
