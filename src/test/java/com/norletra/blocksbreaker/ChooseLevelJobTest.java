/*
 * Walks from the main menu through the variant, world and level choosers. Locked choices must
 * answer with nothing or with a dialog that leaves the chooser in place, and level 1 of world 1
 * must start on a 5x4 board.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseLevelJobTest {
	@Test
	public void lockedChoicesStayAndWorldOneLevelOnePlays() {
		Host host = Steps.mainMenu();
		host.tap(240, 440);
		host.waitFor("StateChooseVariant", 5000);
		host.run(500);
		// Empties what has built up in the report, so the next report shows only what the tap at
		// 675 caused. An empty string there means the locked choice did nothing.
		host.report();
		host.tap(240, 675);
		host.run(500);
		assertEquals("", host.report());
		host.tap(240, 215);
		host.waitFor("StateChooseWorld", 5000);
		host.run(500);
		host.tap(300, 600);
		assertEquals("This world is locked. Complete 40% of world 1 to unlock it. | [Ok]", host.dialogText());
		host.press("Ok");
		assertNull(host.dialog());
		// Closing the dialog keeps the world chooser; nothing else opens.
		assertEquals("StateChooseWorld", host.state());
		host.tap(180, 280);
		host.waitFor("StateChooseLevel", 5000);
		host.run(500);
		host.tap(87, 127);
		host.waitFor("StatePlay", 5000);
		GameManager gm = GameManager.getInstance();
		// The fields are variant id, world id, level id, player level and rows x columns; 5x4
		// means five rows of four blocks.
		assertEquals("0 1 1 1 5x4", gm.getCurrentVariant().getId() + " " + gm.getCurrentWorld().getId() + " "
				+ gm.getCurrentWorld().getCurrentLevelId() + " " + gm.getPlayer().getLevel() + " "
				+ gm.getBoard().getRows() + "x" + gm.getBoard().getCols());
		host.close();
	}
}
