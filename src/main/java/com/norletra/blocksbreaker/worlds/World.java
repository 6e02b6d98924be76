/*
 * Base class for a game world: it holds the id, skin, lock and current flags, the pass condition,
 * the level being played and the board area. It maps per-world progress (move records, last and
 * highest level, stars) onto GameConfig keys built from the id. Subclasses such as World1 set
 * mMaxLevels and override generateLevel, getBoard and isLevelFinished; the base versions do
 * nothing, return null or return false. Level navigation calls generateLevel with the current
 * number plus one, minus one or unchanged, and getStatus turns progress into a percent.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Level;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;

public class World
{

	protected int mId;
	protected int mSkin;
	protected boolean mCurrent;
	protected boolean mUnlocked;
	protected boolean mFlipped = false;
	protected int mPassCondition;
	protected int mLastLevel;
	protected int mMaxLevels;
	protected int mStarsCount;
	protected int mMoves;
	/**
	 * Created only by the six-argument constructor; the level methods below rely on it.
	 */
	protected Level mCurrentLevel;
	
	protected String mDefMovesRecord;
	protected String mDefLastLevel;
	protected String mDefMaxLevel;
	protected String mDefReceivedStar;
	
	public World()
	{
	}
	
	public World(int id, int skin, boolean flipped, int passCondition, int width, int height)
	{
		mId = id;
		mSkin = skin;
		mCurrent = false;
		mUnlocked = true;
		mFlipped = flipped;
		mPassCondition = passCondition;
		mCurrentLevel = new Level();
		mWidth = width;
		mHeight = height;
		
		// init predefined strings for working with game configuration
		if (mId == 1)
		{
			mDefMovesRecord = "moves_";
			mDefLastLevel = "lastLevel";
			mDefMaxLevel = "maxLevel";
			mDefReceivedStar = "starType_";
		}
		else
		{
			String stringId = Integer.toString(getId());
			mDefMovesRecord = "world" + stringId + "_moves_";
			mDefLastLevel = "world" + stringId + "_lastLevel";
			mDefMaxLevel = "world" + stringId + "_maxLevel";
			mDefReceivedStar = "world" + stringId + "_starType_";
		}
	}
	
	public int getId()
	{
		return mId;
	}
	
	public int getSkin()
	{
		return mSkin;
	}
	
	public void setCurrent(boolean current)
	{
		mCurrent = current;
	}
	
	public boolean isCurrent()
	{
		return mCurrent;
	}
	
	public void setUnlocked(boolean unlocked)
	{
		mUnlocked = unlocked;
	}
	
	public boolean isUnlocked()
	{
		return mUnlocked;
	}
	
	public boolean isFlipped()
	{
		return mFlipped;
	}
	
	public boolean isPassed()
	{
		// Compares the percent from getStatus with mPassCondition; for example, a condition of 50
		// is met once half the levels are reached.
		return (getStatus() >= mPassCondition)?true:false;
	}
	
	public int getPassCondition()
	{
		return mPassCondition;
	}
	
	public int getMovesRecord(int level)
	{
		return GameConfig.getInstance().getMovesRecord(mDefMovesRecord, level);
	}
	
	public void setMovesRecord(int level, int moves)
	{
		// set move record
		GameConfig.getInstance().setMovesRecord(mDefMovesRecord, level, moves);
	}
	
	public int getLastLevel()
	{
		return GameConfig.getInstance().getLastLevel(mDefLastLevel);
	}
	
	public void setLastLevel(int level)
	{
		GameConfig.getInstance().setLastLevel(mDefLastLevel, level);
	}
	
	public int getMaxLevel()
	{
		return GameConfig.getInstance().getMaxLevel(mDefMaxLevel);
	}
	
	public void setMaxLevel(int level)
	{
		GameConfig.getInstance().setMaxLevel(mDefMaxLevel, level);
	}
	
	public boolean isStarReceived(int level, int star)
	{
		return GameConfig.getInstance().isStarReceived(mDefReceivedStar, level, star);
	}
	
	public void setStarReceived(int level, int star, boolean received)
	{
		GameConfig.getInstance().setStarReceived(mDefReceivedStar, level, star, received);
	}
	
	public int getTotalStars(int star)
	{
		// Passes the highest reached level from getMaxLevel to GameConfig as the range to count
		// stars over.
		return GameConfig.getInstance().getTotalStars(mDefReceivedStar, getMaxLevel(), star);
	}
	
	
	// getters/setters
	public int getMaxLevels()
	{
		return mMaxLevels;
	}
	
	public int getStatus()
	{
		// progress in percent of reached levels
		float max = (float)getMaxLevels();
		float maxLevel = (float)getMaxLevel();
		// Example: with 70 levels and level 35 reached, (35/70)*100 gives 50; the cast truncates,
		// so 69 of 70 gives 98.
		int status = (int)((maxLevel / max) * 100);
		// Pins the result to 100 when the reached level equals the level count.
		if (max == maxLevel) status = 100;
		return status;
	}
	
	/**
	 * Size of the area levels are laid out in; subclasses use it to size fields.
	 */
	protected int mWidth;
	protected int mHeight;

	
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
	{
		return null;
	}
	
	public Level getCurrentLevel()
	{
		return mCurrentLevel;
	}
	
	public int getCurrentLevelId()
	{
		return mCurrentLevel.getNumber();
	}
	
	public boolean isNextLevel()
	{
		// True while the current number is below mMaxLevels, so nextLevel stays within the level
		// table; areMoreLevels makes the same test.
		return ((mCurrentLevel.getNumber() < getMaxLevels())?true:false);
	}
	
	public boolean isPreviousLevel()
	{
		// Levels are numbered from 1, so level 1 has no previous one.
		return ((mCurrentLevel.getNumber() > 1)?true:false);
	}
	
	public void nextLevel()
	{
		generateLevel(mCurrentLevel.getNumber() + 1);
	}
	
	public void previousLevel()
	{
		generateLevel(mCurrentLevel.getNumber() - 1);
	}
	
	public void newLevel()
	{
		generateLevel(mCurrentLevel.getNumber());
	}
	
	public boolean areMoreLevels()
	{
		return ((mCurrentLevel.getNumber() < getMaxLevels())?true:false);
	}
	
	public boolean isLevelFinished(boolean movePossible, Player player)
	{
		return false;
	}
	
	public void generateLevel(int level)
	{
	}
	
	protected void checkStars(Player player)
	{
		// star depends on the count of remained fields (0, 1 or 2)
		int star = 0;
		// Remaining fields 0, 1 and 2 give stars 1, 2 and 3; any other count leaves star at 0.
		switch (player.getRemainedFields())
		{
			case 0:
				star = 1; break;
			case 1:
				star = 2; break;
			case 2:
				star = 3; break;
		}
		player.setReceivedStar(star);
	}
	
	protected int getLevelsSize(int[][] levels)
	{
		return levels.length;
	}

}
