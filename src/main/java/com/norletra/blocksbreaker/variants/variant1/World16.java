/*
 * Builds the levels of one world from a fixed table. generateLevel copies the chosen entry into
 * mCurrentLevel and splits its rows*cols fields among the types. getBoard builds the board.
 * isLevelFinished turns the number of fields left into an end-of-level decision and a star.
 * generateLevel has to run first, since the other methods read the level it fills in.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardNormalUpDown;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World16 extends World
{
	/**
	 * Each entry is {rows, cols, types count}, and level n reads entry n-1, so entry order is the
	 * order of play.
	 */
	private final static int[][] mLevelsWorld16 = {
		{6,5,2}, {6,5,3},
		{8,6,2}, {8,6,3},
		{9,7,2}, {9,7,3}, {9,7,4},
		{10,8,2}, {10,8,3}, {10,8,4},
		{12,9,2}, {12,9,3}, {12,9,4},
		{13,10,2}, {13,10,3}, {13,10,4},
		{15,11,2}, {15,11,3}, {15,11,4},
		{16,12,2}, {16,12,3}, {16,12,4},
		{18,13,2}, {18,13,3}, {18,13,4},
		{19,14,2}, {19,14,3}, {19,14,4}, {19,14,5},
		{20,15,2}, {20,15,3}, {20,15,4}, {20,15,5},
		{21,16,2}, {21,16,3}, {21,16,4}, {21,16,5},
		{23,17,2}, {23,17,3}, {23,17,4}, {23,17,5},
		{25,18,2}, {25,18,3}, {25,18,4}, {25,18,5},
		{26,19,2}, {26,19,3}, {26,19,4}, {26,19,5},
		{27,20,2}, {27,20,3}, {27,20,4}, {27,20,5},
		{29,21,2}, {29,21,3}, {29,21,4}, {29,21,5},
	};
	
	public World16(int boardsCount, int boardWidth, int boardHeight, boolean isReverse, int normalizeX, int normalizeY, int backgroundIndex)
	{
		super(boardsCount, boardWidth, boardHeight, isReverse, normalizeX, normalizeY, backgroundIndex);
		mMaxLevels = getLevelsSize(mLevelsWorld16);
	}
	
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
	{
		// Width shrinks by 20 scaled units and x moves by 10, leaving an equal 10-unit margin on
		// the left and right of the given area.
		return new BoardNormalUpDown(getSkin(), rows, cols, width - (int)Core.getScaled(20), height, fieldsTypesCount, offsetX + (int)Core.getScaled(10), offsetY);
	}
	
	@Override
	public boolean isLevelFinished(boolean ignore, Player player)
	{
		// With ignore set, the level is never reported finished and no star is set.
		if(ignore) return false;
		int color = getCurrentLevel().getTypesCount();
		float fields = getCurrentLevel().getFieldsCount();
		
		if(color == 5 || color == 6)
		{
			double percStars1 = 0.009;
			double percStars2 = 0.014;
			double percStars3 = 0.019;
			double percStars4 = 0.024;
			
			// The four fractions of the field count give the upper limits of the gold, silver,
			// bronze and no-star bands, each rounded down and then raised by one.
			int starsCount1 = (int)(fields*percStars1) + 1;
			int starsCount2 = (int)(fields*percStars2) + 1;
			
			// Each limit is pushed to at least one above the previous one, so the bands stay in
			// strict order and each covers at least one count.
			if(starsCount2 <= starsCount1) starsCount2 = starsCount1 + 1;
			int starsCount3 = (int)(fields*percStars3) + 1;
			
			if(starsCount3 <= starsCount2) starsCount3 = starsCount2 + 1;
			int starsCount4 = (int)(fields*percStars4) + 1;
			
			if(starsCount4 <= starsCount3) starsCount4 = starsCount3 + 1;
			
			// With 609 fields the limits are 6, 9, 12 and 15, so 0-5 remaining is gold, 6-8
			// silver, 9-11 bronze and 12-14 none.
			if(player.getRemainedFields() < starsCount1)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			}
			
			if(player.getRemainedFields() >= starsCount1 && player.getRemainedFields() < starsCount2)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			}
			
			if(player.getRemainedFields() >= starsCount2 && player.getRemainedFields() < starsCount3)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			}
			
			// Fewer than 9 remaining also ends with no star; with 30 fields the limits become 1,
			// 2, 3 and 4, so 3 to 8 remaining ends here.
			if((player.getRemainedFields() >= starsCount3 && player.getRemainedFields() < starsCount4) ||
				player.getRemainedFields() < 9)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
			
			// Reached only when the count is at or above the last limit and at least 9, so play
			// goes on.
			return false;
		}
		else if(color == 4)
		{
			// With 266 fields these give limits 2, 3, 4 and 6: 0-1 remaining is gold, 2 silver, 3
			// bronze and 4-5 none; fewer than 4 also ends with no star.
			double percStars1 = 0.5/100;
			double percStars2 = 1.0/100;
			double percStars3 = 1.5/100;
			double percStars4 = 2.0/100;
			
			int starsCount1 = (int)(fields*percStars1) + 1;
			int starsCount2 = (int)(fields*percStars2) + 1;
			
			if(starsCount2 <= starsCount1) starsCount2 = starsCount1 + 1;
			int starsCount3 = (int)(fields*percStars3) + 1;
			
			if(starsCount3 <= starsCount2) starsCount3 = starsCount2 + 1;
			int starsCount4 = (int)(fields*percStars4) + 1;
			
			if(starsCount4 <= starsCount3) starsCount4 = starsCount3 + 1;
			
			if(player.getRemainedFields() < starsCount1)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			}
			
			if(player.getRemainedFields() >= starsCount1 && player.getRemainedFields() < starsCount2)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			}
			
			if(player.getRemainedFields() >= starsCount2 && player.getRemainedFields() < starsCount3)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			}
			
			if((player.getRemainedFields() >= starsCount3 && player.getRemainedFields() < starsCount4) ||
				player.getRemainedFields() < 4)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
			
			return false;
		}
		else 
		{
			// Other type counts finish only at 2 or fewer remaining fields, and checkStars then
			// picks the star.
			if(player.getRemainedFields() > 2) return false;
			checkStars(player);
		}
		return true;
	}
	
	@Override
	public void generateLevel(int currentLevel)
	{
		int rows = 0, cols = 0;
		
		// currentLevel is 1-based; 0 or a value past the table's end throws
		// ArrayIndexOutOfBoundsException.
		rows = mLevelsWorld16[currentLevel-1][0];
		cols = mLevelsWorld16[currentLevel-1][1];
		
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld16[currentLevel-1][2]);
		mCurrentLevel.setNumber(currentLevel);
		
		initializeFieldsTypes();
	}
	
	private void initializeFieldsTypes()
	{
		// Four types get one shortened type, five types get two, and any other count gets an even
		// split.
		if(mCurrentLevel.getTypesCount() == 4) initializeFieldsTypes14();
		else if(mCurrentLevel.getTypesCount() == 5) initializeFieldsTypes15();
		else initializeFieldsTypesElse();
	}
	
	private void initializeFieldsTypes14()
	{
		int divisor = Misc.nextIntMinMax(2, 4);
		
		int fieldsCount = mCurrentLevel.getRows()*mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		int sum = 0;
		int value = fieldsCount / mCurrentLevel.getTypesCount();
		
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			fieldsTypesCount[i] = value;
			sum += fieldsTypesCount[i];
		}
		
		if(sum != fieldsCount)
		{
			// Integer division can leave up to typesCount-1 fields over; they go to the last type
			// so the counts sum to rows*cols.
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsCount - sum;
		}
		
		// shrink the last type and spread the removed fields over the others
		int lastCount = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
		// With 108 fields each type starts at 27; a divisor of 3 cuts the last to 9, and the 18
		// removed fields add 6 to each other type, giving 33, 33, 33, 9.
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] /= divisor;
		
		int leftFields = lastCount - fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];

		for(int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++)
		{
			fieldsTypesCount[i] += leftFields / (mCurrentLevel.getTypesCount() - 1);
		}
		
		sum = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			sum += fieldsTypesCount[i];
		}

		if(sum != fieldsCount)
		{
			// Whatever the division by typesCount-1 dropped goes to type 0, so the total again
			// equals fieldsCount.
			fieldsTypesCount[0] += fieldsCount - sum;
		}		
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
	
	private void initializeFieldsTypes15()
	{
		int fieldsCount = mCurrentLevel.getRows()*mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		int sum = 0;
		int value = fieldsCount / mCurrentLevel.getTypesCount();
		int sub = fieldsCount;
		
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			fieldsTypesCount[i] = value;
			sum += fieldsTypesCount[i];
		}
		
		if(sum != fieldsCount)
		{
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsCount - sum;
		}
		
		// The second-last and last types are each cut by their own random divisor, and the last
		// draws from a range that starts higher.
		int divisor = Misc.nextIntMinMax(2, 4);
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 2] /= divisor;
		
		divisor = Misc.nextIntMinMax(4, 7);
		fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] /= divisor;
		
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			sub -= fieldsTypesCount[i];
		}
		
		for(int i = 0; i < mCurrentLevel.getTypesCount() - 2; i++)
		{
			// With 130 fields all five start at 26. Divisors 2 and 4 give 13 and 6, sub is 33, and
			// the first three rise by 11, giving 37, 37, 37, 13, 6.
			fieldsTypesCount[i] += sub / (mCurrentLevel.getTypesCount() - 2);
		}
		
		sum = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			sum += fieldsTypesCount[i];
		}
		
		if(sum != fieldsCount)
		{
			fieldsTypesCount[0] += fieldsCount - sum;
		}
			
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
	
	private void initializeFieldsTypesElse()
	{
		int fieldsCount = mCurrentLevel.getRows()*mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		int sum = 0;
		int value = fieldsCount / mCurrentLevel.getTypesCount();
		
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			fieldsTypesCount[i] = value;
			sum += fieldsTypesCount[i];
		}
		
		if(sum != fieldsCount)
		{
			// Even split with any remainder on the last type: 80 fields over 3 types give 26, 26,
			// 28.
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsCount - sum;
		}
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);	
	}
}
