/*
 * Builds and runs the world-selection screen: a fixed top bar with a title and next/previous
 * buttons, above a vertical scroll panel of world cards that alternate between the left and right
 * sides. onInit builds the top bar first, because the two menu builders size and place themselves
 * from its sprites; it then builds the world list, which picks the current world's card and its
 * rays offset, and only after that does initRays place the rotating rays sprite. Each frame,
 * onUpdate keeps the rays centred on the current card as the panel scrolls. onRender draws the
 * background, rays, panel and top bar in that order. Choosing an unlocked world or pressing next
 * goes through playWorld, which sends its message at most once per onInit; back or previous sends
 * a message that leaves the screen.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.blocksbreaker.misc.AnimatedBoard;
import com.norletra.blocksbreaker.misc.Background;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.blocksbreaker.misc.ScrollPanel;
import com.norletra.blocksbreaker.misc.SpriteRotated;
import com.norletra.blocksbreaker.misc.WorldInfo;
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
import com.norletra.core.scene.Vector2d;

public class StateChooseWorld2 extends GameState {
	/**
	 * Tag passed to Debug.inf by the key handlers.
	 */
	private final static String TAG = "StateChooseWorld";

	/**
	 * Rotating sprite drawn behind the current world's card; it stays null when no world reports
	 * isCurrent().
	 */
	private SpriteRotated mCurrentItemRays;
	/**
	 * Extra shift applied after the rays are centred on the card; getWorldInfo fills it from the
	 * per-skin tables, already scaled.
	 */
	private Vector2d mCurrentItemRaysOffset;
	/**
	 * Card of the world whose isCurrent() is true; if several are current, the last one in the
	 * list wins.
	 */
	private MenuItem mCurrentItem;
	private ScrollPanel mScrollPanel;

	private Menu mTopMenu;
	private Sprite mTopBkg;
	private Sprite mTopBkgLineLeft;
	private Sprite mTopBkgLineRight;
	private Sprite mTopBkgShadow;
	private Text mTopText;
	
	/**
	 * Guard that lets only the first playWorld call after onInit send its message, so repeated
	 * taps cannot start a world twice.
	 */
	private boolean mPlayWorldCalled;
	
	/**
	 * Indexed by world.getSkin() - 1, so skins 1 to 6 are valid. Columns 0 and 1 are the normal
	 * and hover images when unlocked, and columns 2 and 3 the same pair when locked; getWorldInfo
	 * reads column indexLocked and indexLocked + 1.
	 */
	private static int[][] mWorldSkins = new int[][] {
		{
			R.drawable.menu_world_1,
			R.drawable.menu_world_1_hover,
			R.drawable.menu_world_1_locked,
			R.drawable.menu_world_1_locked,	
		},
		{
			R.drawable.menu_world_2,
			R.drawable.menu_world_2_hover,
			R.drawable.menu_world_2_locked,
			R.drawable.menu_world_2_locked,	
		},
		{
			R.drawable.menu_world_3,
			R.drawable.menu_world_3_hover,
			R.drawable.menu_world_3_locked,
			R.drawable.menu_world_3_locked,	
		},
		{
			R.drawable.menu_world_4,
			R.drawable.menu_world_4_hover,
			R.drawable.menu_world_4_locked,
			R.drawable.menu_world_4_locked,	
		},
		{
			R.drawable.menu_world_5,
			R.drawable.menu_world_5_hover,
			R.drawable.menu_world_5_locked,
			R.drawable.menu_world_5_locked,	
		},
		{
			R.drawable.menu_world_6,
			R.drawable.menu_world_6_hover,
			R.drawable.menu_world_6_locked,
			R.drawable.menu_world_6_locked,	
		},
	};
	
	/**
	 * Unscaled x,y offsets of the star counters inside a card, one row per skin; the Flipped table
	 * is used when world.isFlipped(), and both go through getScaled.
	 */
	private static int[][] mWorldStarsOffsets = new int [][] {
		{10, 20}, // x+y
		{10, 12},
		{10, 16},
		{10, 12},
		{10, 14},
		{10, 20},
	};
	
	private static int[][] mWorldStarsOffsetsFlipped = new int [][] {
		{204, 20}, // x+y
		{240, 12},
		{210, 16},
		{204, 12},
		{236, 14},
		{216, 20},
	};
	
	/**
	 * Status text offsets per skin; the flipped variant uses negative x offsets.
	 */
	private static int[][] mWorldStatusOffsets = new int [][] {
		{70, 224}, // x+y
		{52, 212},
		{70, 212},
		{66, 212},
		{58, 212},
		{60, 224},
	};
	
	private static int[][] mWorldStatusOffsetsFlipped = new int [][] {
		{-66, 224}, // x+y
		{-52, 214},
		{-68, 212},
		{-66, 212},
		{-54, 212},
		{-62, 224},
	};
	
	/**
	 * Offsets of the percentage badge per skin, unscaled, chosen the same way as the other offset
	 * tables.
	 */
	private static int[][] mWorldPercentageOffsets = new int [][] {
		{216, 166}, // x+y
		{216, 156},
		{218, 156},
		{214, 156},
		{218, 156},
		{216, 166},
	};
	
	private static int[][] mWorldPercentageOffsetsFlipped = new int [][] {
		{40, 166}, // x+y
		{68, 156},
		{40, 156},
		{42, 156},
		{68, 156},
		{50, 166},
	};
	
	/**
	 * Indexed by world.getId() - 1, unlike the skin tables, so world ids 1 to 20 are covered; the
	 * hover column repeats the base image for each number.
	 */
	private static int[][] mWorldNumberSkins = new int [][] {
		{
			R.drawable.world_number_1,
			R.drawable.world_number_1,
			R.drawable.world_number_1_locked,
			R.drawable.world_number_1_locked,	
		},
		{
			R.drawable.world_number_2,
			R.drawable.world_number_2,
			R.drawable.world_number_2_locked,
			R.drawable.world_number_2_locked,	
		},
		{
			R.drawable.world_number_3,
			R.drawable.world_number_3,
			R.drawable.world_number_3_locked,
			R.drawable.world_number_3_locked,	
		},
		{
			R.drawable.world_number_4,
			R.drawable.world_number_4,
			R.drawable.world_number_4_locked,
			R.drawable.world_number_4_locked,	
		},
		{
			R.drawable.world_number_5,
			R.drawable.world_number_5,
			R.drawable.world_number_5_locked,
			R.drawable.world_number_5_locked,	
		},
		{
			R.drawable.world_number_6,
			R.drawable.world_number_6,
			R.drawable.world_number_6_locked,
			R.drawable.world_number_6_locked,	
		},
		{
			R.drawable.world_number_7,
			R.drawable.world_number_7,
			R.drawable.world_number_7_locked,
			R.drawable.world_number_7_locked,	
		},
		{
			R.drawable.world_number_8,
			R.drawable.world_number_8,
			R.drawable.world_number_8_locked,
			R.drawable.world_number_8_locked,	
		},
		{
			R.drawable.world_number_9,
			R.drawable.world_number_9,
			R.drawable.world_number_9_locked,
			R.drawable.world_number_9_locked,	
		},
		{
			R.drawable.world_number_10,
			R.drawable.world_number_10,
			R.drawable.world_number_10_locked,
			R.drawable.world_number_10_locked,	
		},
		{
			R.drawable.world_number_11,
			R.drawable.world_number_11,
			R.drawable.world_number_11_locked,
			R.drawable.world_number_11_locked,	
		},
		{
			R.drawable.world_number_12,
			R.drawable.world_number_12,
			R.drawable.world_number_12_locked,
			R.drawable.world_number_12_locked,	
		},
		{
			R.drawable.world_number_13,
			R.drawable.world_number_13,
			R.drawable.world_number_13_locked,
			R.drawable.world_number_13_locked,	
		},
		{
			R.drawable.world_number_14,
			R.drawable.world_number_14,
			R.drawable.world_number_14_locked,
			R.drawable.world_number_14_locked,	
		},
		{
			R.drawable.world_number_15,
			R.drawable.world_number_15,
			R.drawable.world_number_15_locked,
			R.drawable.world_number_15_locked,	
		},
		{
			R.drawable.world_number_16,
			R.drawable.world_number_16,
			R.drawable.world_number_16_locked,
			R.drawable.world_number_16_locked,	
		},
		{
			R.drawable.world_number_17,
			R.drawable.world_number_17,
			R.drawable.world_number_17_locked,
			R.drawable.world_number_17_locked,	
		},
		{
			R.drawable.world_number_18,
			R.drawable.world_number_18,
			R.drawable.world_number_18_locked,
			R.drawable.world_number_18_locked,	
		},
		{
			R.drawable.world_number_19,
			R.drawable.world_number_19,
			R.drawable.world_number_19_locked,
			R.drawable.world_number_19_locked,	
		},
		{
			R.drawable.world_number_20,
			R.drawable.world_number_20,
			R.drawable.world_number_20_locked,
			R.drawable.world_number_20_locked,	
		},
	};
	
	/**
	 * Number image offsets per world id; a row must exist for every id that getWorlds() returns.
	 */
	private static int[][] mWorldNumberOffsets = new int [][] {
		{112, 100}, // x+y
		{104, 90, },
		{106, 90, },
		{100, 100, },
		{104, 90, },
		{100, 90, },
		{106, 106, },
		{104, 92, },
		{100, 90, },
		{80, 90, },
		{90, 90, },
		{86, 90, },
		{106, 90, },
		{84, 102, },
		{84, 102, },
		{84, 94, },
		{106, 94, },
		{84, 94, },
		{84, 94, },
		{74, 92, },
	};
	
	private static int[][] mWorldNumberOffsetsFlipped = new int [][] {
		{160, 90}, // x+y
		{154, 90, },
		{136, 100, },
		{120, 90, },
		{126, 90, },
		{130, 106, },
		{126, 106, },
		{154, 92, },
		{136, 100, },
		{100, 90, },
		{146, 90, },
		{116, 90, },
		{136, 90, },
		{136, 90, },
		{106, 90, },
		{106, 90, },
		{136, 90, },
		{106, 90, },
		{136, 90, },
		{106, 90, },
	};
	
	/**
	 * Per-skin shift of the rays relative to the card centre; it is mirrored in the flipped table.
	 */
	private static int[][] mWorldCurrentRaysOffsets = new int [][] {
		{-10, 2}, // x+y
		{-20, 0, },
		{-10, 0, },
		{-4, 0, },
		{-20, 0, },
		{-12, 4, },
	};
	
	private static int[][] mWorldCurrentRaysOffsetsFlipped = new int [][] {
		{10, 2}, // x+y
		{20, 0, },
		{10, 0, },
		{4, 0, },
		{16, 0, },
		{12, 4, },
	};
	
	@Override
	public int onInit() {
		super.onInit();
		
		// Resetting the guard lets a re-initialized screen start a world again.
		mPlayWorldCalled = false;
		
		mTopBkg = new Sprite (R.drawable.bkg_top, 0, 0);
		// Stretches the top bar to the full screen width while keeping its own height.
		mTopBkg.scale (Renderer.getWidth(), mTopBkg.getHeight());
		
		mTopBkgShadow = new Sprite (R.drawable.bkg_top_shadow, 0, 0);
		// The shadow sits directly under the bar, so the scroll panel's top is bar height plus
		// shadow height.
		mTopBkgShadow.setCoordsY (mTopBkg.getHeight());
		mTopBkgShadow.scale (Renderer.getWidth(), mTopBkgShadow.getHeight());
		
		mTopBkgLineLeft = new Sprite (R.drawable.bkg_top_line, Core.getScaled (60), 4);
		// Mirrors the left line: the right line starts 60 + 4 scaled units in from the right edge.
		mTopBkgLineRight = new Sprite (R.drawable.bkg_top_line, Renderer.getWidth() - Core.getScaled(60 + 4), 4);
		
		int offset = (int) (4 * Core.getScale());
		mTopText = new Text (Core.getString(R.string.IDS_TITLE_CHOOSE_WORLD),
							offset, 0,
							(int) Core.getScaled (30),
							Color.rgb (101, 109, 130));
		mTopText.setTypeface (Typeface.DEFAULT_BOLD);
		mTopText.setStrokeEnable (false);	
		
		// Centres the title on the bar. The y value adds the text height to the centred top, then
		// lifts it by 4 scaled units when the title contains p, g, q, j or y. For example, with a
		// bar height of 80 and a text height of 30, y = 30 + 25 = 55, minus 4 × scale for a title
		// containing a g.
		float x = (mTopBkg.getWidth() - mTopText.getWidth()) / 2;
		float y = mTopText.getHeight() + (mTopBkg.getHeight() - mTopText.getHeight()) / 2
						- (int) getSpecialTextOffset(Core.getString(R.string.IDS_TITLE_CHOOSE_WORLD));
		mTopText.setCoordsXY (x, y);
		
		// Must exist before prepareMenu, because getWorldInfo writes the current world's offset
		// into it.
		mCurrentItemRaysOffset = new Vector2d();
		
		// The order matters: prepareTopMenu reads mTopBkg, prepareMenu reads the bar and shadow
		// heights and sets mCurrentItem, and initRays needs mCurrentItem.
		prepareTopMenu();
		prepareMenu();
		
		initRays();
		
		// notify that the choose world screen is initialized
		Core.sendMessage (GameConfig.DEF_MSG_HIDE_BANNER_AD, null);
		
		return 0;
	}
	
	private void initRays () {
		// With no current world, no rays sprite is created, and update and render skip it.
		if (mCurrentItem != null) {
			mCurrentItemRays = new SpriteRotated (0.3f);
			mCurrentItemRays.load (R.drawable.choose_world_rays);
			// Centres the rays on the card, then adds the offset. For example, a card at x=100
			// with width 200 and rays of width 400 gives 100 + 100 - 200 = 0, plus
			// mCurrentItemRaysOffset.x.
			mCurrentItemRays.setCoordsXY (
					mCurrentItem.getCoordsX() + mCurrentItem.getWidth() / 2 - mCurrentItemRays.getWidth() / 2 + mCurrentItemRaysOffset.x,
					mCurrentItem.getCoordsY() + mCurrentItem.getHeight() / 2 - mCurrentItemRays.getHeight() / 2 + mCurrentItemRaysOffset.y);
		}
	}
	
	@Override
	public int onUpdate() {
		// The animated board and the scroll panel advance once per frame, independently of
		// deltaTime.
		AnimatedBoard.getInstance().update();
		
		if (mScrollPanel != null) {
			mScrollPanel.update();
		}
		
		if (mTopText != null) {
			mTopText.update();
		}
		
		// The position is recomputed every frame because scrolling moves the card that the rays
		// follow.
		if (mCurrentItem != null && mCurrentItemRays != null) {
			mCurrentItemRays.setCoordsXY (mCurrentItem.getCoordsX() + mCurrentItem.getWidth() / 2 - mCurrentItemRays.getWidth() / 2 + mCurrentItemRaysOffset.x,
						mCurrentItem.getCoordsY() + mCurrentItem.getHeight() / 2 - mCurrentItemRays.getHeight() / 2 + mCurrentItemRaysOffset.y);
			mCurrentItemRays.update();
		}
		
		return 0;
	}
	
	@Override
	public int onUpdateDt (float deltaTime) {
		// Only the background uses the elapsed time.
		Background.updateDt (deltaTime);
		return 0;
	}

	@Override
	public int onRender() {
		// Back-to-front order: the rays go under the cards, the cards scroll under the top bar,
		// and the bar's buttons are drawn last so they stay on top.
		Background.render();
		AnimatedBoard.getInstance().render();
		
		if (mCurrentItemRays != null) {
			mCurrentItemRays.render();
		}
		
		if (mScrollPanel != null) {
			mScrollPanel.render();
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
	public boolean onTouchEvent (InputEvent event) {
		
		// The top buttons get the touch first; if they consume it, the panel neither scrolls nor
		// sees the tap.
		if (mTopMenu!= null) {
			if (mTopMenu.onTouchEvent (event)) {
				return true;
			}
		}
		if (mScrollPanel != null) {
			// The panel's handling result is ignored, so any touch not taken by the top menu
			// returns false.
			mScrollPanel.touchEvent (event);
		}
		
		return false;
	}

	@Override
	public boolean onKeyDown (InputEvent event) {
		// BACK acts on key down, leaving the screen just as the previous button does.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onMenuPrev();
			return true;
		}
		return false;
	}
	
	@Override 
	public boolean onKeyUp (InputEvent event) {
		// The matching BACK release is also consumed, so nothing else reacts to it after the
		// screen has already left.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Debug.inf (TAG, "Blocking the BACK key!");
			return true;
		}
		Debug.inf (TAG, "onKeyUp");
		return false;
	}

	private void prepareTopMenu () {
		mTopMenu = new Menu();
		// Both buttons are added to this one Menu, which onMenuNext and onMenuPrev disable
		// together.
		mTopMenu.setPositionType (9);
		
		MenuHandlerFx menuHandlerNext = new MenuHandlerFx () {
			@Override
			public void onDown() {
			}

			@Override
			public void onMove() {
			}
			
			@Override
			public void onUp() { 
				super.onUp();
				StateChooseWorld2.this.onMenuNext();
			}
		};
		
		Sprite normal = new Sprite (R.drawable.btn_menu_next_normal, 0, 0);
		Sprite focused = new Sprite (R.drawable.btn_menu_next_hover, 0, 0);
			
		// The hover sprite serves for both of the item's non-normal states.
		MenuItem menuItem = new MenuItem (normal, focused, focused, menuHandlerNext); 
		// Right-aligns the next button on the top bar; the previous button is placed at the
		// top-left corner.
		menuItem.setCoordsXY (mTopBkg.getWidth() - normal.getWidth(), 0);
		
		mTopMenu.addItem (menuItem);
		
		MenuHandlerFx menuHandlerPrev = new MenuHandlerFx () {
			@Override
			public void onDown() {
			}

			@Override
			public void onMove() {
			}
			
			@Override
			public void onUp() { 
				super.onUp();
				StateChooseWorld2.this.onMenuPrev();
			}
		};
		
		normal = new Sprite (R.drawable.btn_menu_prev_normal, 0, 0);
		focused = new Sprite (R.drawable.btn_menu_prev_hover, 0, 0);
			
		menuItem = new MenuItem (normal, focused, focused, menuHandlerPrev);
		menuItem.setCoordsXY (0, 0);
		
		mTopMenu.addItem (menuItem);	

	}
	
	private void onMenuNext () {
		// Replays the world GameManager already marks as current, then disables the top menu so
		// further button taps do nothing.
		playWorld (GameManager.getInstance().getCurrentWorld());
		mTopMenu.disable();
	}
	
	private void onMenuPrev () {
		// leave the choose world screen
		Core.sendMessage (GameConfig.DEF_MSG_RUN_CHOOSE_VARIANT, null);
		mTopMenu.disable();
	}
	
	private void playWorld (World world) {
		
		// A second call before the next onInit returns without sending, whether it comes from next
		// or from a card.
		if (mPlayWorldCalled) {
			return;
		} else {
			mPlayWorldCalled = true;
		}
		
		// The current world is stored before the message is sent; the message carries the world id
		// as an Integer.
		GameManager.getInstance().setCurrentWorld (world);
		// start the chosen world
		Core.sendMessage (GameConfig.DEF_MSG_RUN_CHOOSE_LEVEL, Integer.valueOf(world.getId()));
	}
	
	private void prepareMenu () {
		
		// The panel's content area starts just under the bar and its shadow.
		int y = mTopBkg.getHeight() + mTopBkgShadow.getHeight();
		
		// Reserves 1.5 ad heights at the bottom, or 40 scaled units when no ad height is reported.
		// For example, a screen height of 1280 with an ad height of 100 gives 1280 - 150 = 1130.
		int bottomOffset = Renderer.getHeight() - (int) (Core.getAdHeight() * 1.5);
		if (Core.getAdHeight() == 0) {
			bottomOffset -= (int) getScaled (40);
		}
		
		mScrollPanel = new ScrollPanel (Renderer.getWidth(), Renderer.getHeight(),
				y, y + (int) getScaled (40), bottomOffset);
		// Cards are positioned by hand with setCoordsXY below instead of being laid out by the
		// panel.
		mScrollPanel.enableManualLayout();

		float itemY = 0;
		float x = 0;
		int indexer = 0;
		World prevWorld = null;
		// The x passed to getWorldInfo is the previous card's x (0 for the first), and setCoordsXY
		// then sets the final position.
		for (World world : GameManager.getInstance().getWorlds()) {
			// Each handler remembers the world listed before its own; for the first world this is
			// null.
			WorldMenuHandler handler = new WorldMenuHandler (world, prevWorld);
			MenuItem menuItem = getWorldInfo (world, x, itemY, getScaled(130), world.isUnlocked(), handler);
			
			// alignamento in base all'indexer (alterno)
			if (indexer % 2 == 0) {
				x = menuItem.getWidth() * 0.1f;
			} else {
				x = world.isUnlocked() ?
						Renderer.getWidth() - menuItem.getWidth() - menuItem.getWidth() * 0.1f:
						Renderer.getWidth() - menuItem.getWidth() - menuItem.getWidth() * 0.1f;
			}
			
			menuItem.setCoordsXY (x, itemY);
			
			if (world.isCurrent()) {
				mCurrentItem = menuItem;
			}
			
			mScrollPanel.addMenuItem (menuItem);
			// Each card sits 330 scaled units below the previous one.
			itemY += getScaled (80 + 250);
			prevWorld = world;
			++indexer;
		}
		// Scrolls to panel item id - 1, so a world with id 1 maps to the first card added.
		mScrollPanel.scrollToItem (GameManager.getInstance().getCurrentWorld().getId() - 1);

	}
	
	private MenuItem getWorldInfo (World world, float x, float y, float width, boolean isUnlocked, MenuHandler menuHandler) {

		// 0 selects the unlocked column pair and 2 selects the locked pair, in both skin tables.
		int indexLocked;
		
		if (isUnlocked) {
			indexLocked = 0;
		} else {
			indexLocked = 2;
		}
		
		int baseSkin = mWorldSkins[world.getSkin() - 1][indexLocked];
		int hoverSkin = mWorldSkins[world.getSkin() - 1][indexLocked + 1];
		
		// Only the current world's card writes the rays offset, so with several current worlds the
		// last one sets it.
		if (world.isCurrent()) {
			if (mCurrentItemRaysOffset == null) {
				mCurrentItemRaysOffset = new Vector2d();
			}
			
			mCurrentItemRaysOffset.x = getScaled (world.isFlipped() ?
					mWorldCurrentRaysOffsetsFlipped [world.getSkin() - 1][0] :
					mWorldCurrentRaysOffsets [world.getSkin() - 1][0]);
			mCurrentItemRaysOffset.y = getScaled (world.isFlipped() ?
					mWorldCurrentRaysOffsetsFlipped [world.getSkin() - 1][1] :
					mWorldCurrentRaysOffsets [world.getSkin() - 1][1]);
		}
		
		// The status number is shown as plain decimal text.
		String status = Integer.toString (world.getStatus());
		
		int sx = world.isFlipped() ?
					mWorldStatusOffsetsFlipped [world.getSkin() - 1][0] :
					mWorldStatusOffsets [world.getSkin() - 1][0];
		int sy = world.isFlipped() ?
					mWorldStatusOffsetsFlipped [world.getSkin() - 1][1] :
					mWorldStatusOffsets [world.getSkin() - 1][1];			
		Vector2d statusOffset = new Vector2d (getScaled (sx), getScaled (sy));
		
		sx = world.isFlipped() ?
				mWorldStarsOffsetsFlipped [world.getSkin() - 1][0] :
				mWorldStarsOffsets [world.getSkin() - 1][0];
		sy = world.isFlipped() ?
				mWorldStarsOffsetsFlipped [world.getSkin() - 1][1] :
				mWorldStarsOffsets [world.getSkin() - 1][1];			
		Vector2d starsOffset = new Vector2d (getScaled (sx), getScaled (sy));
		
		// Number placement depends on the world id, while the status, stars and percentage
		// placement depend on the skin.
		sx = world.isFlipped() ?
				mWorldNumberOffsetsFlipped [world.getId() - 1][0] :
				mWorldNumberOffsets [world.getId() - 1][0];
		sy = world.isFlipped() ?
				mWorldNumberOffsetsFlipped [world.getId() - 1][1] :
				mWorldNumberOffsets [world.getId() - 1][1];			
		Vector2d numberOffset = new Vector2d (getScaled (sx), getScaled (sy));
		
		int worldNumberBaseSkin = mWorldNumberSkins[world.getId() - 1][indexLocked];
		int worldNumberHoverSkin = mWorldNumberSkins[world.getId() - 1][indexLocked + 1];
		
		sx = world.isFlipped() ?
				mWorldPercentageOffsetsFlipped [world.getSkin() - 1][0] :
				mWorldPercentageOffsets [world.getSkin() - 1][0];
		sy = world.isFlipped() ?
				mWorldPercentageOffsetsFlipped [world.getSkin() - 1][1] :
				mWorldPercentageOffsets [world.getSkin() - 1][1];			
		Vector2d percentageOffset = new Vector2d (getScaled (sx), getScaled (sy));
		
		// The three counters are built for the GOLD, SILVER and BRONZE constants, in that order,
		// and are passed to WorldInfo in the same order.
		String twoStarsStatus = getStarsStatus (world, GameConfig.DEF_STAR_GOLD);				
		String threeStarsStatus = getStarsStatus (world, GameConfig.DEF_STAR_SILVER);
		String fourStarsStatus = getStarsStatus (world, GameConfig.DEF_STAR_BRONZE);
		
		// The three WorldInfo sprites share every value except the skins: the base one uses the
		// normal images, and the focused and pressed ones both use the hover images.
		WorldInfo baseSprite = new WorldInfo (
				world, 
				baseSkin, worldNumberBaseSkin, R.drawable.menu_world_percentage,
				x, y, width, isUnlocked,
				status,
				starsOffset, statusOffset, numberOffset, percentageOffset,
				twoStarsStatus, threeStarsStatus, fourStarsStatus);
		
		WorldInfo focusedSprite = new WorldInfo (
				world,
				hoverSkin,  worldNumberHoverSkin, R.drawable.menu_world_percentage,
				x, y, width, isUnlocked,
				status,
				starsOffset, statusOffset, numberOffset, percentageOffset,
				twoStarsStatus, threeStarsStatus, fourStarsStatus);
				
		WorldInfo pressedSprite = new WorldInfo (
				world,
				hoverSkin,  worldNumberHoverSkin, R.drawable.menu_world_percentage,
				x, y, width, isUnlocked,
				status,
				starsOffset, statusOffset, numberOffset, percentageOffset,
				twoStarsStatus, threeStarsStatus, fourStarsStatus);
		
		// The argument order is base, pressed, focused, with the menu handler last.
		MenuItem menuItem = new MenuItem (baseSprite, pressedSprite, focusedSprite, menuHandler);
		
		return menuItem;
	}
	
	private String getStarsStatus (World world, int index) {
		// Formats the result as stars over levels; for example, 12 stars in a 20-level world gives
		// "12/20".
		int totalLevels = world.getMaxLevels();
		int stars = world.getTotalStars (index);
		String status = Integer.toString (stars) + "/" + Integer.toString (totalLevels);
		return status;
	}

	/**
	 * Bound to one card; it keeps the previous world only to describe the unlock condition in the
	 * locked dialog.
	 */
	private class WorldMenuHandler implements MenuHandler {

		private World mWorld;
		private World mPrevWorld;
		
		public WorldMenuHandler (World world, World prevWorld) {
			mWorld = world;
			mPrevWorld = prevWorld;
		}
		
		@Override
		public void onDown() {
		}

		@Override
		public void onMove() {
		}

		@Override
		public void onUp() {
			Resources.playSound (3, 0);
			// Unlocked worlds start through playWorld and its single-start guard; locked ones only
			// show a dialog.
			if (mWorld.isUnlocked()) {
				StateChooseWorld2.this.playWorld (mWorld);
			} else {
				// The dialog receives the previous world's id and pass condition under the keys
				// prevWorldId and prevWorldPass.
				Bundle bundle = new Bundle (2);
				bundle.putInt ("prevWorldId", mPrevWorld.getId());
				bundle.putInt ("prevWorldPass", mPrevWorld.getPassCondition());
				// dialog telling how to unlock the world
				Core.showDlg (GameConfig.DEF_MSG_DLG_SHOW_WORLD_LOCKED, bundle);
			}
		}
	}
	
	/**
	 * Returns a float, so the integer callers cast the result themselves.
	 */
	private float getScaled (int size) {
		return Core.getScaled (size);
	}
	
	/**
	 * Returns 4 scaled units when the text contains a descender letter, otherwise 0.
	 */
	private float getSpecialTextOffset (String text) {
		if (isTextSpecial (text)) {
			return getScaled (4);
		}
		return 0;
	}
	
	private boolean isTextSpecial (String text) {
		// Only these lowercase letters count, so uppercase text never triggers the offset.
		char [] chars = { 'p', 'g', 'q', 'j', 'y' };
		int len = text.length();
		boolean special = false;
		// Stops at the first matching character; an empty string never enters the loop and yields
		// false. For example, "jump" matches on its first character, while "WORLD" never matches.
		for (int i = 0; i < len; ++i) {
			for (int e = 0; e < 5; ++e) {
				if (text.charAt(i) == chars[e]) {
					special = true;
					break;
				}	
			}
			if (special) {
				break;
			}
		}
		return special;
	}
}
