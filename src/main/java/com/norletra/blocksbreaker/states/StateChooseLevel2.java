/*
 * Shows the level-selection screen for the current world. It has a title bar with previous and
 * next buttons, a scrollable panel of level tiles, and a rotating rays sprite centred on the
 * selected tile. onInit builds everything in a fixed order: header sprites, the panel sized from
 * the header and ad height, the title, the level tiles, the top menu, then the rays. onUpdate
 * moves the rays with the panel as it scrolls. Touches reach the top menu before the panel.
 * Starting a level sends a message, and a flag that onInit resets limits this to one send.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.blocksbreaker.misc.AnimatedBoard;
import com.norletra.blocksbreaker.misc.Background;
import com.norletra.blocksbreaker.misc.LevelInfo;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.blocksbreaker.misc.ScrollPanel;
import com.norletra.blocksbreaker.misc.SpriteRotated;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.CoreMsg;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class StateChooseLevel2 extends GameState {

	private static final String TAG = "StateChooseLevel";
	
	private Sprite mTopBkg;
	private Sprite mTopBkgShadow;
	private Sprite mTopBkgLineLeft;
	private Sprite mTopBkgLineRight;
	private Text mTopText;
	private Menu mTopMenu;
	
	private ScrollPanel mScrollPanel;
	
	/**
	 * The tile the rays are centred on: the first tile, replaced by the new level's tile when
	 * there is one.
	 */
	private LevelInfo mCurrentLevelInfo;
	private SpriteRotated mCurrentLevelRays;
	
	/**
	 * Set by playLevel so later taps cannot send a second start message.
	 */
	private boolean mPlayLevelCalled;
	
	@Override
	public int onInit() {
		super.onInit();
		
		GameManager.getInstance().disableOptionsMenu();
		mPlayLevelCalled = false;
		
		mTopBkg = new Sprite(R.drawable.bkg_top, 0, 0);
		// Stretches the header to the full screen width while keeping its own height.
		mTopBkg.scale(Renderer.getWidth(), mTopBkg.getHeight());
		
		mTopBkgShadow = new Sprite(R.drawable.bkg_top_shadow, 0, 0);
		// Places the shadow directly below the header.
		mTopBkgShadow.setCoordsY(mTopBkg.getHeight());
		mTopBkgShadow.scale(Renderer.getWidth(), mTopBkgShadow.getHeight());
		
		mTopBkgLineLeft = new Sprite(R.drawable.bkg_top_line, Core.getScaled(60), 4);
		mTopBkgLineRight = new Sprite(R.drawable.bkg_top_line, Renderer.getWidth() - (Core.getScaled(64)), 4);

		// Combined height of the header and its shadow, used as the panel's top.
		int panelTextHeight = mTopBkg.getHeight() + mTopBkgShadow.getHeight();
		// The cast truncates the product, so an ad height of 50 gives a height 75 below the screen
		// height.
		int panelRenderHeight = Renderer.getHeight() - (int)(Core.getAdHeight() * 1.5);
		
		// without an ad height add some free space on the bottom
		if (Core.getAdHeight() == 0) {
			panelRenderHeight -= (int)Core.getScaled(40);
		}
		
		mScrollPanel = new ScrollPanel(Renderer.getWidth(), Renderer.getHeight(), panelTextHeight, 
					panelTextHeight + (int)(Core.getScale()*10), panelRenderHeight);
		
		mTopText = new Text(Core.getString(R.string.IDS_TITLE_CHOOSE_LEVEL), (int)(Core.getScale()*4), 0, (int)Core.getScaled(30), Color.rgb(101, 109, 130));
		mTopText.setTypeface(Typeface.DEFAULT_BOLD);
		mTopText.setStrokeEnable(false);
		int x, y;
		// Centres the title horizontally: a 300-wide header and a 100-wide text give x = 100.
		x = (mTopBkg.getWidth() - mTopText.getWidth())/2;
		// With an 80-high header and 30-high text this gives 30 + 25 = 55, less 4 scaled units
		// when the title has a descending letter.
		y = mTopText.getHeight() + (mTopBkg.getHeight() - mTopText.getHeight()) / 2 - (int)getSpecialTextOffset(Core.getString(R.string.IDS_TITLE_CHOOSE_LEVEL));
		mTopText.setCoordsXY(x, y);

		// initLevels must run before scrollToItem and before the rays are created, because it
		// fills the panel and sets mCurrentLevelInfo.
		initLevels();
		// The scroll index lastLevel - 1 is zero-based, the same index initLevels marks as the new
		// level.
		mScrollPanel.scrollToItem(GameManager.getInstance().getCurrentWorld().getLastLevel() - 1);

		// Runs after mTopBkg exists, because the next button's x is taken from the header width.
		prepareTopMenu();
		
		// mCurrentLevelInfo is null only when the world has no levels; update and render then skip
		// the rays.
		if (mCurrentLevelInfo != null) {
			mCurrentLevelRays = new SpriteRotated(0.5f);
			mCurrentLevelRays.load(R.drawable.choose_level_rays);
			// Centres the rays on the tile: tile x plus half the tile width minus half the rays
			// width, and the same for y.
			mCurrentLevelRays.setCoordsXY(mCurrentLevelInfo.getCoordsX() + mCurrentLevelInfo.getWidth()/2 - mCurrentLevelRays.getWidth()/2,
					mCurrentLevelInfo.getCoordsY() + mCurrentLevelInfo.getHeight()/2 - mCurrentLevelRays.getHeight()/2);
		}
				
		Core.sendMessage(GameConfig.DEF_MSG_HIDE_BANNER_AD, null); 
		
		return 0;
	}

	@Override
	public int onTerm() {
		super.onTerm(); 
		
		Debug.inf(TAG, "onTerm()");
		
		
		return 0;
	}

	@Override
	public int onUpdate() {
		
		AnimatedBoard.getInstance().update();
		
		if (mScrollPanel != null)
			mScrollPanel.update();

		if (mCurrentLevelInfo != null && mCurrentLevelRays != null) {
			// Recomputed each frame because the selected tile moves as the panel scrolls.
			mCurrentLevelRays.setCoordsXY(mCurrentLevelInfo.getCoordsX() + mCurrentLevelInfo.getWidth()/2 - mCurrentLevelRays.getWidth()/2,
					mCurrentLevelInfo.getCoordsY() + mCurrentLevelInfo.getHeight()/2 - mCurrentLevelRays.getHeight()/2);
			
			mCurrentLevelRays.update();
		}
		
		return 0;
	}

	@Override
	public int onUpdateDt(float dt) {
		
		Background.updateDt(dt);
		
		return 0;
	}
	
	@Override
	public int onRender() {
		
		// Drawn back to front, so the header, drawn after the panel, covers tiles scrolled beneath
		// it.
		Background.render();
		
		AnimatedBoard.getInstance().render();
		
		if (mCurrentLevelRays != null)
			mCurrentLevelRays.render();
		
		if (mScrollPanel != null)
			mScrollPanel.render();

		// render top elements
		if (mTopBkg != null)
			mTopBkg.render();
		
		if (mTopBkgLineLeft != null)
			mTopBkgLineLeft.render();
		
		if (mTopBkgLineRight != null)
			mTopBkgLineRight.render();
		
		if (mTopBkgShadow != null)
			mTopBkgShadow.render();
		
		if (mTopText != null)
			mTopText.render();
		
		if (mTopMenu != null)
			mTopMenu.render();
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		
		// The top menu gets the first chance at the touch; the panel gets it otherwise, and the
		// method returns false even then.
		if (mTopMenu != null && mTopMenu.onTouchEvent(event))
			return true;
		
		if (mScrollPanel != null)
			mScrollPanel.touchEvent(event);
		
		return false;
	}
	
	@Override
	public boolean onKeyDown(InputEvent event) {
		// the BACK key goes to the previous state
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Pressing BACK acts like the previous button.
			onMenuPrev();
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event) {
		// block the BACK key
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Also consumes the BACK release, so only the press has an effect.
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			return true;
		}
		
		Debug.inf(getClass().getName(), "onKeyUp");
		return false;
	}

	private void prepareTopMenu() {
		
		mTopMenu = new Menu();
		mTopMenu.setPositionType(9);
		
		// NEXT button
		MenuHandlerFx mnext = new MenuHandlerFx() {
			
			// Only the release navigates; press and move are ignored.
			@Override
			public void onUp() {
				super.onUp();
				onMenuNext();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		Sprite bktNextNormal = new Sprite(R.drawable.btn_menu_next_normal, 0, 0);
		Sprite bktNextHover = new Sprite(R.drawable.btn_menu_next_hover, 0, 0);
		// The hover sprite fills both the hover and pressed slots.
		MenuItem miNext = new MenuItem(bktNextNormal, bktNextHover, bktNextHover, mnext);
		// Right-aligned in the header, while the previous button sits at the left edge.
		miNext.setCoordsXY(mTopBkg.getWidth() - bktNextNormal.getWidth(), 0);
		mTopMenu.addItem(miNext);
		
		// PREV button
		MenuHandlerFx mprev = new MenuHandlerFx() {
			
			@Override
			public void onUp() {
				super.onUp();
				onMenuPrev();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		Sprite bktPrevNormal = new Sprite(R.drawable.btn_menu_prev_normal, 0, 0);
		Sprite bktPrevHover = new Sprite(R.drawable.btn_menu_prev_hover, 0, 0);
		MenuItem miPrev = new MenuItem(bktPrevNormal, bktPrevHover, bktPrevHover, mprev);
		miPrev.setCoordsXY(0, 0);
		mTopMenu.addItem(miPrev);
		
	}
	
	/**
	 * Starts the newest level, the same zero-based index the panel scrolled to, then disables the
	 * top menu to ignore further taps.
	 */
	private void onMenuNext() {
		playLevel(GameManager.getInstance().getCurrentWorld().getLastLevel() - 1);
		
		mTopMenu.disable();
	}
	
	private void onMenuPrev() {
		// Returns to the world chooser through a core message.
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHOOSE_WORLD, null));
		mTopMenu.disable();
	}
	
	private void initLevels () {
		
		// get current world
		World currentWorld = GameManager.getInstance().getCurrentWorld();
		
		// read level progress
		int maxLevel = currentWorld.getMaxLevel();
		// maxLevel acts as the count of levels unlocked by progress, while maxLevels is the total
		// number of tiles.
		int lastLevel = currentWorld.getLastLevel();
		int maxLevels = currentWorld.getMaxLevels();
		
		for (int iLevel = 0; iLevel < maxLevels; ++iLevel) {
			// Star lookups take one-based level numbers while the loop index is zero-based.
			boolean scoreFirst = currentWorld.isStarReceived(iLevel + 1, GameConfig.DEF_STAR_GOLD);
			boolean scoreSecond = currentWorld.isStarReceived(iLevel + 1, GameConfig.DEF_STAR_SILVER);
			boolean scoreThird = currentWorld.isStarReceived(iLevel + 1, GameConfig.DEF_STAR_BRONZE);
			
			// With lastLevel 3 and maxLevel 2, indices 0 and 1 are unlocked by progress, index 2
			// is new and unlocked, and later indices stay locked.
			boolean newLevel = (iLevel == lastLevel - 1);
			boolean unlocked = (iLevel < maxLevel) || newLevel;
			
			// NOT pressed levels
			LevelInfo li = new LevelInfo(iLevel, unlocked, scoreFirst, scoreSecond, scoreThird, newLevel, false);
			li.init();
			
			// set first item as selected
			if (mCurrentLevelInfo == null) {
				// Defaults to the first tile so the rays have a target even without a new level.
				mCurrentLevelInfo = li;
			}
			
			// always set new level as default
			if (newLevel) {
				// A later new-level tile replaces the default.
				mCurrentLevelInfo = li;
			}
			
			// PRESSED levels
			LevelInfo li_press=new LevelInfo(iLevel, unlocked, scoreFirst, scoreSecond, scoreThird, newLevel, true);
			li_press.init();
			
			// HOVER levels
			LevelInfo li_hover=new LevelInfo(iLevel, unlocked, scoreFirst, scoreSecond, scoreThird, newLevel, true);
			li_hover.init();
			
			// create LEVEL handler for defining the level on click 
			LevelMenuHandler lmh = new LevelMenuHandler(iLevel, unlocked);
			
			// create level item
			MenuItem mi = new MenuItem(li, li_hover, li_press, lmh);
			// Uses the whole tile as the touch area.
			mi.setCollisionBounds(0, 0, li.getWidth(), li.getHeight());
			
			// add item
			mScrollPanel.addMenuItem(mi);
		}
	}
	
	/**
	 * Starts its zero-based level on release, ignoring taps on locked levels.
	 */
	private class LevelMenuHandler implements MenuHandler {

		private int mLevelId;
		private boolean mUnlocked;
		
		public LevelMenuHandler(int levelId, boolean unlocked) {
			mLevelId = levelId;
			mUnlocked = unlocked;
		}
		
		@Override
		public void onUp() {
			if (mUnlocked) {
				playLevel(mLevelId);
			}
		}

		@Override
		public void onDown() {}

		@Override
		public void onMove() {}
		
	}
	
	/**
	 * Sets the flag before sending, so a double tap, or a tap on the next button and then a tile,
	 * starts only one level until onInit runs again.
	 */
	private void playLevel(int levelId) {
		if (mPlayLevelCalled) {
			return;
		}
		
		mPlayLevelCalled = true;
		
		Resources.playSound(3, 0);
		// The zero-based level index is boxed as the message payload.
		Core.sendMessage(GameConfig.DEF_MSG_RUN_PLAY_LEVEL, Integer.valueOf(levelId));
	}
	
	/**
	 * Returns 4 scaled units of extra lift for titles with descending letters, otherwise 0.
	 */
	private float getSpecialTextOffset(String text) {
		if (isTextSpecial(text)) {
    		// add more offset
    		return Core.getScaled(4);
    	}
    	
    	return 0;
	}
	
	private boolean isTextSpecial(String text) {
    	// look for letters reaching below the baseline
    	char[] marks = {'p', 'g', 'q', 'j', 'y'};
    	
    	int markSize = marks.length;
    	int length = text.length();
    	
    	// Matches only lowercase letters and returns at the first match.
    	for (int sl = 0; sl < length; ++sl) {
    		for (int ml = 0; ml < markSize; ++ml) {
    			if (text.charAt(sl) == marks[ml]) {
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }
	
}
