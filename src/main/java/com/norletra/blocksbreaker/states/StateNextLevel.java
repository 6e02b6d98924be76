/*
 * Shows the end-of-level dialog over the game: a dimmed overlay, a dialog panel with a header for
 * the current world's skin, a random message, any coins and star the player received, and buttons
 * for next level, repeat, undo and home. An extra remove-ads button appears only on some visits.
 * onInit builds the pieces in a fixed order, because most positions are derived from mBkgDialog
 * and from the next-level button. initMenuInAnimation then moves each piece off screen and adds
 * modifiers that slide or fade it back into place. onUpdate and onRender drive every piece each
 * frame, and button handlers send Core messages and disable the menu. The state registers as a
 * StoreListener in onInit and unregisters in onTerm, using purchase results to hide or reveal the
 * remove-ads controls.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.StoreListener;
import com.norletra.blocksbreaker.StoreManager;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.blocksbreaker.misc.SpriteRotated;
import com.norletra.blocksbreaker.particles.CustomSceneParticleSystem;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.SceneParticleSystem;
import com.norletra.core.scene.SceneParticleSystemManager;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Random;

//////////////////////////////////////////////////////////////////////////////////
public class StateNextLevel extends GameState implements StoreListener
{
	//////////////////////////////////////////////////////////////////////////////////
	private final static String TAG = "StateNextLevel";

	/**
	 * Nine message ids. prepareText picks one uniformly with Random.nextInt(mTextsIds.length), so
	 * an id added here is used with no other change.
	 */
	static private int[] mTextsIds = {R.string.IDS_NEXT_LEVEL_1, R.string.IDS_NEXT_LEVEL_2, R.string.IDS_NEXT_LEVEL_3,
									  R.string.IDS_NEXT_LEVEL_4, R.string.IDS_NEXT_LEVEL_5, R.string.IDS_NEXT_LEVEL_6,
			                          R.string.IDS_NEXT_LEVEL_7, R.string.IDS_NEXT_LEVEL_8, R.string.IDS_NEXT_LEVEL_9};

	//rendering data
	private Sprite mBkgDialogWorld;
	/**
	 * Anchor for the whole layout: the world header, the buttons, the texts, the star and the
	 * remove-ads button all read its coordinates, so it must be loaded before prepareMenu,
	 * initStars, prepareText and initNoAdsDialog run.
	 */
	private Sprite mBkgDialog;

	/**
	 * Holds the random message. prepareText always creates it, so after onInit it is never null.
	 */
	private Text mText1;
	/**
	 * Shows the received coin amount. It is left null when no coins were received.
	 */
	private Text mText2;
	/**
	 * The three sizes are set in onInit from Core.getScale(); at scale 2.0 they are 40, 44 and 10
	 * pixels.
	 */
	private int mHelpTextSize;
	private int mHelpTextSize2;
	private int mHelpTextSpace;

	/**
	 * Null when the player received no star. Every user of it, including the particle code, checks
	 * for that.
	 */
	private SpriteRotated mStar;
	/**
	 * Coin icon drawn beside mText2. It is created only when the received coin amount is above
	 * zero.
	 */
	private Sprite mCoins;

	/**
	 * Owns the four navigation buttons, plus the remove-ads button when that is shown. Touch input
	 * goes only to this menu.
	 */
	private Menu mMenu;

	private MenuItem mMenuItemNext;
	private MenuItem mMenuItemRepeat;
	private MenuItem mMenuItemUndo;
	private MenuItem mMenuItemHome;

	/**
	 * These three stay null unless shouldShowNoAds() was true during onInit, so every use checks
	 * for null.
	 */
	private MenuItem mMenuItemNoAds;
	private Text mTextNoAds1;
	private Text mTextNoAds2;

	/**
	 * Created lazily. It holds at most one system, the one that follows the star.
	 */
	private SceneParticleSystemManager mParticleSystemManager;
	private SceneParticleSystem mParticleSystem;

	/**
	 * Full-screen black rectangle at DEF_DLG_RECT_ALPHA. It is drawn first so that it dims the
	 * game behind the dialog.
	 */
	private Rectangle mRect;

	/**
	 * Decided once per onInit by checkShowNoAds, before anything reads it, and exposed through
	 * shouldShowNoAds.
	 */
	private boolean mShouldShowAds;

	///////////////////////////////////////////////////////////
	public StateNextLevel()
	{
	}

	/////////////////////////////////////////////////////////////
	// init
	/////////////////////////////////////////////////////////////
	public int onInit()
	{
		// The base state is initialised first. checkShowNoAds must then run before initNoAdsDialog
		// and the banner check below, since both read mShouldShowAds.
		super.onInit();

		//calculate will we show ads or not
		checkShowNoAds();

		//dimming rectangle
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		mRect.setAlpha(GameConfig.DEF_DLG_RECT_ALPHA);

		//other init
		mHelpTextSize  = (int)(20.0f * Core.getScale());
		// The second size is slightly larger and is used for the coin amount. The spacing is added
		// between stacked text lines.
		mHelpTextSize2 = (int)(22.0f * Core.getScale());
		mHelpTextSpace =  (int)(5.0f * Core.getScale());

		//prepare background dialog
		mBkgDialog = new Sprite(0.0f, 0.0f);
		mBkgDialog.load(R.drawable.bkg_dialog_next);
		// The panel is centred, then raised by 50 scaled pixels. For example, a 720 by 1280 screen
		// with a 500 by 400 panel at scale 1 gives X = 110 and Y = 440 - 50 = 390.
		float coordX = (Renderer.getWidth() - mBkgDialog.getWidth()) * 0.5f;
		float coordY = (Renderer.getHeight() - mBkgDialog.getHeight()) * 0.5f - (int)(50.0f * Core.getScale());
		mBkgDialog.setCoordsXY(coordX, coordY);

		//prepare dialog background for current world skin
		int skinId = getWorldSkin( GameManager.getInstance().getCurrentWorld().getSkin() );
		// The skin header shares the panel's left X and is raised by half its own height, so it
		// straddles the panel's top edge; a panel at Y 390 with a 120-pixel header puts the header
		// at Y 330.
		mBkgDialogWorld = new Sprite(skinId, 0.0f, 0.0f);
		coordX = mBkgDialog.getCoordsX();
		coordY = mBkgDialog.getCoordsY() - ((float)mBkgDialogWorld.getHeight() * 0.5f);
		mBkgDialogWorld.setCoordsXY(coordX, coordY);

		// The menu must exist before initNoAdsDialog adds its button to it, and before
		// initMenuInAnimation reads the button positions.
		prepareMenu();

		//prepare stars
		initStars();

		//prepare text
		prepareText();
		// Runs after prepareText and prepareMenu. It returns at once when the remove-ads button is
		// not to be shown.
		initNoAdsDialog();

		//disable options menu
		GameManager.getInstance().disableOptionsMenu();

		//start animations
		initMenuInAnimation();

		// Must follow initStars, because the particle system is built from mStar. No star means no
		// system.
		initParticleSystems();

		// Purchase callbacks come back through this listener until onTerm removes it.
		StoreManager.getInstance().addListener(this);

		// While the remove-ads offer is shown, the banner ad is hidden. The next, repeat and undo
		// handlers send the show-banner message again when the dialog is left.
		if( shouldShowNoAds() )
		{
			Core.sendMessage(GameConfig.DEF_MSG_HIDE_BANNER_AD, null);
		}

		return 0;
	}

	/**
	 * Builds the remove-ads button below the panel and centres two lines of text on it. The
	 * button's Y is the panel bottom plus 1.25 button heights, which leaves a gap of a quarter of
	 * a button height.
	 */
	private void initNoAdsDialog()
	{
		if( false == shouldShowNoAds() )
		{
			return;
		}

		//prepare menu button
		MenuHandlerFx handler = new MenuHandlerFx()
		{
			public void onUp()
			{
				super.onUp();

				onMenuNoAds();
			}

			public void onDown()
			{
			}

			public void onMove()
			{
			}

		};

		//prepare sprite
		Sprite item = new Sprite(R.drawable.btn_menu_no_ads, Core.getScaledX(60.0f), Core.getScaled(370.0f));
		// The coordinates passed to the constructor are replaced here; only the horizontal
		// centring and the gap below the panel count.
		float X = (Renderer.getWidth() - item.getWidth()) * 0.5f;
		float Y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() + (item.getHeight() * 1.25f);
		item.setCoordsXY(X, Y);

		//prepare hover sprite
		Sprite itemHover = new Sprite(R.drawable.btn_menu_no_ads_hover, X, Y);

		// The hover sprite fills both the second and the third visual slot of the item.
		mMenuItemNoAds = new MenuItem(item, itemHover, itemHover, handler);

		//add menu item to the menu
		mMenu.addItem(mMenuItemNoAds);

		mTextNoAds1 = new Text( Core.getString(R.string.IDS_REMOVE_ADS_1), X, Y, (int)(20.0f * Core.getScale()), Color.WHITE );
		mTextNoAds1.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mTextNoAds1.setStrokeWidth(1); //stroke
		mTextNoAds1.setStrokeEnable(false);
		mTextNoAds1.setStrokeColor(Color.DKGRAY);
		mTextNoAds1.setShadowEnable(true);
		mTextNoAds1.setShadow(2.0f, 0.0f, 0.0f, Color.DKGRAY);


		MenuItem button = mMenuItemNoAds;
		int bkgWidth   = button.getWidth();
		float bkgX = button.getCoordsX();
		float bkgY = button.getCoordsY();
		// Centres the first line horizontally on the button: a button at X 200 and 300 wide with a
		// 100-wide text gives 200 + 150 - 50 = 300. Its Y is the button's middle less a quarter of
		// the text height.
		X = (int)(bkgX + (bkgWidth * 0.5f) - (mTextNoAds1.getWidth() * 0.5f));
		Y = (int)(bkgY + (button.getHeight() * 0.5f) - (mTextNoAds1.getHeight() * 0.25f));
		mTextNoAds1.setCoordsXY(X, Y);

		mTextNoAds2 = new Text( Core.getString(R.string.IDS_REMOVE_ADS_2), X, Y, (int)(20.0f * Core.getScale()), Color.WHITE );
		mTextNoAds2.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mTextNoAds2.setStrokeWidth(1); //stroke
		mTextNoAds2.setStrokeEnable(false);
		mTextNoAds2.setStrokeColor(Color.DKGRAY);
		mTextNoAds2.setShadowEnable(true);
		mTextNoAds2.setShadow(2.0f, 0.0f, 0.0f, Color.DKGRAY);


		X = (int)(bkgX + (bkgWidth * 0.5f) - (mTextNoAds2.getWidth() * 0.5f));
		// Y still holds the first line's Y, so the second line sits exactly one text height below
		// the first.
		Y = Y + (mTextNoAds2.getHeight() * 1.00f);
		mTextNoAds2.setCoordsXY(X, Y);
	}

	/**
	 * Reuses an existing manager, and adds a system only when a star was received.
	 */
	private void initParticleSystems()
	{
		if(mParticleSystemManager == null)
		{
			mParticleSystemManager = new SceneParticleSystemManager();
		}

		mParticleSystem = initParticleSystemForStar(mStar);
		if(mParticleSystem!=null)
		{
			mParticleSystemManager.addSystem(mParticleSystem);
		}
	}

	/**
	 * Returns null when there is no star. Otherwise it creates a 50-particle level-finished
	 * emitter at the star's top-left corner and starts it emitting; updateParticleSystems moves it
	 * each frame.
	 */
	private SceneParticleSystem initParticleSystemForStar(SpriteRotated star)
	{
		SceneParticleSystem ps = null;

		if(star != null)
		{
			ps = new CustomSceneParticleSystem(star.getCoordsX(), star.getCoordsY(), CustomSceneParticleSystem.ParticleType.PARTICLE_LEVEL_FINISHED);
			ps.setParticlesCount(50);
			ps.enableEmmiting();
		}

		return ps;
	}

	/**
	 * Called from onTerm so the manager clears its systems when the state ends.
	 */
	private void termParticles()
	{
		if(mParticleSystemManager!=null)
		{
			mParticleSystemManager.clean();
		}
	}

	private void updateParticleSystems()
	{
		if(mParticleSystem!=null)
		{
			// Keeps the emitter on the star's centre while the star's fly-in modifier moves it.
			// mParticleSystem is set only when mStar exists.
			mParticleSystem.setLocation(mStar.getCoordsX() + mStar.getWidth() / 2, mStar.getCoordsY() + mStar.getHeight() / 2);
		}

		if(mParticleSystemManager!=null)
		{
			mParticleSystemManager.update();
		}
	}

	private void renderParticleSystems()
	{
		if(mParticleSystemManager!=null)
		{
			mParticleSystemManager.render();
		}
	}

	/////////////////////////////////////////////////////////////
	// term
	/////////////////////////////////////////////////////////////
	public int onTerm()
	{
		// The base state is terminated first. Then the options menu disabled in onInit is
		// re-enabled, the particles are cleaned, and this listener is removed so that store
		// results no longer reach a finished state.
		super.onTerm();

		Debug.inf(this.getClass().getName(), "onTerm()");

		//enable options menu
		GameManager.getInstance().enableOptionsMenu();

		termParticles();

		StoreManager.getInstance().removeListener(this);

		return 0;
	}

	/////////////////////////////////////////////////////////////
	// update
	/////////////////////////////////////////////////////////////
	public int onUpdate()
	{
		// The dialog, the world header and the menu are updated without null checks, because
		// onInit always creates them. The other pieces depend on coins, the star or the remove-ads
		// decision.
		mMenu.update();

		if(mText1!=null)
		{
			mText1.update();
		}

		if(mText2!=null)
		{
			mText2.update();
		}

		if(mCoins!=null)
		{
			mCoins.update();
		}

		mBkgDialog.update();
		mBkgDialogWorld.update();

		if(mTextNoAds1!=null)
		{
			mTextNoAds1.update();
		}

		if(mTextNoAds2!=null)
		{
			mTextNoAds2.update();
		}

		//update stars
		updateStars();

		//particle systems
		updateParticleSystems();

		return 0;
	}

	/////////////////////////////////////////////////////////////
	// render
	/////////////////////////////////////////////////////////////
	public int onRender()
	{
		// Draws back to front: dimming, panel, world header, particles, star, texts, menu, then
		// the coin icon and the remove-ads labels on top of their button.
		if(mRect!=null)
		{
			mRect.render();
		}

		mBkgDialog.render();
		mBkgDialogWorld.render();

		//particle systems
		renderParticleSystems();

		//draw starts
		renderStars();

		//draw help
		drawHelp();

		//render the menu buttons
		mMenu.render();

		//draw coins
		if(mCoins!=null)
		{
			mCoins.render();
		}

		//render no ads dialog
		if(mTextNoAds1!=null)
		{
			mTextNoAds1.render();
		}
		if(mTextNoAds2!=null)
		{
			mTextNoAds2.render();
		}

		return 0;
	}

	/////////////////////////////////////////////////////////////
	// Touch input
	/////////////////////////////////////////////////////////////
	public boolean onTouchEvent(InputEvent event)
	{
		// All touch handling, including the button callbacks, goes through the menu.
		return mMenu.onTouchEvent(event);
	}

	/////////////////////////////////////////////////////////////
	// Key down
	/////////////////////////////////////////////////////////////
	public boolean onKeyDown(InputEvent event)
	{
		//process keys
		if( mMenu.isEnabled() == false )
			{ return false; }

		//back key block out
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			// When the menu is enabled, BACK acts like the next-level button and is consumed. When
			// the menu is disabled, the check above returns false first.
			onMenuNextLevel();
			return true;
		}

		return false;
	}

	/////////////////////////////////////////////////////////////
	// Key up
	/////////////////////////////////////////////////////////////
	public boolean onKeyUp(InputEvent event)
	{
		//back key
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			// BACK is consumed on key-up in every case, even when the menu is disabled; other keys
			// are only logged and not consumed.
			Debug.inf(this.getClass().getName(), "Blocking the BACK key!");

			return true;
		}
		else
		{
			Debug.inf(this.getClass().getName(), "onKeyUp");
		}

		return false;
	}

	private boolean isAnimating()
	{
		// Returns true when modifiers are active on the menu, on the star if there is one, or on
		// the panel. The checks stop at the first match.
		boolean isAnim = false;

		if( true == mMenu.areModifiersActive() )
		{
			isAnim = true;
		}
		else if( mStar != null && true == mStar.areModifiersActive() )
		{
			isAnim = true;
		}
		else if( true == mBkgDialog.areModifiersActive() )
		{
			isAnim = true;
		}

		return isAnim;
	}

	/////////////////////////////////////////////////////////////
	// Prepare menu
	/////////////////////////////////////////////////////////////
	private void prepareMenu()
	{
		// Creates the four buttons. Their constructor coordinates are all replaced, and every
		// position is derived from the next-level button, which is centred horizontally 240 scaled
		// pixels below the panel top.
		mMenu = new Menu();
		mMenu.setPositionType(9);

		//prepare menu button
		MenuHandlerFx handler = new MenuHandlerFx()
		{
			public void onUp()
			{
				super.onUp();

				onMenuNextLevel();
			}

			public void onDown()
			{
			}

			public void onMove()
			{
			}

		};

		int resId  = R.drawable.menu_dlg_next;
		int resId2 = R.drawable.menu_dlg_next_hover;

		Sprite item    = new Sprite(resId, Core.getScaledX(163.0f), Core.getScaled(420.0f));
		float X = ( Renderer.getWidth() - item.getWidth() ) / 2;
		float Y = mBkgDialog.getCoordsY() + Core.getScaled(240.0f);
		item.setCoordsXY(X, Y);

		Sprite itemHover = new Sprite(resId2, X, Y);

		mMenuItemNext = new MenuItem(item, itemHover, itemHover, handler);

		mMenu.addItem(mMenuItemNext);

		//
		//prepare the repeat level button
		//
		handler = new MenuHandlerFx()
		{
			public void onUp()
			{
				super.onUp();

				onMenuTryAgain();
			}

			public void onDown()
			{
			}

			public void onMove()
			{
			}
		};

		int resId_repeat  = R.drawable.menu_dlg_repeat;
		int resId2_repeat = R.drawable.menu_dlg_repeat_hover;

		Sprite item_repeat    = new Sprite(resId_repeat, Core.getScaledX(60.0f), Core.getScaled(370.0f));
		// Repeat sits left of the next-level button and overlaps it by a quarter of its own width:
		// a next button at X 250 and a 100-wide repeat give 175. It is also raised by 45% of its
		// height.
		X = item.getCoordsX() - item_repeat.getWidth() + (item_repeat.getWidth() * 0.25f);
		Y = item.getCoordsY() - (item_repeat.getHeight() * 0.45f);
		item_repeat.setCoordsXY(X, Y);

		Sprite itemHover_repeat = new Sprite(resId2_repeat, X, Y);

		mMenuItemRepeat = new MenuItem(item_repeat, itemHover_repeat, itemHover_repeat, handler);

		mMenu.addItem(mMenuItemRepeat);

		//
		//prepare undo move button
		//
		handler = new MenuHandlerFx()
		{
			public void onUp()
			{
				super.onUp();

				onMenuUndoMove();
			}

			public void onDown()
			{
			}

			public void onMove()
			{
			}
		};

		int resId_undo  = R.drawable.menu_dlg_undo;
		int resId2_undo = R.drawable.menu_dlg_undo_hover;

		Sprite item_undo = new Sprite(resId_undo, Core.getScaledX(60.0f), Core.getScaled(370.0f));
		// Undo overlaps the next-level button's left edge by 77% of its own width and sits about
		// one of its heights lower, below the repeat button.
		X = item.getCoordsX() - (item_undo.getWidth() * 0.77f);
		Y = item.getCoordsY() + (item_undo.getHeight() * 0.97f);
		item_undo.setCoordsXY(X, Y);

		Sprite itemHover_undo = new Sprite(resId2_undo, X, Y);

		mMenuItemUndo = new MenuItem(item_undo, itemHover_undo, itemHover_undo, handler);

		mMenu.addItem( mMenuItemUndo );

		//
		//prepare home button
		//
		handler = new MenuHandlerFx()
		{
			public void onUp()
			{
				super.onUp();

				onMenuMainMenu();
			}

			public void onDown()
			{
			}

			public void onMove()
			{
			}
		};

		int resId_home  = R.drawable.menu_dlg_home;
		int resId2_home = R.drawable.menu_dlg_home_hover;

		Sprite item_home = new Sprite(resId_home, Core.getScaledX(290.0f), Core.getScaled(370.0f));
		// Home mirrors repeat: it overlaps the next-level button's right edge by a quarter of its
		// own width, with the same 45% raise.
		X = item.getCoordsX() + item.getWidth() - (item_home.getWidth() * 0.25f);
		Y = item.getCoordsY() - (item_home.getHeight() * 0.45f);
		item_home.setCoordsXY(X, Y);

		Sprite itemHover_home = new Sprite(resId2_home, X, Y);

		mMenuItemHome = new MenuItem(item_home, itemHover_home, itemHover_home, handler);

		mMenu.addItem( mMenuItemHome );
	}

	/////////////////////////////////////////////////////////////
	// Handle next level
	/////////////////////////////////////////////////////////////
	private void onMenuNextLevel()
	{
		// Shows the banner again, since it may have been hidden, then requests the next level.
		// Disabling the menu also makes onKeyDown ignore BACK from then on.
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_BANNER_AD, null);
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEXT, null);
		mMenu.disable();
	}

	/////////////////////////////////////////////////////////////
	// Handle MENU
	/////////////////////////////////////////////////////////////
	private void onMenuTryAgain()
	{
		// Same pattern as next level, but the message asks for the level to start anew.
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_BANNER_AD, null);
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEW, null);
		mMenu.disable();
	}

	private void onMenuUndoMove()
	{
		// Same pattern again, with the undo message.
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_BANNER_AD, null);
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_UNDO, null);
		mMenu.disable();
	}

	private void onMenuMainMenu()
	{
		// Unlike the other three handlers, home does not send the show-banner message.
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_MAIN_MENU, null);
		mMenu.disable();
	}

	private void onMenuNoAds()
	{
		// Returns when the button was never created. Otherwise it hides the button and its labels
		// before requesting the purchase; onPurchaseError reveals them again and onPurchaseSuccess
		// keeps them hidden.
		if(mMenuItemNoAds==null)
		{
			return;
		}

		//hide
		if( mMenuItemNoAds != null )
		{
			mMenuItemNoAds.setVisible(false);
		}

		if( mTextNoAds1 != null )
		{
			mTextNoAds1.setVisible(false);
		}

		if( mTextNoAds2 != null )
		{
			mTextNoAds2.setVisible(false);
		}

		Core.sendMessage(GameConfig.DEF_MSG_STORE_BUY_REMOVE_ADS, null);
	}

	private void checkShowNoAds()
	{
		// Starts false on each call. The counter is touched only when ads and the store are both
		// enabled, and it is advanced before the check.
		mShouldShowAds = false;

		if( GameConfig.getInstance().areAdsEnabled() && StoreManager.getInstance().isStoreEnabled() )
		{
			//take care of the NO advertisement counter
			GameManager.getInstance().nextNoAdCounter();

			// Once the counter goes above 5, the offer is shown on this visit and the counter is
			// reset.
			if( GameManager.getInstance().getNoAdsCounter() > 5 )
			{
				mShouldShowAds = true;
				GameManager.getInstance().resetNoAdsCounter();
			}
		}
	}

	public boolean shouldShowNoAds()
	{
		return mShouldShowAds;
	}

	/////////////////////////////////////////////////////////////
	// Menu in animation
	/////////////////////////////////////////////////////////////
	private void initMenuInAnimation()
	{
		// Each element below records its final position first, then moves off screen, so that the
		// modifier animates it back to that recorded spot; reversing this order would animate to
		// the wrong place. A text at X 200 on a 720-wide screen starts at -520 and returns to 200.
		if(mText1!=null)
		{
			Vector3d v1 = new Vector3d(mText1.getCoordsX() - Renderer.getWidth(), mText1.getCoordsY(), 0.0f);
			Vector3d v2 = new Vector3d(mText1.getCoordsX(), mText1.getCoordsY(), 0.0f);

			mText1.setCoordsX(mText1.getCoordsX() - Renderer.getWidth());
			mText1.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v1, v2, 100, 600));
		}

		if(mText2!=null)
		{
			Vector3d v3 = new Vector3d(mText2.getCoordsX() - Renderer.getWidth(), mText2.getCoordsY(), 0.0f);
			Vector3d v4 = new Vector3d(mText2.getCoordsX(), mText2.getCoordsY(), 0.0f);

			mText2.setCoordsX(mText2.getCoordsX() - Renderer.getWidth());
			mText2.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v3, v4, 100, 600));
		}

		if(mCoins!=null)
		{
			Vector3d v3 = new Vector3d(mCoins.getCoordsX() - Renderer.getWidth(), mCoins.getCoordsY(), 0.0f);
			Vector3d v4 = new Vector3d(mCoins.getCoordsX(), mCoins.getCoordsY(), 0.0f);

			mCoins.setCoordsX(mCoins.getCoordsX() - Renderer.getWidth());
			mCoins.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v3, v4, 100, 600));
		}

		if(mBkgDialog!=null)
		{
			Vector3d v5 = new Vector3d(mBkgDialog.getCoordsX() - Renderer.getWidth(), mBkgDialog.getCoordsY(), 0.0f);
			Vector3d v6 = new Vector3d(mBkgDialog.getCoordsX(), mBkgDialog.getCoordsY(), 0.0f);

			mBkgDialog.setCoordsX(mBkgDialog.getCoordsX() - Renderer.getWidth());
			mBkgDialog.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v5, v6, 100, 600));
		}

		if(mBkgDialogWorld!=null)
		{
			Vector3d v5 = new Vector3d(mBkgDialogWorld.getCoordsX() - Renderer.getWidth(), mBkgDialogWorld.getCoordsY(), 0.0f);
			Vector3d v6 = new Vector3d(mBkgDialogWorld.getCoordsX(), mBkgDialogWorld.getCoordsY(), 0.0f);

			mBkgDialogWorld.setCoordsX(mBkgDialogWorld.getCoordsX() - Renderer.getWidth());
			mBkgDialogWorld.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v5, v6, 100, 600));
		}

		//alpha in
		ModifierAlpha alpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 283, 400);
		// The next-level button is not moved; it only fades its alpha from 0 to 255.
		mMenuItemNext.setAlpha(0);
		mMenuItemNext.addModifier(alpha);

		// Repeat and undo start exactly one button width left of the screen. Home starts at the
		// right edge.
		Vector3d v11 = new Vector3d(-mMenuItemRepeat.getWidth(), mMenuItemRepeat.getCoordsY(), 0.0f);
		Vector3d v12 = new Vector3d(mMenuItemRepeat.getCoordsX(), mMenuItemRepeat.getCoordsY(), 0.0f);
		mMenuItemRepeat.setCoordsX(-mMenuItemRepeat.getWidth());
		ModifierPosition m0 = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, v11, v12, 283, 400);
		mMenuItemRepeat.addModifier(m0);

		Vector3d v21 = new Vector3d(Renderer.getWidth(), mMenuItemHome.getCoordsY(), 0.0f);
		Vector3d v22 = new Vector3d(mMenuItemHome.getCoordsX(), mMenuItemHome.getCoordsY(), 0.0f);
		mMenuItemHome.setCoordsX(Renderer.getWidth());
		ModifierPosition m1 = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, v21, v22, 283, 400);
		mMenuItemHome.addModifier(m1);

		Vector3d v31 = new Vector3d(-mMenuItemUndo.getWidth(), mMenuItemUndo.getCoordsY(), 0.0f);
		Vector3d v32 = new Vector3d(mMenuItemUndo.getCoordsX(), mMenuItemUndo.getCoordsY(), 0.0f);
		mMenuItemUndo.setCoordsX(-mMenuItemUndo.getWidth());
		ModifierPosition m2 = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, v31, v32, 420, 400);
		mMenuItemUndo.addModifier(m2);
		// Only the undo modifier carries the listener, so DEF_UI_MSG_NEXT_IN_DONE is sent when the
		// undo slide finishes.
		m2.addListener( new onAnimationInDoneListener() );

		if( mMenuItemNoAds != null )
		{
			Vector3d v41 = new Vector3d(Renderer.getWidth(), mMenuItemNoAds.getCoordsY(), 0.0f);
			Vector3d v42 = new Vector3d(mMenuItemNoAds.getCoordsX(), mMenuItemNoAds.getCoordsY(), 0.0f);
			mMenuItemNoAds.setCoordsX(Renderer.getWidth());
			ModifierPosition m3 = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v41, v42, 420, 400);
			mMenuItemNoAds.addModifier(m3);
		}

		if( mTextNoAds1 != null )
		{
			// The remove-ads labels come in from the right: each starts one screen width to the
			// right of its final X.
			Vector3d v51 = new Vector3d(mTextNoAds1.getCoordsX() + Renderer.getWidth(), mTextNoAds1.getCoordsY(), 0.0f);
			Vector3d v52 = new Vector3d(mTextNoAds1.getCoordsX(), mTextNoAds1.getCoordsY(), 0.0f);
			mTextNoAds1.setCoordsX(mTextNoAds1.getCoordsX() + Renderer.getWidth());
			ModifierPosition m4 = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v51, v52, 420, 400);
			mTextNoAds1.addModifier(m4);
		}

		if( mTextNoAds2 != null )
		{
			Vector3d v61 = new Vector3d(mTextNoAds2.getCoordsX() + Renderer.getWidth(), mTextNoAds2.getCoordsY(), 0.0f);
			Vector3d v62 = new Vector3d(mTextNoAds2.getCoordsX(), mTextNoAds2.getCoordsY(), 0.0f);
			mTextNoAds2.setCoordsX(mTextNoAds2.getCoordsX() + Renderer.getWidth());
			ModifierPosition m5 = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, v61, v62, 420, 400);
			mTextNoAds2.addModifier(m5);
		}

		if(mStar!=null)
		{
			//initial
			Vector3d v1 = new Vector3d(Renderer.getWidth(), -mStar.getHeight(), 0.0f);
			// The star flies from just beyond the top-right corner to its resting spot, and the
			// particle emitter follows it.
			Vector3d v2 = new Vector3d(mStar.getCoordsX(), mStar.getCoordsY(), 0.0f);

			//start off screen, top right
			mStar.setCoordsX(Renderer.getWidth());
			mStar.setCoordsY(-mStar.getHeight());

			ModifierPosition m = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, v1, v2, 300, 500);
			mStar.addModifier(m);
		}
	}

	private class onAnimationInDoneListener implements ModifierListener
	{
		public void onFinish()
		{
			// Sent once, when the modifier this listener is attached to finishes.
			Core.sendMessage(GameConfig.DEF_UI_MSG_NEXT_IN_DONE, null);
		}

	}

	/////////////////////////////////////////////////////////////
	// Prepare text
	/////////////////////////////////////////////////////////////
	private void prepareText()
	{
		// Reset here so mText2 and mCoins stay null when no coins were received; mCoins is created
		// only when coins were received.
		mText2 = null;
		mText1 = null;
		mCoins = null;

		// The coin amount decides the layout. Zero or less gives a single centred message; more
		// gives a message followed by a coin row.
		int amount = GameManager.getInstance().getPlayer().getReceivedCoins();

		Random rand = new Random();
		final int n = rand.nextInt(mTextsIds.length);

		String text = Core.getString( mTextsIds[n] );
		// The message uses a size 10 scaled pixels larger than mHelpTextSize: 30 at scale 1.
		// initTextSize is then given the screen width and a margin scaled by the bitmap scale.
		int textSize = mHelpTextSize + (int)(10.0f * Core.getScale());

		mText1 = new Text(text, 0.0f, 0.0f, textSize, Color.WHITE);
		mText1.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mText1.setStrokeWidth(1); //stroke
		mText1.setStrokeEnable(false);
		mText1.setStrokeColor(Color.DKGRAY);
		mText1.setShadowEnable(true);
		mText1.setShadow(2.0f, 0.0f, 0.0f, Color.DKGRAY);
		GameConfig.getInstance().initTextSize( mText1, textSize, Renderer.getWidth(), (int)(GameConfig.DEF_DLG_FONT_MARGIN * Core.getBitmapScale()) ); //resize
		// The message is centred horizontally. Y starts from the panel top, cut down to a whole
		// number.
		float x = (Renderer.getWidth() - mText1.getWidth()) * 0.5f;
		float y = (int)mBkgDialog.getCoordsY();

		if(amount<=0)
		{
			// With no coins, the message sits at the panel's vertical middle; the textSize * 0.0f
			// term adds nothing.
			y += mBkgDialog.getHeight() * 0.5f - (textSize * 0.0f);
		}
		else
		{
			// With coins, the message sits two line steps below the panel top: with a size of 30
			// and spacing of 5 that is 70 pixels.
			y += (textSize + mHelpTextSpace)*2;
		}
		mText1.setCoordsXY(x, y);

		//second text
		y = y + mHelpTextSize;

		if(amount>0)
		{
			mText2 = new Text(Integer.toString(amount), x, y, mHelpTextSize2, Color.WHITE);
			mText2.setTypeface(Typeface.DEFAULT_BOLD);
			mText2.setStrokeColor(Color.DKGRAY);
			mText2.setShadowEnable(true);
			mText2.setShadow(2.0f, 0.0f, 0.0f, Color.DKGRAY);

			GameConfig.getInstance().initTextSize( mText2, mHelpTextSize2, Renderer.getWidth(), (int)(GameConfig.DEF_DLG_FONT_MARGIN * Core.getBitmapScale() * 1.5f ) );
			// The amount's Y ends up mHelpTextSize + the text size + mHelpTextSpace below the
			// message's Y.
			y += mText2.getSize() + mHelpTextSpace;
			mText2.setCoordsXY(x, y);

			mCoins = new Sprite(0.0f, 0.0f);
			mCoins.load(R.drawable.gift_coin_big);

			// Raises the coin icon by half the combined height of the text and the icon.
			y = mText2.getCoordsY() - (mText2.getHeight() + mCoins.getHeight()) * 0.5f;
			mCoins.setCoordsXY(x, y);

			//new position centered
			x = Renderer.getWidth() * 0.5f;
			mCoins.setCoordsXY(x, y);

			//spacing between coins and text
			float space = mCoins.getWidth() * 0.15f;

			x += mCoins.getWidth() + space;
			mText2.setCoordsX(x);

			float fullWidth = mCoins.getWidth() + mText2.getWidth() + space;
			mCoins.setCoordsX(mCoins.getCoordsX() - (fullWidth * 0.5f));

			float nx = mText2.getCoordsX() - (fullWidth * 0.5f);
			mText2.setCoordsX(nx);
		}
	}

	/////////////////////////////////////////////////////////////
	// Draw help
	/////////////////////////////////////////////////////////////
	private void drawHelp()
	{
		if(mText1!=null)
		{
			mText1.render();
		}

		if(mText2!=null)
		{
			mText2.render();
		}
	}

	/////////////////////////////////////////////////////////////
	// Try to initialize stars
	/////////////////////////////////////////////////////////////
	private void initStars()
	{
		// Cleared first, so that no star means no star sprite and no particles.
		mStar = null;

		int num = GameManager.getInstance().getPlayer().getReceivedStar();

		if(num==GameConfig.DEF_STAR_NONE)
		{
			return;
		}

		int starId = 0;

		switch(num)
		{
			case GameConfig.DEF_STAR_GOLD:
				starId = R.drawable.star_gold_big;
				break;
			case GameConfig.DEF_STAR_SILVER:
				starId = R.drawable.star_silver_big;
				break;
			case GameConfig.DEF_STAR_BRONZE:
				starId = R.drawable.star_bronze_big;
				break;
			default:
				break;
		}

		// The sprite is right-aligned to the screen and raised by a third of its height above the
		// panel top, so it overlaps the panel's corner.
		mStar = new SpriteRotated(getStarSpeed());
		mStar.load(starId);
		mStar.setCoordsXY(Renderer.getWidth() - mStar.getWidth(), mBkgDialog.getCoordsY() - mStar.getHeight() / 3);
		mStar.getSpeedAngle();
	}

	private float getStarSpeed()
	{
		// The rotation speed passed to SpriteRotated is 0.5 scaled by the screen factor.
		float speed = Core.getScaled(0.5f);

		return speed;
	}

	/////////////////////////////////////////////////////////////
	// Update the stars
	/////////////////////////////////////////////////////////////
	private void updateStars()
	{
		if(mStar!=null)
		{
			mStar.update();
		}
	}

	/////////////////////////////////////////////////////////////
	// Render the stars
	/////////////////////////////////////////////////////////////
	private void renderStars()
	{
		if(mStar!=null)
		{
			mStar.render();
		}
	}

	///////////////////////////////////////////////////////
	// Purchase success
	///////////////////////////////////////////////////////
	public void onPurchaseSuccess(String productId)
	{
		// Only the "blocks_no_ads" product hides the remove-ads controls. Other product ids leave
		// the dialog unchanged.
		if( true == productId.equals("blocks_no_ads") )
		{
			if( mMenuItemNoAds != null )
			{
				mMenuItemNoAds.setVisible(false);
			}

			if( mTextNoAds1 != null )
			{
				mTextNoAds1.setVisible(false);
			}

			if( mTextNoAds2 != null )
			{
				mTextNoAds2.setVisible(false);
			}
		}
	}

	///////////////////////////////////////////////////////
	// Purchase error
	///////////////////////////////////////////////////////
	public void onPurchaseError(int errorCode)
	{
		//reveal
		if( mMenuItemNoAds != null )
		{
			// Every error code is handled the same way: the button is re-enabled and shown with
			// its labels, so the purchase can be tried again.
			mMenuItemNoAds.enable();
			mMenuItemNoAds.setVisible(true);
		}

		if( mTextNoAds1 != null )
		{
			mTextNoAds1.setVisible(true);
		}

		if( mTextNoAds2 != null )
		{
			mTextNoAds2.setVisible(true);
		}
	}

	///////////////////////////////////////////////////////
	// Store loaded
	///////////////////////////////////////////////////////
	public void onLoaded()
	{
	}

	///////////////////////////////////////////////////////
	// Dialog background for the world skin
	///////////////////////////////////////////////////////
	private int getWorldSkin(int worldSkinId)
	{
		// Maps each of the six world skin constants to its dialog header drawable. Any other value
		// returns 0, which onInit passes straight to the Sprite constructor.
		int res = 0;

		switch(worldSkinId)
		{
			case GameConfig.DEF_SKIN_1:
				res = R.drawable.bkg_dialog_world_1;
				break;
			case GameConfig.DEF_SKIN_2:
				res = R.drawable.bkg_dialog_world_2;
				break;
			case GameConfig.DEF_SKIN_3:
				res = R.drawable.bkg_dialog_world_3;
				break;
			case GameConfig.DEF_SKIN_4:
				res = R.drawable.bkg_dialog_world_4;
				break;
			case GameConfig.DEF_SKIN_5:
				res = R.drawable.bkg_dialog_world_5;
				break;
			case GameConfig.DEF_SKIN_6:
				res = R.drawable.bkg_dialog_world_6;
				break;
		}

		return res;
	}
	///////////////////////////////////////////////////////
}
//////////////////////////////////////////////////////////////////////////////////
