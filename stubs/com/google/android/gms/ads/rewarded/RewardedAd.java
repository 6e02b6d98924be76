/*
 * Stand-in for Google Mobile Ads' RewardedAd: every load succeeds (onAdLoaded on the main looper).
 * show() calls back in the SDK's order, on the main looper: shown, reward earned, dismissed. No
 * ad is really shown and nothing is paid.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
	private FullScreenContentCallback mCallback;

	private RewardedAd() {
	}

	public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
	}

	public void setOnPaidEventListener(OnPaidEventListener listener) {
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		mCallback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		FullScreenContentCallback callback = mCallback;
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onAdShowedFullScreenContent();
			listener.onUserEarnedReward(new RewardItem() {
			});
			callback.onAdDismissedFullScreenContent();
		});
	}
}
