/*
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: told when an interstitial has loaded
 * or failed to load. Each method does nothing unless overridden.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
	public void onAdLoaded(InterstitialAd interstitialAd) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
