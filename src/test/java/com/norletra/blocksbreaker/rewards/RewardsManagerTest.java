/*
 * Drives RewardsManager without the screens. firstDay collects the starter gift and gets day 1
 * offered. later saves the gifts, moves the stored rewLT time back by some hours, and loads a new
 * manager as a restart would. The tests check the coins per day and the wrap after day 8, and that
 * 48 hours away starts the streak again at day 1. They also check that closing a gift unclaimed
 * ends the streak, with the next gift offered only the next day.
 */
package com.norletra.blocksbreaker.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.Loaded;
import com.norletra.blocksbreaker.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsManagerTest {
	private ActivityController<MainActivity> mGame;

	@Before
	public void load() {
		mGame = Loaded.game();
	}

	@After
	public void close() {
		mGame.destroy();
	}

	/** The gifts as the game loads them when it opens again so many hours after the last claim or close, updated by the main menu. */
	private static RewardsManager later(RewardsManager gifts, long hours) {
		gifts.save();
		GameConfig config = GameConfig.getInstance();
		// Moving the stored time back by hours*3600*1000 ms makes the last claim or close look
		// that many hours older. For 47 hours this is 169,200,000 ms.
		config.setPrefLong("rewLT", config.getPrefLong("rewLT", -1) - hours * 3600 * 1000);
		// A new instance holds only what save wrote, as after a restart.
		RewardsManager next = new RewardsManager();
		next.load();
		// Calls update as the main menu does when it opens.
		next.update();
		return next;
	}

	/** The starter collected, then the first daily gift offered. */
	private static RewardsManager firstDay() {
		RewardsManager gifts = GameManager.getInstance().getRewardsManager();
		gifts.update();
		assertTrue(gifts.isRewardStarterAvailable());
		// Before it is claimed only the starter is offered, and getCurrentCoins gives its 500.
		assertFalse(gifts.isRewardAvailable());
		assertEquals(500, gifts.getCurrentCoins(), 0);
		gifts.claimRewardStarter();
		// Updating after the starter claim offers day 1.
		gifts.update();
		return gifts;
	}

	@Test
	public void dailyGiftsFollowTheStarterDayAfterDayAndWrapAfterTheEighth() {
		RewardsManager gifts = firstDay();
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < 9; i++) {
			assertTrue(gifts.isRewardAvailable());
			days.append(gifts.getDay()).append(':').append((int) gifts.getCurrentCoins()).append(' ');
			gifts.claimReward();
			gifts.update();
			assertFalse(gifts.isRewardAvailable());
			// A 47-hour gap keeps the streak. The nine rounds give days 1 to 8 and then day 1
			// again: 100 rising by 25 to 250 on day 7, then 500 on day 8.
			gifts = later(gifts, 47);
		}
		assertEquals("1:100 2:125 3:150 4:175 5:200 6:225 7:250 8:500 1:100 ", days.toString());
	}

	@Test
	public void twoDaysAwayStartTheStreakAgain() {
		RewardsManager gifts = firstDay();
		gifts.claimReward();
		gifts = later(gifts, 24);
		// the main menu opens again before the gift is claimed
		gifts.update();
		assertEquals(2, gifts.getDay());
		gifts.claimReward();
		// A 47-hour gap kept the streak in the first test, while 48 hours here start again at day
		// 1.
		gifts = later(gifts, 48);
		assertTrue(gifts.isRewardAvailable());
		assertEquals(1, gifts.getDay());
	}

	@Test
	public void aClosedGiftEndsTheStreakAndTheNextComesTheNextDay() {
		RewardsManager gifts = firstDay();
		gifts.claimReward();
		gifts = later(gifts, 24);
		assertEquals(2, gifts.getDay());
		// discardReward is the gift closed without collecting.
		gifts.discardReward();
		assertFalse(gifts.isRewardAvailable());
		// the main menu opens again the same day
		gifts.update();
		assertFalse(gifts.isRewardAvailable());
		// One more day brings a gift again, from day 1.
		gifts = later(gifts, 24);
		assertTrue(gifts.isRewardAvailable());
		assertEquals(1, gifts.getDay());
	}
}
