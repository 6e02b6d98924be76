package com.norletra.blocksbreaker;

import com.norletra.blocksbreaker.boards.FieldSprite;

/** Reads the board as a user sees it and taps its blocks. */
final class BoardTaps {
	private BoardTaps() {
	}

	static FieldSprite[][] fields() {
		return GameManager.getInstance().getBoard().getCurrentFields();
	}

	static int[][] types() {
		FieldSprite[][] f = fields();
		int[][] t = new int[f.length][f[0].length];
		for (int r = 0; r < f.length; r++)
			for (int c = 0; c < f[r].length; c++)
				t[r][c] = f[r][c].getFieldType();
		return t;
	}

	/** Taps the block and lets it break and the board settle. */
	static void tap(Host host, FieldSprite f) {
		host.tap(f.getCoordsX() + f.getWidth() / 2, f.getCoordsY() + f.getHeight() / 2);
		host.run(1500);
	}

	/** A block of a group of two or more, or of the type given (type > 0). */
	static FieldSprite find(int type) {
		FieldSprite[][] f = fields();
		for (int r = 0; r < f.length; r++)
			for (int c = 0; c < f[r].length; c++) {
				int t = f[r][c].getFieldType();
				if (t != 0 && (type > 0 ? t == type : c + 1 < f[r].length && f[r][c + 1].getFieldType() == t
						|| r + 1 < f.length && f[r + 1][c].getFieldType() == t))
					return f[r][c];
			}
		throw new AssertionError("No such block on the board");
	}
}
