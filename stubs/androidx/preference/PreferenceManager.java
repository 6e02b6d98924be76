/*
 * Stand-in for androidx.preference's PreferenceManager: the default shared preferences are the
 * file <packageName>_preferences, private to the app, as with the platform and androidx.
 */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {
	private PreferenceManager() {
	}

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}
}
