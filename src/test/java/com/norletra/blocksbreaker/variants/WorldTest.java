/*
 * Checks World's rules on the first world. It tests how the blocks left give the star, and how
 * finishing a level raises the max and last level, pays coins and unlocks the second world at its
 * pass mark. It also tests how resetting progress clears move records and stars. The second test
 * plays through GameManager's own touch and update calls rather than the screens, offering one tap
 * until the state leaves STATE_LEVEL_STARTED.
 */
package com.norletra.blocksbreaker.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.Loaded;
import com.norletra.blocksbreaker.MainActivity;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Core;
import com.norletra.core.InputEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldTest {
	private ActivityController<MainActivity> mGame;

	@Before
	public void load() {
		mGame = Loaded.game();
	}

	@After
	public void close() {
		mGame.destroy();
	}

	@Test
	public void starsFollowTheBlocksLeftOnLevelsOfTwoFourAndFiveTypes() {
		World world = GameManager.getInstance().getWorlds().get(0);
		// Only this Player's remaining-block count matters to isLevelFinished here.
		Player player = new Player();
		StringBuilder stars = new StringBuilder();
		// 20 fields of 2 types, 70 of 4, 150 of 5; for 0 to 9 blocks left: the star, or - while the level goes on
		for (int level : new int[] {1, 18, 40}) {
			world.generateLevel(level);
			for (int left = 0; left < 10; left++) {
				player.setRemainedBlocks(left);
				// On level 1, 0 to 2 left give stars 1 to 3. Level 18 also finishes with 3 left,
				// giving 0, and level 40 finishes with up to 8 left.
				stars.append(world.isLevelFinished(false, player) ? (char) ('0' + player.getReceivedStar()) : '-');
			}
			stars.append(' ');
		}
		assertEquals("123------- 1230------ 112300000- ", stars.toString());
		player.setRemainedBlocks(0);
		// With true as the first argument, the level does not count as finished even with no
		// blocks left.
		assertFalse(world.isLevelFinished(true, player));
	}

	@Test
	public void finishingALevelOpensTheNextAndAtThePassMarkTheNextWorld() throws InterruptedException {
		GameManager game = GameManager.getInstance();
		World first = game.getWorlds().get(0), second = game.getWorlds().get(1);
		// Reaching level 27 alone leaves the second world locked.
		first.setMaxLevel(27);
		game.checkWorlds();
		assertFalse(second.isUnlocked());
		// level 27 of 70 (14x9, two types); finishing it reaches world 1's pass mark of 40%
		game.restartGame(26);
		// An empty 14x9 board except for two type-1 blocks at the bottom left and one type-2 block
		// at the bottom right. Clearing the pair leaves one block, which gives star 2, as one
		// block left did on level 1 above.
		int[][] fields = new int[14][9];
		fields[13][0] = fields[13][1] = 1;
		fields[13][8] = 2;
		game.getBoard().setFieldsTypes(fields, fields);
		FieldSprite f = game.getBoard().getCurrentFields()[13][0];
		InputEvent tap = new InputEvent();
		// The touch lands 5 pixels inside the corner of field (13,0).
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, f.getCoordsX() + 5, f.getCoordsY() + 5, 0);
		tap.useEvent(down);
		boolean moved = false;
		// Runs frames, offering the same down event each time, until the state changes or 15
		// seconds pass.
		for (long end = System.currentTimeMillis() + 15000; game.getState() == GameManager.STATE_LEVEL_STARTED
				&& System.currentTimeMillis() < end;) {
			Core.getTimer().update();
			moved = moved || game.onTouchEvent(tap);
			game.update();
			Thread.sleep(2);
		}
		assertEquals(GameManager.STATE_LEVEL_FINISHED, game.getState());
		assertEquals(2, game.getPlayer().getReceivedStar());
		assertTrue(first.isStarReceived(27, 2));
		assertEquals(10, game.getWalletManager().getCoins(), 0);
		// Max and last level both move on to 28, the level after the one finished.
		assertEquals(28, first.getMaxLevel());
		assertEquals(28, first.getLastLevel());
		assertTrue(second.isUnlocked());
		// The finish itself reports the second world as the one it unlocked.
		assertSame(second, game.getUnlockingWorld());
	}

	@Test
	public void resettingProgressClearsEveryLevelUpToTheMaximum() {
		World world = GameManager.getInstance().getWorlds().get(0);
		for (int level = 1; level <= 3; level++) {
			// Records 11, 12 and 13, each level with star 1.
			world.setMovesRecord(level, 10 + level);
			world.setStarReceived(level, 1, true);
		}
		world.setMaxLevel(3);
		world.setLastLevel(3);
		GameManager.getInstance().resetProgress();
		for (int level = 1; level <= 3; level++) {
			assertEquals(-1, world.getMovesRecord(level));
			assertFalse(world.isStarReceived(level, 1));
		}
		assertEquals(0, world.getMaxLevel());
		// Max level drops to 0 while the last level goes back to 1.
		assertEquals(1, world.getLastLevel());
	}
}
