/*
 * Stand-in for Google Mobile Ads' AdSize: a banner size. No size is kept, since the stand-in
 * AdView shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();

	private AdSize() {
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
