/*
 * Wraps the Google Mobile Ads SDK to load and show interstitial and rewarded ads, and passes their
 * events on to registered listeners. Interstitials are paced. Each update() call raises a counter,
 * and when the counter reaches its maximum, or the Handler timer fires, a flag is set and a load
 * starts. requestShow() shows the ad only when that flag is set and an ad is loaded, then reset()
 * clears the counter and restarts the timer. Rewarded ads are loaded on demand once init()'s
 * MobileAds initialization has completed. The interstitial state flags are static, so every
 * instance shares them, while the ad objects, counters and timer belong to each instance.
 */
package com.norletra.blocksbreaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Enumeration;
import java.util.Vector;

public class AdsManager {
    /**
     * Events sent to listeners. The interstitial events and the rewarded loading, loaded,
     * failed-to-load, granted and paid events are delivered through runOnUiThread. onInitialized
     * and the rewarded shown, failed-to-show and dismissed events are called directly on whichever
     * thread the SDK callback runs on. Paid values are the AdValue micros cast to int.
     */
    public interface AdsManagerListener {
        void onInitialized();
        void onInterstitialAdShown();
        void onInterstitialAdDismissed();
        void onInterstitialAdFailedToShow();
        void onAdPaidInterstitial(int valueMicros);
        void onRewardedAdLoading();
        void onRewardedAdLoaded();
        void onRewardedAdFailedToLoad();
        void onRewardedAdShown();
        void onRewardedAdFailedToShow();
        void onRewardedAdDismissed();
        void onRewardGranted();
        void onAdPaidRewarded(int valueMicros);
    }

    /**
     * Listeners in registration order; addListener skips an instance that is already present,
     * compared by identity.
     */
    protected Vector<AdsManagerListener> mListeners = new Vector<>();

    private static final String TAG = AdsManager.class.getSimpleName();
    /**
     * These are static, so all instances share them, and each constructor call resets them to
     * false.
     */
    private static boolean mInterstitialReady;
    private static boolean mInterstitialFailed;
    private static boolean mInterstitialLoading;
    private static boolean mRewardedVideoReady;
    private static boolean mRewardedVideoFailed;

    private Application mApplication;
    private Activity mAppActivity;
    private InterstitialAd mInterstitialAd;

    private RewardedAd mRewardedVideoAd;
    private String mRewardedAdId;
    private String mInterstitialId;
    /**
     * The number of update() calls needed before an interstitial load is triggered.
     * mAdsUpdateCounter counts toward it, and reset() sets the counter back to 0.
     */
    private int mAdsUpdateCountMax;
    private int mAdsUpdateCounter;
    /**
     * The delay in milliseconds passed to postDelayed for mAdsRunnable.
     */
    private int mAdsTimerInterval;
    /**
     * Set once the update threshold is reached and cleared only by reset(), so one threshold
     * crossing triggers at most one load.
     */
    private boolean mShouldShowInterstitialAd;
    private boolean mAdsEnabled;
    private boolean mRewardedVideoLoading;
    /**
     * Tracks whether mAdsRunnable is pending, so that startAdsTimer never posts it twice.
     */
    private boolean mTimerRunning;
    private boolean mInitialized = false;
    private Handler mAdsHandler;
    /**
     * Fires once per postDelayed, so the timer is no longer pending. It sets the counter to its
     * maximum so that the next update() starts an interstitial load at once.
     */
    private Runnable mAdsRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "================ Going to load an ad from the timer..");
            mTimerRunning = false;
            forceToLoadAd();
        }
    };

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * mAdsEnabled starts false, so no pacing, timer or showing happens until setAdsEnabled(true)
     * is called.
     */
    public AdsManager(Application application, Context context, String rewardedAdId, String interstitialId, int countUpdatesMax, int timeIntervalMs) {
        mApplication = application;
        mAppActivity = (Activity)context;
        mRewardedAdId = rewardedAdId;
        mInterstitialId = interstitialId;
        mAdsUpdateCountMax = countUpdatesMax;
        mAdsTimerInterval = timeIntervalMs;
        mInitialized = false;
        mShouldShowInterstitialAd = false;
        mInterstitialReady = false;
        mInterstitialFailed = false;
        mInterstitialLoading = false;
        mRewardedVideoReady = false;
        mRewardedVideoFailed = false;
        mRewardedVideoLoading = false;
    }

    /**
     * mAdsEnabled is assigned first so that the startAdsTimer inside reset() returns early, and
     * stopAdsTimer then removes any pending run. Enabling again does not start the timer; start()
     * or resume() must follow.
     */
    public void setAdsEnabled(boolean enabled) {
        mAdsEnabled = enabled;
        if(!mAdsEnabled) {
            reset();
            resetInterstitial();
            stopAdsTimer();
        }
    }

    public boolean areAdsEnabled() {
        return mAdsEnabled;
    }

    /**
     * A null listener is ignored, and so is an instance that is already registered. Registering a
     * listener twice therefore does not deliver events twice.
     */
    public void addListener(AdsManagerListener aListener) {
        if (aListener == null)
            return;
        Enumeration<AdsManagerListener> list = mListeners.elements();
        while (list.hasMoreElements()) {
            AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
            if (adsManagerListener == aListener)
                return;
        }
        mListeners.add(aListener);
    }

    public void removeListener(AdsManagerListener aListener) {
        mListeners.remove(aListener);
    }

    public void removeAllListeners() {
        mListeners.removeAllElements();
    }

    /**
     * MobileAds.initialize completes asynchronously, and mInitialized becomes true only in its
     * callback, so loadRewardedAd does nothing until then. The Handler is created synchronously on
     * the calling thread's Looper, so start() and resume() can post the timer only after init().
     */
    public void init() {
        MobileAds.initialize(mAppActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                mInitialized = true;
                Enumeration<AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onInitialized();
                }
            }
        });
        initAdsHandler();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * resume() takes the same path, because startAdsTimer also checks mAdsEnabled.
     */
    public void start() {
        if(!mAdsEnabled)
            return;
        startAdsTimer();
    }

    public void pause() {
        stopAdsTimer();
    }

    public void resume() {
        startAdsTimer();
    }

    /**
     * Only detaches the listeners; any event that arrives later reaches no one.
     */
    public void term() {
        removeAllListeners();
    }

    /**
     * Example with mAdsUpdateCountMax = 3: the first two calls only count, and the third sets the
     * flag and starts loadInterstitialAd. Later calls keep incrementing the uncapped counter, but
     * the flag prevents another load until reset(). A maximum of 0 or less triggers on the first
     * call.
     */
    public void update() {
        if(!mAdsEnabled)
            return;
        mAdsUpdateCounter++;
        if(mAdsUpdateCounter >= mAdsUpdateCountMax) {
            if (!mShouldShowInterstitialAd) {
                mShouldShowInterstitialAd = true;
                loadInterstitialAd();
            }
        }
    }

    /**
     * Stays true from the threshold crossing until reset(), which runs after a show or after a
     * failed interstitial load.
     */
    public boolean shouldShowInterstitialAd() {
        return mShouldShowInterstitialAd;
    }

    /**
     * Needs both the pacing flag and a loaded ad. If either is missing, nothing happens and the
     * flag is kept for a later call.
     */
    public void requestShow() {
        if(!mAdsEnabled)
            return;
        if(shouldShowInterstitialAd() && isInterstitialAdReady()) {
            showInterstitialAd();
            reset();
        }
    }

    /**
     * Ignores the pacing flag and needs only a loaded ad, but it still resets the counter and
     * timer afterwards.
     */
    public void requestShowForce() {
        if(!mAdsEnabled)
            return;
        if(!isInterstitialAdReady())
            return;
        showInterstitialAd();
        reset();
    }

    /**
     * Returns early before initialization completes, while a loaded ad is still held, or while a
     * load is in flight. mRewardedVideoLoading is set before the request, so repeated calls during
     * the load do nothing.
     */
    public void loadRewardedAd() {
        if(!isInitialized())
            return;
        if(mRewardedVideoReady) {
            if (mRewardedVideoAd != null) {
                return;
            }
        }
        if(mRewardedVideoLoading)
            return;
        mRewardedVideoReady = false;
        mRewardedVideoFailed = false;
        mRewardedVideoLoading = true;
        mRewardedVideoAd = null;
        callbackRewardVideoLoading();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mAppActivity, mRewardedAdId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mRewardedVideoAd = null;
                mRewardedVideoReady = false;
                mRewardedVideoFailed = true;
                mRewardedVideoLoading = false;
                callbackRewardVideoFailedToLoad();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedVideoAd = rewardedAd;
                mRewardedVideoReady = true;
                mRewardedVideoFailed = false;
                mRewardedVideoLoading = false;
                callbackRewardVideoLoaded();
                // The paid listener is attached to the loaded ad object, so it reports revenue for
                // that ad only.
                mRewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        callbackAdPaidRewarded((int)adValue.getValueMicros());
                    }
                });
            }
        });
    }

    /**
     * True from onAdLoaded until one of the show, fail, dismiss or reward callbacks in
     * showRewardedAd clears it.
     */
    public boolean isRewardedAdReady() {
        return mRewardedVideoReady;
    }

    public boolean isRewardedAdLoading() {
        return mRewardedVideoLoading;
    }

    /**
     * Does nothing unless a loaded ad is held. Every content callback and the reward callback drop
     * the ad reference and clear the state flags, so the next loadRewardedAd call fetches a fresh
     * ad.
     */
    public void showRewardedAd() {
        if(mRewardedVideoAd == null)
            return;
        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // The reference is dropped as soon as the ad appears, so a new load can start
                // while this ad is still on screen.
                mRewardedVideoReady = false;
                mRewardedVideoLoading = false;
                mRewardedVideoFailed = false;
                mRewardedVideoAd = null;
                callbackRewardVideoShown();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mRewardedVideoAd = null;
                mRewardedVideoReady = false;
                mRewardedVideoLoading = false;
                mRewardedVideoFailed = true;
                callbackRewardVideoFailedToShow();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                mRewardedVideoAd = null;
                mRewardedVideoReady = false;
                mRewardedVideoFailed = false;
                mRewardedVideoLoading = false;
                callbackRewardVideoDismissed();
            }
        });
        // The reward listener runs separately from the dismiss callback. A listener may therefore
        // get onRewardGranted as well as onRewardedAdDismissed, each from its own callback.
        mRewardedVideoAd.show(mAppActivity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                mRewardedVideoAd = null;
                mRewardedVideoReady = false;
                mRewardedVideoFailed = false;
                mRewardedVideoLoading = false;
                callbackRewardVideoGranted();
            }
        });
    }

    /**
     * The shown, failed-to-show and dismissed dispatchers call listeners directly on the SDK
     * callback's thread. The rewarded dispatchers from callbackRewardVideoLoading onward post
     * through runOnUiThread.
     */
    private void callbackRewardVideoShown() {
        Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
        while (list.hasMoreElements()) {
            AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
            adsManagerListener.onRewardedAdShown();
        }
    }
    private void callbackRewardVideoFailedToShow() {
        Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
        while (list.hasMoreElements()) {
            AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
            adsManagerListener.onRewardedAdFailedToShow();
        }
    }

    private void callbackRewardVideoDismissed() {
        Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
        while (list.hasMoreElements()) {
            AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
            adsManagerListener.onRewardedAdDismissed();
        }
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and otherwise posts the work to it.
     */
    private void callbackRewardVideoLoading() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onRewardedAdLoading();
                }
            }
        });
    }

    private void callbackRewardVideoFailedToLoad() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onRewardedAdFailedToLoad();
                }
            }
        });
    }

    private void callbackRewardVideoLoaded() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onRewardedAdLoaded();
                }
            }
        });
    }

    private void callbackRewardVideoGranted() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onRewardGranted();
                }
            }
        });
    }

    private void callbackAdPaidRewarded(int valueMicros) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onAdPaidRewarded(valueMicros);
                }
            }
        });
    }

    /**
     * Clears only the flags and keeps mInterstitialAd. isInterstitialAdReady then reports false
     * even while an ad object is still held.
     */
    public static void resetInterstitial() {
        mInterstitialLoading = false;
        mInterstitialReady = false;
        mInterstitialFailed = false;
    }

    private Activity getActivity() {
        return mAppActivity;
    }

    /**
     * Does not check mAdsEnabled or initialization. It skips a duplicate request while loading or
     * while a ready ad is held. A successful load sends no listener event, so callers poll
     * isInterstitialAdReady.
     */
    public void loadInterstitialAd() {
        if(mInterstitialLoading) {
            return;
        }
        if(mInterstitialReady) {
            if (mInterstitialAd != null) {
                return;
            }
        }
        resetInterstitial();
        mInterstitialLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mAppActivity, mInterstitialId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialReady = true;
                mInterstitialFailed = false;
                mInterstitialLoading = false;
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue value) {
                        callbackAdPaidInterstitial((int)value.getValueMicros());
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
                mInterstitialReady = false;
                mInterstitialFailed = true;
                mInterstitialLoading = false;
                // After a failed load, reset() clears the pacing flag and counter and, because
                // mInterstitialAd is null, posts the timer again. If ads are enabled, another
                // attempt follows after mAdsTimerInterval.
                reset();
            }
        });
    }

    /**
     * Each content callback drops the ad and clears the flags. onInterstitialAdShown reaches
     * listeners through the UI thread.
     */
    private void showInterstitialAd() {
        if(mInterstitialAd == null)
            return;
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                mInterstitialReady = false;
                mInterstitialFailed = false;
                mInterstitialLoading = false;
                callbackInterstitialDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mInterstitialAd = null;
                mInterstitialReady = false;
                mInterstitialFailed = true;
                mInterstitialLoading = false;
                callbackInterstitialFailedToShow();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                mInterstitialAd = null;
                mInterstitialReady = false;
                mInterstitialFailed = false;
                mInterstitialLoading = false;
                callbackInterstitialShown();
            }
        });
        mInterstitialAd.show(mAppActivity);
        // Marks the interstitial not ready right after show() returns. A second requestShow before
        // the SDK callbacks arrive therefore finds isInterstitialAdReady false.
        resetInterstitial();
    }

    private void callbackInterstitialShown() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onInterstitialAdShown();
                }
            }
        });
    }
    private void callbackInterstitialFailedToShow() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onInterstitialAdFailedToShow();
                }
            }
        });
    }
    private void callbackAdPaidInterstitial(int valueMicros) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onAdPaidInterstitial(valueMicros);
                }
            }
        });
    }
    private void callbackInterstitialDismissed() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Enumeration<AdsManager.AdsManagerListener> list = mListeners.elements();
                while (list.hasMoreElements()) {
                    AdsManager.AdsManagerListener adsManagerListener = list.nextElement();
                    adsManagerListener.onInterstitialAdDismissed();
                }
            }
        });
    }

    /**
     * Requires both a held ad object and the ready flag.
     */
    public boolean isInterstitialAdReady() {
        if(mInterstitialAd == null)
            return false;
        return mInterstitialReady;
    }

    /**
     * The counter is set to the maximum, and update() then raises it to max+1. For example, with a
     * maximum of 5 the counter becomes 6, which passes the >= check. If the pacing flag is already
     * set, no load starts.
     */
    private void forceToLoadAd() {
        mAdsUpdateCounter = mAdsUpdateCountMax;
        update();
    }

    /**
     * Called after a show, after a failed interstitial load and when ads are disabled. Each call
     * clears the pacing flag, zeroes the counter and tries to re-arm the timer.
     */
    private void reset() {
        mShouldShowInterstitialAd = false;
        mAdsUpdateCounter = 0;
        startAdsTimer();
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, which is the
     * thread init() runs on.
     */
    private void initAdsHandler() {
        Log.d(TAG, "Initializing the timer.");
        mAdsHandler = new Handler();
        mTimerRunning = false;
    }

    /**
     * Posts nothing when ads are disabled, when an interstitial object is already held, or when a
     * run is already pending. Otherwise the runnable is posted once, after mAdsTimerInterval
     * milliseconds.
     */
    private void startAdsTimer() {
        if(!mAdsEnabled)
            return;
        Log.d(TAG, "Starting the timer.");
        if(mInterstitialAd != null) {
            Log.d(TAG, "Ad is already loaded.");
            return;
        }
        if(mTimerRunning) {
            Log.d(TAG, "Timer is already running");
            return;
        }
        if(mAdsHandler != null) {
            mAdsHandler.postDelayed(mAdsRunnable, mAdsTimerInterval);
        }
        mTimerRunning = true;
    }

    /**
     * Removes any pending run and clears the flag, so the next startAdsTimer can post again.
     */
    private void stopAdsTimer() {
        Log.d(TAG, "Stopping the timer.");
        mTimerRunning = false;
        if(mAdsHandler != null) {
            mAdsHandler.removeCallbacks(mAdsRunnable);
        }
    }
}
