/*
 * Stand-in for Google Mobile Ads' OnPaidEventListener: told what an ad earned. The stand-in ads
 * never call it.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
	void onPaidEvent(AdValue adValue);
}
