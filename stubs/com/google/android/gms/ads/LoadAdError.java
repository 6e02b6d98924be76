/*
 * Stand-in for Google Mobile Ads' LoadAdError: why an ad failed to load. The stand-in ads always
 * load, so none is ever made.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
	private LoadAdError() {
	}
}
