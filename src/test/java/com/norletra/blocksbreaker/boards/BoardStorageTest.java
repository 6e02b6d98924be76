/*
 * Works on the save file directly. BoardStorage writes the world, the board, the level and the
 * moves, and a new BoardStorage on the same context reads them back. Both the starting and the
 * current block types survive the round trip, and clean removes the save. A file whose content
 * stops early still counts as saved but does not load.
 */
package com.norletra.blocksbreaker.boards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.Loaded;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.core.Core;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardStorageTest {
	private Context mContext;

	@Before
	public void load() {
		// Starts the game so that GameManager and Core.getContext are ready before each test.
		Loaded.game();
		mContext = Core.getContext();
	}

	@Test
	public void aSavedGameLoadsBackUntilItIsDeleted() {
		GameManager game = GameManager.getInstance();
		// Builds a board whose layouts are then replaced by the fixed ones below.
		game.restartGame(0);
		BoardNormal board = game.getBoard();
		// Five rows of four: the starting layout, and the current one after some blocks were
		// cleared, with 0 for empty fields.
		int[][] start = {{1, 2, 1, 2}, {2, 1, 2, 1}, {1, 2, 1, 2}, {2, 1, 2, 1}, {1, 1, 2, 2}};
		int[][] now = {{0, 0, 0, 0}, {0, 0, 1, 2}, {0, 2, 1, 1}, {2, 1, 2, 1}, {1, 1, 2, 2}};
		board.setFieldsTypes(start, now);
		BoardStorage storage = new BoardStorage(mContext);
		// A fresh run has nothing saved, so load fails as well.
		assertFalse(storage.isGameSaved());
		assertFalse(storage.load());
		// save returns false for level 71 and true for level 1, with 3 moves.
		assertFalse(storage.save(game.getCurrentWorld(), board, 71, 3));
		assertTrue(storage.save(game.getCurrentWorld(), board, 1, 3));
		// A new instance shows the values come from the file, not from the fields of the instance
		// that wrote them.
		BoardStorage saved = new BoardStorage(mContext);
		assertTrue(saved.isGameSaved());
		assertTrue(saved.load());
		assertEquals(1, saved.getLevelNumber());
		assertEquals(3, saved.getMoves());
		assertArrayEquals(start, saved.getFieldsTypes());
		assertArrayEquals(now, saved.getRestoredFieldsTypes());
		saved.clean();
		assertFalse(saved.isGameSaved());
		assertFalse(new BoardStorage(mContext).load());
	}

	@Test
	public void aFileCutShortDoesNotLoad() throws IOException {
		try (FileOutputStream out = mContext.openFileOutput("lastSavedGame.dat", Context.MODE_PRIVATE)) {
			// Begins like a saved 5x4 board for level 1 with 3 moves. After the starting rows,
			// though, only one row of the current layout follows.
			out.write("1:3\n5:4\n1:2:1:2\n2:1:2:1\n1:2:1:2\n2:1:2:1\n1:1:2:2\n0:0:0:0".getBytes());
		}
		BoardStorage storage = new BoardStorage(mContext);
		assertTrue(storage.isGameSaved());
		// The file exists, so isGameSaved is true, but load returns false for the short content.
		assertFalse(storage.load());
	}
}
