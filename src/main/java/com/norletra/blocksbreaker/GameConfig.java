/*
 * Keeps the game's fixed settings (store links, message codes, scoring and layout constants) and
 * reads and writes its saved progress and options in one private Android SharedPreferences file.
 * Each accessor takes the context from Core.getContext(), casts it to MainActivity, opens the file
 * named by PREFS_NAME and reads or writes a single key built from a fixed prefix plus a level,
 * world, variant or powerup number. Most writes use commit(), which writes synchronously; the
 * sound, music and cookies-info flags use apply(), which updates memory at once and writes later.
 * The store-dependent getters all branch on getMarketType(). A few helpers size text and pick
 * stroke widths from the renderer's scale and width.
 */
package com.norletra.blocksbreaker;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Text;

/**
 * One shared instance, obtained through getInstance(); it holds no per-instance data, so every
 * value comes either from a constant or from the preferences file.
 */
public class GameConfig 
{	
	/**
	 * Store identifiers compared against getMarketType() to choose among the link and message
	 * groups below.
	 */
	public final static int DEF_MARKET_GOOGLEPLAY  = 1;
	public final static int DEF_MARKET_SLIDEME     = 2;
	public final static int DEF_MARKET_SAMSUNGAPPS = 3;
	public final static int DEF_MARKET_AMAZON      = 4;
	
	/**
	 * Store page links, one per store identifier, returned by getMarketUrl().
	 */
	public final static String DEF_MARKET_NAME_GOOGLEPLAY = "https://play.google.com/store/apps/details?id=com.norletra.blocksbreaker"; 
	public final static String DEF_MARKET_NAME_AMAZON = "https://www.amazon.com/Example-Game/dp/B01NAE094D";
	public final static String DEF_MARKET_NAME_SLIDEME = "http://slideme.org/application/blocks-breaker";
	public final static String DEF_MARKET_NAME_SAMSUNGAPPS = "http://apps.samsung.com/venus/topApps/topAppsDetail.as?productId=000000553185";
	
	/**
	 * Rating links, returned by getRatingUrl(); the fourth store reuses its store page link here.
	 */
	public final static String DEF_MARKET_RATING_GOOGLEPLAY = "market://details?id=com.norletra.blocksbreaker";
	public final static String DEF_MARKET_RATING_SLIDEME = "sam://details?id=com.norletra.blocksbreaker";
	public final static String DEF_MARKET_RATING_SAMSUNGAPPS = "samsungapps://ProductDetail/com.norletra.blocksbreaker";	
	public final static String DEF_MARKET_RATING_AMAZON = "https://www.amazon.com/Example-Game/dp/B01NAE094D";
	
	/**
	 * Links for other games; there is no entry for the fourth store identifier, so
	 * getMoreGamesUrl() falls back to the first entry for it.
	 */
	public final static String DEF_MARKET_MORE_GAMES_GOOGLEPLAY = "market://details?id=pl.kds.ballsbreakerhd";
	public final static String DEF_MARKET_MORE_GAMES_SLIDEME = "sam://details?id=pl.kds.ballsbreakerhd";
	public final static String DEF_MARKET_MORE_GAMES_SAMSUNGAPPS = "samsungapps://ProductDetail/pl.kds.ballsbreakerhd";	
	
	public final static String APPID					= "4@>]<2DFC@:5]3=@4<D3C62<6C";
	
	public final static String DEF_IAP_REMOVE_ADS     = "blocks_no_ads";
	
	public final static String DEF_FACEBOOK_FAN_PAGE_URL = "https://www.facebook.com/examplegame/";
	public final static String DEF_HOMEPAGE_URL			 = "http://homepage.example";
	
	//! core messages
	public final static int DEF_CORE_MSG_RUN_SPLASH_CONSENT    			  = 1;
	/**
	 * Codes 1 to 18 start screens and menu actions; 50 to 63 below cover board and reward actions;
	 * 100 to 105 carry rewarded-video events.
	 */
	public final static int DEF_CORE_MSG_RUN_SPLASH_LOADING    			  = 2;
	public final static int DEF_CORE_MSG_RUN_PLAY_LEVEL	  	 			  = 3;
	public final static int DEF_CORE_MSG_RUN_MAIN_MENU		  			  = 4;
	public final static int DEF_CORE_MSG_RUN_CHOOSE_VARIANT	  			  = 5;
	public final static int DEF_CORE_MSG_RUN_CHOOSE_WORLD	  			  = 6;
	public final static int DEF_CORE_MSG_RUN_CHOOSE_LEVEL     			  = 7;
	public final static int DEF_CORE_MSG_RUN_NEXT_LEVEL       			  = 9;
	public final static int DEF_CORE_MSG_RUN_LEVEL_FAILED     			  = 10;
	public final static int DEF_CORE_MSG_RUN_LEVELS_DONE      			  = 11;
	public final static int DEF_CORE_MSG_RUN_SETTINGS         			  = 12;
	public final static int DEF_CORE_MSG_RUN_CHARGE_COINS     			  = 13;
	public final static int DEF_CORE_MSG_RUN_CHARGE_POWERUP   			  = 14;
	public final static int DEF_CORE_MSG_MENU_RETRY_LEVEL     			  = 15;
	public final static int DEF_CORE_MSG_MENU_NEW_LEVEL       			  = 16;
	public final static int DEF_CORE_MSG_MENU_NEXT_LEVEL      			  = 17;
	public final static int DEF_CORE_MSG_MENU_UNDO_MOVE       			  = 18;
	
	/**
	 * Board, save and reward codes start at 50, above the screen and menu codes.
	 */
	public final static int DEF_CORE_MSG_NEW_BOARD             			  = 50;
	public final static int DEF_CORE_MSG_RESET_BOARD		  			  = 51;
	public final static int DEF_CORE_MSG_UNDO_MOVE 			  			  = 52;
	public final static int DEF_CORE_MSG_SAVE 					  		 = 53;
	public final static int DEF_CORE_MSG_REWARD_SKIP_LEVEL  			  = 54;
	public final static int DEF_CORE_MSG_REWARD_STARTER     			  = 55;
	public final static int DEF_CORE_MSG_REWARD_STARTER_CLOSE     		  = 56;
	public final static int DEF_CORE_MSG_REWARD_DAILY				      = 57;
	public final static int DEF_CORE_MSG_REWARD_DAILY_DOUBLE		      = 58;
	public final static int DEF_CORE_MSG_REWARD_DAILY_CLOSE			      = 59;	
	public final static int DEF_CORE_MSG_REWARD_CHARGE_COINS			  = 60;
	public final static int DEF_CORE_MSG_REWARD_CHARGE_POWERUP_1		  = 61;
	public final static int DEF_CORE_MSG_REWARD_CHARGE_POWERUP_2		  = 62;
	public final static int DEF_CORE_MSG_REWARD_CHARGE_POWERUP_3		  = 63;
	
	//! rewarded video messages
	public final static int DEF_CORE_MSG_AD_REWARDED_VIDEO_GRANTED 		  = 100;
	/**
	 * These six codes follow the same order as DEF_MSG_AD_REWARDED_VIDEO_GRANTED through _LOADING,
	 * offset by 605; for example, FAILED_TO_SHOW is 102 here and 707 there.
	 */
	public final static int DEF_CORE_MSG_AD_REWARDED_VIDEO_FAILED_TO_LOAD = 101;
	public final static int DEF_CORE_MSG_AD_REWARDED_VIDEO_FAILED_TO_SHOW = 102;	
	public final static int DEF_CORE_MSG_AD_REWARDED_VIDEO_SHOWN  		  = 103;
	public final static int DEF_CORE_MSG_AD_REWARDED_VIDEO_LOADED 		  = 104;
	public final static int DEF_CORE_MSG_AD_REWARDED_VIDEO_LOADING 		  = 105;
	
	//! game constants
	public final static int DEF_STAR_NONE          = 0; 	
	/**
	 * Star values double as the starType suffix in the star keys, so a gold star on level 2 is
	 * stored under levelPrefix + "2_1"; DEF_STAR_NONE (0) is not a suffix that any method here
	 * writes on its own.
	 */
	public final static int DEF_STAR_GOLD          = 1; 
	public final static int DEF_STAR_SILVER        = 2;
	public final static int DEF_STAR_BRONZE        = 3;
	
	/**
	 * Coin amounts paired with the star ranks above and with powerup and coin-charge prices.
	 */
	public final static int DEF_COINS_STAR_GOLD	   = 15;
	public final static int DEF_COINS_STAR_SILVER  = 10;
	public final static int DEF_COINS_STAR_BRONZE  = 5;
	public final static int DEF_COINS_POWERUP_HAMMER = 50;
	public final static int DEF_COINS_POWERUP_LINE   = 100;
	public final static int DEF_COINS_POWERUP_BOMB	 = 200;
	public final static int DEF_COINS_CHARGE		 = 200;
	
	// ANIMATIONS
	public final static int DEF_ANIM_MENU_DELAY    	       = 100;
	/**
	 * Timing values for menu animations, background changes and particle fading, in the units the
	 * animation code uses.
	 */
	public final static int DEF_ANIM_START_OFFSET = 100;	
	public final static int DEF_ANIM_DURATION = 550;
	public final static int DEF_BKG_DELAY = 90000;
	public final static int DEF_BKG_DELAY_GAME = 120000;
	public final static int DEF_BKG_DELAY_MENU = 40000;
	public final static int DEF_PARTICLE_ALPHA_LENGTH = 250;
	
	//! dialog
	public final static int DEF_DLG_FONT_MARGIN               = 80;	
	/**
	 * The rectangle color is an Android ARGB int; DEF_DLG_RECT_ALPHA is a separate 0–255 style
	 * value.
	 */
	public final static int DEF_DLG_RECT_COLOR                = Color.BLACK;
	public final static int DEF_DLG_RECT_ALPHA                = 100;
	
	// UI
	public final static int DEF_UI_MSG_SOUND_ON        = 1000;
	/**
	 * Sound and music on/off codes use the 1000 range, apart from the other message families.
	 */
	public final static int DEF_UI_MSG_SOUND_OFF        = 1001;
	
	public final static int DEF_UI_MSG_MUSIC_ON        = 1002;
	public final static int DEF_UI_MSG_MUSIC_OFF        = 1003;
	
	public final static int DEF_UI_MSG_NEXT_IN_DONE     = 1004;	
	
	// worlds
	public final static int DEF_WORLD_NONE    = -1;
	/**
	 * DEF_WORLD_1 is the default that getCurrentWorld and getCurrentStoredWorldId return when no
	 * world has been saved.
	 */
	public final static int DEF_WORLD_1    = 1;
	public final static int DEF_WORLD_2    = 2;
	public final static int DEF_WORLD_3    = 3;
	public final static int DEF_WORLD_4	   = 4;
	public final static int DEF_WORLD_5	   = 5;
	public final static int DEF_WORLD_6	   = 6;
	
	// variants
	public final static int DEF_VARIANT_NONE = -1;
	/**
	 * DEF_VARIANT_1 is 0, both the default from getCurrentVariant and the one variant whose
	 * current world is stored under the unprefixed key.
	 */
	public final static int DEF_VARIANT_1 = 0;
	public final static int DEF_VARIANT_2 = 1;
	public final static int DEF_VARIANT_3 = 2;
	public final static int DEF_VARIANT_4 = 3;
	public final static int DEF_VARIANT_5 = 4;
	
	/**
	 * These codes are in the 700s, but several DEF_MSG_ values below fall in 100–111, which
	 * overlaps DEF_CORE_MSG_AD_REWARDED_VIDEO_LOADED (104) and _LOADING (105), so a code read
	 * without knowing its family can be ambiguous.
	 */
	public final static int DEF_MSG_INTERSTITIAL_CLOSED           	= 703;
	public final static int DEF_MSG_LOAD_REWARDED_VIDEO_FORCE 		= 704;
	public final static int DEF_MSG_AD_REWARDED_VIDEO_GRANTED 		= 705;
	public final static int DEF_MSG_AD_REWARDED_VIDEO_FAILED_TO_LOAD = 706;
	public final static int DEF_MSG_AD_REWARDED_VIDEO_FAILED_TO_SHOW = 707;
	public final static int DEF_MSG_AD_REWARDED_VIDEO_SHOWN 		= 708;
	public final static int DEF_MSG_AD_REWARDED_VIDEO_LOADED 		= 709;
	public final static int DEF_MSG_AD_REWARDED_VIDEO_LOADING 		= 710;
	
	//! messages
	public final static int DEF_MSG_GAME_LEVEL_FINISHED 	= 203;
	/**
	 * Game-state notifications in the 200 range.
	 */
	public final static int DEF_MSG_GAME_LEVEL_FAILED  		= 204;
	public final static int DEF_MSG_GAME_LEVEL_STARTED 		= 207;
	
	// main menu
	public final static int DEF_MSG_MAIN_MENU_LOADED 	    = 107;
	
	// dialog messages
	public final static int DEF_MSG_DLG_SETTINGS            = 105;
	/**
	 * Dialog codes; 104 and 105 equal two rewarded-video codes of the DEF_CORE_MSG_ family.
	 */
	public final static int DEF_MSG_DLG_HELP                = 104;
	public final static int DEF_MSG_DLG_MENU_CONTEXT 		= 106;
	public final static int DEF_MSG_DLG_CONFIRMATION_EXIT_APP = 108;
	public final static int DEF_MSG_DLG_CONFIRMATION_EXIT_GAME = 109;	
	public final static int DEF_MSG_DLG_SHOW_NEW_WORLD_UNLOCKED = 137;
	
	/**
	 * Show-dialog requests, paired with the dialog result codes above.
	 */
	public final static int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP = 110;
	public final static int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME = 111;	
	public final static int DEF_MSG_DLG_SHOW_WORLD_LOCKED = 136;
	
	public final static int DEF_MSG_DLG_PLAY_SAVED_GAME = 133;
	public final static int DEF_MSG_DLG_PLAY_NORMAL_GAME = 134;
	public final static int DEF_MSG_DLG_SHOW_LOAD_SAVED_GAME = 135;	
	
	public final static int DEF_MSG_DLG_SHOW_CONSENT = 138;
	
	
	// ads
	public final static int DEF_MSG_SHOW_BANNER_AD          = 150;
	/**
	 * Banner and rewarded-video show requests, 150 to 158, one per reward kind.
	 */
	public final static int DEF_MSG_HIDE_BANNER_AD          = 151;	
	public final static int DEF_MSG_SHOW_REWARD_VIDEO_SKIP  = 153;	
	public final static int DEF_MSG_SHOW_REWARD_VIDEO_REWARD_DAILY_DOUBLE = 154;	
	public final static int DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_COINS  = 155;	
	public final static int DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_1  = 156;
	public final static int DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_2  = 157;
	public final static int DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_3  = 158;
	
	
	public final static int DEF_MSG_INIT_ADS                = 141;	
	/**
	 * Ad setup and load requests.
	 */
	public final static int DEF_MSG_LOAD_ADS_BANNER         = 142;
	public final static int DEF_MSG_LOAD_ADS_SPLASH         = 143;
	public final static int DEF_MSG_LOAD_ADS_FULL           = 144;
	
	public final static int DEF_MSG_LOADING_START           = 148;
	public final static int DEF_MSG_LOADING_END             = 149;
	/**
	 * Enable is 405 and disable is 404, the reverse of their order in the file.
	 */
	public final static int DEF_MSG_ENABLE_ADS              = 405;
	public final static int DEF_MSG_DISABLE_ADS             = 404;

	// store
	public final static int DEF_MSG_STORE_BUY_REMOVE_ADS    = 403;	
	   
	// facebook
	public final static int DEF_MSG_SHOW_FACEBOOK 			= 304;
	public final static int DEF_MSG_SHOW_HOMEPAGE 			= 305;
	public final static int DEF_MSG_SHOW_STORE 			    = 306;	
		
	public final static int DEF_MSG_SHOW_RATE_ME 			= 303;
	public final static int DEF_MSG_LOG_OURGAME				= 805;
	
	// skins
	public final static int DEF_SKIN_1                      = 1;
	/**
	 * Skin ids start at 1.
	 */
	public final static int DEF_SKIN_2                      = 2;
	public final static int DEF_SKIN_3                      = 3;
	public final static int DEF_SKIN_4                      = 4;
	public final static int DEF_SKIN_5                      = 5;
	public final static int DEF_SKIN_6                   	= 6;
	
	// skin types
	public final static int DEF_SKIN_TYPE_SINGLE			= 1;
	/**
	 * Skin layout kinds, numbered from 1.
	 */
	public final static int DEF_SKIN_TYPE_DOUBLE			= 2;
	public final static int DEF_SKIN_TYPE_QUADRUPLE			= 3;
	
	// special skins changes
	public final static float DEF_SKIN_5_FIELD_CHANGE_X   	= 0.15f;
	/**
	 * Extra field offsets used only with skin 5.
	 */
	public final static float DEF_SKIN_5_FIELD_CHANGE_Y   	= 0.15f;
	
	public final static String DEF_LASTSAVED_GAME_FILENAME	= "lastSavedGame.dat";
	/**
	 * Flow codes 669 to 696; each menu action has an _AFTER partner one higher, such as RETRY 685
	 * and RETRY_AFTER 686.
	 */
	public final static int DEF_MSG_INIT_SURFACE			= 669;
	public final static int DEF_MSG_RUN_SPLASH_CONSENT 	= 670;
	public final static int DEF_MSG_RUN_SPLASH_LOADING 	= 671;
	public final static int DEF_MSG_RUN_MAIN_MENU		= 672;
	public final static int DEF_MSG_RUN_MAIN_MENU_OFF 	= 673;
	public final static int DEF_MSG_RUN_START   	        = 674;
	public final static int DEF_MSG_RUN_PLAY_LEVEL   	= 675;
	public final static int DEF_MSG_RUN_PLAY_LEVEL_AFTER = 676;
	public final static int DEF_MSG_RUN_CHOOSE_VARIANT	= 677;
	public final static int DEF_MSG_RUN_CHOOSE_WORLD  	= 678;
	public final static int DEF_MSG_RUN_CHOOSE_LEVEL  	= 679;
	public final static int DEF_MSG_RUN_CHARGE_POWERUP  	= 680;
	public final static int DEF_MSG_RUN_MENU_LEVEL_NEXT  = 683;
	public final static int DEF_MSG_RUN_MENU_LEVEL_NEXT_AFTER  = 684;	
	public final static int DEF_MSG_RUN_MENU_LEVEL_RETRY  = 685;
	public final static int DEF_MSG_RUN_MENU_LEVEL_RETRY_AFTER  = 686;
	public final static int DEF_MSG_RUN_MENU_LEVEL_NEW  = 687;
	public final static int DEF_MSG_RUN_MENU_LEVEL_NEW_AFTER  = 688;
	
	public final static int DEF_MSG_RUN_MENU_MAIN_MENU  	   	  = 689;
	public final static int DEF_MSG_RUN_MENU_MAIN_MENU_AFTER  = 690;
	
	public final static int DEF_MSG_RUN_MENU_UNDO  		= 691;
	public final static int DEF_MSG_RUN_MENU_UNDO_AFTER  = 692;
	
	public final static int DEF_MSG_RUN_MENU_REWARD_DAILY_COLLECT  	 = 693;
	public final static int DEF_MSG_RUN_MENU_REWARD_DAILY_CLOSE  	 = 694;
	
	public final static int DEF_MSG_RUN_MENU_REWARD_STARTER_COLLECT   = 695;
	public final static int DEF_MSG_RUN_MENU_REWARD_STARTER_CLOSE  	 = 696;
		
	/**
	 * Every accessor here opens this one file, so all keys below share a single namespace with the
	 * raw keys passed to the setPref/getPref methods.
	 */
	private final static String PREFS_NAME = "BLOCKSBREAKER_PREFS";	
	
	private static final String TAG = "GameConfig";
	
	/**
	 * Keys ending in "_" are either used alone (sound, world, variant, background) or get a number
	 * appended (finished world, powerup count and status).
	 */
	private static final String DEF_SET_SOUND_ENABLED = "soundEnabled";
	private static final String DEF_SET_MUSIC_ENABLED = "musicEnabled";
	private static final String DEF_SET_CURRENT_WORLD = "currentWorld_";
	private static final String DEF_SET_CURRENT_VARIANT = "currVar_";
	private static final String DEF_SET_LAST_BKG_ID = "lastActiveBackgroundId_";
	private static final String DEF_SET_FINISHED_WORLD = "finishedWorld_";
	private static final String DEF_SET_POWERUP_COUNT = "powerupCount_";
	private static final String DEF_SET_POWERUP_STATUS = "powerupStatus_";
	private static final String DEF_SET_ADS_ENABLED = "adsActive";	
	
	/**
	 * Set on the first getInstance() call and reused for all later calls.
	 */
	private static GameConfig mInstance;
	
	/**
	 * Private so that instances come only from getInstance().
	 */
	private GameConfig()
	{
		
	}
	
	/**
	 * Creates the instance lazily on first use; every later call returns the same object.
	 */
	public static GameConfig getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new GameConfig();
		}
		
		return mInstance;
	}

	public void load()
	{
		
	}

	public void write()
	{
		
	}

	public void reset()
	{
		
	}

	/**
	 * Exposes the file name so other code can open the same preferences file directly.
	 */
	public String getPrefsName()
	{
		return PREFS_NAME;
	}	
		
	
	/**
	 * Key is "powerupStatus_" followed by the id, so powerup 3 is "powerupStatus_3"; commit()
	 * writes before returning.
	 */
	public void setPowerupStatus(int powerupId, int status)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putInt(DEF_SET_POWERUP_STATUS + powerupId, status);
        editor.commit();
	}
	
	/**
	 * Returns retDefVal when the status for this powerup was never written.
	 */
	public int getPowerupStatus(int powerupId, int retDefVal)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        
        return gameSettings.getInt(DEF_SET_POWERUP_STATUS + powerupId, retDefVal);
	}
	
	/**
	 * Same key scheme as the status, with "powerupCount_" in front; the count is stored as given,
	 * with no clamping.
	 */
	public void setPowerupCount(int powerupId, int value)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putInt(DEF_SET_POWERUP_COUNT + powerupId, value);
        editor.commit();
	}
	
	/**
	 * Returns retDefVal when no count was stored for this id.
	 */
	public int getPowerupCount(int powerupId, int retDefVal)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        
        return gameSettings.getInt(DEF_SET_POWERUP_COUNT + powerupId, retDefVal);
	}
	
	/**
	 * Key is levelPrefix plus the level number, so level 7 reads levelPrefix + "7"; this never
	 * meets the star keys, which add "_" and the star type. -1 means no record yet.
	 */
	public int getMovesRecord(String levelPrefix, int levelNum)
	{
		MainActivity context = (MainActivity) Core.getContext();
		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        int moves = gameSettings.getInt(levelPrefix + Integer.toString(levelNum), -1);
        
        return moves;
	}
	
	/**
	 * Overwrites any earlier record; whether the new value is better is left to the caller.
	 */
	public void setMovesRecord(String levelPrefix, int levelNum, int value)
	{
		MainActivity context = (MainActivity) Core.getContext();
		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();                
        editor.putInt(levelPrefix + Integer.toString(levelNum), value);
        
        editor.commit();
	}
	
	
	/**
	 * The prefix itself is the key, with no level appended; the matching read returns 1 when
	 * nothing is stored.
	 */
	public void setLastLevel(String prefix, int levelNum)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putInt(prefix, levelNum);
        
        editor.commit();
	}
	
	/**
	 * Defaults to 1, so a new player starts on the first level.
	 */
	public int getLastLevel(String prefix)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        int currentLevel = gameSettings.getInt(prefix, 1);

        return currentLevel;
	}
		
	// max level overall
	public void setMaxLevel(String prefix, int levelNum)
	{
		// Writes exactly as setLastLevel does; only the read default differs (0 here, 1 there), so
		// callers keep the two apart through distinct prefixes.
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putInt(prefix, levelNum);
        
        editor.commit();
	}
	
	/**
	 * Returns 0 when unset, meaning no level reached yet; isCookiesInfo reads this with the prefix
	 * "maxLevel".
	 */
	public int getMaxLevel(String prefix)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        int currentLevel = gameSettings.getInt(prefix, 0);

        return currentLevel;
	}
	
	/**
	 * Sound is on when the key was never written.
	 */
	public boolean isSoundEnabled()
	{						
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getBoolean(DEF_SET_SOUND_ENABLED, true);
	}
	
	/**
	 * apply() updates the in-memory preferences at once, so a following isSoundEnabled() already
	 * sees the new value even though the disk write is deferred.
	 */
	public void setSoundEnabled(boolean state)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);						
		
		SharedPreferences.Editor editor = gameSettings.edit();
        editor.putBoolean(DEF_SET_SOUND_ENABLED, state);        
        editor.apply();		
	}	
	
	/**
	 * Music, like sound, defaults to on.
	 */
	public boolean isMusicEnabled()
	{						
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getBoolean(DEF_SET_MUSIC_ENABLED, true);
	}
	
	/**
	 * Deferred write, as in setSoundEnabled.
	 */
	public void setMusicEnabled(boolean state)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);						
		
		SharedPreferences.Editor editor = gameSettings.edit();
        editor.putBoolean(DEF_SET_MUSIC_ENABLED, state);        
        editor.apply();		
	}
	
	/**
	 * Reads the unprefixed world key, which belongs to variant 0 only; the public overload routes
	 * variant 0 here.
	 */
	protected int getCurrentWorld()
	{
		MainActivity context = (MainActivity) Core.getContext();
				
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        int currentLevel = gameSettings.getInt(DEF_SET_CURRENT_WORLD, DEF_WORLD_1);

        return currentLevel;
	}
	
	/**
	 * Writes the unprefixed key used for variant 0.
	 */
	protected void setCurrentWorld(int value)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putInt(DEF_SET_CURRENT_WORLD, value);
        
        editor.commit();
		
	}
	
	/**
	 * Variant 0 uses "currentWorld_"; any other variant adds "v" and its number, so variant 2
	 * reads "v2currentWorld_". Both default to DEF_WORLD_1.
	 */
	public int getCurrentWorld(int variant)
	{
		if (variant == DEF_VARIANT_1)
		{
			return getCurrentWorld();
		}
		else
		{
			MainActivity context = (MainActivity) Core.getContext();									
			SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
	        int currentWorld = gameSettings.getInt("v" + variant + DEF_SET_CURRENT_WORLD, DEF_WORLD_1);

	        return currentWorld;
		}
		
	}
	
	/**
	 * Mirrors getCurrentWorld(int) so a world written for a variant is read back under the same
	 * key.
	 */
	public void setCurrentWorld(int variant, int world)
	{
		if (variant == DEF_VARIANT_1)
		{
			setCurrentWorld(world);
		}
		else
		{
			MainActivity context = (MainActivity) Core.getContext();
			SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
	        SharedPreferences.Editor editor = gameSettings.edit();
	        
	        editor.putInt("v" + variant + DEF_SET_CURRENT_WORLD, world);
	        
	        editor.commit();
		}
		
	}
	
	/**
	 * Defaults to DEF_VARIANT_1 (0) when no variant was chosen.
	 */
	public int getCurrentVariant()
	{
		MainActivity context = (MainActivity) Core.getContext();				
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        int variant = gameSettings.getInt(DEF_SET_CURRENT_VARIANT, DEF_VARIANT_1);
        
        return variant;
	}
	
	/**
	 * Stored as given, with no range check against the DEF_VARIANT_ values.
	 */
	public void setCurrentVariant(int value)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putInt(DEF_SET_CURRENT_VARIANT, value);
        
        editor.commit();
	}
	
	/**
	 * Reads the same unprefixed key as getCurrentWorld(), so it reports variant 0's world even
	 * when another variant is current.
	 */
	public int getCurrentStoredWorldId()
	{
		MainActivity context = (MainActivity) Core.getContext();				
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
        int currentWorld = gameSettings.getInt(DEF_SET_CURRENT_WORLD, DEF_WORLD_1); // def world id #1

        return currentWorld;
	}
		

	/**
	 * The key is levelPrefix + level + "_" + starType, so level 2, star type 3 gives levelPrefix
	 * followed by "2_3". An unset key reads as false.
	 */
	public boolean isStarReceived(String levelPrefix, int level, int starType)
	{
		boolean ret = false;
		
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);        
		ret = gameSettings.getBoolean(levelPrefix + Integer.toString(level) + "_" + Integer.toString(starType), false);
		
		return ret;
	}
	
	/**
	 * Writes the key described on isStarReceived; passing false stores an explicit false rather
	 * than removing the key.
	 */
	public void setStarReceived(String levelPrefix, int level, int starType, boolean state)
	{
		MainActivity context = (MainActivity) Core.getContext();				
		SharedPreferences mSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = mSettings.edit();                
		editor.putBoolean(levelPrefix + Integer.toString(level) + "_" + Integer.toString(starType), state);
		editor.commit();
	}
	
	/**
	 * Shrinks the font one step at a time until the text fits the width minus the margin; with
	 * width 300 and margin 80, sizes are tried down from fontSize until getWidth() is at most 220.
	 * A null text returns without change.
	 */
	public void initTextSize(Text uiText, int fontSize, int width, int margin)
	{
		boolean finished = false;
		
		if (uiText == null)
		{
			return;
		}
		
		while (!finished)
		{
			uiText.setSize(fontSize);
			
			if (uiText.getWidth() > width - margin)				
			{
				fontSize--;
			}
			else
			{
				finished = true;
			}
		}		
	}	
	
	/**
	 * Adds i - 1 for i from 1 to n - 1, which totals 0 + 1 + ... + (n - 2); n = 4 gives 0 + 1 + 2
	 * = 3, and any n of 1 or less gives 0.
	 */
	public int getSum(int n)
	{
		int ret = 0;
		
		for (int i = 1; i < n; i++)
		{
			ret += (i - 1);
		}
		
		return ret;
	}
	
	/**
	 * Key is "finishedWorld_" plus the id, so world 3 is "finishedWorld_3".
	 */
	public void setFinishedWorld(int worldId, boolean state)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putBoolean(DEF_SET_FINISHED_WORLD + Integer.toString(worldId), state);
        
        editor.commit();
	}
	
	/**
	 * An unfinished or never-seen world reads as false.
	 */
	public boolean isFinishedWorld(int worldId)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getBoolean(DEF_SET_FINISHED_WORLD + Integer.toString(worldId), false);
	}
	
	/**
	 * A single key shared by all screens; each call replaces the previous id.
	 */
	public void setLastBackgroundId(int backgroundId)
	{
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();
        
        editor.putInt(DEF_SET_LAST_BKG_ID, backgroundId);
        
        editor.commit();
	}
	
	/**
	 * -1 means no background has been saved yet.
	 */
	public int getLastBackgroundId()
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getInt(DEF_SET_LAST_BKG_ID, -1);
	}
	
	/**
	 * Converts the world's numeric status to decimal text; the world must be non-null.
	 */
	public String getWorldStatusString(World world)
	{
		return Integer.toString(world.getStatus());		
	}
	
	/**
	 * Counts the levels 1..levelCount whose flag is true, keyed as levelPrefix + level + "_" +
	 * starType. A levelCount of 0 or less gives 0.
	 */
	public int getTotalStars(String levelPrefix, int levelCount, int starType)
	{		
		MainActivity context = (MainActivity) Core.getContext();
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0);
		
		int stars = 0;
        
        for (int i = 1; i <= levelCount; i++)
        {
        	boolean isStar = gameSettings.getBoolean(levelPrefix + Integer.toString(i) + "_" + Integer.toString(starType), false);
        	if (isStar)
        	{
        		stars++;
        	}
        }
        
        return stars;
	}
	
	/**
	 * Truncates Core.getScale() to an int and clamps it to 1..2: a scale of 0.75 gives 1, 1.9
	 * gives 1, and 3.4 gives 3 and is capped at 2.
	 */
	public int getStrokeWidth()
	{
		int strokeWidth = (int)(Core.getScale() * 1.0f);
		if (strokeWidth < 1)
		{
			strokeWidth = 1;
		}
		else if (strokeWidth > 2)
		{
			strokeWidth = 2;
		}
		
		return strokeWidth;
	}
	
	/**
	 * A renderer width of 320 or less turns strokes off; 321 and up turns them on.
	 */
	public boolean isStrokeEnabled()
	{
		return (Renderer.getWidth() > 320);
	}
	
	/**
	 * Shows the cookies notice only to a player still at the start; once any check below fails,
	 * the flag is cleared so it stays hidden on later calls.
	 */
	public boolean isCookiesInfo()
	{
		boolean ret = true;
		
		SharedPreferences gameSettings = ((MainActivity) Core.getContext()).getSharedPreferences(PREFS_NAME, 0);
		boolean initDlgCurrent = gameSettings.getBoolean("cookiesInfo_", true);
		
		// An earlier hide is final; the other checks are skipped.
		if (initDlgCurrent == false)
		{
			return false;
		}
		
		// Having a saved world other than the first hides the notice for good.
		if (getCurrentStoredWorldId() != DEF_WORLD_1)
		{
			hideCookiesInfo();
			return false;
		}
		
		// Reaching beyond level 1 hides it too; an unset max level reads 0 and passes this check.
		if (getMaxLevel("maxLevel") > 1)
		{
			hideCookiesInfo();
			return false;
		}
		
		return ret;
	}	
	
	/**
	 * Clears the flag with a deferred write; isCookiesInfo sees the change at once through the
	 * in-memory preferences.
	 */
	public void hideCookiesInfo()
	{
		SharedPreferences gameSettings = ((MainActivity) Core.getContext()).getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = gameSettings.edit();        
        
        editor.putBoolean("cookiesInfo_", false);
        editor.apply();
	}
	
	/**
	 * Ads are on unless setAdsEnabled(false) was called.
	 */
	public boolean areAdsEnabled()
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getBoolean(DEF_SET_ADS_ENABLED, true);
	}	
	
	/**
	 * Written with commit() so the ads setting is on disk before the call returns.
	 */
	public void setAdsEnabled(boolean state)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		SharedPreferences.Editor editor = gameSettings.edit();
		
		editor.putBoolean(DEF_SET_ADS_ENABLED, state);
        editor.commit();		
	}
	
	
	/**
	 * Picks a localized string by store identifier; since getMarketType() returns 1, the final
	 * fallback branch is the one taken.
	 */
	public String getRatingMessage()
	{		
		return (getMarketType() == DEF_MARKET_SLIDEME) ? Core.getString(R.string.IDS_RATING_MESSAGE_SLIDEME) :
			((getMarketType() == DEF_MARKET_SAMSUNGAPPS) ? Core.getString(R.string.IDS_RATING_MESSAGE_SAMSUNGAPPS) :
			(getMarketType() == DEF_MARKET_AMAZON) ? Core.getString(R.string.IDS_RATING_MESSAGE_AMAZON) : Core.getString(R.string.IDS_RATING_MESSAGE_GOOGLEPLAY));
	}	
	
	/**
	 * Returns the constant DEF_MARKET_GOOGLEPLAY; every store-based choice in this class follows
	 * from this value.
	 */
	public int getMarketType()
	{
		int result = DEF_MARKET_GOOGLEPLAY;				
		
		return result;
	}
	
	/**
	 * True exactly when getMarketType() gives identifier 1, which it currently does.
	 */
	public boolean isMarketStoreAvailable()
	{
		return (getMarketType() == DEF_MARKET_GOOGLEPLAY);
	}
	
	/**
	 * Store identifiers 2 and 3 get their own links; every other identifier, including 4, gets the
	 * identifier 1 link.
	 */
	public String getMoreGamesUrl()
	{
		int type = getMarketType();
		
		return (type == DEF_MARKET_SLIDEME) ? DEF_MARKET_MORE_GAMES_SLIDEME : ((type == DEF_MARKET_SAMSUNGAPPS) ? DEF_MARKET_MORE_GAMES_SAMSUNGAPPS : DEF_MARKET_MORE_GAMES_GOOGLEPLAY);
	}
	
	/**
	 * Unlike getMoreGamesUrl, identifier 4 has its own branch here before the fallback.
	 */
	public String getRatingUrl()
	{
		int type = getMarketType();
		
		return (type == DEF_MARKET_SLIDEME) ? DEF_MARKET_RATING_SLIDEME : ((type == DEF_MARKET_SAMSUNGAPPS) ? DEF_MARKET_RATING_SAMSUNGAPPS : ((type == DEF_MARKET_AMAZON) ? DEF_MARKET_RATING_AMAZON : DEF_MARKET_RATING_GOOGLEPLAY));
	}
	
	/**
	 * Same branch order as getRatingUrl, choosing among the store page links.
	 */
	public String getMarketUrl()
	{
		int type = getMarketType();
		
		return (type == DEF_MARKET_SLIDEME) ? DEF_MARKET_NAME_SLIDEME : ((type == DEF_MARKET_SAMSUNGAPPS) ? DEF_MARKET_NAME_SAMSUNGAPPS : ((type == DEF_MARKET_AMAZON) ? DEF_MARKET_NAME_AMAZON : DEF_MARKET_NAME_GOOGLEPLAY));
		
	}
	
	/**
	 * The caller's key goes into the same file as the fixed keys, so passing a name such as
	 * "soundEnabled" overwrites that setting.
	 */
	public void setPrefBoolean(String key, boolean value)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		SharedPreferences.Editor editor = gameSettings.edit();
		
		editor.putBoolean(key, value);
        editor.commit();
	}
	
	/**
	 * SharedPreferences throws ClassCastException if the key holds a value of another type, so
	 * each raw key must be read with the same type it was written with.
	 */
	public boolean getPrefBoolean(String key, boolean defValue)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getBoolean(key, defValue);
	}
	
	/**
	 * Raw int write, committed synchronously.
	 */
	public void setPrefInt(String key, int value)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		SharedPreferences.Editor editor = gameSettings.edit();
		
		editor.putInt(key, value);
        editor.commit();
	}
	
	/**
	 * Returns defValue only when the key is absent.
	 */
	public int getPrefInt(String key, int defValue)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getInt(key, defValue);
	}
	
	/**
	 * Raw long write, committed synchronously.
	 */
	public void setPrefLong(String key, long value)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		SharedPreferences.Editor editor = gameSettings.edit();
		
		editor.putLong(key, value);
        editor.commit();
	}
	
	/**
	 * Same type rule as getPrefBoolean: a key stored as an int cannot be read as a long.
	 */
	public long getPrefLong(String key, long defValue)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getLong(key, defValue);
	}	
	
	/**
	 * Raw float write, committed synchronously.
	 */
	public void setPrefFloat(String key, float value)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		SharedPreferences.Editor editor = gameSettings.edit();
		
		editor.putFloat(key, value);
        editor.commit();
	}
	
	/**
	 * Returns defValue when the key is absent.
	 */
	public float getPrefFloat(String key, float defValue)
	{
		MainActivity context = (MainActivity) Core.getContext();		
		SharedPreferences gameSettings = context.getSharedPreferences(PREFS_NAME, 0); 
		
		return gameSettings.getFloat(key, defValue);
	}
}
