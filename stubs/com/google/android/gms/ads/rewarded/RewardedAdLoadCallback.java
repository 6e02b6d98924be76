/*
 * Stand-in for Google Mobile Ads' RewardedAdLoadCallback: told when a rewarded ad has loaded or
 * failed to load. Each method does nothing unless overridden.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
	public void onAdLoaded(RewardedAd rewardedAd) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
