/*
 * Defines a world whose table gives rows, columns and field types for each level. generateLevel
 * loads the chosen entry into mCurrentLevel and splits its fields among the types. getBoard builds
 * the board from those counts. isLevelFinished decides from the fields left when the level ends
 * and leaves the star choice to checkStars.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardVerticalUpDown;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World17 extends World
{
	/**
	 * Entries are {rows, cols, types count} and are read 1-based by generateLevel; the types count
	 * here runs from 2 to 6.
	 */
	private final static int[][] mLevelsWorld17 = {
		{5,4,2}, {5,4,3}, {5,4,4}, {5,4,5},
		{7,5,2}, {7,5,3}, {7,5,4}, {7,5,5},
		{8,6,2}, {8,6,3}, {8,6,4}, {8,6,5},
		{9,7,2}, {9,7,3}, {9,7,4}, {9,7,5},
		{11,8,3}, {11,8,4}, {11,8,5}, {11,8,6},
		{12,9,3}, {12,9,4}, {12,9,5}, {12,9,6},
		{13,10,3}, {13,10,4}, {13,10,5}, {13,10,6},
		{14,11,3}, {14,11,4}, {14,11,5}, {14,11,6},
		{15,12,3}, {15,12,4}, {15,12,5}, {15,12,6},
		{16,13,3}, {16,13,4}, {16,13,5}, {16,13,6},
		{17,14,3}, {17,14,4}, {17,14,5}, {17,14,6},
		{18,15,3}, {18,15,4}, {18,15,5}, {18,15,6},
		{20,16,3}, {20,16,4}, {20,16,5}, {20,16,6},
		{22,17,3}, {22,17,4}, {22,17,5}, {22,17,6},
	};
	
	public World17(int boardsCount, int boardWidth, int boardHeight, boolean isReverse, int normalizeX, int normalizeY, int backgroundIndex)
	{
		super(boardsCount, boardWidth, boardHeight, isReverse, normalizeX, normalizeY, backgroundIndex);
		mMaxLevels = getLevelsSize(mLevelsWorld17);
	}
	
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
	{
		return new BoardVerticalUpDown(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}
	
	@Override
	public boolean isLevelFinished(boolean ignore, Player player)
	{
		if(ignore) return false;
		int color = getCurrentLevel().getTypesCount();
		
		if(color == 6)
		{
			// Six types finish at 3 or fewer remaining fields; every other count, including the
			// separate 5 and 4 branches, finishes at 2 or fewer.
			if(player.getRemainedFields() > 3) return false;
		}
		else if(color == 5)
		{
			if(player.getRemainedFields() > 2) return false;
		}
		else if(color == 4)
		{
			if(player.getRemainedFields() > 2) return false;
		}
		else if(player.getRemainedFields() > 2) return false;
		
		// Reached only once the level is done; choosing the star is left to checkStars.
		checkStars(player);
		return true;
	}
	
	@Override
	public void generateLevel(int currentLevel)
	{
		int rows = 0, cols = 0;
		
		// currentLevel is 1-based; 0 or a value past the table's end throws
		// ArrayIndexOutOfBoundsException.
		rows = mLevelsWorld17[currentLevel-1][0];
		cols = mLevelsWorld17[currentLevel-1][1];
		
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld17[currentLevel-1][2]);
		mCurrentLevel.setNumber(currentLevel);
		
		initializeFieldsTypes();
	}
	
	private void initializeFieldsTypes()
	{
		// The divisor is only used for six types, but it is drawn on every call.
		int divisor = Misc.nextIntMinMax(1, 3);
		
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
			// The remainder of the even split goes to the last type, so the counts sum to
			// rows*cols.
			fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsCount - sum;
		}
		
		// six types: shrink the last type and spread the removed fields over the others
		if(mCurrentLevel.getTypesCount() == 6)
		{
			int lastCount = fieldsTypesCount[mCurrentLevel.getTypesCount() - 1];
			// With 130 fields the six types start at 21, 21, 21, 21, 21, 25. A divisor of 2 leaves
			// the last at 12, and the 13 removed fields add 2 to each other type. The 3 lost to
			// division go to type 0, giving 26, 23, 23, 23, 23, 12. A divisor of 1 changes
			// nothing.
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
				fieldsTypesCount[0] += fieldsCount - sum;
			}		
		}
		
		
		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	}
}
