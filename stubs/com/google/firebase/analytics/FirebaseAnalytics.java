/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics: each event is written to the log instead of
 * being sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

	private FirebaseAnalytics() {
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return sInstance;
	}

	public void logEvent(String name, Bundle params) {
		Log.i(TAG, "Event " + name + (params != null ? " " + params : ""));
	}
}
