/*
 * Counts player milestones for a block-breaking game in private SharedPreferences and reports them
 * as Google Play Games achievements. Game code calls the event hooks, which bump local counters
 * and then call unlockOnce for one-shot achievements or syncProgress for step-based ones. Nothing
 * reaches Play Games until refreshPlayGamesStatus or signIn has confirmed authentication; until
 * then progress only builds up locally. Once authentication succeeds, syncAll replays the stored
 * counters and unlocked flags, so events that happened offline still get reported.
 */
package com.norletra.blocksbreaker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.games.PlayGames;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Process-wide singleton obtained through get(); every counter, flag and sent-step record lives in
 * the one SharedPreferences file opened by the constructor.
 */
public final class Achievements {
    private static final String TAG = "BBAchievements";
    /**
     * All stored keys live in this file, so a different name would start every counter, unlock
     * flag and sent-step record from empty.
     */
    private static final String PREFS_NAME = "blocks_breaker_achievements_v1";

    /**
     * Request code passed to startActivityForResult with the achievements screen intent, so the
     * calling activity can recognise the result.
     */
    private static final int RC_ACHIEVEMENTS_UI = 9003;

    /**
     * Created lazily by get(), which is synchronized so concurrent first calls build only one
     * instance.
     */
    private static Achievements instance;

    private final SharedPreferences prefs;
    private final Context appContext;

    /**
     * Written inside Task completion callbacks and read on every sync path; volatile makes that
     * write visible to whichever thread reads it next.
     */
    private volatile boolean playGamesAvailable = false;
    /**
     * Checked together with playGamesAvailable, so disabling stops all reporting at once without
     * clearing the authentication flag.
     */
    private boolean enabled = true;

    /**
     * STANDARD achievements are unlocked once; INCREMENTAL ones are reported as absolute step
     * totals capped at maxSteps.
     */
    private enum Type {STANDARD, INCREMENTAL}

    /**
     * Each constant pairs a kind, a step target and a string resource holding the Play Games id;
     * the constant's name() also builds its prefs keys, so renaming a constant loses its stored
     * unlock flag and sent steps.
     */
    private enum Ach {
        // Progress
        BB_001(Type.STANDARD, 1, R.string.achievement_bb_001),
        BB_002(Type.STANDARD, 1, R.string.achievement_bb_002),
        BB_003(Type.STANDARD, 1, R.string.achievement_bb_003),
        BB_004(Type.STANDARD, 1, R.string.achievement_bb_004),
        /**
         * BB_005 to BB_011 are all fed by the single levels_completed counter, with targets rising
         * from 5 to 500.
         */
        BB_005(Type.INCREMENTAL, 5, R.string.achievement_bb_005),
        BB_006(Type.INCREMENTAL, 10, R.string.achievement_bb_006),
        BB_007(Type.INCREMENTAL, 25, R.string.achievement_bb_007),
        BB_008(Type.INCREMENTAL, 50, R.string.achievement_bb_008),
        BB_009(Type.INCREMENTAL, 100, R.string.achievement_bb_009),
        BB_010(Type.INCREMENTAL, 250, R.string.achievement_bb_010),
        BB_011(Type.INCREMENTAL, 500, R.string.achievement_bb_011),
        BB_012(Type.INCREMENTAL, 5, R.string.achievement_bb_012),
        BB_013(Type.INCREMENTAL, 10, R.string.achievement_bb_013),
        BB_014(Type.INCREMENTAL, 20, R.string.achievement_bb_014),
        BB_015(Type.STANDARD, 1, R.string.achievement_bb_015),
        BB_016(Type.STANDARD, 1, R.string.achievement_bb_016),
        BB_017(Type.STANDARD, 1, R.string.achievement_bb_017),
        BB_018(Type.STANDARD, 1, R.string.achievement_bb_018),
        BB_019(Type.INCREMENTAL, 25, R.string.achievement_bb_019),
        BB_020(Type.INCREMENTAL, 25, R.string.achievement_bb_020),
        BB_021(Type.INCREMENTAL, 25, R.string.achievement_bb_021),
        BB_022(Type.INCREMENTAL, 100, R.string.achievement_bb_022),
        BB_023(Type.INCREMENTAL, 100, R.string.achievement_bb_023),
        BB_024(Type.INCREMENTAL, 25, R.string.achievement_bb_024),
        BB_025(Type.INCREMENTAL, 100, R.string.achievement_bb_025),
        BB_026(Type.STANDARD, 1, R.string.achievement_bb_026),

        // Score / Actions
        BB_027(Type.INCREMENTAL, 1000, R.string.achievement_bb_027),
        BB_028(Type.INCREMENTAL, 10000, R.string.achievement_bb_028),
        BB_029(Type.INCREMENTAL, 50000, R.string.achievement_bb_029),
        BB_030(Type.STANDARD, 1, R.string.achievement_bb_030),
        BB_031(Type.STANDARD, 1, R.string.achievement_bb_031),
        BB_032(Type.STANDARD, 1, R.string.achievement_bb_032),
        BB_033(Type.INCREMENTAL, 100, R.string.achievement_bb_033),
        BB_034(Type.STANDARD, 1, R.string.achievement_bb_034),
        BB_035(Type.STANDARD, 1, R.string.achievement_bb_035),

        // Power-ups
        BB_036(Type.STANDARD, 1, R.string.achievement_bb_036),
        BB_037(Type.STANDARD, 1, R.string.achievement_bb_037),
        BB_038(Type.STANDARD, 1, R.string.achievement_bb_038),
        BB_039(Type.INCREMENTAL, 25, R.string.achievement_bb_039),
        BB_040(Type.STANDARD, 1, R.string.achievement_bb_040),
        BB_041(Type.INCREMENTAL, 10, R.string.achievement_bb_041),
        BB_042(Type.STANDARD, 1, R.string.achievement_bb_042),

        // Daily gifts
        BB_043(Type.STANDARD, 1, R.string.achievement_bb_043),
        BB_044(Type.INCREMENTAL, 7, R.string.achievement_bb_044),
        BB_045(Type.STANDARD, 1, R.string.achievement_bb_045),
        BB_046(Type.INCREMENTAL, 30, R.string.achievement_bb_046),
        BB_047(Type.STANDARD, 1, R.string.achievement_bb_047),
        BB_048(Type.INCREMENTAL, 10, R.string.achievement_bb_048),

        // Special
        BB_049(Type.STANDARD, 1, R.string.achievement_bb_049),
        BB_050(Type.STANDARD, 1, R.string.achievement_bb_050),
        BB_051(Type.STANDARD, 1, R.string.achievement_bb_051),
        BB_052(Type.STANDARD, 1, R.string.achievement_bb_052),
        BB_053(Type.STANDARD, 1, R.string.achievement_bb_053);

        final Type type;
        /**
         * Upper bound used by syncProgress when clamping; for STANDARD entries it is 1 and is
         * never read.
         */
        final int maxSteps;
        /**
         * Resolved to the achievement id through appContext.getString at send time.
         */
        final int resId;

        Ach(Type type, int maxSteps, int resId) {
            this.type = type;
            this.maxSteps = maxSteps;
            this.resId = resId;
        }
    }

    /**
     * NONE makes handleStars return early, so a level cleared without a star adds nothing to any
     * star counter.
     */
    public enum StarRank {NONE, BRONZE, SILVER, GOLD}

    public enum PowerupType {SINGLE, LINE, COLOR}

    /**
     * Keeps the application context rather than the caller's Activity, so the long-lived singleton
     * does not hold a screen.
     */
    private Achievements(Context context) {
        this.appContext = context.getApplicationContext();
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized Achievements get(Context context) {
        if (instance == null) instance = new Achievements(context);
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Asynchronous: the authentication result arrives in the listener, which stores it and, on
     * success, pushes all saved progress with syncAll. When disabled, it clears the flag without
     * contacting Play Games. An unauthenticated result that carries no exception leaves the flag
     * false without logging.
     */
    public void refreshPlayGamesStatus(Activity activity) {
        if (!enabled) {
            playGamesAvailable = false;
            return;
        }
        PlayGames.getGamesSignInClient(activity).isAuthenticated()
                .addOnCompleteListener(task -> {
                    // Availability requires all three: a successful task, a non-null result, and
                    // that result reporting authenticated.
                    playGamesAvailable = task.isSuccessful()
                            && task.getResult() != null
                            && task.getResult().isAuthenticated();
                    if (playGamesAvailable) syncAll(activity);
                    else if (task.getException() != null)
                        Log.w(TAG, "PGS isAuthenticated failed", task.getException());
                });
    }

    /**
     * Same flow as refreshPlayGamesStatus, but it starts an explicit sign-in instead of only
     * checking the current state.
     */
    public void signIn(Activity activity) {
        if (!enabled) {
            playGamesAvailable = false;
            return;
        }
        PlayGames.getGamesSignInClient(activity).signIn()
                .addOnCompleteListener(task -> {
                    playGamesAvailable = task.isSuccessful()
                            && task.getResult() != null
                            && task.getResult().isAuthenticated();
                    if (playGamesAvailable) syncAll(activity);
                    else if (task.getException() != null)
                        Log.w(TAG, "PGS signIn failed", task.getException());
                });
    }

    public boolean isPlayGamesAvailable() {
        return enabled && playGamesAvailable;
    }

    /**
     * When Play Games is not ready, it only starts a status refresh and returns, so the screen
     * opens on a later call after authentication has completed.
     */
    public void showAchievements(Activity activity) {
        if (!isPlayGamesAvailable()) {
            refreshPlayGamesStatus(activity);
            return;
        }
        PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_ACHIEVEMENTS_UI))
                .addOnFailureListener(e -> Log.w(TAG, "showAchievements failed", e));
    }

    /**
     * Replays every stored counter. syncProgress skips totals not above what was last
     * acknowledged, so repeated calls send only new progress.
     */
    public void syncAll(Activity activity) {
        if (!isPlayGamesAvailable()) return;

        syncProgress(activity, Ach.BB_005, getInt("levels_completed"));
        syncProgress(activity, Ach.BB_006, getInt("levels_completed"));
        syncProgress(activity, Ach.BB_007, getInt("levels_completed"));
        syncProgress(activity, Ach.BB_008, getInt("levels_completed"));
        syncProgress(activity, Ach.BB_009, getInt("levels_completed"));
        syncProgress(activity, Ach.BB_010, getInt("levels_completed"));
        syncProgress(activity, Ach.BB_011, getInt("levels_completed"));

        syncProgress(activity, Ach.BB_012, getInt("worlds_unlocked"));
        syncProgress(activity, Ach.BB_013, getInt("worlds_unlocked"));
        syncProgress(activity, Ach.BB_014, getInt("worlds_unlocked"));

        // BB_019 to BB_021 track each star colour separately, BB_022 all stars, and BB_023 gold
        // again with a higher target.
        syncProgress(activity, Ach.BB_019, getInt("bronze_stars"));
        syncProgress(activity, Ach.BB_020, getInt("silver_stars"));
        syncProgress(activity, Ach.BB_021, getInt("gold_stars"));
        syncProgress(activity, Ach.BB_022, getInt("stars_total"));
        syncProgress(activity, Ach.BB_023, getInt("gold_stars"));

        // Progress here is the number of distinct level ids ever cleared with gold, not the number
        // of gold results.
        syncProgress(activity, Ach.BB_024, getStringSetSize("unique_gold_levels"));
        syncProgress(activity, Ach.BB_025, getStringSetSize("unique_gold_levels"));

        syncProgress(activity, Ach.BB_027, getInt("blocks_removed"));
        syncProgress(activity, Ach.BB_028, getInt("blocks_removed"));
        syncProgress(activity, Ach.BB_029, getInt("blocks_removed"));

        syncProgress(activity, Ach.BB_033, getInt("color_groups_removed"));

        syncProgress(activity, Ach.BB_039, getInt("powerups_used"));
        syncProgress(activity, Ach.BB_041, getInt("levels_no_powerups"));

        syncProgress(activity, Ach.BB_044, getInt("daily_gifts_claimed"));
        syncProgress(activity, Ach.BB_046, getInt("daily_gifts_claimed"));
        syncProgress(activity, Ach.BB_048, getInt("daily_gift_doubled"));

        // Unlock flags are set locally the first time an achievement is earned, so this pushes
        // achievements earned while offline; unlock is called directly because the flag is already
        // stored.
        for (Ach a : Ach.values())
            if (a.type == Type.STANDARD && prefs.getBoolean(keyUnlocked(a), false))
                unlock(activity, a);
    }

    /**
     * setMax keeps the highest total seen, while the three step syncs use the value passed in. A
     * lower value than one already sent is dropped inside syncProgress: for example, if 3 was sent
     * and 2 arrives, nothing is sent.
     */
    public void onWorldUnlocked(Activity activity, int worldsUnlockedTotal) {
        setMax("worlds_unlocked", worldsUnlockedTotal);

        // Unlocks at two or more worlds, so the very first world does not count.
        if (worldsUnlockedTotal >= 2) unlockOnce(activity, Ach.BB_003);

        syncProgress(activity, Ach.BB_012, worldsUnlockedTotal);
        syncProgress(activity, Ach.BB_013, worldsUnlockedTotal);
        syncProgress(activity, Ach.BB_014, worldsUnlockedTotal);
    }

    public void onChapterStarted(Activity activity, int chapterId) {
        if (chapterId == 2) unlockOnce(activity, Ach.BB_016);
    }

    /**
     * totalLevels must be positive, so a chapter reported as 0 of 0 does not unlock BB_018.
     */
    public void onChapterCompleted(Activity activity, int chapterId, int completedLevels, int totalLevels) {
        if (chapterId == 1) unlockOnce(activity, Ach.BB_015);
        if (chapterId == 2) unlockOnce(activity, Ach.BB_017);
        if (totalLevels > 0 && completedLevels >= totalLevels)
            unlockOnce(activity, Ach.BB_018);
    }

    /**
     * Sets the flag that onLevelCompleted reads for BB_053 and resets both streaks, so streak
     * achievements need unbroken runs of wins.
     */
    public void onLevelFailed(Activity activity) {
        putBoolean("previous_level_failed", true);
        putInt("current_win_streak", 0);
        putInt("current_gold_streak", 0);
    }

    /**
     * Immutable snapshot of one finished level, read by onLevelCompleted and handleStars.
     */
    public static final class LevelResult {
        public final String levelId;
        public final int chapterId;
        public final int worldId;
        public final boolean completed;
        public final StarRank starRank;
        public final int failCountBeforeWin;
        public final int attemptCountForLevel;
        public final int powerupsUsedInLevel;
        public final boolean hardLevel;
        public final boolean noMovesAfterLastMove;
        public final int remainingBlocks;
        public final int failLimit;

        public LevelResult(String levelId,
                           int chapterId,
                           int worldId,
                           boolean completed,
                           StarRank starRank,
                           int failCountBeforeWin,
                           int attemptCountForLevel,
                           int powerupsUsedInLevel,
                           boolean hardLevel,
                           boolean noMovesAfterLastMove,
                           int remainingBlocks,
                           int failLimit) {
            this.levelId = levelId;
            this.chapterId = chapterId;
            this.worldId = worldId;
            this.completed = completed;
            this.starRank = starRank;
            this.failCountBeforeWin = failCountBeforeWin;
            this.attemptCountForLevel = attemptCountForLevel;
            this.powerupsUsedInLevel = powerupsUsedInLevel;
            this.hardLevel = hardLevel;
            this.noMovesAfterLastMove = noMovesAfterLastMove;
            this.remainingBlocks = remainingBlocks;
            this.failLimit = failLimit;
        }
    }

    /**
     * Results with completed false are ignored entirely. previous_level_failed is cleared only at
     * the end, so the no-power-up check below still sees a failure recorded just before this win.
     */
    public void onLevelCompleted(Activity activity, LevelResult r) {
        if (!r.completed) return;

        int levelsCompleted = incInt("levels_completed", 1);
        syncProgress(activity, Ach.BB_005, levelsCompleted);
        syncProgress(activity, Ach.BB_006, levelsCompleted);
        syncProgress(activity, Ach.BB_007, levelsCompleted);
        syncProgress(activity, Ach.BB_008, levelsCompleted);
        syncProgress(activity, Ach.BB_009, levelsCompleted);
        syncProgress(activity, Ach.BB_010, levelsCompleted);
        syncProgress(activity, Ach.BB_011, levelsCompleted);

        if (levelsCompleted >= 1) unlockOnce(activity, Ach.BB_001);
        // failCountBeforeWin feeds two thresholds: any earlier failure unlocks BB_004, and five or
        // more also unlocks BB_052.
        if (r.failCountBeforeWin > 0) unlockOnce(activity, Ach.BB_004);
        if (r.failCountBeforeWin >= 5) unlockOnce(activity, Ach.BB_052);
        if (r.attemptCountForLevel == 1) unlockOnce(activity, Ach.BB_049);

        // The streak is reset only by onLevelFailed; for example, five wins with no failure in
        // between return 5 and unlock BB_050, and ten also unlock BB_051.
        int winStreak = incInt("current_win_streak", 1);
        if (winStreak >= 5) unlockOnce(activity, Ach.BB_050);
        if (winStreak >= 10) unlockOnce(activity, Ach.BB_051);

        // Only levels cleared with zero power-ups add to levels_no_powerups and can unlock BB_042
        // and BB_053.
        if (r.powerupsUsedInLevel == 0) {
            int noUseLevels = incInt("levels_no_powerups", 1);
            syncProgress(activity, Ach.BB_041, noUseLevels);

            if (r.hardLevel) unlockOnce(activity, Ach.BB_042);
            if (prefs.getBoolean("previous_level_failed", false))
                unlockOnce(activity, Ach.BB_053);
        }

        if (r.noMovesAfterLastMove) unlockOnce(activity, Ach.BB_034);
        // With failLimit 3, finishing with 4 or fewer remaining blocks qualifies and 5 does not.
        if (r.remainingBlocks <= r.failLimit + 1) unlockOnce(activity, Ach.BB_035);

        handleStars(activity, r);

        putBoolean("previous_level_failed", false);
    }

    /**
     * Adds one to the overall star count for any rank except NONE, then updates that rank's own
     * counter.
     */
    private void handleStars(Activity activity, LevelResult r) {
        if (r.starRank == StarRank.NONE) return;

        int starsTotal = incInt("stars_total", 1);
        if (starsTotal >= 1) unlockOnce(activity, Ach.BB_002);
        syncProgress(activity, Ach.BB_022, starsTotal);

        // Bronze and silver reset the gold streak, as does a failed level, so BB_026 needs five
        // gold results in a row.
        switch (r.starRank) {
            case BRONZE:
                int bronze = incInt("bronze_stars", 1);
                syncProgress(activity, Ach.BB_019, bronze);
                putInt("current_gold_streak", 0);
                break;

            case SILVER:
                int silver = incInt("silver_stars", 1);
                syncProgress(activity, Ach.BB_020, silver);
                putInt("current_gold_streak", 0);
                break;

            case GOLD:
                int gold = incInt("gold_stars", 1);
                syncProgress(activity, Ach.BB_021, gold);
                syncProgress(activity, Ach.BB_023, gold);

                int goldStreak = incInt("current_gold_streak", 1);
                if (goldStreak >= 5) unlockOnce(activity, Ach.BB_026);

                // Works on a copy because the set returned by SharedPreferences must not be
                // modified in place. add returns false for a level already stored, so clearing the
                // same level with gold again does not advance BB_024 or BB_025.
                Set<String> unique = getStringSetCopy("unique_gold_levels");
                if (unique.add(r.levelId)) {
                    prefs.edit().putStringSet("unique_gold_levels", unique).apply();
                    int uniqueCount = unique.size();
                    syncProgress(activity, Ach.BB_024, uniqueCount);
                    syncProgress(activity, Ach.BB_025, uniqueCount);
                }
                break;
        }
    }

    /**
     * Sizes of zero or less are ignored. A group of 12 adds 12 to blocks_removed, unlocks BB_030
     * and BB_031 but not BB_032, and adds one to color_groups_removed.
     */
    public void onGroupRemoved(Activity activity, int groupSize, String targetColorCode) {
        if (groupSize <= 0) return;

        int totalRemoved = incInt("blocks_removed", groupSize);
        syncProgress(activity, Ach.BB_027, totalRemoved);
        syncProgress(activity, Ach.BB_028, totalRemoved);
        syncProgress(activity, Ach.BB_029, totalRemoved);

        if (groupSize >= 5) unlockOnce(activity, Ach.BB_030);
        if (groupSize >= 10) unlockOnce(activity, Ach.BB_031);
        if (groupSize >= 20) unlockOnce(activity, Ach.BB_032);

        int cgr = incInt("color_groups_removed", 1);
        syncProgress(activity, Ach.BB_033, cgr);
    }

    /**
     * The overall counter and the per-type counter are both bumped, then BB_040 is checked after
     * every use. A null type reaches the switch and throws NullPointerException after the total
     * has already been incremented.
     */
    public void onPowerupUsed(Activity activity, PowerupType type) {
        int total = incInt("powerups_used", 1);
        syncProgress(activity, Ach.BB_039, total);

        switch (type) {
            case SINGLE:
                unlockOnce(activity, Ach.BB_036);
                incInt("powerup_single", 1);
                break;

            case LINE:
                unlockOnce(activity, Ach.BB_037);
                incInt("powerup_line", 1);
                break;

            case COLOR:
                unlockOnce(activity, Ach.BB_038);
                incInt("powerup_color", 1);
                break;
        }

        // BB_040 needs at least ten uses of each of the three power-up types; the counters persist
        // across sessions.
        if (getInt("powerup_single") >= 10
                && getInt("powerup_line") >= 10
                && getInt("powerup_color") >= 10) {
            unlockOnce(activity, Ach.BB_040);
        }
    }

    /**
     * Each claim adds one to the shared total behind BB_044 and BB_046. BB_045 fires only when the
     * index is exactly 8, and doubled claims also feed their own counter.
     */
    public void onDailyGiftClaimed(Activity activity, int todayDayIndex, boolean doubled) {
        int claimedTotal = incInt("daily_gifts_claimed", 1);
        syncProgress(activity, Ach.BB_044, claimedTotal);
        syncProgress(activity, Ach.BB_046, claimedTotal);

        if (claimedTotal >= 1) unlockOnce(activity, Ach.BB_043);
        if (todayDayIndex == 8) unlockOnce(activity, Ach.BB_045);

        if (doubled) {
            int doubledCount = incInt("daily_gift_doubled", 1);
            unlockOnce(activity, Ach.BB_047);
            syncProgress(activity, Ach.BB_048, doubledCount);
        }
    }

    /**
     * Steps are sent as a clamped absolute total, never as a delta. For example, BB_005 with a
     * total of 7 is sent as 5, and once 5 is stored as sent, later calls return early. The sent
     * value is saved only in the success listener, so a failed send is retried by the next call or
     * by syncAll.
     */
    private void syncProgress(Activity activity, Ach a, int totalSteps) {
        if (!isPlayGamesAvailable()) return;
        if (a.type != Type.INCREMENTAL) return;

        int clamped = Math.max(0, Math.min(totalSteps, a.maxSteps));
        // A total of zero or less has nothing to report, and Play Games is never asked to set zero
        // steps.
        if (clamped <= 0) return;

        int sent = prefs.getInt(keySentSteps(a), 0);
        if (clamped <= sent) return;

        String id = appContext.getString(a.resId);

        PlayGames.getAchievementsClient(activity)
                .setStepsImmediate(id, clamped)
                .addOnSuccessListener(v ->
                        prefs.edit().putInt(keySentSteps(a), clamped).apply())
                .addOnFailureListener(e ->
                        Log.w(TAG, "setStepsImmediate failed: " + a.name(), e));
    }

    /**
     * The local flag is written before and regardless of Play Games availability. This makes only
     * the first qualifying event call unlock, and lets syncAll push achievements earned while
     * signed out.
     */
    private void unlockOnce(Activity activity, Ach a) {
        if (prefs.getBoolean(keyUnlocked(a), false)) return;
        prefs.edit().putBoolean(keyUnlocked(a), true).apply();
        unlock(activity, a);
    }

    /**
     * Writes nothing locally, and a failed unlock is only logged; the stored flag lets the next
     * syncAll try again.
     */
    private void unlock(Activity activity, Ach a) {
        if (!isPlayGamesAvailable()) return;

        String id = appContext.getString(a.resId);

        PlayGames.getAchievementsClient(activity)
                .unlockImmediate(id)
                .addOnFailureListener(e ->
                        Log.w(TAG, "unlockImmediate failed: " + a.name(), e));
    }

    /**
     * Locale.US keeps the key text identical whatever the device language, so stored flags are
     * always found again.
     */
    private static String keyUnlocked(Ach a) {
        return String.format(Locale.US, "unlocked_%s", a.name());
    }

    private static String keySentSteps(Ach a) {
        return String.format(Locale.US, "sent_steps_%s", a.name());
    }

    /**
     * Missing keys read as 0, so every counter starts from zero on a fresh install.
     */
    private int getInt(String k) {
        return prefs.getInt(k, 0);
    }

    /**
     * Reads, adds d, writes with apply and returns the new total. For example, a stored 4 with d =
     * 1 writes and returns 5; apply updates the in-memory value at once, so the next read sees it.
     */
    private int incInt(String k, int d) {
        int val = prefs.getInt(k, 0) + d;
        prefs.edit().putInt(k, val).apply();
        return val;
    }

    private void putInt(String k, int v) {
        prefs.edit().putInt(k, v).apply();
    }

    /**
     * Only writes when v is above the stored value, so the counter never moves down.
     */
    private void setMax(String k, int v) {
        if (v > getInt(k)) putInt(k, v);
    }

    private void putBoolean(String k, boolean v) {
        prefs.edit().putBoolean(k, v).apply();
    }

    /**
     * Returns a new mutable HashSet, empty when the key has never been written, so callers can add
     * to it freely.
     */
    private Set<String> getStringSetCopy(String k) {
        Set<String> s = prefs.getStringSet(k, null);
        return s == null ? new HashSet<>() : new HashSet<>(s);
    }

    private int getStringSetSize(String k) {
        return getStringSetCopy(k).size();
    }
}
