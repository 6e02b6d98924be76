/*
 * Starts a day after the first gifts and closes the daily gift without taking it. The coins must
 * stay at the 600 that startADayLater saved, and a later return to the menu must bring no second
 * gift.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyGiftCloseJobTest {
	@Test
	public void closingTheDailyGiftPaysNothingAndEndsTheDaysGifts() {
		Host host = DailyGiftJobTest.startADayLater();
		host.tap(450, 126);
		host.waitFor("StateMainMenu", 5000);
		assertEquals(600, GameManager.getInstance().getWalletManager().getCoins(), 0);
		host.run(1000);
		host.tap(240, 440);
		host.waitFor("StateChooseVariant", 5000);
		// Goes back from the variant chooser to the main menu, where a second gift would show if
		// one were due.
		host.tap(30, 40);
		host.run(1500);
		// no other gift the same day
		assertEquals("StateMainMenu", host.state());
		host.close();
	}
}
