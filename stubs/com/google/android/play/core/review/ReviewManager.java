/*
 * Stand-in for Play In-App Review's ReviewManager: the review flow completes at once without a
 * screen; both tasks are successful.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public final class ReviewManager {
	ReviewManager() {
	}

	public Task<ReviewInfo> requestReviewFlow() {
		return new Task<>(new ReviewInfo(), null);
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
		return new Task<>(null, null);
	}
}
