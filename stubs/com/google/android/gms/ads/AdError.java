/*
 * Stand-in for Google Mobile Ads' AdError: why an ad failed. The stand-in ads never fail, so none
 * is ever made.
 */
package com.google.android.gms.ads;

public class AdError {
	AdError() {
	}
}
