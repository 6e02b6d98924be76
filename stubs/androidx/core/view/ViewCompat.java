/*
 * Stand-in for androidx.core's ViewCompat: hands the insets calls on to the platform's View.
 */
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
	private ViewCompat() {
	}

	/**
	 * The platform insets are wrapped for the listener, and the insets it returns are unwrapped
	 * again for the view.
	 */
	public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
		view.setOnApplyWindowInsetsListener((v, insets) ->
				listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).mInsets);
	}

	public static void requestApplyInsets(View view) {
		view.requestApplyInsets();
	}
}
