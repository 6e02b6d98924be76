/*
 * Stand-in for Unity Ads' MetaData: there is no Unity mediation here, so nothing is kept or
 * committed.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
	public MetaData(Context context) {
	}

	public void set(String key, Object value) {
	}

	public void commit() {
	}
}
