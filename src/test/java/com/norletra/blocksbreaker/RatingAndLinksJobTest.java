/*
 * Taps four menu links and checks the intents they fire. It then plays level 1 through 15 starts,
 * a win, a Retry and another win, and expects Next to bring the rating dialog.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingAndLinksJobTest {
	private static final String VIEW = "intent: android.intent.action.VIEW ";

	@Test
	public void menuLinksOpenAndTheRatingIsAskedAfterFifteenGames() {
		Host host = Steps.mainMenu();
		// Empties the report, so only the four link intents are compared.
		host.report();
		host.tap(420, 85);
		host.tap(420, 140);
		host.tap(135, 377);
		host.tap(420, 32);
		assertEquals(VIEW + "market://details?id=com.norletra.blocksbreaker\n"
				+ "intent: android.intent.action.CHOOSER of android.intent.action.SEND"
				+ " \"https://play.google.com/store/apps/details?id=com.norletra.blocksbreaker\"\n"
				+ VIEW + "http://blog.example\n" + VIEW + "https://social.example/game/\n", host.report());
		// the ads' one 90 s timer runs out here, not later
		host.clock(91000);
		Steps.playFirstLevel(host);
		// With the first start, these 14 restarts make 15 starts of level 1.
		for (int i = 0; i < 14; i++) {
			host.tap(445, 32);
			host.press("Restart level");
		}
		BoardPlay.play(host, true);
		// Retry: the interstitial due takes this turn, and with it no rating is asked
		host.tap(147, 394);
		host.waitFor("StatePlay", 5000);
		host.run(1500);
		BoardPlay.play(host, true);
		// The interstitial was used by Retry, so this Next shows the rating dialog.
		host.tap(240, 460);
		assertEquals("Rate Blocks Breaker | If you enjoy the game, please take a moment to rate it on Google Play."
				+ " Thank you! | [Rate now] | [Later]", host.dialogText());
		host.close();
	}
}
