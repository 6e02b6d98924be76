/*
 * Taps one group on level 1's board. It checks that one move is counted, that the group's blocks
 * are gone, and that the board matches what BoardPlay.after predicts once blocks fall.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayMoveJobTest {
	@Test
	public void tapRemovesAGroupCountsAMoveAndBlocksFall() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		int[][] t = BoardPlay.types();
		List<int[]> group = null;
		// a group under a block of another colour, which must fall
		for (List<int[]> g : BoardPlay.groups(t))
			for (int[] p : g)
				if (p[0] > 0 && t[p[0] - 1][p[1]] != t[p[0]][p[1]])
					group = g;
		assertNotNull(group);
		BoardPlay.tap(host, group.get(0));
		Player player = GameManager.getInstance().getPlayer();
		assertEquals(1, player.getMoves());
		// Level 1's board starts with 20 blocks.
		assertEquals(20 - group.size(), player.getRemainedFields());
		// Boards are compared as deepToString strings, so every cell, including empty ones, must
		// match.
		assertEquals(Arrays.deepToString(BoardPlay.after(t, group)), Arrays.deepToString(BoardPlay.types()));
		host.close();
	}
}
