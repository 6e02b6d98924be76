/*
 * Charges 400 coins and buys the three power-ups in turn, which drops the balance to 350, 250 and
 * 50. The second and third power-ups therefore cost 100 and 200. It checks which power-ups the
 * remaining 50 can buy, and that a new WalletManager loads the balance back.
 */
package com.norletra.blocksbreaker.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.Loaded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletManagerTest {
	@Test
	public void powerupsCostTheirPricesAndTheBalanceIsKept() {
		Loaded.game();
		WalletManager wallet = GameManager.getInstance().getWalletManager();
		wallet.charge(400);
		wallet.spendPowerup(1);
		assertEquals(350, wallet.getCoins(), 0);
		wallet.spendPowerup(2);
		assertEquals(250, wallet.getCoins(), 0);
		wallet.spendPowerup(3);
		assertEquals(50, wallet.getCoins(), 0);
		// 50 coins cover the hammer but not the line power-up.
		assertTrue(wallet.canBuyPowerupHammer());
		assertFalse(wallet.canBuyPowerupLine());
		// Spending 60 with 50 held leaves the stored balance at 50.
		wallet.spend(60);
		WalletManager next = new WalletManager();
		next.load();
		assertEquals(50, next.getCoins(), 0);
	}
}
