package com.norletra.blocksbreaker;

/** The ways into the game that many jobs' tests share, taken as a user takes them on a 480x800 screen. */
final class Steps {
	private Steps() {
	}

	/** Starts the game and collects the starter gift, which the first start shows over the main menu. */
	static Host mainMenu() {
		Host host = new Host(480, 800);
		host.waitFor("StateRewardStarter", 30000);
		host.tap(240, 612);
		host.waitFor("StateMainMenu", 5000);
		host.run(1000);
		return host;
	}

	/** From the main menu: Play, Classic, world 1, level 1. */
	static void playFirstLevel(Host host) {
		host.tap(240, 440);
		host.waitFor("StateChooseVariant", 5000);
		host.tap(240, 215);
		host.waitFor("StateChooseWorld", 5000);
		host.tap(180, 280);
		host.waitFor("StateChooseLevel", 5000);
		host.tap(87, 127);
		host.waitFor("StatePlay", 5000);
		host.run(1500);
	}
}
