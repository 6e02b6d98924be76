/*
 * Stand-in for Google Mobile Ads' InterstitialAd: every load succeeds (onAdLoaded on the main
 * looper). show() calls back in the SDK's order, on the main looper: shown, then dismissed. No ad
 * is really shown and nothing is paid.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

public final class InterstitialAd {
	private FullScreenContentCallback mCallback;

	private InterstitialAd() {
	}

	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
	}

	public void setOnPaidEventListener(OnPaidEventListener listener) {
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		mCallback = callback;
	}

	public void show(Activity activity) {
		FullScreenContentCallback callback = mCallback;
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onAdShowedFullScreenContent();
			callback.onAdDismissedFullScreenContent();
		});
	}
}
