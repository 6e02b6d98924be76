package com.norletra.blocksbreaker.misc;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.core.Debug;

/**
 * Decides when to ask for a rating. It counts the days since its first start and the games (level
 * starts) since then; once both reach their limits, showRating asks the listener. A postpone
 * starts both counts again against the postponed limits, and after stop it never asks again. The
 * state is kept in the game's preferences.
 */
public class RatingManager {
    private static final String TAG = "RatingManager";

    private static final String KEY_TIME = "rateTime";
    private static final String KEY_GAMES = "rateGames";
    private static final String KEY_POSTPONED = "ratePostponed";
    private static final String KEY_STOPPED = "rateStopped";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public interface RatingListener {
        void requestRating();
    }

    private RatingListener mListener;

    private int mDays;
    private int mGames;
    private int mDaysPostponed;
    private int mGamesPostponed;

    private long mTime;
    private int mGamesPlayed;
    private boolean mPostponed;
    private boolean mStopped;

    public RatingManager(RatingListener listener) {
        mListener = listener;
    }

    /**
     * Sets the limits (days and games before the first request, then after each postpone) and
     * loads the stored state.
     */
    public void init(int days, int games, int daysPostponed, int gamesPostponed) {
        mDays = days;
        mGames = games;
        mDaysPostponed = daysPostponed;
        mGamesPostponed = gamesPostponed;

        GameConfig config = GameConfig.getInstance();
        mTime = config.getPrefLong(KEY_TIME, System.currentTimeMillis());
        mGamesPlayed = config.getPrefInt(KEY_GAMES, 0);
        mPostponed = config.getPrefBoolean(KEY_POSTPONED, false);
        mStopped = config.getPrefBoolean(KEY_STOPPED, false);
    }

    public void updateGames() {
        mGamesPlayed++;
    }

    public void showRating() {
        if (mStopped || mListener == null)
            return;

        long days = (System.currentTimeMillis() - mTime) / DAY_MILLIS;
        if (days >= (mPostponed ? mDaysPostponed : mDays) && mGamesPlayed >= (mPostponed ? mGamesPostponed : mGames)) {
            Debug.inf(TAG, "Requesting rating after " + mGamesPlayed + " games");
            mListener.requestRating();
        }
    }

    public boolean isPostponed() {
        return mPostponed;
    }

    public void postpone() {
        mPostponed = true;
        mTime = System.currentTimeMillis();
        mGamesPlayed = 0;
        save();
    }

    public void stop() {
        mStopped = true;
        save();
    }

    public void save() {
        GameConfig config = GameConfig.getInstance();
        config.setPrefLong(KEY_TIME, mTime);
        config.setPrefInt(KEY_GAMES, mGamesPlayed);
        config.setPrefBoolean(KEY_POSTPONED, mPostponed);
        config.setPrefBoolean(KEY_STOPPED, mStopped);
    }

    public void term() {
        save();
        mListener = null;
    }
}
