/*
 * Tests the core engine alone and inside MainActivity. Menu passes touches to enabled items by
 * their stacked positions. Core changes, pushes and pops GameStates, and passes pause, resume and
 * recreate on to them. Touches, core messages and activity messages cross between threads. start
 * builds the activity only for tests that need the running core, so close destroys it only when
 * one was made. Probe writes each state hook to a shared log, so the order of calls is compared as
 * a single string.
 */
package com.norletra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import com.norletra.blocksbreaker.MainActivity;
import com.norletra.blocksbreaker.R;
import com.norletra.core.scene.Rectangle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreTest {
	private ActivityController<MainActivity> mGame;

	/** MainActivity set up as the system starts it: the core initialized and its thread running, no screen yet. */
	private void start() {
		mGame = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void close() {
		// mGame stays null in the menu test, which never calls start.
		if (mGame != null)
			mGame.pause().stop().destroy();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms for up to 5 s. It returns quietly on timeout, leaving the caller's
		// assertions to report it.
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			Thread.sleep(5);
	}

	/**
	 * A state that only logs its lifecycle hooks and returns 0 from each.
	 */
	private static class Probe extends GameState {
		private final String mName;
		private final StringBuilder mLog;

		Probe(String name, StringBuilder log) {
			mName = name;
			mLog = log;
		}

		private int log(String hook) {
			mLog.append(mName).append(' ').append(hook).append(", ");
			return 0;
		}

		@Override
		public int onInit() {
			return log("init");
		}

		@Override
		public int onTerm() {
			return log("term");
		}

		@Override
		public int onPause() {
			return log("pause");
		}

		@Override
		public int onResume() {
			return log("resume");
		}

		@Override
		public int onActivate() {
			return log("activate");
		}

		@Override
		public int onDeactivate() {
			return log("deactivate");
		}
	}

	private static MenuItem item(String name, StringBuilder log) {
		Rectangle node = new Rectangle(0, 0, 100, 40);
		// One Rectangle fills all three node roles. The handler writes the item name and the event
		// to the log.
		return new MenuItem(node, node, node, new MenuHandler() {
			public void onUp() {
				log.append(name).append(" up, ");
			}

			public void onDown() {
				log.append(name).append(" down, ");
			}

			public void onMove() {
				log.append(name).append(" move, ");
			}
		});
	}

	private static InputEvent touch(int action, float x, float y) {
		InputEvent event = new InputEvent();
		MotionEvent motion = MotionEvent.obtain(0, 0, action, x, y, 0);
		event.useEvent(motion);
		motion.recycle();
		return event;
	}

	@Test
	public void menuHandsTouchesToTheEnabledItemUnderThem() {
		StringBuilder log = new StringBuilder();
		Menu menu = new Menu();
		menu.addItem(item("A", log));
		menu.addItem(item("B", log));
		menu.addItem(item("C", log));
		((MenuItem) menu.getNodes().get(2)).disable();
		// stacked from the top with gaps of 20: A at y 0..40, B at 60..100, C at 120..160
		assertTrue(menu.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 70)));
		// A move over A after the down on B is handled by A.
		assertTrue(menu.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 10)));
		// An up over the disabled C is refused and logs nothing.
		assertFalse(menu.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 130)));
		// x 300 lies past every item's 100 width.
		assertFalse(menu.onTouchEvent(touch(MotionEvent.ACTION_UP, 300, 70)));
		assertTrue(menu.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 70)));
		menu.disable();
		// A disabled menu refuses even a touch over A.
		assertFalse(menu.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 10)));
		assertEquals("B down, A move, B up, ", log.toString());
	}

	@Test
	public void gameStatesChangeAsCoreDrivesThem() {
		start();
		StringBuilder log = new StringBuilder();
		Probe a = new Probe("A", log), b = new Probe("B", log), c = new Probe("C", log);
		assertEquals(0, Core.changeState(a));
		// Pushing deactivates A and starts B on top of it.
		assertEquals(0, Core.pushState(b));
		assertFalse(a.isActive());
		mGame.pause();
		// Only the top state gets the pause hook: B moves from 2 to 4, and A stays at 2 with no
		// call.
		assertEquals(4, b.getState());
		assertEquals(2, a.getState());
		mGame.resume();
		assertEquals(2, b.getState());
		// Popping ends B with deactivate and term, then activates A again.
		assertEquals(0, Core.popState());
		assertEquals(0, b.getState());
		assertTrue(a.isActive());
		assertSame(a, Core.getCurrentState());
		// Changing ends A fully before C is initialized.
		assertEquals(0, Core.changeState(c));
		assertEquals(0, a.getState());
		assertEquals(2, c.getState());
		// a configuration change re-creates the activity around the running core
		mGame.recreate();
		assertSame(c, Core.getCurrentState());
		assertEquals("A init, A activate, A deactivate, B init, B activate, B pause, B resume, "
				+ "B deactivate, B term, A activate, A deactivate, A term, C init, C activate, "
				+ "C pause, C resume, ", log.toString());
	}

	@Test
	public void touchesReachTheTopStateAndTheirEventsGoBackToThePool() throws InterruptedException {
		start();
		CoreView view = mGame.get().findViewById(R.id.id_norletra_view);
		StringBuffer actions = new StringBuffer();
		AtomicInteger lastY = new AtomicInteger();
		// Records each action it receives and the y of the last event.
		Core.changeState(new GameState() {
			@Override
			public boolean onTouchEvent(InputEvent event) {
				actions.append(event.getAction());
				lastY.set((int) event.getY());
				return true;
			}
		});
		int[] motions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// more events than the view's pool of 60 holds, so they arrive only if each one comes back
		for (int i = 0; i < 90; i++) {
			MotionEvent motion = MotionEvent.obtain(0, 0, motions[i % 3], 10, 20 + i, 0);
			view.dispatchTouchEvent(motion);
			motion.recycle();
			int sent = i + 1;
			// Every 30 events it waits for all sent so far. This keeps at most 30 outstanding,
			// below the pool of 60.
			if (sent % 30 == 0)
				waitFor(() -> actions.length() >= sent);
		}
		// Down, move and up arrive as 3, 4 and 5, so 30 rounds give "345" thirty times in order.
		assertEquals("345".repeat(30), actions.toString());
		// The last event, i = 89, had y 20 + 89 = 109, and it arrived last.
		assertEquals(109, lastY.get());
	}

	@Test
	public void coreMessagesReachEveryListenerOnTheCoreThread() throws InterruptedException {
		start();
		// Each listener notes whether it ran on the test thread or elsewhere.
		Thread test = Thread.currentThread();
		StringBuffer got = new StringBuffer();
		for (String name : new String[] {"first", "second"})
			Core.addCoreMsgListener(msg -> got.append(name).append(' ').append(msg.getId()).append(msg.getBody())
					.append(Thread.currentThread() == test ? " here, " : " on core, "));
		Core.sendCoreMsg(new CoreMsg(999, "x"));
		waitFor(() -> got.indexOf("second") >= 0);
		// Both listeners got the message, in the order they were added, off the test thread.
		assertEquals("first 999x on core, second 999x on core, ", got.toString());
	}

	@Test
	public void messagesReachTheActivityOnItsMainThread() throws InterruptedException {
		start();
		Bundle world = new Bundle();
		world.putInt("prevWorldId", 2);
		world.putInt("prevWorldPass", 50);
		// The message is sent from a thread other than the main one.
		Thread core = new Thread(() -> Core.sendMessage(136, world));
		core.start();
		core.join();
		// Nothing shows until the main looper runs, so the message is posted to the main thread
		// rather than handled at once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idle();
		// The bundle's 2 and 50 fill in the locked-world text.
		assertEquals("This world is locked. Complete 50% of world 2 to unlock it.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
