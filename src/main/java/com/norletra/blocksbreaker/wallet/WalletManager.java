/*
 * Keeps a float coin balance that load and save move to and from a GameConfig preference; it
 * starts at 0 until load is called. Powerup prices and star rewards are fixed GameConfig
 * constants, and the canBuy checks compare the balance with those prices.
 */
package com.norletra.blocksbreaker.wallet;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.powerups.Powerup;

public class WalletManager {
	private final static String DEF_PREF_WALLET_COINS = "walc";

	private float mCoins;
	
	public WalletManager()	{
		mCoins = 0;
	}
	
	public void load()	{
		mCoins = GameConfig.getInstance().getPrefFloat(DEF_PREF_WALLET_COINS, 0);
	}

	public void save()	{
		GameConfig.getInstance().setPrefFloat(DEF_PREF_WALLET_COINS, mCoins);
	}
	
	public void charge(float coins)	{
		// Adds without saving, so the new balance is stored only at the next save or spend.
		mCoins += coins;
	}
	
	public void spend(float coins)	{
		// A balance below the price is left unchanged, yet it is still saved.
		if (mCoins >= coins)
			mCoins -= coins;
		save();
	}
	
	public void spendPowerup(int powerupType)	{
		float coins;
		// Any type other than hammer or line is charged the bomb price.
		if (powerupType == Powerup.TYPE_HAMMER)
			coins = getPricePowerupHammer();
		else if (powerupType == Powerup.TYPE_LINE)
			coins = getPricePowerupLine();
		else
			coins = getPricePowerupBomb();
		spend(coins);
	}
	
	public float getCoins()	{
		return mCoins;
	}
	
	public boolean canBuy(float coinsSpent)	{
		if (mCoins >= coinsSpent)
			return true;
		return false;
	}

	public boolean canBuyPowerupHammer()	{
		return canBuy(getPricePowerupHammer());
	}

	public boolean canBuyPowerupLine()	{
		return canBuy(getPricePowerupLine());
	}

	public boolean canBuyPowerupBomb()	{
		return canBuy(getPricePowerupBomb());
	}
	
	public int getCoinsStars(int stars)	{
		int coins = 0;
		// Star grades other than gold, silver and bronze earn 0 coins.
		if (stars == GameConfig.DEF_STAR_GOLD)
			coins = GameConfig.DEF_COINS_STAR_GOLD;
		else if (stars == GameConfig.DEF_STAR_SILVER)
			coins = GameConfig.DEF_COINS_STAR_SILVER;
		else if (stars == GameConfig.DEF_STAR_BRONZE)
			coins = GameConfig.DEF_COINS_STAR_BRONZE;
		return coins;
	}
	
	public int getPricePowerupBomb()	{
		return GameConfig.DEF_COINS_POWERUP_BOMB;
	}
	
	public int getPricePowerupHammer()	{
		return GameConfig.DEF_COINS_POWERUP_HAMMER;
	}

	public int getPricePowerupLine()	{
		return GameConfig.DEF_COINS_POWERUP_LINE;
	}

}
