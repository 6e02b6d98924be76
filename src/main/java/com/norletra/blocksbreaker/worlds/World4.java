/*
 * Defines a world whose levels come from a static table of rows, columns and field-type counts.
 * generateLevel turns a 1-based level number into a level shape: it takes the table entry, sizes
 * square fields from mWidth and mHeight, raises the row count to fill the height, and splits the
 * fields among the types on mCurrentLevel. getBoard builds a BoardNormal9 with a horizontal
 * margin. isLevelFinished reads the current level's type count and field count, so it relies on a
 * level having been generated first. Once no move is left, it compares the player's remaining
 * fields with thresholds to decide whether the level ends and which star value to set.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardNormal9;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World4 extends World
{
	/**
	 * Each entry is {rows, cols, typesCount} for one level, indexed by level number minus one; the
	 * row value is only a minimum, because generateLevel may raise it to fill the height.
	 */
	private static final int[][] mLevelsWorld4 =
		{
			{ 5,  4, 2},
	        { 5,  4, 3},
	        { 6,  5, 2},
	        { 6,  5, 3},
	        { 8,  6, 2},
	        { 8,  6, 3},
	        { 9,  7, 2},
	        { 9,  7, 3},
	        { 9,  7, 4},
	        {10,  8, 2},
	        {10,  8, 3},
	        {10,  8, 4},
	        {12,  9, 2},
	        {12,  9, 3},
	        {12,  9, 4},
	        {13, 10, 2},
	        {13, 10, 3},
	        {13, 10, 4},
	        {15, 11, 2},
	        {15, 11, 3},
	        {15, 11, 4},
	        {15, 11, 5},
	        {16, 12, 2},
	        {16, 12, 3},
	        {16, 12, 4},
	        {16, 12, 5},
	        {18, 13, 2},
	        {18, 13, 3},
	        {18, 13, 4},
	        {18, 13, 5},
	        {19, 14, 2},
	        {19, 14, 3},
	        {19, 14, 4},
	        {19, 14, 5},		
	        {20, 15, 2},
	        {20, 15, 3},
	        {20, 15, 4},
	        {20, 15, 5},	
	        {21, 16, 2},
	        {21, 16, 3},
	        {21, 16, 4},
	        {21, 16, 5},
	        {23, 17, 2},
	        {23, 17, 3},
	        {23, 17, 4},
	        {23, 17, 5},	
	        {25, 18, 2},
	        {25, 18, 3},
	        {25, 18, 4},
	        {25, 18, 5},
	        {26, 19, 2},
	        {26, 19, 3},
	        {26, 19, 4},
	        {26, 19, 5},	
	        {27, 20, 2},
	        {27, 20, 3},
	        {27, 20, 4},
	        {27, 20, 5},	
	        {29, 21, 2},
	        {29, 21, 3},
	        {29, 21, 4},
	        {29, 21, 5},	
	        {31, 22, 2},
	        {31, 22, 3},
	        {31, 22, 4},
	        {31, 22, 5},
	        {32, 23, 2},
	        {32, 23, 3},
	        {32, 23, 4},
	        {32, 23, 5}
		};	
	
	
	public World4(int id, int skin, boolean flipped, 
		          int passCondition, int width, int height)
	{
		super(id, skin, flipped, passCondition, width, height);
		// The level count comes from this world's own table through getLevelsSize.
		mMaxLevels = getLevelsSize(mLevelsWorld4);
	}

	
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, 
			                   int[] fieldsTypesCount, int offestX, int offestY)
	{
		// Width shrinks by 20 scaled units and the x offset grows by 10, which leaves an equal
		// 10-unit scaled margin on each side; height and y offset pass through unchanged.
		return new BoardNormal9(getSkin(), rows, cols, 
				width - (int)Core.getScaled(20.0f), 
				height, fieldsTypesCount, offestX + (int)Core.getScaled(10.0f), offestY);
	}


	@Override
	public boolean isLevelFinished(boolean movePossible, Player player)
	{
		boolean ret = false;
		
		// While a move is still possible the level never ends here, so ret stays false and no star
		// is set.
		if (!movePossible)
		{
			int typesCount = getCurrentLevel().getTypesCount();
			// Held as a float so the threshold products below stay fractional until each is cast
			// to int.
			float fields = getCurrentLevel().getFieldsCount(); 
		
			if (typesCount == 5 || typesCount == 6)
			{
				int stage1 = (int)(0.007 * fields + 1);
				int stage2 = (int)(0.012 * fields + 1);
				// Each stage is forced above the previous one so every band is at least one field
				// wide; with fields = 100, stage1 = 1 and stage2 = 2, stage3 = (int)2.7 = 2 is
				// raised to 3, and stage4 = (int)3.2 = 3 is raised to 4.
				if (stage2 <= stage1)
					stage2 = stage1 + 1;
				int stage3 = (int)(0.017 * fields + 1);
				if (stage3 <= stage2)
					stage3 = stage2 + 1;
				int stage4 = (int)(0.022 * fields + 1);
				if (stage4 <= stage3)
					stage4 = stage3 + 1;
				
				// With the fields = 100 stages, 0 remaining gives star 1, 1 gives star 2, 2 gives
				// star 3 and 3 gives star 0.
				if (player.getRemainedFields() < stage1)
				{
					ret = true;
					player.setReceivedStar(1);
				}
				else
				if (player.getRemainedFields() >= stage1 &&
					player.getRemainedFields() < stage2)
				{
					ret = true;
					player.setReceivedStar(2);
				}
				else
				if (player.getRemainedFields() >= stage2 && 
					player.getRemainedFields() < stage3)
				{
					ret = true;
					player.setReceivedStar(3);
				}
				else
				if ((player.getRemainedFields() >= stage3 && 
					player.getRemainedFields() < stage4)
					||
					player.getRemainedFields() < 7)							
				{
					// Also reached below 7 when no earlier band matched, so with fields = 100,
					// remaining counts of 4 to 6 still end the level with star 0; counts of 7 or
					// more that are also at or above stage4 leave ret false.
					ret = true;
					player.setReceivedStar(0);
				}
			}
			else
			if (typesCount == 4)
			{
				// Same banding with smaller factors and a fallback limit of 4; with fields = 200,
				// the stages come out as 2, 3, 4 and 5.
				int stage1 = (int)(0.005 * fields + 1);
				int stage2 = (int)(0.010 * fields + 1);
				if (stage2 <= stage1)
					stage2 = stage1 + 1;
				int stage3 = (int)(0.015 * fields + 1);
				if (stage3 <= stage2)
					stage3 = stage2 + 1;
				int stage4 = (int)(0.02 * fields + 1);
				if (stage4 <= stage3)
					stage4 = stage3 + 1;
				
				if (player.getRemainedFields() < stage1)
				{
					ret = true;
					player.setReceivedStar(1);
				}
				else
				if (player.getRemainedFields() >= stage1 &&
					player.getRemainedFields() < stage2)
				{
					ret = true;
					player.setReceivedStar(2);
				}
				else
				if (player.getRemainedFields() >= stage2 && 
					player.getRemainedFields() < stage3)
				{
					ret = true;
					player.setReceivedStar(3);
				}
				else
				if ((player.getRemainedFields() >= stage3 && 
					player.getRemainedFields() < stage4)
					||
					player.getRemainedFields() < 4)							
				{
					ret = true;
					player.setReceivedStar(0);
				}
			}

			else
			if (player.getRemainedFields() <= 2)
			{
				// Any other type count (2 or 3 in this table) ends at 2 or fewer remaining fields
				// and leaves the star choice to checkStars.
				ret = true;
				checkStars(player);				
			}
		}
		
		return ret;
	}
	
	
	@Override
	public void generateLevel(int level)
	{
		// level is 1-based; 0 or a value past the table length throws
		// ArrayIndexOutOfBoundsException.
		int rows = mLevelsWorld4[level-1][0];
		int cols = mLevelsWorld4[level-1][1];
		
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld4[level-1][2]);
		mCurrentLevel.setNumber(level);
		
		int fieldW = mWidth / cols;
		int fieldH = mHeight / rows;

		// The smaller of the two per-cell sizes becomes the side of a square field, so the grid
		// fits both dimensions.
		if (fieldW < fieldH)
			fieldH = fieldW;
		
		int temp = mCurrentLevel.getRows();
		// Rows grow from the table value to the most that fit into mHeight at side fieldH, and
		// never below the table value; with mWidth 480, mHeight 800 and a 5x4 level, fieldH = 120,
		// 6*120 = 720 fits, 7*120 = 840 stops the loop, and rows become 6.
		do
		{
			temp++;
		}
		while (temp * fieldH <= mHeight);
		
		temp--;
		mCurrentLevel.setRows(temp);

		// Must run after setRows, because the split uses the final rows times cols.
		initializeFieldsTypes();
	}
	
	
	private void initializeFieldsTypes()
	{
		// Only 4 and 5 types get a skewed split; every other count, 2 and 3 in this table, gets an
		// even one.
		if (mCurrentLevel.getTypesCount() == 4)
			initializeFieldsTypes44();
		else
		if (mCurrentLevel.getTypesCount() == 5)
				initializeFieldsTypes45();
		else
			initializeFieldsTypesElse();
	}
	
	
	/**
	 * Splits evenly, then halves the last type and spreads the removed half over the other three,
	 * with integer-division leftovers going to type 0; with 30 fields, [7,7,7,9] becomes [8,8,8,4]
	 * and then [10,8,8,4].
	 */
	private void initializeFieldsTypes44()
	{
		int div = 2;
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
		// Type 0 absorbs whatever the divisions dropped, so the counts always sum to all.
		fieldsTypesCount[0] += all - temp;
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);		
	}
	
	
	/**
	 * Divides the second-to-last type by a random value from Misc.nextIntMinMax(2, 4) and the last
	 * by one from (4, 7), then spreads the freed fields over the first three types; with 60 fields
	 * and divisors 3 and 5, [12,12,12,12,12] becomes [12,12,12,4,2] and then [18,18,18,4,2].
	 */
	private void initializeFieldsTypes45()
	{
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
		
		
		int div = Misc.nextIntMinMax(2, 4);
		
		temp = fieldsTypesCount[mCurrentLevel.getTypesCount() - 2];
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 2] = temp / div;
		
		div = Misc.nextIntMinMax(4, 7);
		
		temp = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] = temp / div;
		
		// The freed amount is recomputed from all minus the current counts, so it also includes
		// the earlier remainder that was given to the last type.
		temp = all;
		
		for (int i=0; i < mCurrentLevel.getTypesCount(); i++)
			temp -= fieldsTypesCount[i];
		
		for (int i=0; i < mCurrentLevel.getTypesCount() - 2; i++)
		{
			fieldsTypesCount[i] += temp / (mCurrentLevel.getTypesCount() - 2);
		}
		
		temp = 0;
		for (int i=0; i < mCurrentLevel.getTypesCount(); i++)
			temp += fieldsTypesCount[i];
		fieldsTypesCount[0] += all - temp;
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);		
	}	
	
	
	/**
	 * Even split with the remainder on the last type; for example, 25 fields over 3 types gives
	 * [8,8,9].
	 */
	private void initializeFieldsTypesElse()
	{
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
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}	
}
