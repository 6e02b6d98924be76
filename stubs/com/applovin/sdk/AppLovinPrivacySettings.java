/*
 * Stand-in for AppLovin's AppLovinPrivacySettings: there is no AppLovin mediation here, so the
 * consent is not kept.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
	private AppLovinPrivacySettings() {
	}

	public static void setHasUserConsent(boolean hasUserConsent, Context context) {
	}
}
