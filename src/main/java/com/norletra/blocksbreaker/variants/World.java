/*
 * Models one world of a variant: its pass condition, skin, flip, current Level, and progress saved
 * through GameConfig under preference keys that the constructor builds from the variant and world
 * ids. getStatus turns the highest reached level into a percentage of mMaxLevels. isPassed
 * compares that with the pass condition, and Variant uses this to chain unlocks. Level generation,
 * board creation and the finish check have empty or default bodies here.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Level;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;

public class World {
	protected int mVariantId;
	protected int mId;
	protected int mSkin;
	protected int mBoardSkin;
	protected boolean mCurrent;
	protected boolean mUnlocked;
	protected boolean mUnlocking;
	protected boolean mFlipped;
	protected int mPassCondition;
	protected Level mCurrentLevel;
	/**
	 * Neither constructor sets this, so it stays 0 unless set elsewhere. getStatus and level
	 * navigation compare against it.
	 */
	protected int mMaxLevels;
	protected int mWidth;
	protected int mHeight;
	
	protected String mDefMovesRecord;
	protected String mDefLastLevel;
	protected String mDefMaxLevel;
	protected String mDefReceivedStar;
	
	
	/**
	 * Leaves the preference keys null and every other field except mFlipped at its default.
	 */
	public World() {
		mFlipped = false;
	}

	public World(
			int variantId,
			int id,
			int skin,
			boolean flipped,
			int passCondition,
			int ceilWidth,
			int ceilHeight) {
		mVariantId = variantId;
		mId = id;
		mSkin = skin;
		// The board skin starts equal to the world skin.
		mBoardSkin = skin;
		mCurrent = false;
		// Starts unlocked; Variant.checkWorlds later sets it from the predecessor's progress.
		mUnlocked = true;
		mUnlocking = false;
		mFlipped = flipped;
		mPassCondition = passCondition;
		mCurrentLevel = new Level();
		mWidth = ceilWidth;
		mHeight = ceilHeight;
		
		// constant values for prefs:
		if (getVariantId() == GameConfig.DEF_VARIANT_1)
		{
			// Worlds of DEF_VARIANT_1 use the older key names. DEF_WORLD_1 takes unprefixed keys,
			// and another world, e.g. id 3, gets world3_moves_, world3_lastLevel, world3_maxLevel
			// and world3_starType_.
			if (id == GameConfig.DEF_WORLD_1)
			{
				mDefMovesRecord = "moves_";				// old preference: "moves_X"
				mDefLastLevel = "lastLevel";			// old preference: "lastLevel"
				mDefMaxLevel = "maxLevel";				// old preference: "maxLevel"
				mDefReceivedStar = "starType_";			// old preference: "starType_X"
			}
			else
			{
				mDefMovesRecord = "world" + Integer.toString(getId()) + "_moves_";	
				mDefLastLevel = "world" + Integer.toString(getId()) + "_lastLevel";			
				mDefMaxLevel = "world" + Integer.toString(getId()) + "_maxLevel";	
				mDefReceivedStar = "world" + Integer.toString(getId()) + "_starType_";	
			}
		}
		else
		{
			// For any other variant, e.g. variant id 2 and world 5, the keys are v2w5_mr_,
			// v2w5_ll, v2w5_ml_ and v2w5_st_.
			mDefMovesRecord = "v" + Integer.toString(getVariantId()) + "w" + Integer.toString(getId()) + "_mr_";	
			mDefLastLevel = "v" + Integer.toString(getVariantId()) + "w" + Integer.toString(getId()) + "_ll";			
			mDefMaxLevel = "v" + Integer.toString(getVariantId()) + "w" + Integer.toString(getId()) + "_ml_";	
			mDefReceivedStar = "v" + Integer.toString(getVariantId()) + "w" + Integer.toString(getId()) + "_st_";	
		}
	}
	
	public int getId() {
		return mId;
	}
	
	public int getVariantId() {
		return mVariantId;
	}
	
	public int getSkin() {
		return mSkin;
	}
	
	public int getBoardSkin() {
		return mBoardSkin;
	}
	
	public void setCurrent(boolean current) {
		mCurrent = current;
	}
	
	public boolean isCurrent() {
		return mCurrent;
	}
	
	public void setUnlocked(boolean unlocked) {
		mUnlocked = unlocked;
	}

	public boolean isUnlocked() {
		return mUnlocked;
	}
	
	public boolean isFlipped() {
		return mFlipped;
	}
	
	public void setUnlockProgress(boolean complete) {
		// Cleared first, so a world is flagged only on a call where it is still locked and
		// complete is true. An unlocked world always ends with the flag off.
		mUnlocking = false;
		
		if (!mUnlocked && complete)
			mUnlocking = true;
	}
	
	public boolean isUnlocking() {
		return mUnlocking;
	}
	
	public void discardUnlocking() {
		mUnlocking = false;
	}
	
	public boolean isPassed() {
		// With pass condition 60, status 60 passes and 59 does not.
		return getStatus() >= mPassCondition;
	}
	
	public int getPassCondition() {		// percentage of passed levels
		return mPassCondition;
	}
	
	public int getMovesRecord( int level ) {
		return GameConfig.getInstance().getMovesRecord(mDefMovesRecord, level);
	}
	
	public void setMovesRecord(int level, int moves)  {
		GameConfig.getInstance().setMovesRecord(mDefMovesRecord, level, moves);
	}
	
	public int getLastLevel() {
		return GameConfig.getInstance().getLastLevel(mDefLastLevel);
	}
	
	public void setLastLevel(int level) {
		GameConfig.getInstance().setLastLevel(mDefLastLevel, level);
	}
	
	public int getMaxLevel() {
		return GameConfig.getInstance().getMaxLevel(mDefMaxLevel);
	}
	
	public void setMaxLevel(int level) {
		GameConfig.getInstance().setMaxLevel(mDefMaxLevel, level);
	}
	
	public boolean isStarReceived(int level, int starType) {
		return GameConfig.getInstance().isStarReceived(mDefReceivedStar, level, starType);
	}
	
	public void setStarReceived(int level, int starType, boolean received) {
		GameConfig.getInstance().setStarReceived(mDefReceivedStar, level, starType, received);
	}
	
	public int getTotalStars(int starType) {
		// The highest reached level is passed to GameConfig as the bound for counting stars.
		return GameConfig.getInstance().getTotalStars(mDefReceivedStar, getMaxLevel(), starType);
	}
	
	public int getMaxLevels() {
		return mMaxLevels;
	}
	
	public int getStatus() {
		float status = 0;
		
		// Equal counts give 100 without dividing. Otherwise 7 of 20 levels gives 7 / 20.0 * 100 =
		// 35, and the int cast drops fractions, so 2 of 3 gives 66.
		if ( getMaxLevels() == getMaxLevel() )
			status = 100;
		else
			status = getMaxLevel() / (float)getMaxLevels() * 100;
		
		return (int)status;
	}
	
	/**
	 * Locked worlds keep their data. Records and stars 1 to 3 are cleared for levels 1 up to
	 * maxLevel, then the max level becomes 0 and the last level becomes 1.
	 */
	public void reset() {
		if (!isUnlocked())
			return;
		
		// Read once before the loop, since setMaxLevel(0) further down changes the stored value.
		int maxLevel = getMaxLevel();
		
		for (int i = 1; i <= maxLevel; i++) {
			// Each cleared level gets -1 as its moves record.
			setMovesRecord(i, -1);
			
			setStarReceived(i, GameConfig.DEF_STAR_GOLD, false);
			setStarReceived(i, GameConfig.DEF_STAR_SILVER, false);
			setStarReceived(i, GameConfig.DEF_STAR_BRONZE, false);
		}
		
		setMaxLevel(0);
		setLastLevel(1);
		
	}
	
	public Level getCurrentLevel() {
		return mCurrentLevel;
	}
	
	public int getCurrentLevelId() {
		return mCurrentLevel.getNumber();
	}
	
	/**
	 * Same test as areMoreLevels: the current level number is below mMaxLevels.
	 */
	public boolean isNextLevel() {
		return mCurrentLevel.getNumber()<getMaxLevels();
	}
	
	public boolean isPreviousLevel() {
		// Level numbers start at 1, so level 1 has no previous level.
		return mCurrentLevel.getNumber()>1;
	}
	
	public void nextLevel() {
		generateLevel( mCurrentLevel.getNumber() + 1 );
	}
	
	public void previousLevel() {
		generateLevel( mCurrentLevel.getNumber() - 1 );
	}
	
	public void newLevel() {
		// Regenerates the same level number, rebuilding the current level in place.
		generateLevel( mCurrentLevel.getNumber() );
	}
	
	public boolean areMoreLevels() {
		return ( mCurrentLevel.getNumber() < getMaxLevels() ) ;
	} 
	
	public BoardNormal getBoard(
			int rows,
			int cols, 
			int width, 
			int height, 
			int[] fieldsTypesCount,
			int offsetX,
			int offsetY) {
		// implement body method in child's
		return null;
	}
	
	public void generateLevel ( int levelNumber ) {
		// implement body method in child's
	}
	
	protected void checkStars(Player player) {
		// The number of fields left picks the star: 0 gives gold, 1 silver, 2 bronze, and any
		// other count none.
		switch ( player.getRemainedFields() )
		{
		case 0:
			player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
			break;
		case 1:
			player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
			break;
		case 2:
			player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
			break;
		default:
			player.setReceivedStar(GameConfig.DEF_STAR_NONE);
			break;
		}
		return; 
	}
	
	protected int getLevelsSize(int[][] levels) {
		int result = 0;
		
		// Only the outer array length is counted, whatever the lengths of the inner arrays.
		result = levels.length;
		return result;
	}
	
	public boolean isLevelFinished(boolean levelCompleted, Player player ) {
		// Returns false in this class, so here a level never reports finished.
		return false;
	}	
	
}
