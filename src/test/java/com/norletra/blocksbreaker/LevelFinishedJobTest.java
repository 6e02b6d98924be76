/*
 * Wins level 1 and checks the star it earns. The star is recorded for level 1, its coins are paid
 * once, level 2 is unlocked, and Next starts level 2 without paying the star again.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletra.blocksbreaker.wallet.WalletManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelFinishedJobTest {
	@Test
	public void finishedLevelPaysItsStarOnceUnlocksTheNextAndNextPlaysIt() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		GameManager gm = GameManager.getInstance();
		WalletManager wallet = gm.getWalletManager();
		float coins = wallet.getCoins();
		BoardPlay.play(host, true);
		int star = gm.getPlayer().getReceivedStar();
		assertTrue(star > 0 && gm.getCurrentWorld().isStarReceived(1, star));
		// The expected total is the coins before the win plus what getCoinsStars gives for the
		// star earned.
		float paid = coins + wallet.getCoinsStars(star);
		assertEquals(paid, wallet.getCoins(), 0);
		assertEquals(2, gm.getCurrentWorld().getMaxLevel());
		host.tap(240, 460);
		host.waitFor("StatePlay", 5000);
		host.run(1000);
		assertEquals(2, gm.getCurrentWorld().getCurrentLevelId());
		assertEquals(GameManager.STATE_LEVEL_STARTED, gm.getState());
		// The total is unchanged after Next, so starting level 2 does not pay the star a second
		// time.
		assertEquals(paid, wallet.getCoins(), 0);
		host.close();
	}
}
