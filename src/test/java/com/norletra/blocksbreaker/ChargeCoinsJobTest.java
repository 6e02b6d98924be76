/*
 * Opens the coin charge screen from a level, takes its offer and, once play is back, checks the
 * coins both in the wallet and in its saved preference.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeCoinsJobTest {
	@Test
	public void aRewardedVideoChargesTwoHundredCoins() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		host.tap(350, 32);
		host.waitFor("StateChargeCoins", 5000);
		// The state is reached before the screen is tapped, and one more second passes before its
		// button is used.
		host.run(1000);
		host.tap(240, 456);
		host.waitFor("StatePlay", 5000);
		assertEquals(700, GameManager.getInstance().getWalletManager().getCoins(), 0);
		// The walc float must match the wallet, which shows the charge was written to preferences
		// and not just held in memory.
		assertEquals(700, host.activity.getSharedPreferences("BLOCKSBREAKER_PREFS", Context.MODE_PRIVATE)
				.getFloat("walc", 0), 0);
		host.close();
	}
}
