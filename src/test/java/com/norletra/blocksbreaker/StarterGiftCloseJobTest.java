/*
 * Closes the starter gift with the cross at the top right instead of collecting it. The wallet
 * stays at zero coins, yet the stored rstartAv flag is still cleared.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarterGiftCloseJobTest {
	@Test
	public void closingTheStarterGiftPaysNothing() {
		Host host = new Host(480, 800);
		host.waitFor("StateRewardStarter", 30000);
		host.tap(450, 126);
		host.waitFor("StateMainMenu", 5000);
		assertEquals(0, GameManager.getInstance().getWalletManager().getCoins(), 0);
		// The default of true makes this fail if the flag was never written.
		assertFalse(host.activity.getSharedPreferences("BLOCKSBREAKER_PREFS", 0).getBoolean("rstartAv", true));
		host.close();
	}
}
