package com.norletra.blocksbreaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.core.CoreView;
import com.norletra.core.GameState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part of a phone, played by Robolectric: it launches MainActivity, hands CoreView's
 * surface callbacks a screen backed by a Bitmap, runs the main looper while the core thread runs,
 * and passes taps, keys and dialog presses in as a user gives them.
 */
public class Host {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final Screen screen;
	private final CoreView mView;
	private String mState = "";
	private int mToasts;
	private final Set<Notification> mNotifications = new HashSet<>();
	private final StringBuilder mLog = new StringBuilder();

	/** The phone's screen: a SurfaceHolder whose canvas draws on a Bitmap. */
	public static class Screen implements SurfaceHolder {
		private final SurfaceHolder.Callback mCallback;
		private final Surface mSurface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		private Bitmap mBitmap;

		Screen(SurfaceHolder.Callback callback, int width, int height) {
			mCallback = callback;
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		/** The core thread draws while it holds this holder's lock, so a copy taken under it is whole. */
		public synchronized Bitmap copy() {
			return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override
		public void setFixedSize(int width, int height) {
			synchronized (this) {
				mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			mCallback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(mBitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		}

		@Override
		public Surface getSurface() {
			return mSurface;
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}

	/**
	 * Installs what a phone has (a browser for links, the Play Store), launches MainActivity and
	 * shows its surface. No media is registered for the music: Robolectric's media player doubles
	 * its pending messages at each loop of a looping track, so MediaPlayer.create gives null, which
	 * SoundManager logs and goes on without music.
	 */
	public Host(int width, int height) {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("http");
		links.addDataScheme("https");
		links.addDataScheme("market");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(
				new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		mView = activity.findViewById(R.id.id_norletra_view);
		screen = new Screen(mView, width, height);
		mView.surfaceCreated(screen);
		mView.surfaceChanged(screen, PixelFormat.RGBA_8888, width, height);
		run(0);
	}

	/** Runs the main looper for ms of real time, its clock moving with it, while the core thread runs. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			watchState();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		watchState();
	}

	/** Moves only the main looper's clock on, as days pass for work that waits on it. */
	public void clock(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the top game state is the named one and its init() has finished, or fails after ms. */
	public void waitFor(String state, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!ready(state) && System.currentTimeMillis() < end)
			run(20);
		if (!ready(state))
			throw new AssertionError("Expected " + state + " but the screen shows " + state());
		// the core thread inits states under the screen's lock: taking it once makes what init() made seen whole
		synchronized (screen) {
		}
	}

	private boolean ready(String state) {
		GameState current = Core.getState() == 0 ? null : Core.getCurrentState();
		return current != null && state.equals(current.getClass().getSimpleName()) && current.getState() != 0;
	}

	public void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		mView.dispatchTouchEvent(down);
		run(80);
		mView.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		run(300);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(300);
	}

	/** The open dialog, or null. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Presses the open dialog's button, view or list item that shows the text. */
	public void press(String text) {
		Dialog dialog = dialog();
		if (dialog == null)
			throw new AssertionError("No dialog to press \"" + text + "\" in");
		View view = find(dialog.getWindow().getDecorView(), text);
		if (view != null)
			view.performClick();
		else {
			CharSequence[] items = items(dialog);
			int i = items == null ? -1 : indexOf(items, text);
			if (i < 0)
				throw new AssertionError("The dialog shows no \"" + text + "\": " + dialogText());
			shadowOf((android.app.AlertDialog) dialog).clickOnItem(i);
		}
		run(300);
	}

	private static int indexOf(CharSequence[] items, String text) {
		for (int i = 0; i < items.length; i++)
			if (items[i].toString().equalsIgnoreCase(text))
				return i;
		return -1;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && view.isClickable()
				&& ((TextView) view).getText().toString().equalsIgnoreCase(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The open dialog's title, message, texts, items and buttons, as a user reads them. */
	public String dialogText() {
		Dialog dialog = dialog();
		if (dialog == null)
			return "";
		List<String> texts = new ArrayList<>();
		texts(dialog.getWindow().getDecorView(), texts);
		CharSequence[] items = items(dialog);
		if (items != null)
			for (CharSequence item : items)
				texts.add("[" + item + "]");
		return String.join(" | ", texts);
	}

	/** The items of an AlertDialog's list, or null without one. */
	private static CharSequence[] items(Dialog dialog) {
		return dialog == ShadowAlertDialog.getLatestAlertDialog()
				&& ((android.app.AlertDialog) dialog).getListView() != null
				? shadowOf((android.app.AlertDialog) dialog).getItems() : null;
	}

	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(view.isClickable() ? "[" + ((TextView) view).getText() + "]"
					: ((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	/** The top game state's class name. */
	public String state() {
		GameState state = Core.getState() == 0 ? null : Core.getCurrentState();
		return state == null ? "" : state.getClass().getSimpleName();
	}

	private void watchState() {
		String state = state();
		if (!state.equals(mState)) {
			mState = state;
			mLog.append("state: ").append(state).append('\n');
		}
	}

	/** What a user sees that the picture lacks, since the last report: states, dialog, toasts, intents, notifications. */
	public String report() {
		StringBuilder out = new StringBuilder(mLog);
		mLog.setLength(0);
		String dialog = dialogText();
		if (!dialog.isEmpty())
			out.append("dialog: ").append(dialog).append('\n');
		if (mToasts < ShadowToast.shownToastCount()) {
			mToasts = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		// Robolectric hands the started intents back newest first
		List<String> intents = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			intents.add(0, "intent: " + describe(intent) + "\n");
		intents.forEach(out::append);
		for (Notification n : shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			if (mNotifications.add(n))
				out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
						.append(" - ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		return out.toString();
	}

	private static String describe(Intent intent) {
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		if (inner != null)
			return intent.getAction() + " of " + describe(inner);
		String text = intent.getStringExtra(Intent.EXTRA_TEXT);
		return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
				+ (text != null ? " \"" + text + "\"" : "");
	}

	/** Writes the screen to target/NAME.png. */
	public File shot(String name) throws IOException {
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.copy().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Ends the activity as a phone does: the surface goes with the window, and the core stops and terminates. */
	public void close() {
		controller.pause();
		mView.surfaceDestroyed(screen);
		controller.stop().destroy();
		run(0);
	}
}
