package com.norletra.blocksbreaker.rewards;

/**
 * Coins and the special flag are set only in the constructor; no setters exist.
 */
public class Reward {

	/** present when reward is special */
	private boolean mSpecial;

	/** coins present in the reward */
	private float mCoins;

	/** create a new reward with a number of 'coins' and a special flag */
	public Reward(float coins, boolean special) {
		mCoins = coins;
		mSpecial = special;
	}

	public boolean isSpecial() {
		return mSpecial;
	}

	public float getCoins() {
		return mCoins;
	}

}
