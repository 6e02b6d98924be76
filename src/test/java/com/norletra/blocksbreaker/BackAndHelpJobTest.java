/*
 * Opens help from the main menu, then uses the Back key twice. In a level it asks before going
 * back to the menu; in the menu it asks before quitting, and the activity finishes only on Yes.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.norletra.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackAndHelpJobTest {
	@Test
	public void helpThenBackLeavesTheLevelForTheMenuAndTheMenuForGood() {
		Host host = Steps.mainMenu();
		// This tap opens the help dialog whose text is checked next.
		host.tap(345, 377);
		assertTrue(((TextView) host.dialog().findViewById(R.id.helpTxtMain)).getText().toString()
				.startsWith("Tap a group of two or more touching blocks of the same colour to break it."));
		host.press("Ok");
		Steps.playFirstLevel(host);
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Leave this board and go back to the main menu? | [Yes] | [No]", host.dialogText());
		host.press("Yes");
		// Leaving the level goes through the daily gift screen. StateMainMenu stays first in
		// Core's list of states under it, and the gift tap brings the menu back.
		host.waitFor("StateRewardDaily", 5000);
		assertEquals("StateMainMenu", Core.getGameStates().get(0).getClass().getSimpleName());
		host.tap(240, 555);
		host.waitFor("StateMainMenu", 5000);
		// the package check finished the activity at start; only the exit asked for may finish it now
		shadowOf(host.activity).resetIsFinishing();
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Do you really want to quit the game? | [Yes] | [No]", host.dialogText());
		// No must keep the activity running. A second Back asks again, and Yes then finishes the
		// activity.
		host.press("No");
		assertFalse(host.activity.isFinishing());
		host.key(KeyEvent.KEYCODE_BACK);
		host.press("Yes");
		assertTrue(host.activity.isFinishing());
		host.close();
	}
}
