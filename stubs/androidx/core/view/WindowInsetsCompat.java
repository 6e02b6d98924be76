/*
 * Stand-in for androidx.core's WindowInsetsCompat: wraps the platform's android.view.WindowInsets
 * and hands getInsets and the Type masks on to it (WindowInsets.Type, API 30 and up).
 */
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
	final WindowInsets mInsets;

	WindowInsetsCompat(WindowInsets insets) {
		mInsets = insets;
	}

	public Insets getInsets(int typeMask) {
		return Insets.toCompatInsets(mInsets.getInsets(typeMask));
	}

	public static final class Type {
		private Type() {
		}

		public static int systemBars() {
			return WindowInsets.Type.systemBars();
		}

		public static int displayCutout() {
			return WindowInsets.Type.displayCutout();
		}

		public static int statusBars() {
			return WindowInsets.Type.statusBars();
		}
	}
}
