package com.norletra.blocksbreaker.rewards;

import com.norletra.blocksbreaker.GameConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Tracks a one-time starter reward, then a daily streak that steps through mRewards and wraps.
 */
public class RewardsManager {

	/* Default Rewards */
	private Reward mRewardStarter;
	/**
	 * Filled by loadDefault, which only appends; nothing here clears it.
	 */
	private Vector<Reward> mRewards = new Vector<Reward>();

	/* Default Mechanism */
	private int mCurrentId = -1;
	private long mLastTime;

	private boolean mRewardAvailable;

	private boolean mRewardStarterAvailable;

	/* Preferences tag */
	private static final String DEF_PREF_REWARD_LAST_TIME = "rewLT";
	private static final String DEF_PREF_REWARD_STARTER_AVAILABLE = "rstartAv";
	private static final String DEF_PREF_REWARD_CURRENT = "rewardc";

	public Vector<Reward> getRewards() {
		return mRewards;
	}

	/**
	 * Load rewards configuration
	 */
	public void load() {
		loadDefault();
		mRewardStarterAvailable = GameConfig.getInstance().getPrefBoolean(DEF_PREF_REWARD_STARTER_AVAILABLE, true);
		// -1 means no claim time has been saved yet.
		mLastTime = GameConfig.getInstance().getPrefLong(DEF_PREF_REWARD_LAST_TIME, -1);
		mCurrentId = GameConfig.getInstance().getPrefInt(DEF_PREF_REWARD_CURRENT, -1);
	}

	/** save rewards state to preferences */
	public void save() {
		GameConfig.getInstance().setPrefBoolean(DEF_PREF_REWARD_STARTER_AVAILABLE, mRewardStarterAvailable);
		GameConfig.getInstance().setPrefInt(DEF_PREF_REWARD_CURRENT, mCurrentId);
		GameConfig.getInstance().setPrefLong(DEF_PREF_REWARD_LAST_TIME, mLastTime);
	}


	/** return the number coins for the current reward */
	public float getCurrentCoins() {
		if ( getCurrentReward() == null )
			return 0;
		return getCurrentReward().getCoins();
	}


	/** return the double coins */
	public float getCurrentCoinsDouble() {
		return getCurrentCoins() * 2f;
	}

	/** add a reward */
	public void addReward(float coins, boolean special) {
		Reward reward = new Reward(coins, special);
		mRewards.add(reward);
	}

	/** load the default rewards */
	private void loadDefault() {
		/* starter reward */
		mRewardStarter = new Reward(500, true);

		/* regular rewards */
		addReward(100, false);
		addReward(125, false);
		addReward(150, false);
		addReward(175, false);
		addReward(200, false);
		addReward(225, false);
		addReward(250, false);
		addReward(500, false);
	}

	public void updateTest() {
		// Skips all date checks and advances one step on every call.
		mRewardStarterAvailable = false;

		/* first reward */
		if ( mCurrentId == -1 ) {
			mCurrentId = 0;
			mRewardAvailable = true;
			return;
		}

		/* set reward available and move to the next one */
		mRewardAvailable = true;
		mCurrentId++;
		if ( mCurrentId >= mRewards.size() )
			mCurrentId = 0;
	}

	/** update rewards state */
	public void update() {

		/* no rewards in case starter available */
		if ( mRewardStarterAvailable )
			return;

		/* first reward, before any claim or close time was stamped */
		if ( mCurrentId == -1 && mLastTime == -1 ) {
			mCurrentId = 0;
			mRewardAvailable = true;
			return;
		}

		/* keep the pending reward until it is claimed */
		if ( mRewardAvailable )
			return;

		/* setup current time and last time */
		Calendar calendarC = Calendar.getInstance();
		Calendar calendarLT = Calendar.getInstance();
		// With mLastTime at -1 this lands just before the epoch, so the new-day check passes.
		calendarLT.setTimeInMillis(mLastTime);

		/* check if we reached a new day */
		if ( calendarC.get(Calendar.YEAR) == calendarLT.get(Calendar.YEAR)
		  && calendarC.get(Calendar.DAY_OF_YEAR) == calendarLT.get(Calendar.DAY_OF_YEAR) )
			return;

		/* check if we reached the 48 hours waiting time */
		long milliseconds = calendarC.getTimeInMillis() - mLastTime;
		long millisecondsPerDay = 24 * 3600 * 1000;
		long day = milliseconds / millisecondsPerDay; // days passed
		// Whole 24-hour periods, not calendar days: 47 hours across midnight gives 1 and keeps the
		// streak, while 48 hours resets it.
		if ( day >= 2 ) {
			reset();
		}

		/* set reward available and move to the next one */
		mRewardAvailable = true;
		// After a reset this goes from -1 to 0, so the streak restarts at the first reward; past
		// index 7 it wraps to 0.
		mCurrentId++;
		if ( mCurrentId >= mRewards.size() )
			mCurrentId = 0;
	}

	public void reset() {
		mCurrentId = -1;
		mRewardAvailable = false;
		// Stamps now and saves at once, so a later update on the same day returns early.
		mLastTime = Calendar.getInstance().getTimeInMillis();
		save();
	}

	public void claimRewardStarter() {
		if ( mRewardStarterAvailable == false )
			return;
		mRewardStarterAvailable = false;
	}

	/* claim the reward */
	public void claimReward() {
		mRewardAvailable = false;
		// The next reward can only become available on a later calendar day.
		mLastTime = new Date().getTime();
	}

	/* discard the current reward */
	public void discardReward() {
		if ( isRewardStarterAvailable() )
			mRewardStarterAvailable = false;
		reset();
	}

	/* test if starter reward is available or return the current reward */
	public Reward getCurrentReward() {
		// While available, the starter reward takes precedence over the daily sequence.
		if ( isRewardStarterAvailable() && mRewardStarter != null )
			return mRewardStarter;

		// Before the first update mCurrentId is -1, so this returns null and getCurrentCoins
		// returns 0.
		if ( mCurrentId < 0 || mCurrentId >= mRewards.size() )
			return null;
		return mRewards.elementAt(mCurrentId);
	}

	/* return the current reward id (relative to array) */
	public int getCurrentRewardId() {
		return mCurrentId;
	}

	/* return the current day */
	public int getDay() {
		// One-based for display; 0 before the first reward.
		return mCurrentId + 1;
	}

	/* test if starter reward is available */
	public boolean isRewardStarterAvailable() {
		return mRewardStarterAvailable;
	}

	/* state if a reward is available */
	public boolean isRewardAvailable() {
		return mRewardAvailable;
	}
}
