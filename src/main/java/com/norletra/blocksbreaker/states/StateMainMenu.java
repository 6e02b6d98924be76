/*
 * Builds, animates and runs the game's main menu screen, and reacts to the store's purchase
 * events. onInit loads the saved config, creates the logo, the shared animated board and every
 * menu item, then queues entrance animations. Each frame, onUpdate, onUpdateDt and onRender drive
 * the background, board, logo and menu, and touches go to the menu. Item handlers send Core
 * messages or open dialogs; the music and sound handlers swap items at fixed menu positions. The
 * state registers with StoreManager in onInit and unregisters in onTerm, and the store callbacks
 * enable, disable or hide the no-ads button in between.
 */
package com.norletra.blocksbreaker.states;

import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.ShareManager;
import com.norletra.blocksbreaker.StoreListener;
import com.norletra.blocksbreaker.StoreManager;
import com.norletra.blocksbreaker.boards.BoardSkin;
import com.norletra.blocksbreaker.misc.AnimatedBoard;
import com.norletra.blocksbreaker.misc.Background;
import com.norletra.blocksbreaker.misc.Logo;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

/**
 * Main menu class.
 */
public class StateMainMenu extends GameState implements StoreListener {

	private static final String TAG = StateMainMenu.class.getSimpleName();
	
	/**
	 * Logo drawn above the play button; its offset is set in onInit from the play item's position.
	 */
	private Logo mLogo;
	private Menu mMenu;
	/**
	 * Extra downward shift for items near the top, set to half the renderer's top inset (inset 48
	 * gives 24) so they clear a notch or status area; stays 0 when there is no inset.
	 */
	private float mOffsetY = 0.0f;

	private MenuItem mMenuItemPlay;
	private MenuItem mMenuItemHelp;
	private MenuItem mMenuItemExit;
	private MenuItem mMenuItemSettings;
	private MenuItem mMenuItemHomepage;
	private MenuItem mMenuItemFacebook;
    private MenuItem mMenuItemShare;
	private MenuItem mMenuItemRateMe;
    private MenuItem mMenuItemStore;
	/**
	 * The on/off pairs for music and sound share one position and one handler each; only one item
	 * of each pair is in mMenu at a time, and onMenuMusic and onMenuSound swap them.
	 */
	private MenuItem mMenuItemMusicOn;
	private MenuItem mMenuItemMusicOff;
	private MenuItem mMenuItemSoundOn;
	private MenuItem mMenuItemSoundOff;

	/**
	 * Default constructor.
	 */
	public StateMainMenu() {
		super();
	}

	/**
	 *
	 * @see com.norletra.core.GameState#onInit()
	 */
	@Override
	public int onInit() {
		super.onInit();

		// Only the call's side effect matters here; the returned instance is discarded.
		GameManager.getInstance();
		// Config must be loaded before the sound flags below and before prepareMenus, which picks
		// the music and sound items from these values.
		GameConfig.getInstance().load();

		SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
		SoundManager.setEnabledMusic(GameConfig.getInstance().isMusicEnabled());

        // Only a positive inset changes mOffsetY; otherwise it keeps its initial 0.
        int offsetTop = Renderer.getInsetTop();
        if (offsetTop > 0) {
            mOffsetY = offsetTop * 0.5f;
        }

		mLogo = new Logo(0.0f, Renderer.getHeight() * 0.15f, Renderer.getWidth());
		mLogo.init();
		
		// The animated board is a shared singleton, so it is set up only the first time the menu
		// opens and reused on later visits; its cell size is 60 scaled units.
		if (AnimatedBoard.getInstance().isInitialized() == false) {
			int size = (int) (Core.getScale() * 60);
			AnimatedBoard.getInstance().init(30, 30, size, size);
		}
		
		// Must run before the logo offset below, which reads mMenuItemPlay, and before
		// initMenuInAnimationMove, which animates the items created here.
		prepareMenus();

        // Align logo offset
		mLogo.setOffset(0.0f, mMenuItemPlay.getCoordsY() - mMenuItemPlay.getHeight() * 1.5f);

		// Assign board skin.
        BoardSkin.getInstance().restore();
        BoardSkin.getInstance().scale(GameManager.getInstance().getCurrentWorld().getSkin(), 40, 40);
		
		GameManager.getInstance().disableOptionsMenu();

        // Prepare some animated background items.
        Background.setDelay(GameConfig.DEF_BKG_DELAY_MENU);
        Background.stop();
        // Stopping first restarts the background cleanly even if it was still running from an
        // earlier state.
        Background.start();

        // Let the whole UI slide in.
        Core.getTimer().restart();
		// Entrance animations are queued after the timer restart, together with the logo's own
		// animation.
		initMenuInAnimationMove();
		mLogo.startAnimationIn();
		
		Core.sendMessage(GameConfig.DEF_MSG_HIDE_BANNER_AD, null);

        // Register as store listener.
        StoreManager.getInstance().addListener(this);

		return 0;
	}

    /**
     * Unregisters from StoreManager so purchase callbacks no longer reach this state's menu items
     * after it ends.
     */
    @Override
    public int onTerm() {
        super.onTerm();

        // Disconnect store listener
        StoreManager.getInstance().removeListener(this);

        Debug.inf(TAG, "onTerm()");
        return 0;
    }

    @Override
    public int onPause() {
        super.onPause();
        Debug.inf(TAG, "onPause()");
        return 0;
    }

    @Override
    public int onResume() {
        super.onResume();
        Debug.inf(TAG, "onResume()");
        return 0;
    }

	/**
	 * 
	 * @see com.norletra.core.GameState#onUpdate()
	 */
	@Override
	public int onUpdate() {
		// The board and logo update per tick here, while the background moves with elapsed time in
		// onUpdateDt.
		AnimatedBoard.getInstance().update();
		
		if (mLogo != null) {
			mLogo.update();
		}
		
		if (mMenu != null) {
			mMenu.update();
		}
		
		return 0;
	}

    @Override
    public int onUpdateDt(float dt) {
        Background.updateDt(dt);
        return 0;
    }
	
	/**
	 *
	 * @see com.norletra.core.GameState#onRender()
	 */
	@Override
	public int onRender() {
        // Drawn back to front: background, then the animated board, then the logo, with the menu
        // on top.
        Background.render();

		AnimatedBoard.getInstance().render();


		if (mLogo != null) {
			mLogo.render();
		}
		
		if (mMenu != null) {
			mMenu.render();
		}
		
		return 0;
	}
	
	/**
	 * 
	 * @see com.norletra.core.GameState#onTouchEvent(com.norletra.core.InputEvent)
	 */
	@Override
	public boolean onTouchEvent(InputEvent event) {
		// Touches are passed only to the menu; before prepareMenus has run the event is reported
		// as not handled.
		if (mMenu != null) {
			return mMenu.onTouchEvent(event);
		}
		
		return false;
	}
	
	/**
	 * 
	 * @see com.norletra.core.GameState#onKeyDown(com.norletra.core.InputEvent)
	 */
	@Override
	public boolean onKeyDown(InputEvent event) {
		// BACK on key-down opens the exit confirmation instead of leaving directly.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP, null);
			
			// Consume the event
			return true;
		}
		
		return false;
	}
	
	/**
	 * 
	 * @see com.norletra.core.GameState#onKeyUp(com.norletra.core.InputEvent)
	 */
	@Override
	public boolean onKeyUp(InputEvent event) {
		// BACK is also consumed on key-up so the release never reaches default back handling;
		// other keys are left unhandled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Debug.inf(TAG, "Blocking the BACK key!");
			
			// Consume the event
			return true;
		}
		
		Debug.inf(TAG, "onKeyUp");
		
		return false;
	}
	
	/**
	 * Prepare all menus.
	 */
	private void prepareMenus() {
		prepareMenu();
	}
	
	/**
	 * Prepare main menu.
	 */
	private void prepareMenu() {
		// Items are appended in a fixed order that gives each one its index: play 0, homepage 1,
		// help 2, exit 3, music 4, sound 5, facebook 6, rate 7, share 8, then store if present,
		// then settings. onMenuMusic and onMenuSound replace items at 4 and 5, so inserting
		// anything earlier breaks the toggles.
		mMenu = new Menu();
		mMenu.setPositionType(9);
		
		MenuHandlerFx hndlPlay = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();

				// Start new game
				onMenuNewGame();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};

		Sprite spNormal = new Sprite(R.drawable.menu_main_play, 0.0f, Core.getScaled(370.0f));
		
		// Play is centred horizontally; with a 720-wide screen and a 370-wide sprite, x = 175.
		float x = (Renderer.getWidth() - spNormal.getWidth()) / 2;
		// With ads on, play sits at 45% of the screen height. Without ads it moves down to half
		// the height minus a tenth of its own height, since no banner needs room. Both add
		// mOffsetY.
		float y = (Renderer.getHeight() * 0.45f) + mOffsetY;
		if (Core.areAdsEnabled() == false) {
			y = (Renderer.getHeight() * 0.5f) - (spNormal.getHeight() * 0.1f) + mOffsetY;
		}
		
		spNormal.setCoordsXY(x, y);
		Sprite spHover = new Sprite(R.drawable.menu_main_play_hover, x, y);
		
		mMenuItemPlay = new MenuItem(spNormal, spHover, spHover, hndlPlay);
		mMenu.addItem(mMenuItemPlay);

		// The other items are placed relative to the play sprite.
		Sprite spPlay = spNormal;
		
		MenuHandlerFx hndlHomepage = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuHomepage();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};

		spNormal = new Sprite(R.drawable.menu_main_homepage, Core.getScaledX(46.0f), Core.getScaled(326.0f));
		
		// Homepage sits left of play and overlaps it by a quarter of its own width: play x 175,
		// width 120 gives x = 175 - 120 + 30 = 85. It is raised by a third of its height above
		// play's top.
		x = spPlay.getCoordsX() - spNormal.getWidth() + (spNormal.getWidth() / 4);
		y = spPlay.getCoordsY() - (spNormal.getHeight() / 3);
		
		spNormal.setCoordsXY(x, y);
		spHover = new Sprite(R.drawable.menu_main_homepage_hover, x, y);
		
		mMenuItemHomepage = new MenuItem(spNormal, spHover, spHover, hndlHomepage);
		mMenu.addItem(mMenuItemHomepage);
		
		MenuHandlerFx hndlHelp = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuHelp();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};

		spNormal = new Sprite(R.drawable.menu_main_help, Core.getScaledX(300.0f), Core.getScaled(326.0f));
		
		// Help mirrors homepage on the right, starting a quarter of its width inside play's right
		// edge.
		x = spPlay.getCoordsX() + spPlay.getWidth() - (spNormal.getWidth() / 4);
		y = spPlay.getCoordsY() - (spNormal.getHeight() / 3);
		
		spNormal.setCoordsXY(x, y);
		spHover = new Sprite(R.drawable.menu_main_help_hover, x, y);
		
		mMenuItemHelp = new MenuItem(spNormal, spHover, spHover, hndlHelp);
		mMenu.addItem(mMenuItemHelp);
		
		MenuHandlerFx hndlExit = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuExit();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};

		spNormal = new Sprite(R.drawable.menu_main_exit, Core.getScaledX(170.0f), Core.getScaled(536.0f));
		
		// Exit is pinned to the top-left corner with a 10-unit scaled margin plus mOffsetY.
		x = Core.getScaled(10.0f);
		y = Core.getScaled(10.0f) + mOffsetY;
		
		spNormal.setCoordsXY(x, y);
		spHover = new Sprite(R.drawable.menu_main_exit_hover, x, y);
		
		mMenuItemExit = new MenuItem(spNormal, spHover, spHover, hndlExit);
		mMenu.addItem(mMenuItemExit);
		
		MenuHandlerFx hndlSound = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuSound();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};
		
		spNormal = new Sprite(R.drawable.menu_main_sound_on, Core.getScaledX(304.0f), Core.getScaled(468.0f));
		
		// Sound sits at play's lower right, a third of its width inside play's right edge, with
		// its bottom a quarter of its height below play's bottom.
		x = spPlay.getCoordsX() + spPlay.getWidth() - (spNormal.getWidth() / 3);
		y = spPlay.getCoordsY() + spPlay.getHeight() - (spNormal.getHeight() * 0.75f);
		
		spNormal.setCoordsXY(x, y);
		spHover = new Sprite(R.drawable.menu_main_sound_on_hover, x, y);
		
		// Both sound items share one handler, and both music items share another, so a tap works
		// the same whichever variant is currently shown.
		mMenuItemSoundOn = new MenuItem(spNormal, spHover, spHover, hndlSound);

		spNormal = new Sprite(R.drawable.menu_main_sound_off, Core.getScaledX(304.0f), Core.getScaled(468.0f));
		
		// The off variant gets exactly the same coordinates as the on variant, so swapping them in
		// place does not move the button.
		x = spPlay.getCoordsX() + spPlay.getWidth() - (spNormal.getWidth() / 3);
		y = spPlay.getCoordsY() + spPlay.getHeight() - (spNormal.getHeight() * 0.75f);
		
		spNormal.setCoordsXY(x, y);
		spHover = new Sprite(R.drawable.menu_main_sound_off_hover, x, y);
		
		mMenuItemSoundOff = new MenuItem(spNormal, spHover, spHover, hndlSound);
		
		MenuHandlerFx hndlMusic = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuMusic();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};
		
		spNormal = new Sprite(R.drawable.menu_main_music_on, Core.getScaledX(72.0f), Core.getScaled(468.0f));
		
		// Music mirrors sound at play's lower left, a third of its width inside play's left edge.
		x = spPlay.getCoordsX() - spNormal.getWidth() + (spNormal.getWidth() / 3);
		y = spPlay.getCoordsY() + spPlay.getHeight() - (spNormal.getHeight() * 0.75f);
		
		spNormal.setCoordsXY(x, y);
		spHover = new Sprite(R.drawable.menu_main_music_on_hover, x, y);
		
		mMenuItemMusicOn = new MenuItem(spNormal, spHover, spHover, hndlMusic);
		
		spNormal = new Sprite(R.drawable.menu_main_music_off, Core.getScaledX(72.0f), Core.getScaled(468.0f));
		
		x = spPlay.getCoordsX() - spNormal.getWidth() + (spNormal.getWidth() / 3);
		y = spPlay.getCoordsY() + spPlay.getHeight() - (spNormal.getHeight() * 0.75f);
		
		spNormal.setCoordsXY(x, y);
		spHover = new Sprite(R.drawable.menu_main_music_off_hover, x, y);
		
		mMenuItemMusicOff = new MenuItem(spNormal, spHover, spHover, hndlMusic);
		
		// Only the variant that matches the saved setting is added; it takes index 4 for music and
		// index 5 for sound.
		if (GameConfig.getInstance().isMusicEnabled() == true) {
			mMenu.addItem(mMenuItemMusicOn);
		} else {
			mMenu.addItem(mMenuItemMusicOff);
		}
		
		if (GameConfig.getInstance().isSoundEnabled() == true) {
			mMenu.addItem(mMenuItemSoundOn);
		} else {
			mMenu.addItem(mMenuItemSoundOff);
		}
		
		MenuHandlerFx hndlFacebook = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuFacebook();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};

		spNormal = new Sprite(R.drawable.menu_facebook, 0.0f, 0.0f);
		spHover = new Sprite(R.drawable.menu_facebook, 0.0f, 0.0f);
		
		// Facebook, rate and share form a column on the right edge with 10-unit scaled margins;
		// each uses the same sprite for normal and hover.
		x = Renderer.getWidth() - spNormal.getWidth() - Core.getScaled(10.0f);
		
		y= Core.getScaled(10.0f) + mOffsetY;
		
		spNormal.setCoordsXY(x, y);
		spHover.setCoordsXY(x, y);
		
		mMenuItemFacebook = new MenuItem(spNormal, spHover, spHover, hndlFacebook);
		// These right-column items and the store item get z 4.
		mMenuItemFacebook.setCoordsZ(4.0f);
		
		mMenu.addItem(mMenuItemFacebook);
		
		// ofs holds the bottom of the item just placed, so the next one starts 10 scaled units
		// below it.
		float ofs = y + spNormal.getHeight();
		
		MenuHandlerFx hndlRateMe = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuRateMe();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};

		spNormal = new Sprite(R.drawable.menu_rateme, 0.0f, 0.0f);
		spHover = new Sprite(R.drawable.menu_rateme, 0.0f, 0.0f);
		
		x = Renderer.getWidth() - spNormal.getWidth() - Core.getScaled(10.0f);
		
		y= ofs + Core.getScaled(10.0f);
		
		spNormal.setCoordsXY(x, y);
		spHover.setCoordsXY(x, y);
		
		mMenuItemRateMe = new MenuItem(spNormal, spHover, spHover, hndlRateMe);
		mMenuItemRateMe.setCoordsZ(4.0f);
		
		mMenu.addItem(mMenuItemRateMe);
		
		ofs = y + spNormal.getHeight();
		
		MenuHandlerFx hndlShare = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuShare();
			}

			@Override
			public void onDown() {

			}

			@Override
			public void onMove() {

			}
		};

		spNormal = new Sprite(R.drawable.menu_share, 0.0f, 0.0f);
		spHover = new Sprite(R.drawable.menu_share, 0.0f, 0.0f);
		
		x = Renderer.getWidth() - spNormal.getWidth() - Core.getScaled(10.0f);
		
		y= ofs + Core.getScaled(10.0f);
		
		spNormal.setCoordsXY(x, y);
		spHover.setCoordsXY(x, y);
		
		mMenuItemShare = new MenuItem(spNormal, spHover, spHover, hndlShare);
		mMenuItemShare.setCoordsZ(4.0f);
		
		mMenu.addItem(mMenuItemShare);

        // Register Store menu item only if we have the store active
        if (StoreManager.getInstance().isStoreActive() == true) {
            MenuHandlerFx hndlOit = new MenuHandlerFx() {
                @Override
                public void onUp() {
                    super.onUp();
                    onMenuStore();
                }

                @Override
                public void onDown() {

                }

                @Override
                public void onMove() {

                }
            };

            spNormal = new Sprite(R.drawable.menu_main_no_ads, 0.0f, 0.0f);
            spHover = new Sprite(R.drawable.menu_main_no_ads_hover, 0.0f, 0.0f);
            Sprite spDisabled = new Sprite(R.drawable.menu_main_no_ads_disabled, 0.0f, 0.0f);

            // The no-ads button is centred under play, its top touching play's bottom.
            x = spPlay.getCoordsX() + (spPlay.getWidth() / 2) - (spNormal.getWidth() / 2);
            y = spPlay.getCoordsY() + spPlay.getHeight();

            spNormal.setCoordsXY(x, y);
            spHover.setCoordsXY(x, y);
            spDisabled.setCoordsXY(x, y);

            mMenuItemStore = new MenuItem(spNormal, spHover, spHover, hndlOit);
            // The store item has a separate disabled sprite, shown while a purchase is pending or
            // the store is not enabled.
            mMenuItemStore.setNodeDisabled(spDisabled);
            mMenuItemStore.setCoordsZ(4.0f);

            mMenu.addItem(mMenuItemStore);
        }

        // Settings
        MenuHandlerFx hndlSettings = new MenuHandlerFx() {
            @Override
            public void onUp() {
                super.onUp();
                onMenuSettings();
            }

            @Override
            public void onDown() {

            }

            @Override
            public void onMove() {

            }
        };

        spNormal = new Sprite(R.drawable.menu_main_settings, Core.getScaledX(170.0f), Core.getScaled(536.0f));

        x = Core.getScaled(10.0f);

        // Settings is pinned to the bottom-left corner with a 10-unit scaled margin.
        y = Renderer.getHeight() - (spNormal.getHeight() * 1.0f) - Core.getScaled(10.0f);

        spNormal.setCoordsXY(x, y);
        spHover = new Sprite(R.drawable.menu_main_settings_hover, x, y);

        mMenuItemSettings = new MenuItem(spNormal, spHover, spHover, hndlSettings);
        mMenu.addItem(mMenuItemSettings);

        // Sets the store button's state once at build time; onLoaded repeats this when the store
        // finishes loading.
        refreshItemStore();
		
		// Shifts the whole menu up by 20 scaled units, e.g. -40 at scale 2.
		mMenu.setOffset(0.0f, Core.getScale() * -20.0f);
	}
	
	private void onMenuNewGame() {
		Core.sendMessage(GameConfig.DEF_MSG_RUN_START, null);
	}
	
	private void onMenuHelp() {
		Core.showDlg(GameConfig.DEF_MSG_DLG_HELP, null);
	}
	
	private void onMenuExit() {
		Core.quit();
	}
	
	private void onMenuSettings() {
		Core.showDlg(GameConfig.DEF_MSG_DLG_SETTINGS, null);
	}
	
	private void onMenuHomepage() {
		Debug.inf(TAG, "Going to view the homepage.");
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_HOMEPAGE, null);
	}
	
	private void onMenuFacebook() {
		Debug.inf(TAG, "Going to view the facebook fan page.");
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_FACEBOOK, null);
	}
	
	private void onMenuRateMe() {
		Debug.inf(TAG, "Going to rate.");
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_RATE_ME, null);
	}
	
	/**
	 * Opens a general share through a new ShareManager built from the Core context on each tap.
	 */
	private void onMenuShare() {
		Debug.inf(TAG, "Going to share.");
        ShareManager manager = new ShareManager(Core.getContext());
        manager.shareGeneral();
	}
	
	/**
	 * Reads the current setting, shows the opposite item at index 4, then saves the flipped value
	 * and sends the matching music message. For example, music on becomes the off item,
	 * setMusicEnabled(false) and MUSIC_OFF.
	 */
	private void onMenuMusic() {
		boolean enabled = GameConfig.getInstance().isMusicEnabled();
		if (enabled == true) {
			mMenu.replaceItem(4, mMenuItemMusicOff);
			enabled = false;
		} else {
			mMenu.replaceItem(4, mMenuItemMusicOn);
			enabled = true;
		}
		
		GameConfig.getInstance().setMusicEnabled(enabled);
		Core.sendMessage(enabled ? GameConfig.DEF_UI_MSG_MUSIC_ON : GameConfig.DEF_UI_MSG_MUSIC_OFF, null);
	}
	
	/**
	 * Same toggle as music but for sound at index 5, saving the flag and sending the sound on or
	 * off message.
	 */
	private void onMenuSound() {
		boolean enabled = GameConfig.getInstance().isSoundEnabled();
		if (enabled == true) {
			mMenu.replaceItem(5, mMenuItemSoundOff);
			enabled = false;
		} else {
			mMenu.replaceItem(5, mMenuItemSoundOn);
			enabled = true;
		}
		
		GameConfig.getInstance().setSoundEnabled(enabled);
		Core.sendMessage(enabled ? GameConfig.DEF_UI_MSG_SOUND_ON : GameConfig.DEF_UI_MSG_SOUND_OFF, null);
	}

    /**
     * Disables the store button and sends the store message.
     */
    private void onMenuStore() {
        // Does nothing when the store item was never created.
        if (mMenuItemStore == null) {
            return;
        }

        // Disabled but still shown, so repeated taps are ignored until onPurchaseError re-enables
        // it or onPurchaseSuccess hides it.
        mMenuItemStore.disable();
        mMenuItemStore.setVisible(true);

        Core.sendMessage(GameConfig.DEF_MSG_STORE_BUY_REMOVE_ADS, null);
    }

    /**
     * Store load callback; re-applies the button state now that the store's enabled flag may have
     * changed.
     */
    @Override
    public void onLoaded() {
        refreshItemStore();
    }

    /**
     * Hides the no-ads button only for the "blocks_no_ads" product; other SKUs leave it unchanged,
     * and sku must be non-null.
     */
    @Override
    public void onPurchaseSuccess(String sku) {
        if (sku.equals("blocks_no_ads") == true) {
            if (mMenuItemStore != null) {
                mMenuItemStore.setVisible(false);
            }
        }
    }

    /**
     * Any error code restores an enabled, visible button so the user can try again.
     */
    @Override
    public void onPurchaseError(int code) {
        if (mMenuItemStore == null) {
            return;
        }

        mMenuItemStore.enable();
        mMenuItemStore.setVisible(true);
    }

    /**
     * Refreshes the visibility state of the button.
     */
    private void refreshItemStore() {
        if (mMenuItemStore == null) {
            return;
        }

        // With ads on and the store enabled, the button is active. With ads on but the store not
        // enabled, it is shown disabled. With ads off, for example after the purchase, it is
        // hidden.
        if (GameConfig.getInstance().areAdsEnabled() == true && StoreManager.getInstance().isStoreEnabled() == true) {
            mMenuItemStore.enable();
            mMenuItemStore.setVisible(true);
        } else if (StoreManager.getInstance().isStoreEnabled() == false && GameConfig.getInstance().areAdsEnabled() == true) {
            mMenuItemStore.disable();
            mMenuItemStore.setVisible(true);
        } else {
            mMenuItemStore.setVisible(false);
        }
    }
	
	/**
	 * Initializes the animation for the menu using an alpha modifier.
	 */
	private void initMenuInAnimationAlpha() {
		// Each node starts transparent and fades in for 300 ms after a delay of 300 ms plus 100 ms
		// per earlier node, so the third node starts at 500 ms. The delay also advances for null
		// entries.
		Enumeration<SceneNode> enumItems = mMenu.getNodes().elements();
		long dlyAlpha = 300;
		long dlyAlphaIncrement = 100;
		ModifierAlpha modAlpha = null;
		while (enumItems.hasMoreElements() == true) {
			SceneNode node = enumItems.nextElement();
			if (node != null) {
				node.setAlpha(0);
				modAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, dlyAlpha, 300);
				node.addModifier(modAlpha);
			}
			dlyAlpha += dlyAlphaIncrement;
		}
		
		// The finish listener is attached only to the last modifier created, which has the longest
		// delay, so it fires after the last item has faded in.
		if (modAlpha != null) {
			modAlpha.addListener(new onMenuAnimationInListener());
		}
	}
	
	private void initMenuInAnimationMove() {
		Vector3d fromPos;
		Vector3d toPos;
		
		// Play does not move; it only fades in over 400 ms after 200 ms.
		if (mMenuItemPlay != null) {
			long dly = 200;
			long dur = 400;
			
			mMenuItemPlay.setAlpha(0);
			mMenuItemPlay.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, dly, dur));
		}

		if (mMenuItemHelp != null) {
			long dly = 200;
			long dur = 400;
			// The target is read before setCoordsX moves the item off the right edge, so it ends
			// at its laid-out position. The item is moved right away so it does not appear at its
			// final spot before the delay ends.
			fromPos = new Vector3d(Renderer.getWidth(), mMenuItemHelp.getCoordsY(), 0.0f);
			toPos = new Vector3d(mMenuItemHelp.getCoordsX(), mMenuItemHelp.getCoordsY(), 0.0f);
			mMenuItemHelp.setCoordsX(Renderer.getWidth());
			mMenuItemHelp.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur));
		}
		
		long dly = 200;
		long dur = 400;
		fromPos = new Vector3d(Renderer.getWidth(), mMenuItemFacebook.getCoordsY(), 0.0f);
		toPos = new Vector3d(mMenuItemFacebook.getCoordsX(), mMenuItemFacebook.getCoordsY(), 0.0f);
		mMenuItemFacebook.setCoordsX(Renderer.getWidth());
		mMenuItemFacebook.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur));
		
		dly = 200;
		dur = 400;
		fromPos = new Vector3d(Renderer.getWidth(), mMenuItemRateMe.getCoordsY(), 0.0f);
		toPos = new Vector3d(mMenuItemRateMe.getCoordsX(), mMenuItemRateMe.getCoordsY(), 0.0f);
		mMenuItemRateMe.setCoordsX(Renderer.getWidth());
		// Rate and share reuse the 200 ms base with factors, giving 337 ms (cast truncates 337.4)
		// and 475 ms. This staggers the right-hand column top to bottom after facebook at 200 ms.
		mMenuItemRateMe.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, (long)(dly * 1.687), dur));
		
		dly = 200;
		dur = 400;
		fromPos = new Vector3d(Renderer.getWidth(), mMenuItemShare.getCoordsY(), 0.0f);
		toPos = new Vector3d(mMenuItemShare.getCoordsX(), mMenuItemShare.getCoordsY(), 0.0f);
		mMenuItemShare.setCoordsX(Renderer.getWidth());
		
		ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, (long)(dly * 2.375), dur);
		mMenuItemShare.addModifier(modPos);
		
		if (mMenuItemMusicOn != null) {
			dly = 300;
			dur = 400;
			// Left-side items start at minus their own width, fully off the left edge. Both music
			// variants get the same slide so either one can be the one shown.
			fromPos = new Vector3d(-mMenuItemMusicOn.getWidth(), mMenuItemMusicOn.getCoordsY(), 0.0f);
			toPos = new Vector3d(mMenuItemMusicOn.getCoordsX(), mMenuItemMusicOn.getCoordsY(), 0.0f);
			mMenuItemMusicOn.setCoordsX(-mMenuItemMusicOn.getWidth());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemMusicOn.addModifier(modPos);
		}
		
		if (mMenuItemMusicOff != null) {
			dly = 300;
			dur = 400;
			fromPos = new Vector3d(-mMenuItemMusicOff.getWidth(), mMenuItemMusicOff.getCoordsY(), 0.0f);
			toPos = new Vector3d(mMenuItemMusicOff.getCoordsX(), mMenuItemMusicOff.getCoordsY(), 0.0f);
			mMenuItemMusicOff.setCoordsX(-mMenuItemMusicOff.getWidth());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemMusicOff.addModifier(modPos);
		}
		
		if (mMenuItemSoundOn != null) {
			dly = 400;
			dur = 400;
			fromPos = new Vector3d(Renderer.getWidth(), mMenuItemSoundOn.getCoordsY(), 0.0f);
			toPos = new Vector3d(mMenuItemSoundOn.getCoordsX(), mMenuItemSoundOn.getCoordsY(), 0.0f);
			mMenuItemSoundOn.setCoordsX(Renderer.getWidth());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemSoundOn.addModifier(modPos);
		}
		
		if (mMenuItemSoundOff != null) {
			dly = 400;
			dur = 400;
			fromPos = new Vector3d(Renderer.getWidth(), mMenuItemSoundOff.getCoordsY(), 0.0f);
			toPos = new Vector3d(mMenuItemSoundOff.getCoordsX(), mMenuItemSoundOff.getCoordsY(), 0.0f);
			mMenuItemSoundOff.setCoordsX(Renderer.getWidth());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemSoundOff.addModifier(modPos);
		}
		
		if (mMenuItemHomepage != null) {
			dly = 500;
			dur = 400;
			fromPos = new Vector3d(-mMenuItemHomepage.getWidth(), mMenuItemHomepage.getCoordsY(), 0.0f);
			toPos = new Vector3d(mMenuItemHomepage.getCoordsX(), mMenuItemHomepage.getCoordsY(), 0.0f);
			mMenuItemHomepage.setCoordsX(-mMenuItemHomepage.getWidth());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemHomepage.addModifier(modPos);
		}
		
		if (mMenuItemStore != null) {
			dly = 500;
			dur = 400;
			// Store rises from the bottom edge, keeping its x.
			fromPos = new Vector3d(mMenuItemStore.getCoordsX(), Renderer.getHeight(), 0.0f);
			toPos = new Vector3d(mMenuItemStore.getCoordsX(), mMenuItemStore.getCoordsY(), 0.0f);
			mMenuItemStore.setCoordsY(Renderer.getHeight());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemStore.addModifier(modPos);
		}
		
		if (mMenuItemExit != null) {
			dly = 500;
			dur = 400;
			fromPos = new Vector3d(-mMenuItemExit.getWidth(), mMenuItemExit.getCoordsY(), 0.0f);
			toPos = new Vector3d(mMenuItemExit.getCoordsX(), mMenuItemExit.getCoordsY(), 0.0f);
			mMenuItemExit.setCoordsX(-mMenuItemExit.getWidth());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemExit.addModifier(modPos);
		}
		
		// Settings starts one full height below the screen and has the latest start, 600 ms, so it
		// finishes at 1000 ms, after every other item, which end by 900 ms.
		if (mMenuItemSettings != null) {
			dly = 600;
			dur = 400;
			fromPos = new Vector3d(mMenuItemSettings.getCoordsX(), Renderer.getHeight() + mMenuItemSettings.getHeight(), 0.0f);
			toPos = new Vector3d(mMenuItemSettings.getCoordsX(), mMenuItemSettings.getCoordsY(), 0.0f);
			mMenuItemSettings.setCoordsY(Renderer.getHeight() + mMenuItemSettings.getHeight());
			
			modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, fromPos, toPos, dly, dur);
			mMenuItemSettings.addModifier(modPos);
		}
		
		// modPos holds settings' modifier here, the last to finish, so the loaded message goes out
		// once the whole slide-in is done.
		modPos.addListener(new onMenuAnimationInListener());
	}
	
	/**
	 * Listener used by menu animation event.
	 */
	private class onMenuAnimationInListener implements ModifierListener {

		@Override
		public void onFinish() {
			// Tells the rest of the game that the main menu's entrance animation has completed.
			Core.sendMessage(GameConfig.DEF_MSG_MAIN_MENU_LOADED, null);
		}
		
	};
	
}
