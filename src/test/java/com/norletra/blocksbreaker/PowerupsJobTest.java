/*
 * Buys the bomb, line and hammer powerups one after another on level 1 and checks the coins and
 * blocks after each. A last bomb, bought with too few coins, opens the coin charge screen and arms
 * nothing.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PowerupsJobTest {
	@Test
	public void powerupsArePaidWithCoinsAndTooFewCoinsOfferMore() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		GameManager gm = GameManager.getInstance();
		// Three slots hold counts for type 0 (empty) and the two colours 1 and 2, which are the
		// types this board is counted for.
		int[] count = new int[3];
		for (int[] row : BoardPlay.types())
			for (int t : row)
				count[t]++;
		// Picks the colour with fewer blocks, with a tie going to 2; 3 - fewer is then the other
		// colour, since 3 - 1 = 2 and 3 - 2 = 1.
		int fewer = count[1] < count[2] ? 1 : 2;
		// bomb: every block of the tapped colour
		host.tap(198, 32);
		BoardPlay.tap(host, BoardPlay.find(fewer));
		assertEquals(300, gm.getWalletManager().getCoins(), 0);
		assertEquals(20 - count[fewer], gm.getBoard().getRemainedBlocks());
		// line: the tapped block's row
		int before = gm.getBoard().getRemainedBlocks();
		int[] block = BoardPlay.find(3 - fewer);
		int inRow = 0;
		for (int t : BoardPlay.types()[block[0]])
			inRow += t != 0 ? 1 : 0;
		host.tap(138, 32);
		BoardPlay.tap(host, block);
		// From 300 to 200, the line costs 100.
		assertEquals(200, gm.getWalletManager().getCoins(), 0);
		assertEquals(before - inRow, gm.getBoard().getRemainedBlocks());
		// hammer: the tapped block alone
		host.tap(78, 32);
		BoardPlay.tap(host, BoardPlay.find(3 - fewer));
		// From 200 to 150, the hammer costs 50.
		assertEquals(150, gm.getWalletManager().getCoins(), 0);
		assertEquals(before - inRow - 1, gm.getBoard().getRemainedBlocks());
		// a bomb costs 200: the tap offers coins instead
		host.tap(198, 32);
		host.waitFor("StateChargeCoins", 5000);
		// No powerup stays armed, and the 150 coins are untouched.
		assertNull(gm.getPowerupsManager().getActivePowerup());
		assertEquals(150, gm.getWalletManager().getCoins(), 0);
		host.close();
	}
}
