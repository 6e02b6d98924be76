/*
 * Collects the starter gift through Steps.mainMenu and checks it pays 500 coins, both in the
 * wallet and in the stored walc value, and clears rstartAv. Going to the variant screen and back
 * then brings up day 1 of the daily gift. Collecting it raises the stored total from 500 to 600.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarterGiftJobTest {
	@Test
	public void theStarterGiftPaysFiveHundredThenTheFirstDailyGiftAHundred() {
		Host host = Steps.mainMenu();
		GameManager gm = GameManager.getInstance();
		SharedPreferences prefs = host.activity.getSharedPreferences("BLOCKSBREAKER_PREFS", 0);
		assertEquals(500, gm.getWalletManager().getCoins(), 0);
		// Defaults of 0 and true make each check fail if its key was never written.
		assertEquals(500, prefs.getFloat("walc", 0), 0);
		assertFalse(prefs.getBoolean("rstartAv", true));
		// the next time the menu opens, the first daily gift shows
		host.tap(240, 440);
		host.waitFor("StateChooseVariant", 5000);
		// The top-left tap leaves the variant screen for the menu, over which the daily gift
		// appears.
		host.tap(30, 40);
		host.waitFor("StateRewardDaily", 5000);
		assertEquals(1, gm.getRewardsManager().getDay());
		// Gives the gift screen a second to run before its collect button is tapped.
		host.run(1000);
		host.tap(240, 555);
		host.waitFor("StateMainMenu", 5000);
		// 600 is the 500 from the starter plus the 100 of day 1.
		assertEquals(600, prefs.getFloat("walc", 0), 0);
		host.close();
	}
}
