/*
 * Stand-in for androidx.core's OnApplyWindowInsetsListener: the listener ViewCompat sets on a
 * view, given the insets as WindowInsetsCompat.
 */
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
	WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
