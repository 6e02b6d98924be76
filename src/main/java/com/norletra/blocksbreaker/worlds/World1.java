package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.core.Core;
import com.norletra.core.Misc;

/**
 * World whose levels come from mLevelsWorld1, where level n uses row n-1.
 */
public class World1 extends World
{
	
	public World1(int id, int skin, boolean flipped, int passCondition, int width, int height)
	{
		super(id, skin, flipped, passCondition, width, height);
		// The level count is the table length, 70 here, so adding a row adds a level.
		mMaxLevels = getLevelsSize(mLevelsWorld1);
	}
	
	/**
	 * One row per level. generateLevel treats rows as a minimum and adds rows to fill the height.
	 * Type counts 4 and 5 get uneven splits and their own finish thresholds.
	 */
	static private final int[][] mLevelsWorld1 = {
		// rows cols typesCount
		{5, 4, 2}, 
		{5, 4, 3},
		{6, 5, 2}, 
		{6, 5, 3}, 
		{8, 6, 2},
		{8, 6, 3}, 
		{9, 7, 2},
		{9, 7, 3}, 
		{9, 7, 4}, 
		{10, 8, 2}, 
		{10, 8, 3}, 
		{10, 8, 4}, 
		{12, 9, 2},
		{12, 9, 3}, 
		{12, 9, 4}, 
		{13, 10, 2}, 
		{13, 10, 3}, 
		{13, 10, 4}, 
		{15, 11, 2},
		{15, 11, 3}, 
		{15, 11, 4}, 
		{16, 12, 2}, 
		{16, 12, 3}, 
		{16, 12, 4}, 
		{18, 13, 2},
		{18, 13, 3}, 
		{18, 13, 4}, 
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
		{32, 23, 5}, 
		{33, 24, 2}, 
		{33, 24, 3}, 
		{33, 24, 4},
	};
	
	/**
	 * The board is 20 scaled units narrower and shifted 10 right, leaving an equal margin on each
	 * side.
	 */
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
	{
		// offset extra depended by resolution
		return new BoardNormal(getSkin(), rows, cols, width - (int)Core.getScaled(20.0f), height, fieldsTypesCount, offsetX + (int)Core.getScaled(10.0f), offsetY);
	}
	
	
	// check/generate level functions
	public boolean isLevelFinished(boolean movePossible, Player player)
	{
		// check if level is finished
		if (movePossible)
		{
			// level not finished, move possible
			return false;
		}
		
		// get current level
		int typesCount = getCurrentLevel().getTypesCount();
		float fieldsCount = getCurrentLevel().getFieldsCount();
		
		// Example with 600 fields: thresholds 6, 9, 12, 15. Fewer than 6 left gives 1 star, 6-8
		// gives 2, 9-11 gives 3, and 12-14 gives 0. At 15 or more the code falls through and
		// returns false.
		if (typesCount == 5)
		{
	    	// thresholds: 0.9%, 1.4%, 1.9%, 2.4% of the fields count
			int first = (int)((0.009 * fieldsCount) + 1);
			int second = (int)((0.014 * fieldsCount) + 1);
			// The +1 and the bumps keep the thresholds strictly increasing. With 40 fields all
			// four would be 1 without them; with them they are 1, 2, 3, 4.
			if (second <= first) second = first + 1;
			int third = (int)((0.019 * fieldsCount) + 1);
			if (third <= second) third = second + 1;
			int fourth = (int)((0.024 * fieldsCount) + 1);
			if (fourth <= third) fourth = third + 1;
		    
		    if (player.getRemainedFields() < first)
		    {
		    	player.setReceivedStar(1);
		    	return true;
		    }
		    else if (player.getRemainedFields() >= first && player.getRemainedFields() < second)
		    {
		    	player.setReceivedStar(2);
		    	return true;
		    }
		    else if (player.getRemainedFields() >= second && player.getRemainedFields() < third)
		    {
		    	player.setReceivedStar(3);
		    	return true;
		    }
		    else if ((player.getRemainedFields() >= third && player.getRemainedFields() < fourth) || player.getRemainedFields() < 9)
		    {
		    	// level failed
		    	player.setReceivedStar(0);
		    	return true;
		    }
		}
		else if (typesCount == 4)
		{
			// thresholds: 0.5%, 1.0%, 1.5%, 2.0% of the fields count
			int first = (int)((0.005 * fieldsCount) + 1);
			// Example with 200 fields: thresholds 2, 3, 4, 5.
			int second = (int)((0.01 * fieldsCount) + 1);
			if (second <= first) second = first + 1;
			int third = (int)((0.015 * fieldsCount) + 1);
			if (third <= second) third = second + 1;
			int fourth = (int)((0.02 * fieldsCount) + 1);
			if (fourth <= third) fourth = third + 1;
			
		    if (player.getRemainedFields() < first)
		    {
		    	player.setReceivedStar(1);
		    	return true;
		    }
		    else if (player.getRemainedFields() >= first && player.getRemainedFields() < second)
		    {
		    	player.setReceivedStar(2);
		    	return true;
		    }
		    else if (player.getRemainedFields() >= second && player.getRemainedFields() < third)
		    {
		    	player.setReceivedStar(3);
		    	return true;
		    }
		    else if ((player.getRemainedFields() >= third && player.getRemainedFields() < fourth) || player.getRemainedFields() < 5)
		    {
		    	// level failed
		    	player.setReceivedStar(0);
		    	return true;
		    }
		}
		else
		{
			// Other type counts end only with 2 or fewer fields left, and checkStars picks the
			// star.
			if (player.getRemainedFields() <= 2)
			{
			    // level is finished, show stars
				checkStars(player);
				return true;
			}
		}
		
		// default, level not finished yet
		return false;
	}

	
	// generate level functions
	public void generateLevel(int level)
	{
		// initialize level type
		int rows = mLevelsWorld1[level - 1][0];
		// level is 1-based. Values outside 1..mMaxLevels throw on the array index.
		int cols = mLevelsWorld1[level - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld1[level - 1][2]);
		mCurrentLevel.setNumber(level);
		
		// calculate field size, should be the square for now !
		int fieldWidth = mWidth / cols;
		// Fields are square, with side min(width/cols, height/rows), e.g. 480x800 with 5 rows and
		// 4 cols gives 120.
		int fieldHeight = mHeight / rows;
		if (fieldWidth < fieldHeight) fieldHeight = fieldWidth;
		
		// fill the available height with as many rows as fit
		int rowsCounter = mCurrentLevel.getRows();
		// Adds rows until one more would exceed mHeight. With side 120 and height 800, 5 rows grow
		// to 6 (720 fits, 840 does not). The result is never below the table value.
		do
		{
			++rowsCounter;
		} while ((rowsCounter * fieldHeight) <= mHeight);
		
		--rowsCounter;
		mCurrentLevel.setRows(rowsCounter);
        
        // initialize fields types count
        initializeFieldsTypes();
	}
	
	// initialize fields types functions
	private void initializeFieldsTypes()
	{
		// Only 4 and 5 types get uneven splits; any other count is split evenly.
		if (mCurrentLevel.getTypesCount() == 4)
		{
			initializeFieldsTypes14();
		}
		else if (mCurrentLevel.getTypesCount() == 5)
		{
			initializeFieldsTypes15();
		}
		else
		{
			initializeFieldsTypesElse();
		}
	}
	
	// initialize fields types functions
	private void initializeFieldsTypes14()
	{
		// total fields count
		int totalCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		// Even split, then the last type is halved and its other half is shared by the rest. For
		// 24 fields with 4 types: 6,6,6,6 becomes 7,7,7,3.
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		
		// calculate how much fields of each type should be on board
		int count = totalCount / mCurrentLevel.getTypesCount();
		
		// check if all fields are calculated
		int total = 0;
		for (int i=0; i<mCurrentLevel.getTypesCount(); ++i)
		{
			fieldsTypesCount[i] = count;
			total += count;
		}
		if (total != totalCount)
		{
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += totalCount - total;
		}
		
		int typesCount = mCurrentLevel.getTypesCount();
		int restParts = 2;
		
		// halve the last type and spread the rest over the other types
		int part = fieldsTypesCount[typesCount - 1];
		fieldsTypesCount[typesCount - 1] = part / restParts;
		part -= part / restParts;
		for (int i=0; i<typesCount - 1; ++i)
		{
			fieldsTypesCount[i] += part / (typesCount - 1);
		}
		
		// check if all fields are calculated
		total = 0;
		for (int i=0; i<typesCount; ++i)
		{
			total += fieldsTypesCount[i];
		}
		// Integer-division leftovers go to type 0 so the counts sum to totalCount.
		fieldsTypesCount[0] += totalCount - total;
		
		// store types count
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
	
	/**
	 * The last two types shrink by random divisors, and the freed fields are shared among the
	 * others. For 100 fields with divisors 2 and 4: 20,20,20,10,5, then 25 freed gives
	 * 28,28,28,10,5, and the leftover 1 goes to type 0.
	 */
	private void initializeFieldsTypes15()
	{
		// total fields count
		int totalCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		
		// calculate how much fields of each type should be on board
		int count = totalCount / mCurrentLevel.getTypesCount();
		
		// check if all fields are calculated
		int total = 0;
		int typesCount = mCurrentLevel.getTypesCount();
		for (int i=0; i<typesCount; ++i)
		{
			fieldsTypesCount[i] = count;
			total += count;
		}
		if (total != totalCount)
		{
			fieldsTypesCount[typesCount - 1] += totalCount - total;
		}
		
		// randomly reduce the last two types
		int restParts = Misc.nextIntMinMax(2, 4);
		
		int part = fieldsTypesCount[typesCount - 2];
		fieldsTypesCount[typesCount - 2] = part / restParts;
		
		restParts = Misc.nextIntMinMax(4, 7);
		part = fieldsTypesCount[typesCount - 1];
		fieldsTypesCount[typesCount - 1] = part / restParts;
		
		// spread the removed fields over the remaining types
		part = totalCount;
		for (int i=0; i<typesCount; ++i)
		{
			part -= fieldsTypesCount[i];
		}
		for (int i=0; i<typesCount - 2; ++i)
		{
			fieldsTypesCount[i] += part / (typesCount - 2);
		}
		
		// check if all fields are calculated
		total = 0;
		for (int i=0; i<typesCount; ++i)
		{
			total += fieldsTypesCount[i];
		}
		fieldsTypesCount[0] += totalCount - total;
		
		// store types count
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
	
	/**
	 * Equal split with the remainder on the last type, e.g. 25 fields with 2 types gives 12 and
	 * 13.
	 */
	private void initializeFieldsTypesElse()
	{
		// total fields count
		int totalCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		
		// calculate how much fields of each type should be on board
		int count = totalCount / mCurrentLevel.getTypesCount();
		
		// check if all fields are calculated
		int total = 0;
		for (int i=0; i<mCurrentLevel.getTypesCount(); ++i)
		{
			fieldsTypesCount[i] = count;
			total += count;
		}
		if (total != totalCount)
		{
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += totalCount - total;
		}
		
		// store types count
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
	
}
