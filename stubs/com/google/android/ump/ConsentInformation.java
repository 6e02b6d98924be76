/*
 * Stand-in for the User Messaging Platform's ConsentInformation: the update always succeeds
 * (on the main looper) and privacy options are required, as for a user in a region that asks
 * for them.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
	public enum PrivacyOptionsRequirementStatus {NOT_REQUIRED, REQUIRED}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	ConsentInformation() {
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
		new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		return PrivacyOptionsRequirementStatus.REQUIRED;
	}
}
