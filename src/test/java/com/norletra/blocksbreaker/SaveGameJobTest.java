/*
 * Drives the app through its screens to check a saved game. It makes one move on level 1, saves
 * from the in-game menu and leaves, then presses Play again. Answering Yes restores the board and
 * the move count, and the save file is then gone. After a second save, answering No and reaching
 * the variant choice removes the file as well.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveGameJobTest {
	@Test
	public void aSavedGameLoadsAtTheNextPlayOrIsDiscardedForANewOne() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		File file = host.activity.getFileStreamPath("lastSavedGame.dat");
		BoardPlay.tap(host, BoardPlay.find(0));
		// Block types just after the first move, which the reloaded board must match.
		int[][] saved = BoardPlay.types();
		saveAndLeave(host);
		assertEquals("Game saved", ShadowToast.getTextOfLatestToast());
		assertTrue(file.exists());
		// the first daily gift shows over the menu: collect it
		host.waitFor("StateRewardDaily", 5000);
		host.tap(240, 555);
		host.waitFor("StateMainMenu", 5000);
		host.tap(240, 440);
		assertEquals("A saved game was found. Do you want to continue it? | [Yes] | [No]", host.dialogText());
		host.press("Yes");
		host.waitFor("StatePlay", 5000);
		host.run(1500);
		assertArrayEquals(saved, BoardPlay.types());
		// The one move made before saving comes back with the board.
		assertEquals(1, GameManager.getInstance().getPlayer().getMoves());
		// Once the saved game is loaded its file no longer exists, so the save below must write it
		// again.
		assertFalse(file.exists());
		saveAndLeave(host);
		assertTrue(file.exists());
		host.waitFor("StateMainMenu", 5000);
		host.tap(240, 440);
		host.press("No");
		host.waitFor("StateChooseVariant", 5000);
		// choosing a variant discards the saved board
		assertFalse(file.exists());
		host.close();
	}

	/**
	 * Opens the top-right menu button twice, once for Save game and once for Main menu, because
	 * the first choice closes the menu.
	 */
	private static void saveAndLeave(Host host) {
		host.tap(445, 32);
		host.press("Save game");
		host.tap(445, 32);
		host.press("Main menu");
	}
}
