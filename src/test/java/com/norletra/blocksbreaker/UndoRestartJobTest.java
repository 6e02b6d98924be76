/*
 * Checks on level 1 that one move can be taken back both with the undo button and with Undo move
 * from the menu key. Restart level brings back the starting board with no moves and no undo left.
 * New board builds a new board object, full at 20 blocks. The test then leaves with Back, plays
 * level 1 again through BoardPlay.play and checks the unlocked_BB_049 flag in the achievements
 * preferences file.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.norletra.blocksbreaker.boards.def.BoardNormal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UndoRestartJobTest {
	@Test
	public void undoRestartAndNewBoardFromTheButtonsAndTheMenu() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		GameManager gm = GameManager.getInstance();
		// The starting block types that each undo and the restart must return to.
		int[][] start = BoardPlay.types();
		BoardPlay.tap(host, BoardPlay.find(0));
		assertEquals(1, gm.getPlayer().getMoves());
		// The undo button in the top bar.
		host.tap(258, 32);
		assertArrayEquals(start, BoardPlay.types());
		assertEquals(0, gm.getPlayer().getMoves());
		BoardPlay.tap(host, BoardPlay.find(0));
		host.key(KeyEvent.KEYCODE_MENU);
		host.press("Undo move");
		assertArrayEquals(start, BoardPlay.types());
		assertEquals(0, gm.getPlayer().getMoves());
		BoardPlay.tap(host, BoardPlay.find(0));
		assertEquals(1, gm.getPlayer().getMoves());
		host.tap(445, 32);
		host.press("Restart level");
		assertArrayEquals(start, BoardPlay.types());
		assertEquals(0, gm.getPlayer().getMoves());
		// Restarting also empties the undo history.
		assertFalse(gm.isUndoAvailable());
		BoardNormal board = gm.getBoard();
		host.key(KeyEvent.KEYCODE_MENU);
		host.press("New board");
		// New board replaces the board object rather than changing the one held before.
		assertNotSame(board, gm.getBoard());
		// All 20 fields of level 1 are filled again.
		assertEquals(20, gm.getBoard().getRemainedBlocks());
		assertEquals(0, gm.getPlayer().getMoves());
		// the level chosen again is a first try once more
		host.key(KeyEvent.KEYCODE_BACK);
		// Confirms leaving the level; the daily gift then shows before the main menu.
		host.press("Yes");
		host.waitFor("StateRewardDaily", 5000);
		host.tap(240, 555);
		host.waitFor("StateMainMenu", 5000);
		Steps.playFirstLevel(host);
		BoardPlay.play(host, true);
		assertTrue(host.activity.getSharedPreferences("blocks_breaker_achievements_v1", Context.MODE_PRIVATE)
				.getBoolean("unlocked_BB_049", false));
		host.close();
	}
}
