/*
 * Configures this world's levels and decides when a level ends. generateLevel reads one row of a
 * fixed table into mCurrentLevel, then splits the grid's fields among the block types with one of
 * three routines chosen by the type count. getBoard builds the board with a horizontal margin.
 * isLevelFinished ends a level by how many fields remain, using thresholds that scale with the
 * field count for 4, 5 or 6 types and a flat limit for the rest, and sets the player's star.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardVertical26Middle;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World19 extends World
{
	/**
	 * Each row is {rows, cols, typesCount}; level N uses row N - 1, and the table's length sets
	 * mMaxLevels.
	 */
	private static final int[][] mLevelsWorld19 = {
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
			{13, 10, 5},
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
			{18, 13, 6},
			{19, 14, 2},
			{19, 14, 3},
			{19, 14, 4},
			{19, 14, 5},
			{19, 14, 6},
			{20, 15, 2},
			{20, 15, 3},
			{20, 15, 4},
			{20, 15, 5},
			{20, 15, 6},
			{21, 16, 2},
			{21, 16, 3},
			{21, 16, 4},
			{21, 16, 5},
			{21, 16, 6},
			{23, 17, 2},
			{23, 17, 3},
			{23, 17, 4},
			{23, 17, 5},
			{23, 17, 6},
			{25, 18, 2},
			{25, 18, 3},
			{25, 18, 4},
			{25, 18, 5},
			{25, 18, 6}
	};
	
	
	public World19(int id, int variant, int board, boolean hasStars, int startLevel, int endLevel, int totalLevels)
	{
		super(id, variant, board, hasStars, startLevel, endLevel, totalLevels);
		
		mMaxLevels = getLevelsSize(mLevelsWorld19);
	}
	
	
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
	{
		// The board is 20 scaled units narrower and shifted right by 10, leaving an equal margin
		// on both sides.
		return new BoardVertical26Middle(getSkin(), rows, cols, width - (int) Core.getScaled(20.0F), height, fieldsTypesCount, offsetX + (int) Core.getScaled(10.0F), offsetY);
	}
	
	@Override
	public boolean isLevelFinished(boolean isDead, Player player)
	{
		// A dead player never finishes the level here.
		if (isDead)
			return false;
		
		if (getCurrentLevel().getTypesCount() == 5 || getCurrentLevel().getTypesCount() == 6)
		{
			// Example with 450 fields: pre 10, mid 12, hi 15, excellent 17. Fewer than 10
			// remaining gives gold, 10-11 silver, 12-14 bronze and 15-16 no star. Counts from 17
			// up finish only when under 8, which can happen once excellent has been raised on
			// smaller levels.
			double fieldsCount = (float) getCurrentLevel().getFieldsCount();
			
			int pre = (int) (0.02 * fieldsCount + 1);
			int mid = (int) (0.025 * fieldsCount + 1);
			// Each bump keeps the thresholds strictly increasing, so no star band is empty.
			if (mid <= pre)
				mid = pre + 1;
			int hi = (int) (0.032 * fieldsCount + 1);
			if (hi <= mid)
				hi = mid + 1;
			int excellent = (int) (0.037 * fieldsCount + 1);
			if (excellent <= hi)
				excellent = hi + 1;
			
			if (player.getRemainedFields() < pre)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			}
			else if (player.getRemainedFields() >= pre && player.getRemainedFields() < mid)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			}
			else if (player.getRemainedFields() >= mid && player.getRemainedFields() < hi)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			}
			else if (player.getRemainedFields() >= hi && player.getRemainedFields() < excellent)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
			else if (player.getRemainedFields() < 8)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
			return false;
		}
		
		if (getCurrentLevel().getTypesCount() == 4)
		{
			// Example with 63 fields: the raw values 1, 1, 2, 2 are bumped to 1, 2, 3, 4. So 0
			// remaining gives gold, 1 silver, 2 bronze and 3 no star, and 4 or more does not
			// finish.
			double fieldsCount = (float) getCurrentLevel().getFieldsCount();
			
			int pre = (int) (0.01 * fieldsCount + 1);
			int mid = (int) (0.015 * fieldsCount + 1);
			if (mid <= pre)
				mid = pre + 1;
			int hi = (int) (0.02 * fieldsCount + 1);
			if (hi <= mid)
				hi = mid + 1;
			int excellent = (int) (0.025 * fieldsCount + 1);
			if (excellent <= hi)
				excellent = hi + 1;
			
			if (player.getRemainedFields() < pre)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			}
			else if (player.getRemainedFields() >= pre && player.getRemainedFields() < mid)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			}
			else if (player.getRemainedFields() >= mid && player.getRemainedFields() < hi)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			}
			else if (player.getRemainedFields() >= hi && player.getRemainedFields() < excellent)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
			else if (player.getRemainedFields() < 4)
			{
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
			return false;
		}
		
		// With 2 or 3 types the level ends once at most 2 fields remain, and the inherited
		// checkStars picks the star.
		if (player.getRemainedFields() > 2)
		{
			return false;
		}
		
		checkStars(player);
		return true;
	}

	@Override
	public void generateLevel(int levelNumber)
	{
		// levelNumber is 1-based and must stay within the table's length.
		int rows = mLevelsWorld19[levelNumber - 1][0];
		int cols = mLevelsWorld19[levelNumber - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld19[levelNumber - 1][2]);
		mCurrentLevel.setNumber(levelNumber);
		
		// Must run after rows, cols and typesCount are set, because the split reads them.
		initializeFieldsTypes();
	}

	
	/**
	 * By the table, 2, 3 and 6 types all fall through to the even split.
	 */
	private void initializeFieldsTypes()
	{
		if (mCurrentLevel.getTypesCount() == 4)
		{
			initializeFieldsTypes44();
		}
		else if (mCurrentLevel.getTypesCount() == 5)
		{
			initializeFieldsTypes45();
		}
		else
		{
			initializeFieldsTypesElse();
		}
	}
	
	private void initializeFieldsTypes44()
	{
		int divider = Misc.nextIntMinMax(2, 4);
		int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fields = new int[mCurrentLevel.getTypesCount()];
		int totalFields = 0;
		int fieldsPerType = fieldsCount / mCurrentLevel.getTypesCount();
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			fields[i] = fieldsPerType;
			totalFields += fieldsPerType;
		}
		if (totalFields != fieldsCount)
		{
			int extraFieldsPerType = fieldsCount - totalFields;
			fields[mCurrentLevel.getTypesCount() - 1] += extraFieldsPerType;
		}
		
		// Shrink the last type and spread the removed fields over the others
		int lastElement = mCurrentLevel.getTypesCount() - 1;
		// The left operand is read before the compound division, so excess is the old count minus
		// the shrunk one. Example with 63 fields and 4 types: 15, 15, 15, 18; with divider 3 the
		// last becomes 6, excess is 12, and each other type gets 4, giving 19, 19, 19, 6.
		int excess = fields[lastElement] - (fields[lastElement] /= divider);
		for (int i = 0; i < lastElement; i++)
		{
			fields[i] += excess / lastElement;
		}
		
		totalFields = 0;
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			totalFields += fields[i];
		}
		// Any remainder from dividing excess among the other types goes to type 0, so the counts
		// again add up to fieldsCount.
		fields[0] += fieldsCount - totalFields;
		
		mCurrentLevel.setFieldsTypesCount(fields);
	}
	
	/**
	 * Example with 130 fields and 5 types: 26 each. Dividers 2 and 5 leave 13 and 5, and the 34
	 * freed fields add 11 to each of the first three types. Type 0 takes the last 1, giving 38,
	 * 37, 37, 13, 5.
	 */
	private void initializeFieldsTypes45()
	{
		int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fields = new int[mCurrentLevel.getTypesCount()];
		int fieldsPerType = fieldsCount / mCurrentLevel.getTypesCount();
		int totalFields = 0;
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			fields[i] = fieldsPerType;
			totalFields += fieldsPerType;
		}
		if (totalFields != fieldsCount)
		{
			fields[mCurrentLevel.getTypesCount() - 1] += fieldsCount - totalFields;
		}
		
		int divider = Misc.nextIntMinMax(2, 4);
		fields[mCurrentLevel.getTypesCount() - 2] /= divider;
		
		// The last type is cut by a larger divider than the second to last, so it usually ends up
		// the rarest.
		divider = Misc.nextIntMinMax(4, 7);
		fields[mCurrentLevel.getTypesCount() - 1] /= divider;
		
		// totalFields now counts the fields freed by both cuts, which go to the first types - 2
		// types.
		totalFields = fieldsCount;
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			totalFields -= fields[i];
		}
		for (int i = 0; i < mCurrentLevel.getTypesCount() - 2; i++)
		{
			fields[i] += totalFields / (mCurrentLevel.getTypesCount() - 2);
		}
		
		totalFields = 0;
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			totalFields += fields[i];
		}
		fields[0] += fieldsCount - totalFields;
		
		mCurrentLevel.setFieldsTypesCount(fields);
	}
	
	private void initializeFieldsTypesElse()
	{
		int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int totalFields = 0;
		// Even split with the division remainder on the last type. For example, 63 fields and 2
		// types give 31 and 32.
		int fieldsPerType = fieldsCount / mCurrentLevel.getTypesCount();
		int[] fields = new int[mCurrentLevel.getTypesCount()];
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
		{
			fields[i] = fieldsPerType;
			totalFields += fieldsPerType;
		}
		if (totalFields != fieldsCount)
		{
			int extraFieldsPerType = fieldsCount - totalFields;
			fields[mCurrentLevel.getTypesCount() - 1] += extraFieldsPerType;
		}
		mCurrentLevel.setFieldsTypesCount(fields);
	}
	

}
