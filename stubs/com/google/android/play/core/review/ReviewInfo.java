/*
 * Stand-in for Play In-App Review's ReviewInfo: the ticket requestReviewFlow gives for
 * launchReviewFlow; it carries nothing here.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
	ReviewInfo() {
	}
}
