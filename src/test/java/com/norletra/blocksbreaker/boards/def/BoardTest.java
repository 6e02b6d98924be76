package com.norletra.blocksbreaker.boards.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.Level;
import com.norletra.blocksbreaker.Loaded;
import com.norletra.blocksbreaker.MainActivity;
import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Layouts are rows from the top, a digit a block type (0 empty), a letter a double block (a = 50: types 1 and 2, b = 51: 1 and 3, c = 52: 2 and 3). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {
	private ActivityController<MainActivity> mGame;

	@Before
	public void load() {
		mGame = Loaded.game();
	}

	@After
	public void close() {
		mGame.destroy();
	}

	/** The board the first world of a variant builds for a level in a 480x600 area, as GameManager.initBoard asks for it, showing the layout once it has come in. */
	private static BoardNormal board(int variant, int level, String layout) throws InterruptedException {
		World world = GameManager.getInstance().getVariantsManager().getVariants().get(variant).getWorlds().get(0);
		world.generateLevel(level);
		Level l = world.getCurrentLevel();
		BoardNormal board = world.getBoard(l.getRows(), l.getCols(), 480, 600, l.getFieldsTypesCount(), 0, 80);
		String[] rows = layout.split(" ");
		int[][] fields = new int[rows.length][rows[0].length()];
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length(); c++)
				fields[r][c] = Character.isDigit(rows[r].charAt(c)) ? rows[r].charAt(c) - '0' : rows[r].charAt(c) - 'a' + 50;
		board.setFieldsTypes(fields, fields);
		board.startFieldsTransition();
		run(board);
		return board;
	}

	private static String layout(BoardNormal board) {
		StringBuilder s = new StringBuilder();
		for (FieldSprite[] row : board.getCurrentFields()) {
			s.append(s.length() > 0 ? " " : "");
			for (FieldSprite f : row)
				s.append(f.getFieldType() < 50 ? (char) ('0' + f.getFieldType()) : (char) ('a' + f.getFieldType() - 50));
		}
		return s.toString();
	}

	private static boolean touch(BoardNormal board, int row, int col) {
		FieldSprite f = board.getCurrentFields()[row][col];
		return board.touch(f.getCoordsX() + f.getWidth() / 2f, f.getCoordsY() + f.getHeight() / 2f);
	}

	/** Runs the board as the play screen does each frame until it settles. */
	private static void run(BoardNormal board) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& (board.mTransitionManager.isActive() || board.isAnimating());) {
			Core.getTimer().update();
			board.update();
			Thread.sleep(2);
		}
		assertFalse(board.mTransitionManager.isActive() || board.isAnimating());
	}

	private static String tap(BoardNormal board, int row, int col) throws InterruptedException {
		assertTrue(touch(board, row, col));
		run(board);
		return layout(board);
	}

	@Test
	public void normalBoardTakesTheTouchingGroupDropsBlocksAndClosesEmptyColumns() throws InterruptedException {
		BoardNormal board = board(0, 1, "2122 1121 2112 2122 1121");
		assertFalse(touch(board, 1, 3));
		assertEquals("2122 1121 2112 2122 1121", layout(board));
		assertEquals("0002 0021 0222 0222 0221", tap(board, 2, 1));
		assertEquals(12, board.getRemainedBlocks());
	}

	@Test
	public void verticalBoardJoinsTheDiagonalsOfItsStaggeredColumns() throws InterruptedException {
		// even columns sit higher, so (3,2) touches (2,1) above it but not (4,3) below it
		BoardNormal board = board(0, 3, "2323 3232 2132 3213 2321 3232");
		assertEquals("2003 3322 2232 3233 2321 3232", tap(board, 3, 2));
	}

	@Test
	public void horizontalBoardJoinsTheDiagonalsOfItsStaggeredRows() throws InterruptedException {
		// even rows sit further left, so (8,3) touches (7,2) above it but not (7,4)
		BoardNormal board = board(0, 15, "2323232 3232323 2323232 3232323 2323232 3232323 2323232 3212123 2321232");
		assertEquals("2300232 3223323 2332232 3223323 2332232 3223323 2332232 3223123 2322232", tap(board, 8, 3));
	}

	@Test
	public void doubleBoardJoinsAColourThroughDoubleBlocksOnly() throws InterruptedException {
		// the double a (1 and 2) carries the 1s on, but not to the 2s beside it; c (2 and 3) holds no 1
		BoardNormal board = board(1, 1, "2323 3232 1a23 31c2 2313");
		assertEquals("0023 2032 3323 32c2 2313", tap(board, 3, 1));
	}

	@Test
	public void undoTakesBackTheMovesLastFirst() throws InterruptedException {
		BoardNormal board = board(0, 1, "2122 1121 2112 2122 1121");
		tap(board, 2, 1);
		tap(board, 2, 1);
		board.undo();
		assertEquals("0002 0021 0222 0222 0221", layout(board));
		board.undo();
		assertEquals("2122 1121 2112 2122 1121", layout(board));
		assertFalse(board.isUndoAvailable());
	}
}
