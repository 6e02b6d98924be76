/*
 * Stand-in for androidx.core's Insets: wraps the platform's android.graphics.Insets
 * (API 29 and up).
 */
package androidx.core.graphics;

public final class Insets {
	private final android.graphics.Insets mInsets;

	private Insets(android.graphics.Insets insets) {
		mInsets = insets;
	}

	public static Insets toCompatInsets(android.graphics.Insets insets) {
		return new Insets(insets);
	}

	public android.graphics.Insets toPlatformInsets() {
		return mInsets;
	}
}
