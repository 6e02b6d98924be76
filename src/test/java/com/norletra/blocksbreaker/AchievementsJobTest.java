/*
 * Plays level 1 with one hammer use, wins it, collects the daily gift, then checks the counters
 * saved in the achievements preferences. The blocks removed count leaves out the hammered block:
 * 20 blocks minus the one hammered minus those left gives 19 - left.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchievementsJobTest {
	@Test
	public void aLevelAPowerupAndADailyGiftAreCounted() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		// the hammer breaks a block whose loss still leaves a board that can be cleared
		int[][] t = BoardPlay.types();
		int cell = 0;
		// Cells are numbered row by row over four columns, so cell 5 is row 1, column 1; the first
		// cell whose loss still allows a win is taken.
		while (BoardPlay.path(BoardPlay.after(t, Arrays.asList(new int[] {cell / 4, cell % 4})), true) == null)
			cell++;
		// Arms the hammer, so the next block tap breaks only that block.
		host.tap(78, 32);
		BoardPlay.tap(host, new int[] {cell / 4, cell % 4});
		BoardPlay.play(host, true);
		// Read before leaving the board, while the finished board's count is still current.
		int left = GameManager.getInstance().getPlayer().getRemainedFields();
		// Home, then collect the daily gift shown over the menu
		host.tap(332, 394);
		host.waitFor("StateRewardDaily", 5000);
		host.tap(240, 555);
		SharedPreferences a = host.activity.getSharedPreferences("blocks_breaker_achievements_v1", Context.MODE_PRIVATE);
		assertEquals(1, a.getInt("levels_completed", 0));
		assertEquals(1, a.getInt("powerups_used", 0));
		assertEquals(1, a.getInt("powerup_single", 0));
		assertEquals(19 - left, a.getInt("blocks_removed", 0));
		assertEquals(1, a.getInt("daily_gifts_claimed", 0));
		host.close();
	}
}
