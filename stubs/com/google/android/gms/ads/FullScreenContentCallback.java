/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: told when a full-screen ad is shown,
 * fails to show or is dismissed. Each method does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdShowedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdDismissedFullScreenContent() {
	}
}
