/*
 * Turns sound and music off from the main menu and checks both the saved preferences and
 * SoundManager. Then it opens the main menu again and turns them back on; ending up on shows the
 * new menu started from the saved off values.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.norletra.core.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuSoundJobTest {
	@Test
	public void soundAndMusicTogglesAreKept() {
		Host host = Steps.mainMenu();
		SharedPreferences prefs = host.activity.getSharedPreferences("BLOCKSBREAKER_PREFS", 0);
		// One tap per toggle, for sound and for music.
		host.tap(337, 495);
		host.tap(143, 495);
		// Each getBoolean default is the opposite of the expected value, so a missing key fails
		// the check instead of passing.
		assertEquals("false false false false", prefs.getBoolean("soundEnabled", true) + " "
				+ prefs.getBoolean("musicEnabled", true) + " " + SoundManager.isEnabledSound() + " " + SoundManager.isEnabledMusic());
		// a menu opened again reads them back, so its toggles turn them on
		host.tap(240, 440);
		host.waitFor("StateChooseVariant", 5000);
		host.tap(30, 40);
		host.run(1500);
		// the first day's gift shows over it once the starter gift is taken
		if (host.state().equals("StateRewardDaily"))
			host.tap(450, 126);
		host.waitFor("StateMainMenu", 5000);
		host.run(1000);
		host.tap(337, 495);
		host.tap(143, 495);
		// The defaults are now false, so again only a saved true passes.
		assertEquals("true true true true", prefs.getBoolean("soundEnabled", false) + " "
				+ prefs.getBoolean("musicEnabled", false) + " " + SoundManager.isEnabledSound() + " " + SoundManager.isEnabledMusic());
		host.close();
	}
}
