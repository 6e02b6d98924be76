/*
 * Stand-in for Mintegral's MBridgeSDK: there is no Mintegral mediation here, so the consent is not
 * kept.
 */
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
	public void setConsentStatus(Context context, int status) {
	}
}
