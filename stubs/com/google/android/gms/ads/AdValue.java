/*
 * Stand-in for Google Mobile Ads' AdValue: what an ad earned. The stand-in ads earn nothing and
 * never report a paid event, so none is ever made.
 */
package com.google.android.gms.ads;

public final class AdValue {
	private AdValue() {
	}

	public long getValueMicros() {
		return 0;
	}
}
