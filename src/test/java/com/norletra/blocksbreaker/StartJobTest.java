package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest {
	@Test
	public void startGoesThroughSplashAndLoadingToTheMainMenu() {
		Host host = new Host(480, 800);
		// the package check still runs and refuses this package
		assertTrue(host.activity.isFinishing());
		host.waitFor("StateRewardStarter", 30000);
		assertEquals("state: StateSplash\nstate: StateSplashLoading\nstate: StateMainMenu\n"
				+ "state: StateRewardStarter\n", host.report());
		// the consent form's answer, not the 10 s fallback, let the splash go; then the ads manager started
		assertFalse(GameConfig.getInstance().isCookiesInfo());
		assertTrue(GameManager.getInstance().areAdsInitialized());
		host.close();
	}
}
