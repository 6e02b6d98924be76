/*
 * Hosts the game's single activity. It builds the rendering view, sets up the store, ads,
 * analytics, rating and notification services, and turns UI messages from Core into dialogs, ad
 * requests and core messages for the game states. Most flows arrive in onMessage. An action that
 * has to wait for an interstitial is parked in mRunAction and replayed by handleRunAction when the
 * ad closes. A rewarded ad is matched to its reward through mRewardAction, which is set just
 * before the ad opens. Consent read from the IAB TCF preference strings decides what consent the
 * mediation SDKs receive.
 */
package com.norletra.blocksbreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Insets;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.norletra.blocksbreaker.boards.BoardStorage;
import com.norletra.blocksbreaker.misc.Background;
import com.norletra.blocksbreaker.misc.RatingManager;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay1;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay10;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay15;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay2;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay21;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay28;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay3;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay35;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay4;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay5;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay6;
import com.norletra.blocksbreaker.notifications.NotifyWorkerDay7;
import com.norletra.blocksbreaker.ourgames.OurGamesManager;
import com.norletra.blocksbreaker.states.StateSplash;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.CoreActivity;
import com.norletra.core.CoreMsg;
import com.norletra.core.CoreView;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements GameListener, RatingManager.RatingListener and StoreListener so the game manager,
 * rating manager and store can call back into the activity. notify is empty, requestRating opens
 * the rating dialog, and the store callbacks keep the no-ads purchase and the ads setting in step.
 */
public class MainActivity extends CoreActivity implements GameListener, RatingManager.RatingListener, StoreListener {

	private static final String TAG = MainActivity.class.getSimpleName();

	private ConsentInformation mConsentInformation;
	/**
	 * Set in showCMP from the consent SDK's privacy-options requirement. showSettingsDialog shows
	 * the consent row only while this is true, so the row stays hidden until a consent callback
	 * has run.
	 */
	private boolean mShowConsentSettings = false;
	/**
	 * Created in showCMP to run the consent timeout. The consent callbacks remove the pending
	 * runnable through it, and it is null until showCMP has run once, which is why every use
	 * checks for null.
	 */
	private Handler mCMPDelayHandler;

	/**
	 * Actions postponed while an interstitial ad is on screen. handleRunAction maps six of them to
	 * *_AFTER messages; every other value, NONE included, sends nothing.
	 */
	private enum RunAction {
		NONE,
		RUN_MAIN_MENU,
		RUN_CHOOSE_VARIANT,
		RUN_CHOOSE_WORLD,
		RUN_CHOOSE_LEVEL,
		RUN_PLAY,
		RUN_RESET_BOARD,
		RUN_NEW_BOARD,
		RUN_UNDO_MOVE,
		RUN_NEXT_LEVEL,
		RUN_RETRY_LEVEL,
		RUN_NEW_LEVEL,
		RUN_SKIP_LEVEL
	}

	/**
	 * Names the reward a rewarded ad was opened for. It is set just before showRewardedAd and read
	 * by rewardGranted, which sends the matching core message.
	 */
	private enum RewardAction {
		NONE,
		REWARD_SKIP_LEVEL,
		REWARD_DAILY_DOUBLE,
		REWARD_CHARGE_COINS,
		REWARD_CHARGE_POWERUP_1,
		REWARD_CHARGE_POWERUP_2,
		REWARD_CHARGE_POWERUP_3,
	}

	/**
	 * Tags attached to the one-time notification work requests in checkNotifications, one tag per
	 * scheduled day.
	 */
	private static final String workTag1	= "workDay1";
	private static final String workTag2	= "workDay2";
	private static final String workTag3	= "workDay3";
	private static final String workTag4	= "workDay4";
	private static final String workTag5	= "workDay5";
	private static final String workTag6	= "workDay6";
	private static final String workTag7	= "workDay7";
	private static final String workTag10	= "workDay10";
	private static final String workTag15	= "workDay15";
	private static final String workTag21	= "workDay21";
	private static final String workTag28	= "workDay28";
	private static final String workTag35	= "workDay35";

	/**
	 * Passed to the AdsManager constructor as its interstitial timer interval; the unit of the
	 * value is defined by AdsManager.
	 */
	private static final int DEF_INTERSTITIAL_ADS_TIMER_INTERVAL = 90000;
	/**
	 * Passed to the AdsManager constructor together with the timer interval.
	 */
	private static int DEF_MAX_ADS_UPDATE = 4;

	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	/**
	 * Banner unit id that loadBannerAd chooses when isAndroid44() returns true.
	 */
	private static final String DEF_ANDROID_4_4_AD_BANNER_UNIT_ID = "YOUR_ANDROID_4_4_BANNER_AD_UNIT_ID";

	/**
	 * Banner unit id that loadBannerAd chooses otherwise. isAndroid44() returns false in this
	 * class, so this is the id used unless a subclass overrides that method.
	 */
	private static final String DEF_AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

	/**
	 * Interstitial unit id that initAdsManager hands to AdsManager.
	 */
	private static final String DEF_AD_MEDIATION_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	private static final String DEF_AD_MEDIATION_INTERSTITIAL_SPLASH_UNIT_ID = "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Rewarded unit id that initAdsManager hands to AdsManager.
	 */
	private static final String DEF_AD_MEDIATION_REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";

	private static final String DEF_AD_MEDIATION_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

	private static final String DEF_AD_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	private static final String DEF_AD_REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";

	private static final String DEF_ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

	/**
	 * Action waiting for an interstitial to close; NONE means nothing is waiting.
	 */
	private RunAction mRunAction = RunAction.NONE;
	/**
	 * Reward waiting for a grant. It goes back to NONE after a grant, after a load or show
	 * failure, and on every loadRewardedAd call. A grant that arrives after any of these delivers
	 * nothing.
	 */
	private RewardAction mRewardAction = RewardAction.NONE;

	/**
	 * Positions of the entries in the in-game context menu. showMenuContext rebuilds them each
	 * time it opens, and the click listener compares against them; -1 marks an entry that is not
	 * in the menu.
	 */
	protected int idRestartBoard = -1, idNewBoard = -1, idUndo = -1;
	protected int idMainMenu = -1;
	protected int idSave = -1;
	/**
	 * Banner view. loadBannerAd creates it at most once and onTerm destroys it; null means no
	 * banner has been built yet.
	 */
	private AdView mAdView = null;
	/**
	 * Created once by initAdsManager on DEF_MSG_INIT_ADS. Every use checks it for null because
	 * messages can arrive before it exists and after onTerm clears it.
	 */
	private AdsManager mAdsManager = null;
	private AnalyticsManager mAnalyticsManager = null;
	/**
	 * Hidden in onMainCreate. It is shown while the consent form loads and on
	 * DEF_MSG_LOADING_START, and hidden again on DEF_MSG_LOADING_END.
	 */
	private ProgressBar mLoadingBar;

	/**
	 * Handler that was the process default before the first MainActivity installed its own.
	 * Forwarded crashes go to it.
	 */
	private static Thread.UncaughtExceptionHandler mDefaultUEH;
	/**
	 * The constructor installs this as the default handler for all threads. It drops only crashes
	 * whose top stack frame mentions tagmanager.
	 */
	private static Thread.UncaughtExceptionHandler mCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// pass every crash except those raised in tagmanager to the default handler
			String stackTrace = ex != null && ex.getStackTrace().length > 0 ?
					ex.getStackTrace()[0].toString() : null;
			// A null throwable or an empty trace gives null here, and such a crash is forwarded.
			// Only the first frame is tested, so a tagmanager frame deeper in the trace still
			// reaches the previous handler.
			if (stackTrace == null || !stackTrace.contains("tagmanager"))
				mDefaultUEH.uncaughtException(thread, ex);
		}
	};

	/**
	 * Set when the exit-game confirmation is requested and cleared again in onReady.
	 */
	private boolean mExitingGame = false;

	/**
	 * Selectors for showConfirmationDialog. STATE_EXIT_APP picks the app-exit text and reply
	 * message; any other value picks the exit-game ones.
	 */
	private static int STATE_EXIT_APP = 0;
	private static int STATE_EXIT_GAME = 1;

	private int mInsetTop;
	/**
	 * Level id from the last DEF_MSG_RUN_PLAY_LEVEL. It is kept so that
	 * DEF_MSG_RUN_PLAY_LEVEL_AFTER replays the same level, and it is -1 when that message carried
	 * no id.
	 */
	private int mPlayLevelId = 0;

	/**
	 * Created lazily by initRating, which onReady and onResume call. It is saved on pause and
	 * terminated in onTerm.
	 */
	private RatingManager mRatingManager = null;
	/**
	 * Created on the first native rating request and reused on later requests.
	 */
	private ReviewManager mReviewManager = null;

	// constructor
	public MainActivity() {
		super();

		// The previous default must be read before ours is installed. Otherwise forwarding would
		// call straight back into this handler, so a later instance keeps the one read first.
		if (Thread.getDefaultUncaughtExceptionHandler() != mCaughtExceptionHandler)
			mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler);

		GameManager.getInstance();
	}

	private void setRunAction(RunAction action) { mRunAction = action; }

	private RunAction getRunAction() { return mRunAction; }

	private void setRewardAction(RewardAction action) { mRewardAction = action; }

	private RewardAction getRewardAction() { return mRewardAction; }

	/**
	 * Replays the action parked in mRunAction by sending its *_AFTER message. The *_AFTER cases in
	 * onMessage skip the interstitial check, so a replay cannot trigger another ad. Called on
	 * DEF_MSG_INTERSTITIAL_CLOSED, which is sent both when the ad is dismissed and when it fails
	 * to show.
	 */
	private void handleRunAction() {
		switch (getRunAction()) {
			case RUN_MAIN_MENU:
				Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_MAIN_MENU_AFTER, null);
				break;
			case RUN_PLAY:
				Core.sendMessage(GameConfig.DEF_MSG_RUN_PLAY_LEVEL_AFTER, null);
				break;
			case RUN_NEXT_LEVEL:
				Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEXT_AFTER, null);
				break;
			case RUN_RETRY_LEVEL:
				Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_LEVEL_RETRY_AFTER, null);
				break;
			case RUN_NEW_LEVEL:
				Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEW_AFTER, null);
				break;
			case RUN_UNDO_MOVE:
				Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_UNDO_AFTER, null);
				break;
			default:
		}

		// Clearing after the dispatch means a second close notice for the same ad finds NONE and
		// sends nothing.
		setRunAction(RunAction.NONE);
	}

	@Override
	protected void onMainCreate() {
		try {
			// Class.forName initialises AsyncTask on the thread that is creating the activity. Any
			// failure is swallowed, so startup continues either way.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}

		setContentView(R.layout.norletra_layout);

		CoreView view = (CoreView) findViewById(R.id.id_norletra_view);
		// Registers the rendering view with CoreActivity, which must happen before anything draws
		// or queries the renderer.
		setCoreView(view);

		keepScreenOn(true);

		mLoadingBar = (ProgressBar) findViewById(R.id.loadingBar);
		// The bar stays hidden until the consent request or a loading phase shows it.
		mLoadingBar.setVisibility(View.GONE);

		// Makes the hardware volume keys change the music stream while the activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mAnalyticsManager = new AnalyticsManager(this);
		mAnalyticsManager.init();

		Core.enableAds();

		Core.setMaxFps(60);
		Core.hideFps();

		// attach store listener
		StoreManager.getInstance().init(this, false);
		// The listener is added before load() so that the onLoaded callback, which reconciles the
		// no-ads purchase with the ads setting, reaches this activity.
		StoreManager.getInstance().addListener(this);
		StoreManager.getInstance().load();

		// The stored ads setting overrides the unconditional enableAds call above. onLoaded can
		// still flip it once purchases are known.
		if (GameConfig.getInstance().areAdsEnabled())
			Core.enableAds();
		else
			Core.disableAds();

		// init our games manager
		initOurGamesManager();

		// add insets support
		initInsets();

		Achievements.get(this).refreshPlayGamesStatus(this);
	}

	/**
	 * Reports the height of the status-bar area, widened by any display cutout, to
	 * Renderer.setInsetTop whenever window insets are applied. On API levels below 29 nothing is
	 * reported.
	 */
	protected void initInsets() {
		final View root = findViewById(R.id.id_norletra_layout);

		ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
			if (Build.VERSION.SDK_INT >= 29) {
				int left, top, right, bottom;

				Insets systemWindow =
						windowInsets.getInsets(
								WindowInsetsCompat.Type.systemBars()).toPlatformInsets();

				Insets displayCutout =
						windowInsets.getInsets(
								WindowInsetsCompat.Type.displayCutout()).toPlatformInsets();

				left = Math.max(systemWindow.left, displayCutout.left);
				top = Math.max(systemWindow.top, displayCutout.top);
				right = Math.max(systemWindow.right, displayCutout.right);
				bottom = Math.max(systemWindow.bottom, displayCutout.bottom);
			}

			// top inset covering the status bar and a display cutout
			if (Build.VERSION.SDK_INT >= 29) {
				// Asking for both types at once returns the larger value on each side, so a cutout
				// taller than the status bar wins. For example, a 24 px bar and a 32 px notch
				// report a top of 32.
				Insets insetsCompat =
						windowInsets.getInsets(
								WindowInsetsCompat.Type.statusBars() |
										WindowInsetsCompat.Type.displayCutout()).toPlatformInsets();

				Renderer.setInsetTop(insetsCompat.top);
			}
			// Returning the insets unconsumed lets child views still receive them.
			return windowInsets;
		});
		// The request is posted so it runs once the root is attached, which makes the listener
		// fire at least once even if insets were dispatched before it was set.
		root.post(() -> ViewCompat.requestApplyInsets(root));
	}

	/**
	 * Reached on DEF_MSG_LOAD_ADS_FULL, which the ads manager's onInitialized sends, so start()
	 * and the first rewarded load happen on an initialised manager. With no manager the call does
	 * nothing.
	 */
	protected void loadAds() {
		if (mAdsManager == null)
			return;

		// start ads manager
		mAdsManager.start();

		// load rewarded ad
		mAdsManager.loadRewardedAd();
	}

	/**
	 * Builds the banner once, anchored bottom-centre in the relative layout, and starts its first
	 * load. It returns early unless ads are enabled, the manager exists and is initialised, and no
	 * banner exists yet. After an early return, a later showBanner call tries again.
	 */
	protected void loadBannerAd(boolean show) {
		if (!GameConfig.getInstance().areAdsEnabled())
			return;

		if (mAdsManager == null)
			return;

		if (!mAdsManager.isInitialized())
			return;

		if (mAdView != null)
			return;

		Debug.inf(TAG, "Ads enabled");
		mAdView = new AdView(this);
		// isAndroid44() returns false in this class, so the general banner unit is used unless a
		// subclass says otherwise.
		String adUniId = isAndroid44() ? DEF_ANDROID_4_4_AD_BANNER_UNIT_ID : DEF_AD_BANNER_UNIT_ID;
		// The size is set before the unit id and the load request, and it follows the current
		// screen width in dp.
		AdSize adSize = getAdSize();
		mAdView.setAdSize(adSize);
		mAdView.setAdUnitId(adUniId);
		mAdView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout relativeLayout = findViewById(R.id.id_norletra_relative_layout);
		relativeLayout.addView(mAdView, params);

		// The load starts before the visibility is set. A banner built hidden from
		// DEF_MSG_LOAD_ADS_BANNER is therefore already loading, and showBanner only has to make it
		// VISIBLE later.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		if (!show && mAdView != null)
			mAdView.setVisibility(View.GONE);
		else if (mAdView != null)
			mAdView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the IAB TCF gdprApplies value that the consent SDK stores in the default shared
	 * preferences. A missing key reads as 0, so a device with no stored consent data counts as not
	 * subject to GDPR.
	 */
	public boolean isGDPR() {
		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int def = 0;
		int subjectToGDPR = sharedPreferences.getInt("IABTCF_gdprApplies", def);
		return subjectToGDPR == 1;
	}

	/**
	 * Tests a 1-based position in a TCF bit string of '0' and '1' characters. For "1101", index 3
	 * reads charAt(2), which is '0', so the result is false, while index 4 gives true. A string
	 * shorter than the index, an empty one included, gives false, so a missing preference denies
	 * that purpose.
	 */
	private boolean hasAttribute(String input, int index) {
		return input.length() >= index && input.charAt(index - 1) == '1';
	}

	/**
	 * Requires vendor consent and consent for every listed purpose. The result is ANDed across the
	 * list, so one missing purpose makes it false; an empty list leaves it true.
	 */
	private boolean hasConsentFor(@NonNull List<Integer> purposes,
			boolean hasVendorConsent, @NonNull String purposeConsent)
	{
		boolean hasConsent = true;
		for (Integer i : purposes) {
			hasConsent &= hasAttribute(purposeConsent, i) && hasVendorConsent;
		}
		return hasConsent;
	}

	/**
	 * A purpose passes with legitimate interest plus vendor legitimate interest, or with consent
	 * plus vendor consent, and every purpose must pass. Example: purposes 2 and 7, a purpose-LI
	 * string "01" and no purpose-consent bits. Purpose 2 passes if the vendor has legitimate
	 * interest, but purpose 7 lies beyond the string's length, so the result is false.
	 */
	private boolean hasConsentOrLegitimateInterestFor(@NonNull List<Integer> purposes,
			boolean hasVendorConsent, @NonNull String purposeConsent,
			boolean hasVendorLI, @NonNull String purposeLI)
	{
		boolean hasConsentOrLegitimateInterest = true;
		for (Integer i : purposes) {
			hasConsentOrLegitimateInterest &=
					(hasAttribute(purposeLI, i) && hasVendorLI) ||
							(hasAttribute(purposeConsent, i) && hasVendorConsent);
		}
		return hasConsentOrLegitimateInterest;
	}

	/**
	 * Check for non-personalised ads. Purpose 1 needs consent, and purposes 2, 7, 9 and 10 need
	 * consent or legitimate interest. Each is paired with the bit at the googleId position of the
	 * matching vendor string.
	 */
	private boolean canShowAds() {
		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Position that hasAttribute reads in the vendor consent and vendor legitimate-interest
		// strings.
		final int googleId = 755;
		String purposeConsent =
				sharedPreferences.getString("IABTCF_PurposeConsents", "");
		String vendorConsent =
				sharedPreferences.getString("IABTCF_VendorConsents", "");
		String vendorLI =
				sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
		String purposeLI =
				sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");

		boolean googleVendorConsent = hasAttribute(vendorConsent, googleId);
		boolean googleVendorLI = hasAttribute(vendorLI, googleId);

		List<Integer> consentPurposes = new ArrayList<>();
		consentPurposes.add(1);
		List<Integer> legitimateInterestPurposes = new ArrayList<>();
		legitimateInterestPurposes.add(2);
		legitimateInterestPurposes.add(7);
		legitimateInterestPurposes.add(9);
		legitimateInterestPurposes.add(10);

		boolean canShowAds = hasConsentFor(consentPurposes,
				googleVendorConsent, purposeConsent);

		// The && short-circuit runs the second check only when purpose 1 already passed.
		canShowAds = canShowAds && hasConsentOrLegitimateInterestFor(
				legitimateInterestPurposes, googleVendorConsent, purposeConsent,
				googleVendorLI, purposeLI);
		return canShowAds;
	}

	/**
	 * Same test as canShowAds with purposes 3 and 4 added to the consent list. initAdsManager uses
	 * it to decide what consent the mediation SDKs receive.
	 */
	private boolean canShowPersonalizedAds() {
		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final int googleId = 755;
		String purposeConsent =
				sharedPreferences.getString("IABTCF_PurposeConsents", "");
		String vendorConsent =
				sharedPreferences.getString("IABTCF_VendorConsents", "");
		String vendorLI =
				sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
		String purposeLI =
				sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");

		boolean googleVendorConsent = hasAttribute(vendorConsent, googleId);
		boolean googleVendorLI = hasAttribute(vendorLI, googleId);

		List<Integer> consentPurposes = new ArrayList<>();
		consentPurposes.add(1); // Store and/or access information on a device
		consentPurposes.add(3); // Create profiles for personalized advertising
		consentPurposes.add(4); // Use profiles to select personalized advertising
		List<Integer> legitimateInterestPurposes = new ArrayList<>();
		legitimateInterestPurposes.add(2);
		legitimateInterestPurposes.add(7);
		legitimateInterestPurposes.add(9);
		legitimateInterestPurposes.add(10);

		boolean canShowPersonalizedAds = hasConsentFor(consentPurposes,
				googleVendorConsent, purposeConsent);

		canShowPersonalizedAds = canShowPersonalizedAds &&
				hasConsentOrLegitimateInterestFor(
						legitimateInterestPurposes, googleVendorConsent, purposeConsent,
						googleVendorLI, purposeLI);

		return canShowPersonalizedAds;
	}

	/**
	 * Uses the same consent purposes as canShowPersonalizedAds, but only purpose 7 in the
	 * consent-or-legitimate-interest list. The local variable keeps the personalised-ads name
	 * while computing this narrower result.
	 */
	private boolean canTrackUser() {
		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final int googleId = 755;
		String purposeConsent =
				sharedPreferences.getString("IABTCF_PurposeConsents", "");
		String vendorConsent =
				sharedPreferences.getString("IABTCF_VendorConsents", "");
		String vendorLI =
				sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
		String purposeLI =
				sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");

		boolean googleVendorConsent = hasAttribute(vendorConsent, googleId);
		boolean googleVendorLI = hasAttribute(vendorLI, googleId);

		List<Integer> consentPurposes = new ArrayList<>();
		consentPurposes.add(1); // Store and/or access information on a device
		consentPurposes.add(3); // Create profiles for personalized advertising
		consentPurposes.add(4); // Use profiles to select personalized advertising
		List<Integer> legitimateInterestPurposes = new ArrayList<>();
		legitimateInterestPurposes.add(7);

		boolean canShowPersonalizedAds = hasConsentFor(consentPurposes,
				googleVendorConsent, purposeConsent);

		canShowPersonalizedAds = canShowPersonalizedAds &&
				hasConsentOrLegitimateInterestFor(
						legitimateInterestPurposes, googleVendorConsent, purposeConsent,
						googleVendorLI, purposeLI);

		return canShowPersonalizedAds;
	}

	/**
	 * Outside GDPR, personalised consent is assumed; inside it, the TCF strings decide. Consent is
	 * passed to each mediation SDK before AdsManager is constructed and initialised, so it is in
	 * place before the manager requests any ad. The whole block runs only while no manager exists,
	 * so repeated DEF_MSG_INIT_ADS messages do nothing.
	 */
	public void initAdsManager() {
		boolean canShowPersonalized = true;
		if (isGDPR()) {
			canShowPersonalized = canShowPersonalizedAds();
		}

		if (mAdsManager == null) {
			// pass consent to mediation sdks
			MetaData metaData = new MetaData(this);
			// Unity Ads receives the flag through MetaData, which must be committed to take
			// effect. AppLovin receives it through its privacy settings.
			metaData.set("gdpr.consent", canShowPersonalized);
			metaData.commit();
			AppLovinPrivacySettings.setHasUserConsent(canShowPersonalized, this);

			MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
			// MBridge takes 1 for consent and 0 for none.
			if (canShowPersonalized)
				mBridgeSDK.setConsentStatus(this, 1);
			else
				mBridgeSDK.setConsentStatus(this, 0);

			mAdsManager = new AdsManager(getApplication(), this,
					DEF_AD_MEDIATION_REWARDED_AD_UNIT_ID, DEF_AD_MEDIATION_INTERSTITIAL_UNIT_ID,
					DEF_MAX_ADS_UPDATE, DEF_INTERSTITIAL_ADS_TIMER_INTERVAL);
			// The manager starts with the stored ads setting, and later enableAds and disableAds
			// calls keep it in step.
			mAdsManager.setAdsEnabled(GameConfig.getInstance().areAdsEnabled());
			// The listener is attached before init() so that the onInitialized callback, which
			// requests the first interstitial and rewarded ads, reaches it.
			mAdsManager.addListener(new CustomAdsManagerListener());
			mAdsManager.init();
		}
	}

	/**
	 * Clears the pending reward before asking for a new ad. Any grant that arrives afterwards is
	 * ignored until a show message sets a new action.
	 */
	public void loadRewardedAd() {
		setRewardAction(RewardAction.NONE);
		if (mAdsManager != null)
			mAdsManager.loadRewardedAd();
	}

	/**
	 * With no manager nothing is shown, and the reward action stays set until the next
	 * loadRewardedAd clears it.
	 */
	public void showRewardedAd() {
		if (mAdsManager != null)
			mAdsManager.showRewardedAd();
	}

	@Override
	public void onPause() {
		if (mAdView != null)
			mAdView.pause();

		if (mAdsManager != null)
			mAdsManager.pause();

		if (mRatingManager != null)
			mRatingManager.save();

		SoundManager.pauseMusic();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// resume adViews
		if (mAdView != null)
			mAdView.resume();

		if (mAdsManager != null)
			mAdsManager.resume();

		SoundManager.resumeMusic();

		initRating();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Purchase flows return through here, so the store sees every result the base class
		// receives.
		StoreManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onInit() {
		super.onInit();

		initExternalImages();

		// init sound manager
		SoundManager.init(this);

		// init game manager
		GameManager.getInstance();

		// load config
		GameConfig.getInstance().load();

		// configure sound music
		SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
		SoundManager.setEnabledMusic(GameConfig.getInstance().isMusicEnabled());
	}

	@Override
	protected void onTerm() {
		Log.i(TAG, "Exiting app");

		GameManager.getInstance().removeListener(this);
		GameManager.getInstance().setAdsManager(null);

		Background.term();

		StoreManager.getInstance().term();

		OurGamesManager.getInstance().term();

		SoundManager.term();

		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}

		if (mAdsManager != null) {
			mAdsManager.term();
			mAdsManager = null;
		}

		if (mRatingManager != null)
			mRatingManager.term();

		if (mAnalyticsManager != null) {
			mAnalyticsManager.term();
			mAnalyticsManager = null;
		}

		super.onTerm();
	}

	@Override
	protected void onReady() {
		super.onReady();

		Core.checkPackage("4@>]<2DFC@:5]3=@4<D3C62<6C");

		// reset flag
		mExitingGame = false;

		initRating();

		// send message to core
		Core.sendMessage(GameConfig.DEF_MSG_INIT_SURFACE, null);

		// Schedules work only when the notifStarted flag is not yet stored, so later onReady calls
		// add nothing.
		checkNotifications();
	}

	/**
	 * Creates and initialises the rating manager only on the first call. RatingManager defines the
	 * meaning of the four numbers passed to init.
	 */
	private void initRating() {
		if (mRatingManager == null) {
			mRatingManager = new RatingManager(this);
			mRatingManager.init(0, 15, 1, 5);
		}
	}

	// capture back key
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	// capture back key
	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onMessage(int msg, Object param) {
		switch (msg) {
			case GameConfig.DEF_UI_MSG_MUSIC_ON: // music enabled
				musicEnabled(true);
				break;
			case GameConfig.DEF_UI_MSG_MUSIC_OFF: // music disabled
				musicEnabled(false);
				break;
			case GameConfig.DEF_UI_MSG_SOUND_ON: // sound enabled
				soundEnabled(true);
				break;
			case GameConfig.DEF_UI_MSG_SOUND_OFF: // sound disabled
				soundEnabled(false);
				break;
			case GameConfig.DEF_MSG_ENABLE_ADS: // enable ads
				enableAds();
				break;
			case GameConfig.DEF_MSG_DISABLE_ADS: // disable ads
				disableAds();
				break;
			case GameConfig.DEF_MSG_SHOW_STORE:
			case GameConfig.DEF_MSG_STORE_BUY_REMOVE_ADS: // store
				runShowStore();
				break;
			case GameConfig.DEF_MSG_SHOW_BANNER_AD: // show banner
				showBanner();
				break;
			case GameConfig.DEF_MSG_HIDE_BANNER_AD: // hide banner
				hideBanner();
				break;
			case GameConfig.DEF_MSG_INIT_ADS: // init ads manager
				initAdsManager();
				// GameManager gets the same manager instance the activity keeps, and onTerm clears
				// it again before that manager is terminated.
				if (mAdsManager != null)
					GameManager.getInstance().setAdsManager(mAdsManager);
				break;
			case GameConfig.DEF_MSG_LOAD_ADS_FULL: // load ads
				loadAds();
				break;
			case GameConfig.DEF_MSG_LOAD_ADS_BANNER: // load banner ad
				// Builds the banner hidden; showBanner reveals it later without reloading.
				loadBannerAd(false);
				break;
			case GameConfig.DEF_MSG_LOAD_ADS_SPLASH: // load interstitial ad
				if (mAdsManager != null)
					mAdsManager.loadInterstitialAd();
				break;
			case GameConfig.DEF_MSG_LOADING_START: // show loading bar
				if (mLoadingBar != null)
					mLoadingBar.setVisibility(View.VISIBLE);
				break;
			case GameConfig.DEF_MSG_LOADING_END: // hide loading bar and go to main menu
				if (mLoadingBar != null)
					mLoadingBar.setVisibility(View.GONE);
				// Dropping the parked action means an interstitial that closes later cannot replay
				// a stale action on top of the main menu.
				setRunAction(RunAction.NONE);
				Resources.stopMusic();
				runMainMenu(true);
				break;
			case GameConfig.DEF_MSG_RUN_PLAY_LEVEL: // play level clicked
				// The id is kept in mPlayLevelId so the _AFTER replay opens the same level. A
				// missing id becomes -1, the same value a saved-game start passes.
				if (param != null)
					mPlayLevelId = (Integer) param;
				else
					mPlayLevelId = -1;
				runPlayLevelScreen(mPlayLevelId);
				break;
			case GameConfig.DEF_MSG_RUN_PLAY_LEVEL_AFTER: // play level
				runPlayLevelScreen(mPlayLevelId);
				break;
			case GameConfig.DEF_MSG_DLG_PLAY_SAVED_GAME: // play saved game
				runPlayLevelScreen(-1);
				break;
			case GameConfig.DEF_MSG_RUN_MAIN_MENU:
			case GameConfig.DEF_MSG_RUN_MENU_MAIN_MENU:
			case GameConfig.DEF_MSG_RUN_MENU_MAIN_MENU_AFTER: // main menu
				runMainMenu(true);
				break;
			case GameConfig.DEF_MSG_RUN_MAIN_MENU_OFF:
				runMainMenu(false);
				break;
			case GameConfig.DEF_MSG_RUN_START: // start
				runStart();
				break;
			case GameConfig.DEF_MSG_DLG_PLAY_NORMAL_GAME: // saved game not loaded
			case GameConfig.DEF_MSG_RUN_CHOOSE_VARIANT: // choose variant
				runChooseVariantScreen();
				break;
			case GameConfig.DEF_MSG_RUN_CHOOSE_WORLD: // choose world
				runChooseWorldScreen((Integer) param);
				break;
			case GameConfig.DEF_MSG_RUN_CHOOSE_LEVEL: // choose level
				runChooseLevelScreen((Integer) param);
				break;
			case GameConfig.DEF_MSG_RUN_CHARGE_POWERUP: // charge powerup
				// Opens the charge screen first, then clears any pending reward and preloads a
				// rewarded ad for that screen to offer.
				int powerupIndex = ((Integer) param).intValue();
				runChargePowerupScreen(powerupIndex);
				loadRewardedAd();
				break;
			case GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEXT: // menu next level
				// check for ads
				if (mAdsManager == null) {
					runMenuNextLevel();
					break;
				}

				// An interstitial is used only when ads are enabled, one is loaded and the manager
				// says it is due. The next level is then parked in mRunAction and started by
				// handleRunAction once the ad closes.
				if (mAdsManager.areAdsEnabled() && mAdsManager.isInterstitialAdReady() &&
						mAdsManager.shouldShowInterstitialAd())
				{
					setRunAction(RunAction.RUN_NEXT_LEVEL);
					mAdsManager.requestShow();
				} else {
					// rating management
					if (mRatingManager != null)
						mRatingManager.showRating();

					// Without an interstitial the next level starts at once and the banner is
					// shown again.
					runMenuNextLevel();
					showBanner();
				}
				break;
			case GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEXT_AFTER:
				runMenuNextLevel();
				break;
			case GameConfig.DEF_MSG_RUN_MENU_LEVEL_RETRY: // menu retry level
				runMenuRetryLevel();
				break;
			case GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEW: // menu new level
				// check for ads
				if (mAdsManager == null) {
					runMenuNewLevel();
					break;
				}

				// Same gating as the next-level case, but without the rating prompt.
				if (mAdsManager.areAdsEnabled() && mAdsManager.isInterstitialAdReady() &&
						mAdsManager.shouldShowInterstitialAd())
				{
					setRunAction(RunAction.RUN_NEW_LEVEL);
					mAdsManager.requestShow();
				} else {
					runMenuNewLevel();
					showBanner();
				}
				break;
			case GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEW_AFTER:
				runMenuNewLevel();
				break;
			case GameConfig.DEF_MSG_RUN_MENU_UNDO: // menu undo move
				runMenuUndoMove();
				// Undo never waits for an interstitial; it runs at once and shows the banner
				// again.
				showBanner();
				break;
			case GameConfig.DEF_MSG_RUN_MENU_UNDO_AFTER:
				runMenuUndoMove();
				break;
			case GameConfig.DEF_MSG_RUN_MENU_REWARD_DAILY_COLLECT:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_DAILY, null));
				break;
			case GameConfig.DEF_MSG_RUN_MENU_REWARD_DAILY_CLOSE:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_DAILY_CLOSE, null));
				break;
			case GameConfig.DEF_MSG_RUN_MENU_REWARD_STARTER_COLLECT:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_STARTER, null));
				break;
			case GameConfig.DEF_MSG_RUN_MENU_REWARD_STARTER_CLOSE:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_STARTER_CLOSE, null));
				break;
			case GameConfig.DEF_MSG_INTERSTITIAL_CLOSED: // run the action postponed by an interstitial ad
				// Both dismissal and show failure send this message, so the parked action runs
				// once the ad is out of the way.
				handleRunAction();
				break;
			case GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE: // load rewarded ad
				loadRewardedAd();
				break;
			case GameConfig.DEF_MSG_AD_REWARDED_VIDEO_GRANTED: // reward granted
				// The game state learns of the grant first, and rewardGranted then delivers the
				// reward chosen when the ad was opened.
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_GRANTED, null));
				rewardGranted();
				break;
			case GameConfig.DEF_MSG_AD_REWARDED_VIDEO_FAILED_TO_LOAD: // rewarded ad failed to load
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_FAILED_TO_LOAD, null));
				break;
			case GameConfig.DEF_MSG_AD_REWARDED_VIDEO_FAILED_TO_SHOW: // rewarded ad failed to show
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_FAILED_TO_SHOW, null));
				break;
			case GameConfig.DEF_MSG_AD_REWARDED_VIDEO_SHOWN: // rewarded ad shown
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_SHOWN, null));
				break;
			case GameConfig.DEF_MSG_AD_REWARDED_VIDEO_LOADED: // rewarded ad loaded
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_LOADED, null));
				break;
			case GameConfig.DEF_MSG_AD_REWARDED_VIDEO_LOADING: // rewarded ad loading
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_LOADING, null));
				break;
			case GameConfig.DEF_MSG_GAME_LEVEL_STARTED: // level started
				// Each level start calls update() on the ads manager and updateGames() on the
				// rating manager and preloads a rewarded ad, which also clears the pending reward.
				// When a world is active, the start is logged with that world's id and current
				// level id.
				if (mAdsManager != null)
					mAdsManager.update();
				if (mRatingManager != null)
					mRatingManager.updateGames();
				loadRewardedAd();
				if (mAnalyticsManager != null) {
					World world = GameManager.getInstance().getCurrentWorld();
					if (world != null)
						mAnalyticsManager.logLevelStart(world.getId(), world.getCurrentLevelId());
				}
				break;
			case GameConfig.DEF_MSG_GAME_LEVEL_FAILED: // level ended
				// A failed level clears the pending reward and preloads a rewarded ad. Failed and
				// finished levels both log a level end for the current world.
				loadRewardedAd();
				if (mAnalyticsManager != null) {
					World world = GameManager.getInstance().getCurrentWorld();
					if (world != null)
						mAnalyticsManager.logLevelEnd(world.getId(), world.getCurrentLevelId());
				}
				break;
			case GameConfig.DEF_MSG_GAME_LEVEL_FINISHED:
				if (mAnalyticsManager != null) {
					World world = GameManager.getInstance().getCurrentWorld();
					if (world != null)
						mAnalyticsManager.logLevelEnd(world.getId(), world.getCurrentLevelId());
				}
				break;
			// Each reward case sets the action before the ad opens, because the grant handler
			// reads it. With no manager, nothing is shown and the action stays set until the next
			// loadRewardedAd clears it.
			case GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_SKIP:
				// set reward action
				setRewardAction(RewardAction.REWARD_SKIP_LEVEL);
				showRewardedAd();
				break;
			case GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_REWARD_DAILY_DOUBLE:
				// set reward action
				setRewardAction(RewardAction.REWARD_DAILY_DOUBLE);
				showRewardedAd();
				break;
			case GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_COINS:
				// set reward action
				setRewardAction(RewardAction.REWARD_CHARGE_COINS);
				showRewardedAd();
				break;
			case GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_1:
				// set reward action
				setRewardAction(RewardAction.REWARD_CHARGE_POWERUP_1);
				showRewardedAd();
				break;
			case GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_2:
				// set reward action
				setRewardAction(RewardAction.REWARD_CHARGE_POWERUP_2);
				showRewardedAd();
				break;
			case GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_3:
				// set reward action
				setRewardAction(RewardAction.REWARD_CHARGE_POWERUP_3);
				showRewardedAd();
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_LOAD_SAVED_GAME: // saved game found
				showLoadSavedGameDialog();
				break;
			case GameConfig.DEF_MSG_INIT_SURFACE: // init core
				int screenWidth = Renderer.getWidth();
				int screenHeight = Renderer.getHeight();

				// render at half resolution on big screens
				if (((screenWidth / 2) > 480 || (screenHeight / 2) > 800) &&
						Renderer.getSurfaceHolder() != null)
				{
					// Input scale 0.5 maps touches onto the halved surface. On 1080x2400, 540 >
					// 480 holds, so the surface is fixed at 540x1200. On 720x1280, neither 360 >
					// 480 nor 640 > 800 holds, so full resolution is kept.
					Core.setInputScale(0.5f);
					Renderer.getSurfaceHolder().
							setFixedSize(screenWidth / 2, screenHeight / 2);
				}
				// The consent splash starts only after the surface has been sized.
				checkForEUCookies();
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_WORLD_LOCKED: // world locked
				if (param != null) {
					// The Bundle must carry prevWorldId and prevWorldPass; getInt returns 0 for a
					// missing key.
					Bundle bundle = (Bundle) param;
					int prevWorldId = bundle.getInt("prevWorldId");
					int prevWorldPass = bundle.getInt("prevWorldPass");
					showWorldLockedDialog(prevWorldId, prevWorldPass);
				}
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_NEW_WORLD_UNLOCKED: // new world unlocked
				if (param != null) {
					Bundle bundle = (Bundle) param;
					int newWorldId = bundle.getInt("newWorldId");
					showNewWorldUnlockedDialog(newWorldId);
				}

				break;
			case GameConfig.DEF_MSG_SHOW_RATE_ME:
				// Opens the rating address from GameConfig in whatever app handles it, or does
				// nothing if none can.
				openWebPage(GameConfig.getInstance().getRatingUrl());
				break;
			case GameConfig.DEF_MSG_SHOW_FACEBOOK:
				openWebPage("https://social.example/game/");
				break;
			case GameConfig.DEF_MSG_SHOW_HOMEPAGE:
				openWebPage("http://blog.example");
				break;
			case GameConfig.DEF_MSG_DLG_MENU_CONTEXT: // menu context
				showMenuContext();
				break;
			case GameConfig.DEF_MSG_DLG_HELP: // help
				showHelpDialog();
				break;
			case GameConfig.DEF_MSG_DLG_SETTINGS: // settings
				showSettingsDialog();
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP: // exit app
				showConfirmationDialog(STATE_EXIT_APP);
				break;
			case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP: // exit app confirmed
				confirmationExitApp();
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME: // exit game
				mExitingGame = true;
				showConfirmationDialog(STATE_EXIT_GAME);
				break;
			case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME: // exit game confirmed
				confirmationExitGame();
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_CONSENT: // show consent
				showConsent();
				break;
			case GameConfig.DEF_MSG_RUN_SPLASH_CONSENT:
				Renderer.setAntiAlias(true);
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_SPLASH_CONSENT, null));
				break;
			case GameConfig.DEF_MSG_RUN_SPLASH_LOADING:
				Renderer.setAntiAlias(true);
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_SPLASH_LOADING, null));
				break;
			case GameConfig.DEF_MSG_LOG_OURGAME: // our game opened
				if (param != null) {
					int gameId = ((Integer) param).intValue();
					mAnalyticsManager.logOurGame(gameId);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a custom-view dialog with the unlocked title and message strings. OK plays sound 3 and
	 * clears Core's dialog state, and back or an outside touch clears it through the cancel
	 * listener.
	 */
	protected void showNewWorldUnlockedDialog(int newWorldId) {
		String title = Core.getString(R.string.IDS_WORLD_UNLOCKED_TITLE);
		String message = Core.getString(R.string.IDS_WORLD_UNLOCKED_MESSAGE);

		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) { Core.hideDlg(); }
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Resources.playSound(3, 0);
				Core.hideDlg();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setCancelable(true)
				.setPositiveButton("Ok", positiveListener)
				.setOnCancelListener(cancelListener);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.world_unlocked_view, null);
		builder.setView(view);

		// The dialog is created before the texts are set. This works because the text views belong
		// to the inflated layout the builder already holds.
		AlertDialog dialog = builder.create();

		TextView titleView = (TextView) view.findViewById(R.id.worldUnlockedTitle);
		titleView.setHorizontallyScrolling(false);
		titleView.setSingleLine(false);
		titleView.setText(title);

		TextView messageView = (TextView) view.findViewById(R.id.worldUnlockedMessage);
		messageView.setHorizontallyScrolling(false);
		messageView.setSingleLine(false);
		messageView.setText(message);

		dialog.show();
	}

	/**
	 * Joins two help strings, each followed by a blank line, into the main text and puts a fixed
	 * credits text in the footer. OK and cancel both clear Core's dialog state.
	 */
	protected void showHelpDialog() {

		String helpText = Core.getString(R.string.IDS_HELP_1) + "\n\n";
		helpText += Core.getString(R.string.IDS_HELP_2) + "\n\n";

		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) { Core.hideDlg(); }
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Resources.playSound(3, 0);
				Core.hideDlg();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setCancelable(true)
				.setPositiveButton("Ok", positiveListener)
				.setOnCancelListener(cancelListener);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.help_view, null);
		builder.setView(view);

		AlertDialog dialog = builder.create();

		TextView helpTxtMain = view.findViewById(R.id.helpTxtMain);
		helpTxtMain.setHorizontallyScrolling(false);
		helpTxtMain.setSingleLine(false);
		helpTxtMain.setText(helpText);

		TextView helpTxtFooter = view.findViewById(R.id.helpTxtFooter);
		helpTxtFooter.setHorizontallyScrolling(false);
		helpTxtFooter.setSingleLine(false);
		helpTxtFooter.setText("Music: Sam Example\n\n" +
				"Copyrights (C) 2023 by\nExample Games");

		dialog.show();
	}

	/**
	 * Shows the options dialog first and wires its buttons afterwards. The buttons live in the
	 * inflated view, so listeners set after show() still take effect. The consent row appears only
	 * when showCMP found privacy options required, and its button reopens the consent SDK's
	 * privacy options form, whose error is ignored.
	 */
	protected void showSettingsDialog() {
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) { Core.hideDlg(); }
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Resources.playSound(3, 0);
				Core.hideDlg();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(Core.getString(R.string.IDS_TITLE_OPTIONS))
				.setCancelable(true)
				.setPositiveButton("Ok", positiveListener)
				.setOnCancelListener(cancelListener);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.settings_view, null);
		builder.setView(view);
		builder.create().show();

		Button cmpShowBtn = view.findViewById(R.id.btnPrivacyPolicy);
		cmpShowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Core.startBrowser("http://studio.example/privacypolicy/index.html");
			}
		});

		LinearLayout consentLayout = view.findViewById(R.id.layoutConsent);
		if (!mShowConsentSettings)
			consentLayout.setVisibility(View.GONE);
		else
			consentLayout.setVisibility(View.VISIBLE);

		cmpShowBtn = view.findViewById(R.id.btnCmp);
		cmpShowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserMessagingPlatform.showPrivacyOptionsForm(
						MainActivity.this, formError -> {
						});
			}
		});

		Button resetBtn = view.findViewById(R.id.btnResetProgress);
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showResetWarning();
			}
		});
	}

	/**
	 * Asks before wiping progress. Yes resets through GameManager and confirms with a toast; No
	 * only cancels the dialog.
	 */
	private void showResetWarning()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.IDS_TEXT_RESET_WARNING)
				.setCancelable(true)
				.setPositiveButton(R.string.IDS_BTN_YES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						GameManager.getInstance().resetProgress();
						// The toast is posted with runOnUiThread so it shows on the main thread
						// whichever thread runs the click.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainActivity.this,
										Core.getString(R.string.IDS_TEXT_PROGRESS_CLEARED),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				})
				.setNegativeButton(R.string.IDS_BTN_NO, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setTitle(R.string.IDS_TITLE_WARNING)
				.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * One yes/no dialog serves both exits. newState chooses the text and, on Yes, the confirmation
	 * message sent back through onMessage to confirmationExitApp or confirmationExitGame. No, back
	 * and an outside touch only clear Core's dialog state.
	 */
	protected void showConfirmationDialog(int newState) {
		String message = newState == STATE_EXIT_APP ?
				Core.getString(R.string.IDS_EXIT_APP) :
				Core.getString(R.string.IDS_EXIT_GAME);

		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) { Core.hideDlg(); }
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				int msg = newState == STATE_EXIT_APP ? GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP : GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME;

				Resources.playSound(3, 0);
				Core.hideDlg();
				Core.sendMessage(msg, null);
			}
		};

		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				Resources.playSound(3, 0);
				Core.hideDlg();
			}
		};

		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton(Core.getString(R.string.IDS_BTN_YES), positiveListener)
				.setNegativeButton(Core.getString(R.string.IDS_BTN_NO), negativeListener)
				.setOnCancelListener(cancelListener)
				.show();
	}

	protected void confirmationExitApp() {
		quit();
	}

	/**
	 * The running game is saved before the main menu replaces the play screen.
	 */
	protected void confirmationExitGame() {
		GameManager.getInstance().save();

		runMainMenu(true);
	}

	/**
	 * runStart offers this dialog when BoardStorage reports a saved game. Yes sends
	 * DEF_MSG_DLG_PLAY_SAVED_GAME, which opens the play screen with level id -1. No goes to
	 * variant choice. Cancelling only clears Core's dialog state and leaves the current screen as
	 * it is.
	 */
	protected void showLoadSavedGameDialog() {
		String message = Core.getString(R.string.IDS_PLAY_SAVED_GAME);

		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) { Core.hideDlg(); }
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Resources.playSound(3, 0);
				Core.sendMessage(GameConfig.DEF_MSG_DLG_PLAY_SAVED_GAME, null);
				Core.hideDlg();
			}
		};

		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				Resources.playSound(3, 0);
				Core.sendMessage(GameConfig.DEF_MSG_RUN_CHOOSE_VARIANT, null);
				Core.hideDlg();
			}
		};

		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton(Core.getString(R.string.IDS_BTN_YES), positiveListener)
				.setNegativeButton(Core.getString(R.string.IDS_BTN_NO), negativeListener)
				.setOnCancelListener(cancelListener)
				.show();
	}

	/**
	 * The message is the first text, the passed-level count, the second text, the previous world
	 * id and the third text. For prevWorldPass 20 and prevWorldId 2, the numbers appear as "20"
	 * and "2" between the three strings.
	 */
	protected void showWorldLockedDialog(int prevWorldId, int prevWorldPassedLevel) {
		String message = Core.getString(R.string.IDS_MSG_WORLD_LOCKED_1) +
				Integer.toString(prevWorldPassedLevel);

		message += Core.getString(R.string.IDS_MSG_WORLD_LOCKED_2) +
				Integer.toString(prevWorldId);

		message += Core.getString(R.string.IDS_MSG_WORLD_LOCKED_3);

		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) { Core.hideDlg(); }
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Resources.playSound(3, 0);
				Core.hideDlg();
			}
		};

		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton("Ok", positiveListener)
				.setOnCancelListener(cancelListener)
				.show();
	}

	/**
	 * Numbers the menu entries in display order and stores each position in an id field for the
	 * click listener to compare against. With undo available the order is undo 0, restart 1, new
	 * board 2, save 3, main menu 4. Without undo it runs from restart 0 to main menu 3, and idUndo
	 * stays -1, which no clicked position matches.
	 */
	protected void showMenuContext() {
		// Resetting first stops a position left from a previous opening from matching once undo
		// has become unavailable.
		idRestartBoard = -1;
		idNewBoard = -1;
		idUndo = -1;
		idMainMenu = -1;
		idSave = -1;

		int idx = 0;
		int numItems = 0;

		if (GameManager.getInstance().isUndoAvailable())
			idUndo = idx++;

		idRestartBoard = idx++;
		idNewBoard = idx++;
		idSave = idx++;
		idMainMenu = idx++;

		numItems = idx;

		CharSequence[] items = new CharSequence[numItems];

		if (idRestartBoard != -1)
			items[idRestartBoard] = Core.getString(R.string.IDS_MENU2_RESTART);

		if (idNewBoard != -1)
			items[idNewBoard] = Core.getString(R.string.IDS_MENU2_NEW_BOARD);

		if (idUndo != -1)
			items[idUndo] = Core.getString(R.string.IDS_MENU2_UNDO);

		if (idSave != -1)
			items[idSave] = Core.getString(R.string.IDS_MENU2_SAVE);

		if (idMainMenu != -1)
			items[idMainMenu] = Core.getString(R.string.IDS_MENU2_MAIN_MENU);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Core.hideDlg();
			}
		});
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Core.hideDlg();
				Resources.playSound(3, 0);
				// Board actions go to the game state as core messages. Main menu goes through
				// onMessage instead, so it takes the same path as other main-menu requests.
				if (item == idRestartBoard)
					Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RESET_BOARD, null));
				else if (item == idNewBoard)
					Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_NEW_BOARD, null));
				else if (item == idUndo)
					Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_UNDO_MOVE, null));
				else if (item == idSave)
					Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_SAVE, null));
				else if (item == idMainMenu)
					Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_MAIN_MENU, null);
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Save and load results can arrive off the main thread, so each toast is posted with
	 * runOnUiThread.
	 */
	public void gameSavedSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, Core.getString(R.string.IDS_GAME_SAVED),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void gameSavedFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, "Problem occured. Game not saved.",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void gameLoadingSuccess() {

	}

	/**
	 * After the failure toast, the game falls back to a normal start: DEF_MSG_DLG_PLAY_NORMAL_GAME
	 * opens variant choice.
	 */
	public void gameLoadingFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, "Problem occured. Game not loaded.",
						Toast.LENGTH_SHORT).show();
			}
		});

		Core.sendMessage(GameConfig.DEF_MSG_DLG_PLAY_NORMAL_GAME, null);
	}

	/**
	 * Always continues to the consent splash. Whether a consent form appears is decided later by
	 * the consent SDK, once DEF_MSG_DLG_SHOW_CONSENT reaches showCMP.
	 */
	protected void checkForEUCookies() {
		Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_CONSENT, null);
	}

	protected void showConsent() {
		showCMP();
	}

	/**
	 * Non-cancelable notice. Accept hides the cookies info and continues to the loading splash.
	 */
	protected void showCookiesDialog() {
		DialogInterface.OnClickListener positiveListener = (dialog, whichButton) -> {
			GameConfig.getInstance().hideCookiesInfo();
			Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_LOADING, null);
			dialog.dismiss();
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("Cookies")
			.setCancelable(false)
			.setPositiveButton(R.string.IDS_BTN_ACCEPT, positiveListener)
			.setNeutralButton(R.string.IDS_BTN_DETAILS, null);

		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.cookies_view, null);
		builder.setView(view);

		AlertDialog dialog = builder.create();
		dialog.show();
		Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		// The neutral button's listener is replaced after show(), so Details opens the privacy
		// page without closing the dialog.
		neutralButton.setOnClickListener(view1 -> Core.startBrowser("http://studio.example/privacypolicy/index.html"));
	}

	/**
	 * Requests a consent-information update and, on success, lets the consent SDK show its form
	 * only if one is required. Every outcome records whether privacy options are required. If the
	 * splash state is still current, it then cancels the timeout and moves on to the loading
	 * splash. A 10-second timeout does the same if no callback arrives first.
	 */
	protected void showCMP() {

		// Create a ConsentRequestParameters object.
		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();

		mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
		mConsentInformation.requestConsentInfoUpdate(
			this, params, () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
					this, loadAndShowError -> {
						// A form error is logged and leaves the stored cookies flag as it was;
						// only a clean result hides the cookies info.
						if (loadAndShowError != null) {
							// Consent gathering failed.
							Log.w(TAG, String.format("%s: %s",
									loadAndShowError.getErrorCode(),
									loadAndShowError.getMessage()));
						} else {
							GameConfig.getInstance().hideCookiesInfo();
						}

						// Consent has been gathered.
						mShowConsentSettings = mConsentInformation.
								getPrivacyOptionsRequirementStatus() ==
								ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
						// The splash check means that a showCMP call made after the splash has
						// been left never sends the game back into loading.
						if (Core.getCurrentState() instanceof StateSplash) {
							if (mCMPDelayHandler != null)
								mCMPDelayHandler.removeCallbacks(mCMPDelayRunnable);
							Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_LOADING, null);
						}
					}), formError -> {
					// Handle the error
					Log.w(TAG, String.format("%s: %s",
							formError.getErrorCode(), formError.getMessage()));
					if (Core.getCurrentState() instanceof StateSplash) {
						if (mCMPDelayHandler != null)
							mCMPDelayHandler.removeCallbacks(mCMPDelayRunnable);
						Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_LOADING, null);
					}
			});

		// show loading bar
		if (mLoadingBar != null)
			mLoadingBar.setVisibility(View.VISIBLE);

		// new Handler() binds to the calling thread's looper, so the timeout runs on this thread
		// after 10000 ms. If a callback already left the splash, the runnable's own state check
		// makes the timeout a no-op.
		mCMPDelayHandler = new Handler();
		mCMPDelayHandler.postDelayed(mCMPDelayRunnable, 10000);
	}

	/**
	 * Fallback that keeps a stalled consent request from holding the game on the splash. It sends
	 * the loading message only while the splash state is still current.
	 */
	private Runnable mCMPDelayRunnable = new Runnable() {
		@Override
		public void run() {
			if (Core.getCurrentState() instanceof StateSplash)
				Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_LOADING, null);
		}
	};

	/**
	 * Turns ads manager callbacks into Core messages handled by onMessage, so ad events follow the
	 * same message path as the rest of the UI.
	 */
	private class CustomAdsManagerListener implements AdsManager.AdsManagerListener {

		@Override
		public void onInitialized() {
			// The splash interstitial is requested first. The full load follows; it starts the
			// manager and loads a rewarded ad.
			Core.sendMessage(GameConfig.DEF_MSG_LOAD_ADS_SPLASH, null);
			Core.sendMessage(GameConfig.DEF_MSG_LOAD_ADS_FULL, null);
		}

		@Override
		public void onInterstitialAdShown() {

		}

		@Override
		public void onInterstitialAdDismissed() {
			// The postponed action is released first, then the next interstitial is requested so
			// one can be ready for the next transition.
			Core.sendMessage(GameConfig.DEF_MSG_INTERSTITIAL_CLOSED, null);
			mAdsManager.loadInterstitialAd();
		}

		@Override
		public void onInterstitialAdFailedToShow() {
			// A failed show is treated like a dismissal, so the parked action is never left
			// waiting.
			Core.sendMessage(GameConfig.DEF_MSG_INTERSTITIAL_CLOSED, null);
			mAdsManager.loadInterstitialAd();
		}

		@Override
		public void onAdPaidInterstitial(int value) {

		}

		@Override
		public void onRewardedAdLoading() {
			Core.sendMessage(GameConfig.DEF_MSG_AD_REWARDED_VIDEO_LOADING, null);
		}

		@Override
		public void onRewardedAdLoaded() {
			Core.sendMessage(GameConfig.DEF_MSG_AD_REWARDED_VIDEO_LOADED, null);
		}

		@Override
		public void onRewardedAdShown() {
			Core.sendMessage(GameConfig.DEF_MSG_AD_REWARDED_VIDEO_SHOWN, null);
		}

		@Override
		public void onRewardedAdFailedToShow() {
			// Clearing the action stops a later grant from delivering a reward for an ad that
			// never showed.
			setRewardAction(RewardAction.NONE);
			Core.sendMessage(GameConfig.DEF_MSG_AD_REWARDED_VIDEO_FAILED_TO_SHOW, null);
		}

		@Override
		public void onRewardedAdDismissed() {
			// The reload goes through onMessage, which also clears the pending reward. A grant
			// therefore has to be handled before this message is.
			Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);
		}

		@Override
		public void onRewardedAdFailedToLoad() {
			setRewardAction(RewardAction.NONE);
			Core.sendMessage(GameConfig.DEF_MSG_AD_REWARDED_VIDEO_FAILED_TO_LOAD, null);
		}

		@Override
		public void onRewardGranted() {
			Core.sendMessage(GameConfig.DEF_MSG_AD_REWARDED_VIDEO_GRANTED, null);
		}

		@Override
		public void onAdPaidRewarded(int value) {

		}
	}

	@Override
	public void notify(GameManager gameManager, int which) {

	}

	@Override
	public void requestRating() {
		requestRatingDialog();
	}

	/**
	 * Looks up the Play Store package. It counts as installed only when the package is found and
	 * enabled; a missing package gives false.
	 */
	private boolean isGooglePlayInstalled() {
		boolean installed;

		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo("com.android.vending",
					0);
			installed = appInfo.enabled;
		} catch (
				PackageManager.NameNotFoundException e) {
			// play store app is not installed
			installed = false;
		}

		return installed;
	}

	/**
	 * Shows the rating prompt and adds a No button once the user has postponed before. No, Later
	 * and cancelling all postpone, and only OK goes on to requestRatingAction. Nothing is shown
	 * while the rating manager is null.
	 */
	private void requestRatingDialog()  {
		if (mRatingManager != null && mRatingManager.isPostponed()) {
			new AlertDialog.Builder(this)
					.setCancelable(true)
					.setTitle(Core.getString(R.string.IDS_RATING_TITLE))
					.setMessage(GameConfig.getInstance().getRatingMessage())
					.setPositiveButton(Core.getString(R.string.IDS_RATING_OK),
							(dialogInterface, i) -> { requestRatingAction(); })
					.setNegativeButton(Core.getString(R.string.IDS_RATING_NO),
							(dialogInterface, i) -> {
								if (mRatingManager != null) {
									mRatingManager.postpone();
								}
							})
					.setNeutralButton(Core.getString(R.string.IDS_RATING_LATER),
							(dialogInterface, i) -> {
								if (mRatingManager != null) {
									mRatingManager.postpone();
								}
							})
					.setOnCancelListener((dialogInterface) -> {
						if (mRatingManager != null) {
							mRatingManager.postpone();
						}
					})
					.create()
					.show();
		} else if (mRatingManager != null &&  !mRatingManager.isPostponed()) {
			new AlertDialog.Builder(this)
					.setCancelable(true)
					.setTitle(Core.getString(R.string.IDS_RATING_TITLE))
					.setMessage(GameConfig.getInstance().getRatingMessage())
					.setPositiveButton(Core.getString(R.string.IDS_RATING_OK),
							(dialogInterface, i) -> { requestRatingAction(); })
					.setNeutralButton(Core.getString(R.string.IDS_RATING_LATER),
							(dialogInterface, i) -> {
								if (mRatingManager != null) {
									mRatingManager.postpone();
								}
							})
					.setOnCancelListener((dialogInterface) -> {
						if (mRatingManager != null) {
							mRatingManager.postpone();
						}
					})
					.create()
					.show();
		}
	}

	/**
	 * Uses the in-app review flow only when the Play Store is present and GameConfig says the
	 * market is available; otherwise the rating address is opened.
	 */
	private void requestRatingAction() {
		if (isGooglePlayInstalled() && GameConfig.getInstance().isMarketStoreAvailable())
			requestRatingNative();
		else
			requestRatingUrl();
	}

	/**
	 * Stops further rating prompts, then opens the rating address. It is also the fallback
	 * whenever the native flow cannot start.
	 */
	private void requestRatingUrl() {
		if (mRatingManager != null) {
			mRatingManager.stop();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(GameConfig.getInstance().getRatingUrl()));
		startActivity(intent);
	}

	/**
	 * Only postpones the prompts; the launched review flow's completion is ignored. A failed
	 * request for review info falls back to requestRatingUrl, which stops the prompts instead.
	 */
	private void requestRatingNative() {
		if (mRatingManager != null) {
			mRatingManager.postpone();
		}

		if (mReviewManager == null)
			mReviewManager = ReviewManagerFactory.create(this);

		if (mReviewManager == null) {
			requestRatingUrl();
			return;
		}

		Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
		request.addOnCompleteListener(task1 -> {
			if (task1.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = task1.getResult();
				Task<Void> flow =
						mReviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
				flow.addOnCompleteListener(task2 -> {
					// nothing to do once the review flow has finished
				});
			} else
				requestRatingUrl();
		});
	}

	@Override
	public void onLoaded() {
		if (StoreManager.getInstance().isPurchased("blocks_no_ads") &&
				GameConfig.getInstance().areAdsEnabled())
		{
			Core.sendMessage(GameConfig.DEF_MSG_DISABLE_ADS, null);
		} else if (!StoreManager.getInstance().isPurchased("blocks_no_ads") &&
				!GameConfig.getInstance().areAdsEnabled())
		{
			Core.sendMessage(GameConfig.DEF_MSG_ENABLE_ADS, null);
		}
	}

	@Override
	public void onPurchaseSuccess(String productId) {
		// Only the no-ads product changes anything; other product ids are ignored.
		if (productId.equals("blocks_no_ads"))
			Core.sendMessage(GameConfig.DEF_MSG_DISABLE_ADS, null);
	}

	@Override
	public void onPurchaseError(int errorCode) {

	}

	/**
	 * Registers the external image directory and pairs each bundled drawable id with a file name.
	 * A drawable left off this list gets no mapping.
	 */
	protected void initExternalImages() {
		Core.setExternalImagesDirectory(new String("blocksbreaker"));
		Core.addImageMapping(R.drawable.bkg_0, "bkg_0.jpg");
		Core.addImageMapping(R.drawable.bkg_1, "bkg_1.jpg");
		Core.addImageMapping(R.drawable.bkg_2, "bkg_2.jpg");
		Core.addImageMapping(R.drawable.bkg_3, "bkg_3.jpg");
		Core.addImageMapping(R.drawable.bkg_4, "bkg_4.jpg");
		Core.addImageMapping(R.drawable.bkg_5, "bkg_5.jpg");
		Core.addImageMapping(R.drawable.bkg_6, "bkg_6.jpg");
		Core.addImageMapping(R.drawable.bkg_7, "bkg_7.jpg");
		Core.addImageMapping(R.drawable.bkg_dialog_failed, "bkg_dialog_failed.png");
		Core.addImageMapping(R.drawable.bkg_dialog_next, "bkg_dialog_next.png");
		Core.addImageMapping(R.drawable.bkg_top, "bkg_top.png");
		Core.addImageMapping(R.drawable.bkg_top_shadow, "bkg_top_shadow.png");
		Core.addImageMapping(R.drawable.btn_menu_hover, "btn_menu_hover.png");
		Core.addImageMapping(R.drawable.btn_menu_normal, "btn_menu_normal.png");
		Core.addImageMapping(R.drawable.btn_menu_undo_disabled, "btn_menu_undo_disabled.png");
		Core.addImageMapping(R.drawable.btn_menu_undo_hover, "btn_menu_undo_hover.png");
		Core.addImageMapping(R.drawable.btn_menu_undo_normal, "btn_menu_undo_normal.png");
		Core.addImageMapping(R.drawable.btn_menu_next_hover, "btn_menu_next_hover.png");
		Core.addImageMapping(R.drawable.btn_menu_next_normal, "btn_menu_next_normal.png");
		Core.addImageMapping(R.drawable.level_current_0, "level_current_0.png");
		Core.addImageMapping(R.drawable.level_current_0_hover, "level_current_0_hover.png");
		Core.addImageMapping(R.drawable.level_current_1, "level_current_1.png");
		Core.addImageMapping(R.drawable.level_current_12, "level_current_12.png");
		Core.addImageMapping(R.drawable.level_current_123, "level_current_123.png");
		Core.addImageMapping(R.drawable.level_current_123_hover, "level_current_123_hover.png");
		Core.addImageMapping(R.drawable.level_current_12_hover, "level_current_12_hover.png");
		Core.addImageMapping(R.drawable.level_current_13, "level_current_13.png");
		Core.addImageMapping(R.drawable.level_current_13_hover, "level_current_13_hover.png");
		Core.addImageMapping(R.drawable.level_current_1_hover, "level_current_1_hover.png");
		Core.addImageMapping(R.drawable.level_current_2, "level_current_2.png");
		Core.addImageMapping(R.drawable.level_current_23, "level_current_23.png");
		Core.addImageMapping(R.drawable.level_current_23_hover, "level_current_23_hover.png");
		Core.addImageMapping(R.drawable.level_current_2_hover, "level_current_2_hover.png");
		Core.addImageMapping(R.drawable.level_current_3, "level_current_3.png");
		Core.addImageMapping(R.drawable.level_current_3_hover, "level_current_3_hover.png");
		Core.addImageMapping(R.drawable.level_locked, "level_locked.png");
		Core.addImageMapping(R.drawable.level_locked_hover, "level_locked_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_0, "level_unlocked_0.png");
		Core.addImageMapping(R.drawable.level_unlocked_0_hover, "level_unlocked_0_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_1, "level_unlocked_1.png");
		Core.addImageMapping(R.drawable.level_unlocked_12, "level_unlocked_12.png");
		Core.addImageMapping(R.drawable.level_unlocked_123, "level_unlocked_123.png");
		Core.addImageMapping(R.drawable.level_unlocked_123_hover, "level_unlocked_123_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_12_hover, "level_unlocked_12_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_13, "level_unlocked_13.png");
		Core.addImageMapping(R.drawable.level_unlocked_13_hover, "level_unlocked_13_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_1_hover, "level_unlocked_1_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_2, "level_unlocked_2.png");
		Core.addImageMapping(R.drawable.level_unlocked_23, "level_unlocked_23.png");
		Core.addImageMapping(R.drawable.level_unlocked_23_hover, "level_unlocked_23_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_2_hover, "level_unlocked_2_hover.png");
		Core.addImageMapping(R.drawable.level_unlocked_3, "level_unlocked_3.png");
		Core.addImageMapping(R.drawable.level_unlocked_3_hover, "level_unlocked_3_hover.png");
		Core.addImageMapping(R.drawable.logo_title_blocks, "logo_title_blocks.png");
		Core.addImageMapping(R.drawable.logo_title_breaker, "logo_title_breaker.png");
		Core.addImageMapping(R.drawable.logo_small, "logo_small.png");
		Core.addImageMapping(R.drawable.menu_world_1, "menu_world_1.png");
		Core.addImageMapping(R.drawable.menu_world_1_hover, "menu_world_1_hover.png");
		Core.addImageMapping(R.drawable.menu_world_2, "menu_world_2.png");
		Core.addImageMapping(R.drawable.menu_world_2_hover, "menu_world_2_hover.png");
		Core.addImageMapping(R.drawable.menu_world_2_locked, "menu_world_2_locked.png");
		Core.addImageMapping(R.drawable.menu_world_3, "menu_world_3.png");
		Core.addImageMapping(R.drawable.menu_world_3_hover, "menu_world_3_hover.png");
		Core.addImageMapping(R.drawable.menu_world_3_locked, "menu_world_3_locked.png");
		Core.addImageMapping(R.drawable.menu_world_4, "menu_world_4.png");
		Core.addImageMapping(R.drawable.menu_world_4_hover, "menu_world_4_hover.png");
		Core.addImageMapping(R.drawable.menu_world_4_locked, "menu_world_4_locked.png");
		Core.addImageMapping(R.drawable.menu_world_5, "menu_world_5.png");
		Core.addImageMapping(R.drawable.menu_world_5_hover, "menu_world_5_hover.png");
		Core.addImageMapping(R.drawable.menu_world_5_locked, "menu_world_5_locked.png");
		Core.addImageMapping(R.drawable.particle_1, "particle_1.png");
		Core.addImageMapping(R.drawable.particle_2, "particle_2.png");
		Core.addImageMapping(R.drawable.particle_3, "particle_3.png");
		Core.addImageMapping(R.drawable.particle_4, "particle_4.png");
		Core.addImageMapping(R.drawable.particle_5, "particle_5.png");
		Core.addImageMapping(R.drawable.particle_6, "particle_6.png");
		Core.addImageMapping(R.drawable.particle_7, "particle_7.png");
		Core.addImageMapping(R.drawable.particle_confetti_1, "particle_confetti_1.png");
		Core.addImageMapping(R.drawable.particle_confetti_2, "particle_confetti_2.png");
		Core.addImageMapping(R.drawable.particle_confetti_3, "particle_confetti_3.png");
		Core.addImageMapping(R.drawable.particle_confetti_4, "particle_confetti_4.png");
		Core.addImageMapping(R.drawable.particle_confetti_5, "particle_confetti_5.png");
		Core.addImageMapping(R.drawable.particle_confetti_6, "particle_confetti_6.png");
		Core.addImageMapping(R.drawable.particle_confetti_7, "particle_confetti_7.png");
		Core.addImageMapping(R.drawable.skin_field_1_1, "skin_field_1_1.png");
		Core.addImageMapping(R.drawable.skin_field_1_2, "skin_field_1_2.png");
		Core.addImageMapping(R.drawable.skin_field_1_3, "skin_field_1_3.png");
		Core.addImageMapping(R.drawable.skin_field_1_4, "skin_field_1_4.png");
		Core.addImageMapping(R.drawable.skin_field_1_5, "skin_field_1_5.png");
		Core.addImageMapping(R.drawable.skin_field_1_6, "skin_field_1_6.png");
		Core.addImageMapping(R.drawable.skin_field_2_1, "skin_field_2_1.png");
		Core.addImageMapping(R.drawable.skin_field_2_2, "skin_field_2_2.png");
		Core.addImageMapping(R.drawable.skin_field_2_3, "skin_field_2_3.png");
		Core.addImageMapping(R.drawable.skin_field_2_4, "skin_field_2_4.png");
		Core.addImageMapping(R.drawable.skin_field_2_5, "skin_field_2_5.png");
		Core.addImageMapping(R.drawable.skin_field_2_6, "skin_field_2_6.png");
		Core.addImageMapping(R.drawable.skin_field_3_1, "skin_field_3_1.png");
		Core.addImageMapping(R.drawable.skin_field_3_2, "skin_field_3_2.png");
		Core.addImageMapping(R.drawable.skin_field_3_3, "skin_field_3_3.png");
		Core.addImageMapping(R.drawable.skin_field_3_4, "skin_field_3_4.png");
		Core.addImageMapping(R.drawable.skin_field_3_5, "skin_field_3_5.png");
		Core.addImageMapping(R.drawable.skin_field_4_1, "skin_field_4_1.png");
		Core.addImageMapping(R.drawable.skin_field_4_2, "skin_field_4_2.png");
		Core.addImageMapping(R.drawable.skin_field_4_3, "skin_field_4_3.png");
		Core.addImageMapping(R.drawable.skin_field_4_4, "skin_field_4_4.png");
		Core.addImageMapping(R.drawable.skin_field_4_5, "skin_field_4_5.png");
		Core.addImageMapping(R.drawable.skin_field_4_6, "skin_field_4_6.png");
		Core.addImageMapping(R.drawable.skin_field_5_1, "skin_field_5_1.png");
		Core.addImageMapping(R.drawable.skin_field_5_2, "skin_field_5_2.png");
		Core.addImageMapping(R.drawable.skin_field_5_3, "skin_field_5_3.png");
		Core.addImageMapping(R.drawable.skin_field_5_4, "skin_field_5_4.png");
		Core.addImageMapping(R.drawable.skin_field_5_5, "skin_field_5_5.png");
		Core.addImageMapping(R.drawable.skin_field_5_6, "skin_field_5_6.png");
		Core.addImageMapping(R.drawable.skin_field_6_1, "skin_field_6_1.png");
		Core.addImageMapping(R.drawable.skin_field_6_2, "skin_field_6_2.png");
		Core.addImageMapping(R.drawable.skin_field_6_3, "skin_field_6_3.png");
		Core.addImageMapping(R.drawable.skin_field_6_4, "skin_field_6_4.png");
		Core.addImageMapping(R.drawable.skin_field_6_5, "skin_field_6_5.png");
		Core.addImageMapping(R.drawable.skin_field_6_6, "skin_field_6_6.png");
		Core.addImageMapping(R.drawable.skin_field_bkg, "skin_field_bkg.png");
		Core.addImageMapping(R.drawable.star_bronze, "star_bronze.png");
		Core.addImageMapping(R.drawable.star_bronze_big, "star_bronze_big.png");
		Core.addImageMapping(R.drawable.star_bronze_dlg, "star_bronze_dlg.png");
		Core.addImageMapping(R.drawable.star_empty, "star_empty.png");
		Core.addImageMapping(R.drawable.star_empty_big, "star_empty_big.png");
		Core.addImageMapping(R.drawable.star_empty_dlg, "star_empty_dlg.png");
		Core.addImageMapping(R.drawable.star_gold, "star_gold.png");
		Core.addImageMapping(R.drawable.star_gold_big, "star_gold_big.png");
		Core.addImageMapping(R.drawable.star_gold_dlg, "star_gold_dlg.png");
		Core.addImageMapping(R.drawable.star_silver, "star_silver.png");
		Core.addImageMapping(R.drawable.star_silver_big, "star_silver_big.png");
		Core.addImageMapping(R.drawable.star_silver_dlg, "star_silver_dlg.png");
		Core.addImageMapping(R.drawable.stars_info_bronze, "stars_info_bronze.png");
		Core.addImageMapping(R.drawable.stars_info_gold, "stars_info_gold.png");
		Core.addImageMapping(R.drawable.stars_info_silver, "stars_info_silver.png");
	}

	/**
	 * Starts the view intent only if some activity resolves it. A device with nothing to handle
	 * the link ignores the request instead of throwing ActivityNotFoundException.
	 */
	public void openWebPage(String path) {
		Uri webPage = Uri.parse(path);
		Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
		if (intent.resolveActivity(getPackageManager()) != null)
			startActivity(intent);
	}

	/**
	 * Registers two cross-promotion entries, ids 0 and 1, each with a package name, an icon and a
	 * store link, then lets the manager check them against this context.
	 */
	private void initOurGamesManager() {
		OurGamesManager.getInstance().addItem(0,
				"com.kds.balls.sort.puzzles",
				R.drawable.ourgame_bsp,
				"market://details?id=com.kds.balls.sort.puzzles");
		OurGamesManager.getInstance().addItem(1,
				"pl.kds.ballsbreakerhd",
				R.drawable.ourgame_bbhd,
				"market://details?id=pl.kds.ballsbreakerhd");

		OurGamesManager.getInstance().checkItems(this);
	}

	/**
	 * Returns false here, so loadBannerAd uses the general banner unit; a subclass can override
	 * it.
	 */
	protected boolean isAndroid44() { return false; }

	/**
	 * Converts the screen width to dp and picks a fixed size: FULL_BANNER at 468 dp or more,
	 * BANNER below that. For example, 1080 px at density 2.75 is about 392.7 dp and gets BANNER.
	 */
	protected AdSize getBannerSize(Activity activity) {
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		float adWidthPixels = displayMetrics.widthPixels;
		float adWidth = adWidthPixels / density;

		// Select best banner size
		AdSize size = null;
		if (adWidth >= 728f) {
			size = AdSize.FULL_BANNER;
		} else if (adWidth >= 468f) {
			size = AdSize.FULL_BANNER;
		} else {
			size = AdSize.BANNER;
		}

		return size;
	}

	/**
	 * Start entry point. A saved board opens the load-saved-game dialog through Core.showDlg;
	 * otherwise play goes straight to variant choice.
	 */
	private void runStart() {
		BoardStorage boardStorage = new BoardStorage(Core.getContext());
		boolean saved = boardStorage.isGameSaved();
		if (saved)
			Core.showDlg(GameConfig.DEF_MSG_DLG_SHOW_LOAD_SAVED_GAME, null);
		else
			Core.sendMessage(GameConfig.DEF_MSG_RUN_CHOOSE_VARIANT, null);
	}

	/**
	 * Passes the animate flag to the menu state as a Boolean. It also registers this activity as a
	 * game manager listener every time the menu opens.
	 */
	private void runMainMenu(boolean animate) {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_MAIN_MENU, animate?Boolean.TRUE:Boolean.FALSE));
		GameManager.getInstance().addListener(this);
	}

	private void runChooseVariantScreen() {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHOOSE_VARIANT, null));
	}

	private void runChooseWorldScreen(int param) {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHOOSE_WORLD, Integer.valueOf(param)));
	}

	private void runChooseLevelScreen(int param) {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHOOSE_LEVEL, Integer.valueOf(param)));
	}

	private void runPlayLevelScreen(int playLevelId) {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_PLAY_LEVEL, Integer.valueOf(playLevelId)));
	}

	private void runMenuNextLevel() {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_MENU_NEXT_LEVEL, null));
	}

	private void runMenuNewLevel() {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_MENU_NEW_LEVEL, null));
	}

	private void runMenuRetryLevel() {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_MENU_RETRY_LEVEL, null));
	}

	private void runMenuUndoMove() {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_MENU_UNDO_MOVE, null));
	}

	private void runChargePowerupScreen(int powerupIndex) {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHARGE_POWERUP, Integer.valueOf(powerupIndex)));
	}

	private void runShowStore() {
		StoreManager.getInstance().purchase("blocks_no_ads");
	}

	/**
	 * Delivers the reward matching the action set when the ad was opened, then clears the action
	 * so a repeated grant finds NONE and does nothing. Skipping a level also brings the banner
	 * back.
	 */
	private void rewardGranted() {
		switch (getRewardAction()) {
			case NONE:
				break;
			case REWARD_SKIP_LEVEL:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_SKIP_LEVEL, null));
				Core.sendMessage(GameConfig.DEF_MSG_SHOW_BANNER_AD, null);
				break;
			case REWARD_DAILY_DOUBLE:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_DAILY_DOUBLE, null));
				break;
			case REWARD_CHARGE_COINS:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_CHARGE_COINS, null));
				break;
			case REWARD_CHARGE_POWERUP_1:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_CHARGE_POWERUP_1, null));
				break;
			case REWARD_CHARGE_POWERUP_2:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_CHARGE_POWERUP_2, null));
				break;
			case REWARD_CHARGE_POWERUP_3:
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_REWARD_CHARGE_POWERUP_3, null));
				break;
		}

		setRewardAction(RewardAction.NONE);
	}

	protected void soundEnabled(boolean enabled) { SoundManager.setEnabledSound(enabled); }

	/**
	 * Disabling stops the music before the flag turns off. Enabling sets the flag first, so music
	 * is already allowed when playMusic is called.
	 */
	protected void musicEnabled(boolean enabled) {
		if (!enabled) {
			Resources.stopMusic();
			SoundManager.setEnabledMusic(enabled);
		} else {
			SoundManager.setEnabledMusic(enabled);
			Resources.playMusic(1, true);
		}
	}

	/**
	 * Width in dp is pixels divided by density, truncated to int. For example, 1080 px at density
	 * 2.75 gives 392 dp. The ads SDK derives an anchored adaptive banner for the current
	 * orientation from that width.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		int adWidth = (int) (adWidthPixels / density);

		// get the anchored adaptive banner size (in dp unit)
		AdSize adSize = AdSize
				.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

		return adSize;
	}

	/**
	 * Does nothing while ads are off. Otherwise it reveals an existing banner or builds a visible
	 * one, and loadBannerAd may still refuse to build it if the manager is not ready.
	 */
	private void showBanner() {
		if (!GameConfig.getInstance().areAdsEnabled())
			return;

		if (mAdView != null)
			mAdView.setVisibility(View.VISIBLE);
		else
			loadBannerAd(true);
	}

	private void hideBanner() {
		if (mAdView != null)
			mAdView.setVisibility(View.GONE);
	}

	/**
	 * Turns ads off everywhere their state is tracked: the saved config, the ads manager, Core and
	 * the banner. enableAds mirrors it step for step.
	 */
	private void disableAds() {
		GameConfig.getInstance().setAdsEnabled(false);
		if (mAdsManager != null)
			mAdsManager.setAdsEnabled(false);
		Core.disableAds();
		hideBanner();
	}

	private void enableAds() {
		GameConfig.getInstance().setAdsEnabled(true);
		if (mAdsManager != null)
			mAdsManager.setAdsEnabled(true);
		Core.enableAds();
		showBanner();
	}

	/**
	 * Schedules the notifications once per preferences file. The notifStarted flag is written
	 * before any work is queued, so a later onReady finds it and queues nothing. Each request runs
	 * its day's worker once, after its delay.
	 */
	private void checkNotifications() {
		// days counting
		Context context = getApplicationContext();
		SharedPreferences prefs = getSharedPreferences(GameConfig.getInstance().getPrefsName(),
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		if (!prefs.contains("notifStarted")) {
			prefsEditor.putBoolean("notifStarted", true);
			prefsEditor.apply();

			// delays in hours
			final long delay1 = 24L;
			final long delay2 = 48L;
			final long delay3 = 72L;
			final long delay4 = 96L;
			final long delay5 = 120L;
			final long delay6 = 144L;
			final long delay7  = 168L;
			final long delay10 = 240L;
			final long delay15 = 360L;
			final long delay21 = 504L;
			final long delay28 = 672L;
			final long delay35 = 840L;

			// for 1 day in future
			OneTimeWorkRequest countWork1 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay1.class)
							.setInitialDelay(delay1, TimeUnit.HOURS)
							.addTag(workTag1)
							.build();
			// Each request is enqueued on its own with no chaining, so every worker keeps its own
			// delay whether or not an earlier one has run.
			WorkManager.getInstance(context).enqueue(countWork1);

			// for 2 day in future
			OneTimeWorkRequest countWork2 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay2.class)
							.setInitialDelay(delay2, TimeUnit.HOURS)
							.addTag(workTag2)
							.build();
			WorkManager.getInstance(context).enqueue(countWork2);

			// for 3 day in future
			OneTimeWorkRequest countWork3 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay3.class)
							.setInitialDelay(delay3, TimeUnit.HOURS)
							.addTag(workTag3)
							.build();
			WorkManager.getInstance(context).enqueue(countWork3);

			// for 4 day in future
			OneTimeWorkRequest countWork4 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay4.class)
							.setInitialDelay(delay4, TimeUnit.HOURS)
							.addTag(workTag4)
							.build();
			WorkManager.getInstance(context).enqueue(countWork4);

			// for 5 day in future
			OneTimeWorkRequest countWork5 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay5.class)
							.setInitialDelay(delay5, TimeUnit.HOURS)
							.addTag(workTag5)
							.build();
			WorkManager.getInstance(context).enqueue(countWork5);

			// for 6 day in future
			OneTimeWorkRequest countWork6 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay6.class)
							.setInitialDelay(delay6, TimeUnit.HOURS)
							.addTag(workTag6)
							.build();
			WorkManager.getInstance(context).enqueue(countWork6);

			// for 7 day in future
			OneTimeWorkRequest countWork7 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay7.class)
							.setInitialDelay(delay7, TimeUnit.HOURS)
							.addTag(workTag7)
							.build();
			WorkManager.getInstance(context).enqueue(countWork7);

			// for 10 day in future
			OneTimeWorkRequest countWork10 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay10.class)
							.setInitialDelay(delay10, TimeUnit.HOURS)
							.addTag(workTag10)
							.build();
			WorkManager.getInstance(context).enqueue(countWork10);

			// for 15 day in future
			OneTimeWorkRequest countWork15 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay15.class)
							.setInitialDelay(delay15, TimeUnit.HOURS)
							.addTag(workTag15)
							.build();
			WorkManager.getInstance(context).enqueue(countWork15);

			// for 21 day in future
			OneTimeWorkRequest countWork21 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay21.class)
							.setInitialDelay(delay21, TimeUnit.HOURS)
							.addTag(workTag21)
							.build();
			WorkManager.getInstance(context).enqueue(countWork21);

			// for 28 day in future
			OneTimeWorkRequest countWork28 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay28.class)
							.setInitialDelay(delay28, TimeUnit.HOURS)
							.addTag(workTag28)
							.build();
			WorkManager.getInstance(context).enqueue(countWork28);

			// for 35 day in future
			OneTimeWorkRequest countWork35 =
					new OneTimeWorkRequest.Builder(NotifyWorkerDay35.class)
							.setInitialDelay(delay35, TimeUnit.HOURS)
							.addTag(workTag35)
							.build();
			WorkManager.getInstance(context).enqueue(countWork35);
		}
	}
}
