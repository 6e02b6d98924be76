/*
 * Drives the game from the main menu through levels 1 to 3 to check when the banner shows, when
 * the interstitial is due, and which level events are logged. Moving the clock 90 s makes the
 * interstitial due; next() then wins a level and taps Next, which must use up the due ad. It
 * becomes due again after four level starts.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsJobTest {
	/** The banner's visibility in the layout; GONE before there is one. */
	private static int banner(Host host) {
		// Only the layout's direct children are searched, and the first AdView found gives the
		// answer.
		ViewGroup layout = host.activity.findViewById(R.id.id_norletra_relative_layout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof AdView)
				return layout.getChildAt(i).getVisibility();
		return View.GONE;
	}

	/** Next on the finished level's menu: a due interstitial shows and, closed, lets the next level start. */
	private static void next(Host host, int level, AdsManager ads) {
		BoardPlay.play(host, true);
		host.tap(240, 460);
		host.run(1500);
		// The level id must have moved on and the ad must no longer be due; together these show
		// that Next used the ad.
		assertEquals(level, GameManager.getInstance().getCurrentWorld().getCurrentLevelId());
		assertFalse(ads.shouldShowInterstitialAd());
	}

	@Test
	public void bannerInLevelsInterstitialAfter90sOrFourStartsAndLevelEventsLogged() {
		Host host = Steps.mainMenu();
		AdsManager ads = GameManager.getInstance().getAdsManager();
		assertFalse(ads.shouldShowInterstitialAd());
		// Only the clock moves here, so the ad is due on time alone, before any level is played.
		host.clock(90000);
		assertTrue(ads.shouldShowInterstitialAd());
		// In the menu there is no AdView yet, so banner() falls back to GONE.
		assertEquals(View.GONE, banner(host));
		Steps.playFirstLevel(host);
		assertEquals(View.VISIBLE, banner(host));
		next(host, 2, ads);
		// The check runs before each restart. Level 2's start by Next plus three restarts makes
		// four starts, so the flag is false after one, two and three starts and true only after
		// the loop.
		for (int i = 0; i < 3; i++) {
			assertFalse(ads.shouldShowInterstitialAd());
			host.tap(445, 32);
			host.press("Restart level");
		}
		assertTrue(ads.shouldShowInterstitialAd());
		next(host, 3, ads);
		host.tap(445, 32);
		host.press("Main menu");
		assertEquals(View.GONE, banner(host));
		StringBuilder events = new StringBuilder();
		// The regex allows several starts of level 1 and at least four of level 2, because each
		// restart logs a start. It ends on level 3's start, since going to the main menu logs no
		// end.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
			events.append(item.msg).append('\n');
		assertTrue(events.toString(), events.toString().matches("(Event z_level_start_1_01\n)+Event z_level_end_1_01\n"
				+ "(Event z_level_start_1_02\n){4,}Event z_level_end_1_02\nEvent z_level_start_1_03\n"));
		host.close();
	}
}
