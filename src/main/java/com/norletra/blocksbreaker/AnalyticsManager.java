/*
 * Sends level start, level end and game events to Firebase Analytics. init() must be called first
 * to fetch the FirebaseAnalytics instance, because until then each log call is silently dropped.
 */
package com.norletra.blocksbreaker;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;

    public AnalyticsManager(Context context) {
        mContext = context;
    }

    public void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * World 1 puts the level in the event name, padded below 10. Level 7 becomes
     * "z_level_start_1_07" and level 12 becomes "z_level_start_1_12". Every other world uses the
     * single event "z_level_start" with world and level as long parameters.
     */
    public void logLevelStart(int world, int level) {
        if(world == 1) {
            String name = "z_level_start_" + world + "_";
            if(level < 10)
                name += "0";
            name += level;
            if(mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent(name, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("z_world_id", world);
        bundle.putLong("z_level_id", level);
        if(mFirebaseAnalytics != null)
            mFirebaseAnalytics.logEvent("z_level_start", bundle);
    }

    /**
     * Uses the same naming scheme as logLevelStart, with "z_level_end" in place of
     * "z_level_start".
     */
    public void logLevelEnd(int world, int level) {
        if(world == 1) {
            String name = "z_level_end_" + world + "_";
            if(level < 10)
                name += "0";
            name += level;
            if(mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent(name, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("z_world_id", world);
        bundle.putLong("z_level_id", level);
        if(mFirebaseAnalytics != null)
            mFirebaseAnalytics.logEvent("z_level_end", bundle);
    }

    /**
     * The game number is appended to the event name, so game 3 logs "ourgame_3".
     */
    public void logOurGame(int game) {
        String name = "ourgame_" + game;
        if(mFirebaseAnalytics != null)
            mFirebaseAnalytics.logEvent(name, null);
    }

    public void term() {
    }
}
