package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyGiftJobTest {
	/**
	 * Starts the game a day after the starter gift and the first daily gift were collected: the
	 * game's own data, as it wrote it then, with the gift's time moved back a day.
	 */
	static Host startADayLater() {
		RuntimeEnvironment.getApplication().getSharedPreferences("BLOCKSBREAKER_PREFS", 0).edit()
				.putBoolean("rstartAv", false).putInt("rewardc", 0).putFloat("walc", 600)
				.putLong("rewLT", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
		Host host = new Host(480, 800);
		host.waitFor("StateRewardDaily", 30000);
		host.run(1000);
		assertEquals(2, GameManager.getInstance().getRewardsManager().getDay());
		return host;
	}

	@Test
	public void theSecondDaysGiftIsCollectedDoubledThroughAnAd() {
		Host host = startADayLater();
		host.tap(240, 618);
		host.waitFor("StateMainMenu", 5000);
		SharedPreferences prefs = host.activity.getSharedPreferences("BLOCKSBREAKER_PREFS", 0);
		assertEquals(850, GameManager.getInstance().getWalletManager().getCoins(), 0);
		assertEquals(850, prefs.getFloat("walc", 0), 0);
		assertEquals(1, prefs.getInt("rewardc", 0));
		host.close();
	}
}
