/*
 * Stand-in for Mintegral's MBridgeSDKFactory: hands out the stand-in MBridgeSDK.
 */
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public final class MBridgeSDKFactory {
	private MBridgeSDKFactory() {
	}

	public static MBridgeSDK getMBridgeSDK() {
		return new MBridgeSDK();
	}
}
