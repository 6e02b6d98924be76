/*
 * Screen state that lists the game variants in a vertical scroll panel under a fixed top bar with
 * back and next buttons. onInit discards any saved board, lays out the top bar, then builds the
 * top menu, the variant list and the rays; this order matters because prepareTopMenu and
 * prepareMenu read the sizes of mTopBkg and mTopBkgShadow, and initRays needs mCurrentItem, which
 * prepareMenu sets. Each frame, onUpdate moves the rays to stay centred on the current item as the
 * panel scrolls. onRender then draws the background, rays and panel before the top bar. Picking an
 * unlocked variant, or pressing next, stores a variant in GameManager and sends the message to
 * open the world chooser; back sends the main-menu message.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.blocksbreaker.boards.BoardStorage;
import com.norletra.blocksbreaker.misc.AnimatedBoard;
import com.norletra.blocksbreaker.misc.Background;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.blocksbreaker.misc.ScrollPanel;
import com.norletra.blocksbreaker.misc.SpriteRotated;
import com.norletra.blocksbreaker.misc.VariantInfo;
import com.norletra.blocksbreaker.variants.Variant;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class StateChooseVariant extends GameState
{
	private Sprite             mTopBkg;
	private Sprite             mTopBkgShadow;
	private Sprite             mTopBkgLineLeft;
	private Sprite             mTopBkgLineRight;
	private Text               mTopText;
	private Menu               mTopMenu;
	private static final String TAG            = "StateChooseVariant";
	private ScrollPanel        mScrollPanel;
	/**
	 * Vertical shift for the top bar and its buttons, set to half the top inset in onInit; it
	 * stays 0 on screens without an inset.
	 */
	private float              mOffsetY        = 0;
	private Sprite             mTopBkgInset;
	private SpriteRotated      mCurrentItemRays;
	/**
	 * Rows are indexed by variant id, so ids must fall in 0..4. Columns 0 and 1 are the normal and
	 * hover skins of an unlocked variant, and columns 2 and 3 those of a locked one.
	 */
	private static int[][] mVariantSkins   =
			                                  {
				                                  {
					                                  R.drawable.menu_variant_1,
					                                  R.drawable.menu_variant_1_hover,
					                                  R.drawable.menu_variant_locked,
					                                  R.drawable.menu_variant_locked},
				                                  {
					                                  R.drawable.menu_variant_2,
					                                  R.drawable.menu_variant_2_hover,
					                                  R.drawable.menu_variant_locked,
					                                  R.drawable.menu_variant_locked},
				                                  {
					                                  R.drawable.menu_variant_2,
					                                  R.drawable.menu_variant_2_hover,
					                                  R.drawable.menu_variant_locked,
					                                  R.drawable.menu_variant_locked},
				                                  {
					                                  R.drawable.menu_variant_2,
					                                  R.drawable.menu_variant_2_hover,
					                                  R.drawable.menu_variant_locked,
					                                  R.drawable.menu_variant_locked},
				                                  {
					                                  R.drawable.menu_variant_2,
					                                  R.drawable.menu_variant_2_hover,
					                                  R.drawable.menu_variant_locked,
					                                  R.drawable.menu_variant_locked},
			                                  };
	/**
	 * Item of the variant whose isCurrent() is true; it stays null if no variant reports current,
	 * and then no rays are created or drawn.
	 */
	private MenuItem mCurrentItem;
	
	
	@Override
	public int onInit()
	{
		super.onInit();
		BoardStorage boardStorage = new BoardStorage(Core.getContext());
		// Entering this screen throws away any saved board, so no game can be resumed afterwards.
		if (boardStorage.isGameSaved()) {
			boardStorage.clean();
		}
		int top = Renderer.getInsetTop();
		if (top > 0) {
			// With a 48 px inset, mOffsetY is 24 and the inset sprite is placed at y = -24 and
			// stretched to 48 px high.
			mOffsetY = top * 0.5f;
			mTopBkgInset = new Sprite(R.drawable.bkg_inset, 0, -mOffsetY);
			mTopBkgInset.scale(Renderer.getWidth(), top);
		}
		mTopBkg = new Sprite(R.drawable.bkg_top, 0, mOffsetY);
		mTopBkg.scale(Renderer.getWidth(),mTopBkg.getHeight());
		mTopBkgShadow = new Sprite(R.drawable.bkg_top_shadow, 0, mOffsetY);
		// Puts the shadow directly under the bar, at bar height plus the inset offset.
		mTopBkgShadow.setCoordsY(mTopBkg.getHeight() + mOffsetY);
		mTopBkgShadow.scale(Renderer.getWidth(), mTopBkgShadow.getHeight());
		mTopBkgLineLeft = new Sprite(R.drawable.bkg_top_line, Core.getScaled(60), 4 + mOffsetY);
		mTopBkgLineRight = new Sprite(R.drawable.bkg_top_line, Renderer.getWidth() - Core.getScaled(64), 4 + mOffsetY);
		int textSize = (int) (Core.getScale() * 4);
		mTopText = new Text(Core.getString(R.string.IDS_TITLE_CHOOSE_VARIANT), textSize, 0, (int) Core.getScaled(30), Color.rgb(101, 109, 130));
		mTopText.setTypeface(Typeface.DEFAULT_BOLD);
		mTopText.setStrokeEnable(false);
		int textX = (mTopBkg.getWidth() - mTopText.getWidth()) / 2;
		// The title is centred vertically with its height added, so textY marks the bottom of the
		// text. With a 100 px bar and 40 px text, textY is 40 + 30 = 70, less getScaled(4) when
		// the title has a descender letter.
		int textY = mTopText.getHeight() + (mTopBkg.getHeight() - mTopText.getHeight()) / 2 - (int) getSpecialTextOffset(Core.getString(R.string.IDS_TITLE_CHOOSE_VARIANT));
		mTopText.setCoordsXY(textX, textY + mOffsetY);
		prepareTopMenu();
		prepareMenu();
		initRays();
		Core.sendMessage(GameConfig.DEF_MSG_HIDE_BANNER_AD, null);
		return 0;
	}
	
	/**
	 * Centres the rays on the current item. An item at (100, 400) sized 200x80 with 300x300 rays
	 * puts the rays at (50, 290).
	 */
	private void initRays()
	{
		if (mCurrentItem != null) {
			mCurrentItemRays = new SpriteRotated(0.3f);
			mCurrentItemRays.load(R.drawable.choose_world_rays);
			mCurrentItemRays.setCoordsXY(mCurrentItem.getCoordsX() + mCurrentItem.getWidth() * 0.5f - mCurrentItemRays.getWidth() * 0.5f, mCurrentItem.getCoordsY() + mCurrentItem.getHeight() * 0.5f - mCurrentItemRays.getHeight() * 0.5f);
		}
	}
	
	@Override
	public int onUpdate()
	{
		AnimatedBoard.getInstance().update();
		if (mScrollPanel != null) {
			mScrollPanel.update();
		}
		if (mTopText != null) {
			mTopText.update();
		}
		if (mCurrentItem != null && mCurrentItemRays != null) {
			// Recomputed every frame because scrolling moves the current item, and the rays must
			// follow it.
			mCurrentItemRays.setCoordsXY(mCurrentItem.getCoordsX() + mCurrentItem.getWidth() * 0.5f - mCurrentItemRays.getWidth() * 0.5f, mCurrentItem.getCoordsY() + mCurrentItem.getHeight() * 0.5f - mCurrentItemRays.getHeight() * 0.5f);
			mCurrentItemRays.update();
		}
		return 0;
	}
	
	@Override
	public int onUpdateDt(float dt)
	{
		// Only the background is advanced by elapsed time; everything else updates per frame.
		Background.updateDt(dt);
		return 0;
	}
	
	@Override
	public int onRender()
	{
		// Back-to-front order: the rays sit behind the panel items, and the top bar is drawn last
		// so scrolled items pass beneath it.
		Background.render();
		AnimatedBoard.getInstance().render();
		if (mCurrentItemRays != null) {
			mCurrentItemRays.render();
		}
		if (mScrollPanel != null) {
			mScrollPanel.render();
		}
		if (mTopBkgInset != null) {
			mTopBkgInset.render();
		}
		if (mTopBkg != null) {
			mTopBkg.render();
		}
		if (mTopBkgLineLeft != null) {
			mTopBkgLineLeft.render();
		}
		if (mTopBkgLineRight != null) {
			mTopBkgLineRight.render();
		}
		if (mTopBkgShadow != null) {
			mTopBkgShadow.render();
		}
		if (mTopText != null) {
			mTopText.render();
		}
		if (mTopMenu != null) {
			mTopMenu.render();
		}
		return 0;
	}
	
	@Override
	public boolean onTouchEvent(InputEvent evt)
	{
		// The top menu gets the touch first; when it consumes the event the scroll panel never
		// sees it, and the method returns false even when the panel handled it.
		if (mTopMenu != null && mTopMenu.onTouchEvent(evt)) {
			return true;
		}
		else {
			if (mScrollPanel != null) {
				mScrollPanel.touchEvent(evt);
			}
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(InputEvent evt)
	{
		// BACK acts on key down; the matching key up is also consumed in onKeyUp so no other
		// handler reacts to it.
		if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onMenuPrev();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp(InputEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Debug.inf(TAG, "Blocking the BACK key!");
			return true;
		}
		else {
			Debug.inf(TAG, "onKeyUp");
			return false;
		}
	}
	
	/**
	 * One handler per list item, bound to that item's variant.
	 */
	private class VariantMenuHandler implements MenuHandler
	{
		private Variant mVariant;
		
		
		public VariantMenuHandler (Variant variant)
		{
			mVariant = variant;
		}
		
		@Override
		public void onUp()
		{
			// The sound plays on every release, but only an unlocked variant starts; tapping a
			// locked one does nothing else.
			Resources.playSound(3,0);
			if (mVariant.isUnlocked()) {
				playVariant(mVariant);
			}
		}
		
		@Override
		public void onDown()
		{
		
		}
		
		@Override
		public void onMove()
		{
		
		}
	}
	
	private void prepareTopMenu()
	{
		mTopMenu = new Menu();
		mTopMenu.setPositionType(9);
		MenuHandler mTopRightHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuNext();
			}
			
			@Override
			public void onDown()
			{
			
			}
			
			@Override
			public void onMove()
			{
			
			}
		};
		Sprite menuNormalRight = new Sprite(R.drawable.btn_menu_next_normal, 0, 0);
		Sprite menuHoverRight = new Sprite(R.drawable.btn_menu_next_hover, 0, 0);
		MenuItem mMenuItemRight = new MenuItem(menuNormalRight, menuHoverRight, menuHoverRight, mTopRightHandler);
		// The next button is right-aligned against the bar width, and the previous button sits at
		// x = 0; both are shifted down by the inset offset.
		mMenuItemRight.setCoordsXY(mTopBkg.getWidth() - menuNormalRight.getWidth(), mOffsetY + 0);
		mTopMenu.addItem(mMenuItemRight);
		MenuHandler mTopLeftHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuPrev();
			}
			
			@Override
			public void onDown()
			{
			
			}
			
			@Override
			public void onMove()
			{
			
			}
		};
		Sprite menuNormalLeft = new Sprite(R.drawable.btn_menu_prev_normal, 0, 0);
		Sprite menuHoverLeft = new Sprite(R.drawable.btn_menu_prev_hover, 0, 0);
		MenuItem mMenuItemLeft = new MenuItem(menuNormalLeft, menuHoverLeft, menuHoverLeft, mTopLeftHandler);
		mMenuItemLeft.setCoordsXY(0, mOffsetY + 0);
		mTopMenu.addItem(mMenuItemLeft);
	}
	
	private void onMenuNext()
	{
		// Plays whatever variant GameManager reports as current, without checking isUnlocked.
		Variant variant = GameManager.getInstance().getCurrentVariant();
		playVariant(variant);
	}
	
	private void onMenuPrev()
	{
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MAIN_MENU_OFF, null);
		// The top menu is disabled after the message is sent; onMenuNext and the variant handlers
		// reach the same step through playVariant.
		mTopMenu.disable();
	}
	
	private void playVariant(Variant variant)
	{
		GameManager.getInstance().setCurrentVariant(variant);
		Core.sendMessage(GameConfig.DEF_MSG_RUN_CHOOSE_WORLD, variant.getId());
		mTopMenu.disable();
	}
	
	private void prepareMenu()
	{
		// The panel starts below the bar, its shadow and the inset offset.
		int top = mTopBkg.getHeight() + mTopBkgShadow.getHeight() + (int) mOffsetY;
		// Space is reserved below the panel as 1.5 times the ad height. For a 1920 px screen and a
		// 100 px ad, bottom is 1770; with no ad, bottom is 1920 minus getScaled(40).
		int navBarOffset = (int) (Core.getAdHeight() *1.5);
		int bottom = Renderer.getHeight() - navBarOffset;
		if (Core.getAdHeight() == 0) {
			bottom -= (int) getScaled(40);
		}
		mScrollPanel = new ScrollPanel(Renderer.getWidth(), Renderer.getHeight(), top, top + (int) getScaled(40), bottom);
		mScrollPanel.enableManualLayout();
		float itemY = 0;
		float itemX = 0;
		int index = 0;
		for (Variant variant : GameManager.getInstance().getVariantsManager().getVariants()) {
			// The x passed in is the previous item's centred x (0 for the first item); setCoordsXY
			// below sets the real position. Odd indices get inverse = true, so the list alternates
			// between the two item layouts.
			MenuItem item = getVariantInfo(variant, itemX, itemY, new VariantMenuHandler(variant), index % 2 != 0);
			itemX = Renderer.getWidth() * 0.5f - item.getWidth() * 0.5f;
			item.setCoordsXY(itemX, itemY);
			if (variant.isCurrent()) {
				mCurrentItem = item;
			}
			mScrollPanel.addMenuItem(item);
			// Items are stacked top to bottom, each followed by a gap of getScaled(50).
			itemY += item.getHeight() + getScaled(50);
			index++;
		}
		// Scrolls to the current variant's id, so the current item is in view when the screen
		// opens.
		mScrollPanel.scrollToItem(GameManager.getInstance().getCurrentVariant().getId());
	}
	
	private MenuItem getVariantInfo(Variant variant, float x, float y, MenuHandler ev, boolean inverse)
	{
		// locked variants use the second pair of skins
		int skinIndex = variant.isUnlocked() ? 0 : 2;
		VariantInfo normal = new VariantInfo(variant, mVariantSkins[variant.getId()][skinIndex], x, y, inverse);
		VariantInfo hover = new VariantInfo(variant, mVariantSkins[variant.getId()][skinIndex + 1], x, y, inverse);
		// The hover and selected states share the same skin.
		VariantInfo selected = new VariantInfo(variant, mVariantSkins[variant.getId()][skinIndex + 1], x, y, inverse);
		return new MenuItem(normal, hover, selected, ev);
	}
	
	
	private String getStarsStatus(World world, int variant)
	{
		int levels = world.getMaxLevels();
		// Builds text such as "12/30": the world's stars for the given variant over its maximum
		// level count.
		return Integer.toString(world.getTotalStars(variant)) + "/" + Integer.toString(levels);
	}
	
	private float getScaled(int z)
	{
		return Core.getScaled(z);
	}
	
	private float getSpecialTextOffset(String text)
	{
		// Lifts the title by getScaled(4) when it contains a descender letter, so the text looks
		// vertically centred in the bar.
		if (isTextSpecial(text)) {
			return getScaled(4);
		}
		return 0;
	}
	
	// true if the text contains a letter with a descender
	private boolean isTextSpecial(String text)
	{
		char[] search = new char[]{'p', 'g', 'q', 'j', 'y'};
		int len = text.length();
		for (int i = 0; i < len; ++i) {
			// The bound 5 matches the length of search; only lowercase letters are matched, so an
			// uppercase "G" or "Y" does not count.
			for (int k = 0; k < 5; ++k) {
				if (text.charAt(i) == search[k]) {
					return true;
				}
			}
		}
		return false;
	}
}
