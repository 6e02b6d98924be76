package com.norletra.blocksbreaker;

import com.norletra.core.Core;
import com.norletra.core.Renderer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game as its loading screen leaves it, without the core thread: MainActivity created, a 480x800 screen, the core timer started and GameManager loaded. */
public final class Loaded {
	private Loaded() {
	}

	public static ActivityController<MainActivity> game() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
		Core.screenChanged(Renderer.getSurfaceHolder(), 480, 800);
		Core.getTimer().restart();
		GameManager.getInstance().loadAll();
		return game;
	}
}
