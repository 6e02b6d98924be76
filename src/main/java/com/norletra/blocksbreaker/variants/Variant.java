/*
 * Keeps a variant's ordered worlds and works out its state from them. checkWorlds chains unlocks
 * along the list. initCurrentWorld and setCurrentWorld follow the current world id stored in
 * GameConfig. getStatus and getStatusFloat average world progress. Subclasses fill the list in
 * loadWorlds and must then call initCurrentWorld and checkWorlds, because both only walk worlds
 * already added.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;

import java.util.ArrayList;

public class Variant {
	private boolean mUnlocked;  // is locked or not for another variants
	private boolean mCurrent;
	private String mName;
	private String mDescription;
	private int mId;
	private int mStatus;		// total percentage status of all worlds in variant
	private float mStatusFloat; // total percentage status of all worlds in variant
	private World mCurrentWorld;
	private ArrayList<World> mWorlds;



	
	public Variant(
			int id,
			String name,
			String description) {
		mId = id;
		mName = name;
		mDescription  = description;
		
		mWorlds = new ArrayList<>();
		
		mUnlocked = true;
		mCurrent = false;
		mStatusFloat = 0;
	}
	
	public int getId() {
		return mId;
	}
	
	public String getName() {
		return mName;
	}

	public String getDescription() {
		return mDescription;
	}

	public boolean isUnlocked() {
		return mUnlocked;
	}
	
	public void setUnlocked(boolean unlocked) {
		mUnlocked = unlocked;
	}
	
	public boolean isCurrent() {
		return mCurrent;
	}
	
	public void setCurrent(boolean current) {
		mCurrent = current;
	}
	
	protected void addWorld(World world) {
		mWorlds.add(world);
	}
	
	public ArrayList<World> getWorlds() {
		return mWorlds;
	}
	
	public void checkWorlds() {
		World previous = null;
		
		// The first world is always unlocked. Each later world is unlocked only if its predecessor
		// has passed, e.g. a predecessor with pass condition 40 and status 40 unlocks the next
		// one.
		for (World world : mWorlds ) {
			if (previous == null)
				world.setUnlocked(true);
			else
				world.setUnlocked(previous.isPassed());

			previous = world;
		}
	}
	
	public void setCurrentWorld(World world) {
		GameConfig.getInstance().setCurrentWorld(getId(), world.getId());
		// Re-reads the stored id, so mCurrentWorld and the current flags follow the saved value.
		initCurrentWorld();
	}
	
	public World getCurrentWorld() {
		return mCurrentWorld;
	}

	public void initCurrentWorld() {
		int currentId = GameConfig.getInstance().getCurrentWorld(getId());
		
		// If no world has the stored id, every flag is cleared and mCurrentWorld keeps its earlier
		// value, which is null on first load.
		for (World world : mWorlds) {
			if (world.getId() == currentId) {
				mCurrentWorld = world;
				world.setCurrent(true);
			}
			else
				world.setCurrent(false);
		}
		
	}
	
	public void checkWorldsForUnlock() {
		World previous = null;
		for (World world : mWorlds) {
			
			// The first world is skipped. A world is flagged only while still locked, so this
			// finds newly earned worlds only when it runs before checkWorlds unlocks them.
			if (previous != null)
				world.setUnlockProgress(previous.isPassed());
			
			previous = world;
		}		
	}

	public World getUnlockingWorld() {
		for(World world : mWorlds) {
			if (world.isUnlocking() )
				return world;
		}
		
		return null;
	}
	
	/*
	 *  Calculate full status of Variant in percentage
	 *  or float value.
	 *  SEE:
	 *  	getStatus() - integer
	 *  	getStatusFloat() - float
	 *  
	 */
	public int getStatus() {
		int total = 0;
		
		for (World world : mWorlds) {
			if (world.isUnlocked())
				total += world.getStatus();
		}
		
		// Locked worlds add 0 but still count in the divisor: statuses 100 and 50 plus one locked
		// world give 150 / 3 = 50. With an empty list this integer division throws
		// ArithmeticException.
		mStatus = total / mWorlds.size();		
		
		return mStatus;
	}
	
	public float getStatusFloat() {
		float total = 0;
		
		for (World world : mWorlds) {
			if (world.isUnlocked())
				total += world.getStatus();
		}
		
		// Same sum in float, so 170 / 3 gives about 56.67 where getStatus gives 56. An empty list
		// gives NaN.
		mStatusFloat = total / mWorlds.size();		
		
		return mStatusFloat;
	}
	
	public void reset() {
		for (World world : mWorlds) {
			world.reset();
		}
		GameConfig.getInstance().setCurrentWorld(mId, GameConfig.DEF_WORLD_1);
		initCurrentWorld();
		// Runs after the worlds are cleared, so locks are recomputed from the reset progress.
		checkWorlds();
	}
	
	public void loadWorlds(int ceilWidth, int ceilHeight) {		
	}
}
