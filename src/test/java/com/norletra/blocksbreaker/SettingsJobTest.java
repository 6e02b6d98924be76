/*
 * Plays level 1 to a gold star with a power-up, then checks each action in the settings opened
 * from the main menu. The consent section is visible there. Privacy options logs one message under
 * the consent platform's tag, and the policy button starts a view intent. Resetting progress
 * clears the star, the moves record and the highest level. The World read at the start is the
 * object the reset changes, so the same reference shows the values before and after.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norletra.blocksbreaker.variants.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobTest {
	@Test
	public void settingsLinkThePrivacyPolicyAndResetTheProgress() {
		Host host = Steps.mainMenu();
		Steps.playFirstLevel(host);
		World world = GameManager.getInstance().getCurrentWorld();
		// a bomb leaves one colour, one tap clears it: a gold star in two moves
		host.tap(198, 32);
		BoardPlay.tap(host, BoardPlay.find(1));
		BoardPlay.tap(host, BoardPlay.find(0));
		host.waitFor("StateNextLevel", 5000);
		assertTrue(world.isStarReceived(1, 1));
		assertEquals(2, world.getMovesRecord(1));
		// Winning level 1 raises the world's max level from 1 to 2.
		assertEquals(2, world.getMaxLevel());
		host.run(2000);
		// After two seconds on the next-level screen, this tap leads back towards the main menu.
		host.tap(332, 393);
		// the first daily gift shows over the menu: close it
		host.waitFor("StateRewardDaily", 5000);
		host.tap(450, 126);
		host.waitFor("StateMainMenu", 5000);
		host.run(1000);
		// The bottom-left button opens the settings dialog that the following presses act on.
		host.tap(60, 768);
		assertEquals(View.VISIBLE, host.dialog().findViewById(R.id.layoutConsent).getVisibility());
		host.press("Privacy options");
		// The consent request is observed only as one log line under this tag.
		assertEquals(1, ShadowLog.getLogsForTag("UserMessagingPlatform").size());
		host.press("Privacy policy");
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://studio.example/privacypolicy/index.html", intent.getDataString());
		host.press("Reset progress");
		host.press("Yes");
		// The toast shows the reset ran after the Yes confirmation.
		assertEquals("Progress cleared", ShadowToast.getTextOfLatestToast());
		assertFalse(world.isStarReceived(1, 1));
		// -1 is the value for a level with no moves record, and the max level falls from 2 to 0.
		assertEquals(-1, world.getMovesRecord(1));
		assertEquals(0, world.getMaxLevel());
		host.close();
	}
}
