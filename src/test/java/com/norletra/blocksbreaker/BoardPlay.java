package com.norletra.blocksbreaker;

import com.norletra.blocksbreaker.boards.FieldSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reads the normal board through GameManager and plays it as a user: tapping its blocks. */
final class BoardPlay {
	private BoardPlay() {
	}

	static int[][] types() {
		FieldSprite[][] f = GameManager.getInstance().getBoard().getCurrentFields();
		int[][] t = new int[f.length][f[0].length];
		for (int r = 0; r < t.length; r++)
			for (int c = 0; c < t[0].length; c++)
				t[r][c] = f[r][c].getFieldType();
		return t;
	}

	/** A block of the type given, or (type 0) of a group. */
	static int[] find(int type) {
		int[][] t = types();
		if (type == 0)
			return groups(t).get(0).get(0);
		for (int r = 0; r < t.length; r++)
			for (int c = 0; c < t[0].length; c++)
				if (t[r][c] == type)
					return new int[] {r, c};
		throw new AssertionError("No block of type " + type);
	}

	/** The groups of two or more touching blocks of one colour. */
	static List<List<int[]>> groups(int[][] t) {
		List<List<int[]>> out = new ArrayList<>();
		boolean[][] seen = new boolean[t.length][t[0].length];
		for (int r = 0; r < t.length; r++)
			for (int c = 0; c < t[0].length; c++) {
				if (t[r][c] == 0 || seen[r][c])
					continue;
				List<int[]> g = new ArrayList<>();
				g.add(new int[] {r, c});
				seen[r][c] = true;
				for (int i = 0; i < g.size(); i++)
					for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
						int y = g.get(i)[0] + d[0], x = g.get(i)[1] + d[1];
						if (y >= 0 && y < t.length && x >= 0 && x < t[0].length && !seen[y][x] && t[y][x] == t[r][c]) {
							seen[y][x] = true;
							g.add(new int[] {y, x});
						}
					}
				if (g.size() > 1)
					out.add(g);
			}
		return out;
	}

	/** The normal board's rule once the blocks g break: blocks fall down, then emptied columns close towards the middle. */
	static int[][] after(int[][] t, List<int[]> g) {
		int rows = t.length, cols = t[0].length, h = cols / 2;
		int[][] m = new int[rows][];
		for (int r = 0; r < rows; r++)
			m[r] = t[r].clone();
		for (int[] p : g)
			m[p[0]][p[1]] = 0;
		List<int[]> a = new ArrayList<>(), b = new ArrayList<>();
		for (int c = 0; c < cols; c++) {
			int[] col = new int[rows];
			int k = rows;
			for (int r = rows - 1; r >= 0; r--)
				if (m[r][c] != 0)
					col[--k] = m[r][c];
			if (k < rows)
				(c < h ? a : b).add(col);
		}
		int[][] out = new int[rows][cols];
		for (int i = 0; i < a.size() + b.size(); i++)
			for (int r = 0; r < rows; r++)
				out[r][i < a.size() ? h - a.size() + i : h + i - a.size()] = (i < a.size() ? a.get(i) : b.get(i - a.size()))[r];
		return out;
	}

	/** Groups to tap until no move is left, ending with at most two blocks (win) or more (fail); null if none. */
	static List<List<int[]>> path(int[][] t, boolean win) {
		return path(t, win, new HashSet<>());
	}

	private static List<List<int[]>> path(int[][] t, boolean win, Set<String> seen) {
		List<List<int[]>> gs = groups(t);
		if (gs.isEmpty()) {
			int left = 0;
			for (int[] r : t)
				for (int v : r)
					left += v != 0 ? 1 : 0;
			return (left <= 2) == win ? new ArrayList<>() : null;
		}
		if (!seen.add(Arrays.deepToString(t)))
			return null;
		for (List<int[]> g : gs) {
			List<List<int[]>> p = path(after(t, g), win, seen);
			if (p != null) {
				p.add(0, g);
				return p;
			}
		}
		return null;
	}

	/** Waits until the board has been still (no particles, every block done moving) for 0.3 s. */
	private static void settle(Host host) {
		for (int still = 0, i = 0; still < 3 && i < 100; i++) {
			host.run(100);
			boolean done = !GameManager.getInstance().getBoard().areParticlesActive();
			for (FieldSprite[] r : GameManager.getInstance().getBoard().getCurrentFields())
				for (FieldSprite f : r)
					done &= f.isDone();
			still = done ? still + 1 : 0;
		}
	}

	/** Taps the block at row, column of the still board and lets the board settle. */
	static void tap(Host host, int[] p) {
		settle(host);
		FieldSprite f = GameManager.getInstance().getBoard().getCurrentFields()[p[0]][p[1]];
		host.tap(f.getOriginalCoordsX() + f.getWidth() / 2f, f.getOriginalCoordsY() + f.getHeight() / 2f);
		settle(host);
	}

	/** Plays the board to a win or a fail, asking the menu for a new board while it has no such end, and waits for the menu that follows. */
	static void play(Host host, boolean win) {
		List<List<int[]>> p;
		for (int i = 0; (p = path(types(), win)) == null && i < 20; i++) {
			host.tap(445, 32);
			host.press("New board");
			host.run(2000);
		}
		for (List<int[]> g : p)
			tap(host, g.get(0));
		host.waitFor(win ? "StateNextLevel" : "StateTryAgain", 5000);
		host.run(1500);
	}
}
