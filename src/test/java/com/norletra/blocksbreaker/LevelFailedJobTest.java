/*
 * Wins level 1, then fails level 2 twice. After the first fail, Try again gives a new board for
 * the same level; after the second, the rewarded video skips to level 3.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.norletra.blocksbreaker.boards.def.BoardNormal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelFailedJobTest {
	@Test
	public void tryAgainGivesANewBoardAndARewardedVideoSkipsTheLevel() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		GameManager gm = GameManager.getInstance();
		BoardPlay.play(host, true);
		host.tap(240, 460);
		host.waitFor("StatePlay", 5000);
		host.run(1500);
		// level 2 has three colours, so a board that cannot be finished is easy to leave
		BoardPlay.play(host, false);
		assertEquals(GameManager.STATE_LEVEL_FAILED, gm.getState());
		BoardNormal failed = gm.getBoard();
		host.tap(240, 435);
		host.waitFor("StatePlay", 5000);
		// assertNotSame shows the board object was replaced, not reset in place.
		assertNotSame(failed, gm.getBoard());
		// A fresh try means level 2 again with no moves and the full 20 blocks.
		assertEquals("2 0 20 0", gm.getCurrentWorld().getCurrentLevelId() + " " + gm.getPlayer().getMoves() + " "
				+ gm.getBoard().getRemainedBlocks() + " " + gm.getState());
		host.run(1500);
		BoardPlay.play(host, false);
		// This is a different button on the same fail menu. Reaching level 3 shows that level 2
		// was skipped, not retried.
		host.tap(240, 642);
		host.waitFor("StatePlay", 5000);
		assertEquals("3 0", gm.getCurrentWorld().getCurrentLevelId() + " " + gm.getState());
		host.close();
	}
}
