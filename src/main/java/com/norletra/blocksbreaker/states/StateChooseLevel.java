/*
 * Builds and runs the level-selection screen for the current world. onInit lays out a top bar, a
 * scroll panel with one menu item per level, a top menu with next and previous buttons, and a
 * rotating rays sprite behind the current level tile. The top bar is an optional inset band, the
 * bar itself, its shadow, two lines and a centred title. Each frame, onUpdate advances the
 * animated board, the panel and the rays, and onRender draws the panel before the top bar so the
 * bar covers scrolled items. Touches reach the top menu first, then the panel; starting a level or
 * going back ends in a message to Core.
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

public class StateChooseLevel extends GameState {

	private static final String TAG = StateChooseLevel.class.getSimpleName();
	/**
	 * Vertical shift applied to every top-bar element: half the top inset when there is one,
	 * otherwise 0.
	 */
	private float mOffsetY = 0;
	private Sprite mTopBkg;
	private Sprite mTopBkgShadow;
	private Sprite mTopBkgInset;
	private Sprite mTopBkgLineLeft;
	private Sprite mTopBkgLineRight;
	private Text mTopText;
	private ScrollPanel mScrollPanel;
	private Menu mTopMenu;
	/**
	 * Tile of the last-played level, or the first tile if no index matches it; the rays sprite is
	 * kept centred on it.
	 */
	private LevelInfo mCurrentLevelInfo;
	private SpriteRotated mCurrentLevelRays;
	/**
	 * Guard that lets playLevel send its message at most once per onInit.
	 */
	private boolean mPlayLevelCalled;

	public StateChooseLevel() {
	}

	@Override
	public int onInit() {
		super.onInit();

		GameManager.getInstance().disableOptionsMenu();
		
		// Setup top background
		int offsetTop = Renderer.getInsetTop();
		// For an inset of 80 px, mOffsetY becomes 40 and the inset sprite starts at y = -40 with
		// height 80.
		if (offsetTop > 0) {
			mOffsetY = offsetTop * 0.5f;
			mTopBkgInset = new Sprite(R.drawable.bkg_inset, 0, -mOffsetY);
			mTopBkgInset.scale(Renderer.getWidth(), offsetTop);
		}
		mPlayLevelCalled = false;
		mTopBkg = new Sprite(R.drawable.bkg_top, 0, mOffsetY);
		mTopBkg.scale(Renderer.getWidth(), mTopBkg.getHeight());
		mTopBkgShadow = new Sprite(R.drawable.bkg_top_shadow, 0, mOffsetY);
		// Moves the shadow to sit directly under the bar, replacing the y passed to the
		// constructor.
		mTopBkgShadow.setCoordsY(mTopBkg.getHeight() + mOffsetY);
		mTopBkgShadow.scale(Renderer.getWidth(), mTopBkgShadow.getHeight());
		mTopBkgLineLeft = new Sprite(R.drawable.bkg_top_line, Core.getScaled(60), 4 + mOffsetY);
		mTopBkgLineRight = new Sprite(R.drawable.bkg_top_line, Renderer.getWidth() - Core.getScaled(64), 4 + mOffsetY);
		
		// The scroll area starts below the bar and its shadow, both shifted by mOffsetY.
		int top = mTopBkg.getHeight() + mTopBkgShadow.getHeight() + (int) mOffsetY;
		// Reserves 1.5 times the ad height at the bottom; for an ad height of 100, bottom is the
		// screen height minus 150.
		int adHeight =  (int)(Core.getAdHeight() * 1.5);
		int bottom = Renderer.getHeight() - adHeight;
		if (Core.getAdHeight() == 0) {
			// place the scroll panel a little higher if there are no ads at all
			bottom -= (int) Core.getScaled(40);
		}
		mScrollPanel = new ScrollPanel(Renderer.getWidth(), Renderer.getHeight(), top, top + (int) (Core.getScale() * 10), bottom);
		mTopText = new Text(Core.getString(R.string.IDS_TITLE_CHOOSE_LEVEL), (int)(Core.getScale() * 4), 0, (int)Core.getScaled(30), Color.rgb(101, 109, 130));
		mTopText.setTypeface(Typeface.DEFAULT_BOLD);
		mTopText.setStrokeEnable(false);
		// Centres the title horizontally within the bar's width.
		int textX = (mTopBkg.getWidth() - mTopText.getWidth()) / 2;
		int textY;
		{
			int textHeight = mTopText.getHeight();
			// For a bar of 100 and text of 30, textY is 65; it is then raised by 4 scaled units
			// when the title has descender letters.
			textY = textHeight + (mTopBkg.getHeight() - textHeight) / 2;
		}
		textY -= (int) getSpecialTextOffset(Core.getString(R.string.IDS_TITLE_CHOOSE_LEVEL));	
		mTopText.setCoordsXY(textX, textY + mOffsetY);

		// initLevels must run before scrollToItem and before the rays block, because it fills the
		// panel and sets mCurrentLevelInfo.
		initLevels();
		// getLastLevel is 1-based while panel items are indexed from 0.
		mScrollPanel.scrollToItem(GameManager.getInstance().getCurrentWorld().getLastLevel() - 1);
		prepareTopMenu();

		// mCurrentLevelInfo stays null only when the world has no levels, and then no rays are
		// created.
		if (mCurrentLevelInfo != null) {
			mCurrentLevelRays = new SpriteRotated(0.5f);
			mCurrentLevelRays.load(R.drawable.choose_level_rays);
			mCurrentLevelRays.setCoordsXY(mCurrentLevelInfo.getCoordsX() + mCurrentLevelInfo.getWidth() / 2 - mCurrentLevelRays.getWidth() / 2,
					mCurrentLevelInfo.getCoordsY() + mCurrentLevelInfo.getHeight() / 2 - mCurrentLevelRays.getHeight() / 2);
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
			// The rays are re-centred every frame because the tile moves as the panel scrolls.
			mCurrentLevelRays.setCoordsXY(mCurrentLevelInfo.getCoordsX() + mCurrentLevelInfo.getWidth() / 2 - mCurrentLevelRays.getWidth() / 2,
					mCurrentLevelInfo.getCoordsY() + mCurrentLevelInfo.getHeight() / 2 - mCurrentLevelRays.getHeight() / 2);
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
		Background.render();
		AnimatedBoard.getInstance().render();

		// The rays are drawn before the panel so the level tile lies on top of them.
		if (mCurrentLevelRays != null)
			mCurrentLevelRays.render();

		if (mScrollPanel != null)
			mScrollPanel.render();
		if (mTopBkgInset != null)
			mTopBkgInset.render();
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
	public boolean onTouchEvent(InputEvent aEvent) {
		// A touch the top menu handles is consumed; otherwise the panel sees it and the state
		// still returns false.
		if (mTopMenu != null && mTopMenu.onTouchEvent(aEvent))
			return true;

		if (mScrollPanel != null)
			mScrollPanel.touchEvent(aEvent);
		return false;
	}

	@Override
	public boolean onKeyDown(InputEvent event) {
		// BACK on key-down acts like the previous button; key-up is also swallowed in onKeyUp.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onMenuPrev();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			return true;
		}
		Debug.inf(getClass().getName(), "onKeyUp");
		return false;
	}

	/**
	 * On release, starts its level only if that level was unlocked when the panel was built; taps
	 * on locked levels do nothing.
	 */
	private class LevelMenuHandler implements MenuHandler {
		private int mLevelId;
		private boolean mUnlocked;

		public LevelMenuHandler(int levelId, boolean unlocked) {
			mLevelId = levelId;
			mUnlocked = unlocked;
		}

		public void onUp() {
			if (mUnlocked)
				playLevel(mLevelId);
		}

		public void onDown() {
		}

		public void onMove() {

		}
	}

	private void prepareTopMenu() {
		mTopMenu = new Menu();
		mTopMenu.setPositionType(9);

		// Next button
		{
			MenuHandler hnd = new MenuHandlerFx() {
				public void onUp() {
					super.onUp();
					onMenuNext();

				}

				public void onDown() {
				}

				public void onMove() {
				}
			};
			Sprite up = new Sprite(R.drawable.btn_menu_next_normal, 0, 0);
			Sprite down = new Sprite(R.drawable.btn_menu_next_hover, 0, 0);
			MenuItem itm = new MenuItem(up, down, down, hnd);
			// Puts the next button flush with the right edge of the bar.
			itm.setCoordsXY(mTopBkg.getWidth() - up.getWidth(), 0 + mOffsetY);
			mTopMenu.addItem(itm);
		}

		// Previous button
		{
			MenuHandler hnd = new MenuHandlerFx() {
				public void onUp() {
					super.onUp();
					onMenuPrev();
				}

				public void onDown() {
				}

				public void onMove() {
				}
			};
			Sprite up = new Sprite(R.drawable.btn_menu_prev_normal, 0, 0);
			Sprite down = new Sprite(R.drawable.btn_menu_prev_hover, 0, 0);
			MenuItem itm = new MenuItem(up, down, down, hnd);
			itm.setCoordsXY(0, 0 + mOffsetY);
			mTopMenu.addItem(itm);
		}
	}

	private void onMenuNext() {
		// Plays the last-played level, converted to a 0-based index, and then disables the top
		// menu so no further button presses are handled.
		playLevel(GameManager.getInstance().getCurrentWorld().getLastLevel() - 1);
		mTopMenu.disable();
	}

	private void onMenuPrev() {
		// Asks Core to switch to the world-selection state and disables the top menu.
		CoreMsg cmsg = new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHOOSE_WORLD, null);
		Core.sendCoreMsg(cmsg);
		mTopMenu.disable();
	}

	private void initLevels() {
		World currentWorld = GameManager.getInstance().getCurrentWorld();
		
		int maxLevel = currentWorld.getMaxLevel();
		int lastLevel = currentWorld.getLastLevel();
		int maxLevels = currentWorld.getMaxLevels();

		// Each 0-based index i is queried for stars with the 1-based id i + 1.
		for (int i = 0; i < maxLevels; ++i) {
			boolean star1, star2, star3;
			{
				int asyncId = i + 1;
				
				star1 = currentWorld.isStarReceived(asyncId, GameConfig.DEF_STAR_GOLD);
				star2 = currentWorld.isStarReceived(asyncId, GameConfig.DEF_STAR_SILVER);
				star3 = currentWorld.isStarReceived(asyncId, GameConfig.DEF_STAR_BRONZE);
			}

			boolean last = (i == lastLevel - 1);
			// Unlocked when below maxLevel or when it is the last-played level; with maxLevel 3
			// and lastLevel 5, indices 0, 1, 2 and 4 are unlocked.
			boolean unlocked = i < maxLevel || last;

			LevelInfo li = new LevelInfo(i, unlocked, star1, star2, star3, last, false);
			li.init();
			if (mCurrentLevelInfo == null)
				mCurrentLevelInfo = li;
			if (last) {
				mCurrentLevelInfo = li;
			}

			// The over and down images are separate LevelInfo instances built with the final flag
			// true, while the normal image uses false.
			LevelInfo over = new LevelInfo(i, unlocked, star1, star2, star3, last, true);
			over.init();
			LevelInfo down = new LevelInfo(i, unlocked, star1, star2, star3, last, true);
			down.init();
			MenuHandler hnd = new LevelMenuHandler(i, unlocked);
			MenuItem item = new MenuItem(li, over, down, hnd);
			// The touch area matches the normal tile's size, measured from the item origin.
			item.setCollisionBounds(0, 0, li.getWidth(), li.getHeight());
			mScrollPanel.addMenuItem(item);
		}
	}

	private void playLevel(int levelId) {
		// Further calls are ignored after the first, so a second tap cannot start another level.
		if (mPlayLevelCalled)
			return;
		mPlayLevelCalled = true;
		Resources.playSound(3, 0);
		// The level index is sent boxed as an Integer with the run-level message.
		Core.sendMessage(GameConfig.DEF_MSG_RUN_PLAY_LEVEL, Integer.valueOf(levelId));
	}
	
    /**
     * Returns 4 scaled units when the text contains a listed descender letter, otherwise 0.
     */
    private float getSpecialTextOffset(String text) {
        if (isTextSpecial(text) == true)
        	return Core.getScaled(4);
        
        return 0;
    }

    /**
     * Compares every character with each of the five lowercase letters and stops at the first
     * match; uppercase letters never match.
     */
    private boolean isTextSpecial(String text)
    {
    	char[] specials = new char[]
    			{
    				'p', 'g', 'q', 'j', 'y',
    			};
    	
    	int len = text.length();
    	for (int i = 0; i < len; i++)
    	{
    		for (int j = 0; j < specials.length; j++)
    		{
    			if (text.charAt(i) == specials[j])
    				return true;
    		}
    	}
    	
    	return false;
    }
}
