/*
 * Game state that shows a scrolling list of world cards under a fixed header bar, with back and
 * next buttons and a title. onInit builds the header sprites first, because the top menu and the
 * scroll panel read their heights and mOffsetY. prepareMenu then records the current world's item
 * and rays offset, which initRays needs. Each frame onUpdate moves the rays to follow the current
 * item as the panel scrolls. onRender draws the header after the panel, so cards scroll beneath
 * it. Choosing a world, by the next button or by tapping an unlocked card, goes through playWorld,
 * which sends the level-choice message at most once per onInit.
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

public class StateChooseWorld extends GameState
{
	private final static String TAG = "StateChooseWorld";

	/**
	 * Card images, one row per world skin (skin 1 is row 0). Columns 0 and 1 are the unlocked
	 * normal and hover images; columns 2 and 3 are the locked image twice. getWorldInfo picks
	 * column 0 or 2 and adds 1 for hover.
	 */
	private final static int mWorldSkins[][] = 
	{
	  	{R.drawable.menu_world_1, R.drawable.menu_world_1_hover, R.drawable.menu_world_1_locked, R.drawable.menu_world_1_locked},
	  	{R.drawable.menu_world_2, R.drawable.menu_world_2_hover, R.drawable.menu_world_2_locked, R.drawable.menu_world_2_locked},
	  	{R.drawable.menu_world_3, R.drawable.menu_world_3_hover, R.drawable.menu_world_3_locked, R.drawable.menu_world_3_locked},
	  	{R.drawable.menu_world_4, R.drawable.menu_world_4_hover, R.drawable.menu_world_4_locked, R.drawable.menu_world_4_locked},
	  	{R.drawable.menu_world_5, R.drawable.menu_world_5_hover, R.drawable.menu_world_5_locked, R.drawable.menu_world_5_locked},
	  	{R.drawable.menu_world_6, R.drawable.menu_world_6_hover, R.drawable.menu_world_6_locked, R.drawable.menu_world_6_locked},
	};

	
	/**
	 * Per-skin offsets of the star counters on a card, in unscaled units that pass through
	 * getScaled. The Flipped table next to each table like this one is used instead when
	 * world.isFlipped() is true.
	 */
	private final static int mWorldStarsOffsets[][] = 
	{
	  	{10, 20},
	  	{10, 12},
	  	{10, 16},
	  	{10, 12},
	  	{10, 14},
	  	{10, 20},
	};

	private final static int mWorldStarsOffsetsFlipped[][] = 
	{
	  	{204, 20},
	  	{240, 12},
	  	{210, 16},
	  	{204, 12},
	  	{236, 14},
	  	{216, 20},
	};

	/**
	 * Per-skin offsets of the status text; the flipped x values are negative.
	 */
	private final static int mWorldStatusOffsets[][] = 
	{
	  	{70, 224},
	  	{52, 212},
	  	{70, 212},
	  	{66, 212},
	  	{58, 212},
	  	{60, 224},
	};

	private final static int mWorldStatusOffsetsFlipped[][] = 
	{
	  	{-66, 224},
	  	{-52, 214},
	  	{-68, 212},
	  	{-66, 212},
	  	{-54, 212},
	  	{-62, 224},
	};

	/**
	 * Per-skin offsets of the percentage image, R.drawable.menu_world_percentage.
	 */
	private final static int mWorldPercentageOffsets[][] = 
	{
	  	{216, 166},
	  	{216, 156},
	  	{218, 156},
	  	{214, 156},
	  	{218, 156},
	  	{216, 166},
	};

	private final static int mWorldPercentageOffsetsFlipped[][] = 
	{
	  	{40, 166},
	  	{68, 156},
	  	{40, 156},
	  	{42, 156},
	  	{68, 156},
	  	{50, 166},
	};

	/**
	 * World number images, one row per world id (id 1 is row 0), so ids must lie in 1..20. Column
	 * 1 repeats column 0, so an unlocked number looks the same when hovered or pressed.
	 */
	private final static int mWorldNumberSkins[][] = 
	{
	  	{R.drawable.world_number_1,  R.drawable.world_number_1,  R.drawable.world_number_1_locked,  R.drawable.world_number_1_locked},
	  	{R.drawable.world_number_2,  R.drawable.world_number_2,  R.drawable.world_number_2_locked,  R.drawable.world_number_2_locked},
	  	{R.drawable.world_number_3,  R.drawable.world_number_3,  R.drawable.world_number_3_locked,  R.drawable.world_number_3_locked},
	  	{R.drawable.world_number_4,  R.drawable.world_number_4,  R.drawable.world_number_4_locked,  R.drawable.world_number_4_locked},
	  	{R.drawable.world_number_5,  R.drawable.world_number_5,  R.drawable.world_number_5_locked,  R.drawable.world_number_5_locked},
	  	{R.drawable.world_number_6,  R.drawable.world_number_6,  R.drawable.world_number_6_locked,  R.drawable.world_number_6_locked},
	  	{R.drawable.world_number_7,  R.drawable.world_number_7,  R.drawable.world_number_7_locked,  R.drawable.world_number_7_locked},
	  	{R.drawable.world_number_8,  R.drawable.world_number_8,  R.drawable.world_number_8_locked,  R.drawable.world_number_8_locked},
	  	{R.drawable.world_number_9,  R.drawable.world_number_9,  R.drawable.world_number_9_locked,  R.drawable.world_number_9_locked},
	  	{R.drawable.world_number_10, R.drawable.world_number_10, R.drawable.world_number_10_locked, R.drawable.world_number_10_locked},
	  	{R.drawable.world_number_11, R.drawable.world_number_11, R.drawable.world_number_11_locked, R.drawable.world_number_11_locked},
	  	{R.drawable.world_number_12, R.drawable.world_number_12, R.drawable.world_number_12_locked, R.drawable.world_number_12_locked},
	  	{R.drawable.world_number_13, R.drawable.world_number_13, R.drawable.world_number_13_locked, R.drawable.world_number_13_locked},
	  	{R.drawable.world_number_14, R.drawable.world_number_14, R.drawable.world_number_14_locked, R.drawable.world_number_14_locked},
	  	{R.drawable.world_number_15, R.drawable.world_number_15, R.drawable.world_number_15_locked, R.drawable.world_number_15_locked},
	  	{R.drawable.world_number_16, R.drawable.world_number_16, R.drawable.world_number_16_locked, R.drawable.world_number_16_locked},
	  	{R.drawable.world_number_17, R.drawable.world_number_17, R.drawable.world_number_17_locked, R.drawable.world_number_17_locked},
	  	{R.drawable.world_number_18, R.drawable.world_number_18, R.drawable.world_number_18_locked, R.drawable.world_number_18_locked},
	  	{R.drawable.world_number_19, R.drawable.world_number_19, R.drawable.world_number_19_locked, R.drawable.world_number_19_locked},
	  	{R.drawable.world_number_20, R.drawable.world_number_20, R.drawable.world_number_20_locked, R.drawable.world_number_20_locked},
	};

	/**
	 * Per-id offsets of the world number image on its card.
	 */
	private final static int mWorldNumberOffsets[][] = 
	{
	  	{112, 100},
	  	{104,  90},
	  	{106,  90},
	  	{100,  90},
	  	{104,  90},
	  	{100, 106},
	  	{106, 106},
	  	{104,  92},
	  	{100,  90},
	  	{80,   90},
	  	{90,   90},
	  	{86,  106},
	  	{106,  90},
	  	{ 84, 102},
	  	{ 84, 102},
	  	{ 84, 94},
	  	{106, 94},
	  	{ 84, 94},
	  	{ 84, 94},
	  	{ 74, 92},
	};

	private final static int mWorldNumberOffsetsFlipped[][] = 
	{
	  	{132, 100},
	  	{154,  90},
	  	{126,  90},
	  	{120,  90},
	  	{160,  90},
	  	{130, 106},
	  	{126, 106},
	  	{154,  92},
	  	{120,  90},
	  	{100,  90},
	  	{146,  90},
	  	{116,  106},
	  	{136,   90},
	  	{136,   90},
	  	{106,  90},
	  	{106,  90},
	  	{136,  90},
	  	{106,  90},
	  	{136,  90},
	  	{106,  90},
	};

	/**
	 * Per-skin nudge added to the rays after they are centred on the current card. The flipped
	 * table has positive x values.
	 */
	private final static int mWorldCurrentRaysOffsets[][] = 
	{
	  	{-10, 2},
	  	{-20, 0},
	  	{-10, 0},
	  	{-4, 0},
	  	{-20, 0},
	  	{-12, 4},
	};

	private final static int mWorldCurrentRaysOffsetsFlipped[][] = 
	{
	  	{10, 2},
	  	{20, 0},
	  	{10, 0},
	  	{4, 0},
	  	{16, 0},
	  	{12, 4},
	};	
	
	private Sprite mTopBkg;
	private Sprite mTopBkgShadow;
	private Sprite mTopBkgLineLeft;
	private Sprite mTopBkgLineRight;
	private Sprite mTopBkgInset;
	private Menu mTopMenu;
	private Text mTopText;
	private ScrollPanel mScrollPanel;
	/**
	 * Rays sprite drawn behind the current world's card; it stays null when no world reports
	 * isCurrent().
	 */
	private SpriteRotated mCurrentItemRays;
	/**
	 * Filled in by getWorldInfo for the current world, then read by initRays and onUpdate.
	 */
	private Vector2d mCurrentItemRaysOffset;
	/**
	 * Menu item of the world whose isCurrent() is true; set in prepareMenu.
	 */
	private MenuItem mCurrentItem;
	/**
	 * Half the top inset; shifts the whole header and the list's top edge down.
	 */
	private float mOffsetY = 0;
	/**
	 * Latch that makes playWorld act only on its first call after onInit.
	 */
	private boolean mPlayWorldCalled;
	
	@Override
	public int onInit() 
	{
		super.onInit();
		int nInset = Renderer.getInsetTop ();
		// With an inset of 80, mOffsetY is 40, and the inset sprite spans y -40..40 at full screen
		// width, while the header starts at y 40.
		if (nInset > 0)
		{
			mOffsetY = 0.5f * nInset;
			mTopBkgInset = new Sprite(R.drawable.bkg_inset, 0, -mOffsetY);
			mTopBkgInset.scale (Renderer.getWidth (), nInset);
		}		
		mPlayWorldCalled = false;
		mTopBkg = new Sprite(R.drawable.bkg_top, 0, mOffsetY);
		mTopBkg.scale (Renderer.getWidth (), mTopBkg.getHeight ());
		mTopBkgShadow = new Sprite(R.drawable.bkg_top_shadow, 0, mOffsetY);
		// Overrides the constructor's y so the shadow sits right below the header: header height
		// plus mOffsetY.
		mTopBkgShadow.setCoordsY(mTopBkg.getHeight () + mOffsetY);
		mTopBkgShadow.scale (Renderer.getWidth(), mTopBkgShadow.getHeight ());		
		mTopBkgLineLeft = new Sprite(R.drawable.bkg_top_line, Core.getScaled(60), mOffsetY + 4);
		// The two header lines sit at scaled 60 from the left edge and scaled 64 from the right
		// edge.
		mTopBkgLineRight = new Sprite(R.drawable.bkg_top_line, Renderer.getWidth() - Core.getScaled(64),
				mOffsetY + 4);
		int nBorderSize = (int) (4 * Core.getScale ());
		mTopText = new Text(Core.getString(R.string.IDS_TITLE_CHOOSE_WORLD), nBorderSize, 0,
				(int) Core.getScaled(30), Color.rgb(101, 109, 130));
		mTopText.setTypeface(Typeface.DEFAULT_BOLD);
		mTopText.setStrokeEnable(false);
		// Centres the title across the header width.
		int x = (mTopBkg.getWidth () - mTopText.getWidth ()) / 2;
		// y adds the text height to half of the header's free height; for a header of 100 and text
		// of 40 that gives 40 + 30 = 70. It is lifted by scaled 4 when the title holds a descender
		// letter.
		int y = mTopText.getHeight () + (mTopBkg.getHeight () - mTopText.getHeight ()) / 2
				- (int)getSpecialTextOffset(Core.getString(R.string.IDS_TITLE_CHOOSE_WORLD));
		mTopText.setCoordsXY(x, y + mOffsetY);
		// Created before prepareMenu, because getWorldInfo writes the current world's offset into
		// it.
		mCurrentItemRaysOffset = new Vector2d();
		// Order matters: the menus read mTopBkg and mTopBkgShadow sizes, and initRays needs
		// mCurrentItem, which prepareMenu sets.
		prepareTopMenu ();
		prepareMenu ();
		initRays();
		Core.sendMessage(GameConfig.DEF_MSG_HIDE_BANNER_AD, null);
		return 0;
	}

	
	/**
	 * Centres the rays on the current card, plus the per-skin nudge. It does nothing when no
	 * current item was found.
	 */
	private void initRays ()
	{
		if (mCurrentItem != null)
		{
			mCurrentItemRays = new SpriteRotated(0.3f);
			mCurrentItemRays.load(R.drawable.choose_world_rays);
			mCurrentItemRays.setCoordsXY(
					mCurrentItem.getCoordsX() + mCurrentItem.getWidth () / 2 - mCurrentItemRays.getWidth () / 2 + mCurrentItemRaysOffset.x,
					mCurrentItem.getCoordsY() + mCurrentItem.getHeight () / 2 - mCurrentItemRays.getHeight () / 2 + mCurrentItemRaysOffset.y);
		}
	}
	
	
	@Override
	public int onUpdate() 
	{
		AnimatedBoard.getInstance().update();
		if (mScrollPanel != null)
		{
			mScrollPanel.update ();
		}
		if (mTopText != null)
		{
			mTopText.update ();
		}
		// Repositioned every frame, because scrolling the panel moves the card and the rays must
		// follow it.
		if (mCurrentItem != null && mCurrentItemRays != null)
		{
			mCurrentItemRays.setCoordsXY(
					mCurrentItem.getCoordsX() + mCurrentItem.getWidth () / 2 - mCurrentItemRays.getWidth () / 2 + mCurrentItemRaysOffset.x,
					mCurrentItem.getCoordsY() + mCurrentItem.getHeight () / 2 - mCurrentItemRays.getHeight () / 2 + mCurrentItemRaysOffset.y);
			mCurrentItemRays.update ();
		}
		return 0;
	}

	@Override
	public int onUpdateDt(float dt) 
	{
		Background.updateDt (dt);
		return 0;
	}

	/**
	 * Draw order sets layering: background, animated board, rays behind the cards, then the cards,
	 * then the header pieces and buttons on top.
	 */
	@Override
	public int onRender() 
	{
		Background.render();
		AnimatedBoard.getInstance().render();
		if (mCurrentItemRays != null)
		{
			mCurrentItemRays.render();
		}
		if (mScrollPanel != null)
		{
			mScrollPanel.render();
		}
		if (mTopBkgInset != null)
		{
			mTopBkgInset.render();
		}		
		if (mTopBkg != null)
		{
			mTopBkg.render();
		}
		if (mTopBkgLineLeft != null)
		{
			mTopBkgLineLeft.render();
		}
		if (mTopBkgLineRight != null)
		{
			mTopBkgLineRight.render();
		}
		if (mTopBkgShadow != null)
		{
			mTopBkgShadow.render();
		}
		if (mTopText != null)
		{
			mTopText.render();
		}
		if (mTopMenu != null)
		{
			mTopMenu.render ();
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) 
	{
		// The header buttons get the touch first. Only when they do not consume it is it passed to
		// the scroll panel, whose result is ignored.
		if (mTopMenu != null && mTopMenu.onTouchEvent(event)) 
		{
			return true;
		}
		if (mScrollPanel != null) 
		{
			mScrollPanel.touchEvent(event);
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown (InputEvent event)
	{
		// Back acts on key down, the same as the prev button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			onMenuPrev ();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp (InputEvent event)
	{
		// The matching back key up is consumed so nothing else handles it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf (TAG, "Blocking the BACK key!");
			// consume the event, no action is required
			return true;
		}
		Debug.inf (TAG, "onKeyUp");
		return false;
	}	

	
	private void prepareTopMenu() 
	{
		mTopMenu = new Menu();
		mTopMenu.setPositionType(9);
		
		// Each button handler calls super.onUp before its action. The hover sprite is used for
		// both the hover and pressed looks.
		MenuHandlerFx nextHandler = new MenuHandlerFx() 
		{
			@Override
			public void onMove() {}
			@Override
			public void onUp() 
			{
				super.onUp();
				onMenuNext();
			}	
			@Override
			public void onDown() {}
			
		};
		Sprite nextNormal = new Sprite(R.drawable.btn_menu_next_normal, 0, 0);
		Sprite nextHover = new Sprite(R.drawable.btn_menu_next_hover, 0, 0);
		MenuItem nextItem = new MenuItem(nextNormal, nextHover, nextHover, nextHandler);
		// Next sits flush with the header's right edge and prev at x 0, both at the header's
		// shifted top.
		nextItem.setCoordsXY(
				mTopBkg.getWidth() - nextNormal.getWidth(), mOffsetY + 0);
		mTopMenu.addItem(nextItem);

		MenuHandlerFx prevHandler = new MenuHandlerFx() 
		{
			@Override
			public void onMove() {}
			@Override
			public void onUp() 
			{
				super.onUp();
				onMenuPrev();
			}
			@Override
			public void onDown() {}
		};
		Sprite prevNormal = new Sprite(R.drawable.btn_menu_prev_normal, 0, 0);
		Sprite prevHover = new Sprite(R.drawable.btn_menu_prev_hover, 0, 0);
		MenuItem prevItem = new MenuItem(prevNormal, prevHover, prevHover, prevHandler);
		prevItem.setCoordsXY(0, mOffsetY + 0);
		mTopMenu.addItem(prevItem);
	}

	
	/**
	 * Starts the current world, then disables the header menu so further taps do nothing.
	 */
	private void onMenuNext()
	{
		playWorld (GameManager.getInstance().getCurrentWorld());
		mTopMenu.disable ();
	}
	
	
	/**
	 * Asks the core to switch to the variant-choice state.
	 */
	private void onMenuPrev()
	{
		Core.sendMessage (GameConfig.DEF_MSG_RUN_CHOOSE_VARIANT, null);
		mTopMenu.disable ();
	}
	
	
	/**
	 * A second call, from the next button or a card tap, returns at once. The flag is reset only
	 * in onInit.
	 */
	private void playWorld (World world)
	{
		if (mPlayWorldCalled)
		{
			return;
		}
		mPlayWorldCalled = true;
		GameManager.getInstance().setCurrentWorld(world);
		Core.sendMessage (GameConfig.DEF_MSG_RUN_CHOOSE_LEVEL, world.getId());
	}
	
	
	private void prepareMenu() 
	{
		// The list starts below the header and its shadow, inset shift included.
		int topOffset = (int)(mTopBkg.getHeight () + mTopBkgShadow.getHeight () + mOffsetY);
		// The bottom limit leaves 1.5 ad heights free. With a screen of 1920 and an ad of 100 that
		// is 1920 - 150 = 1770. With no ad it is a further scaled 40 less.
		int adHeight = (int) (Core.getAdHeight () * 1.5);
		int adStatusHeight = Renderer.getHeight () - adHeight;
		if (Core.getAdHeight () == 0)
		{
			adStatusHeight -= (int) getScaled (40);
		}
		mScrollPanel = new ScrollPanel(Renderer.getWidth (), Renderer.getHeight (), topOffset,
				topOffset + (int)getScaled (40), adStatusHeight);
		mScrollPanel.enableManualLayout();
		
		float handlerX = 0;
		float offsetY = 0;
		MenuItem item;
		MenuHandler handler;
		int handlerIndex = 0;
		World prevWorld = null;
		// Each card is placed scaled 330 below the one before it. Cards alternate sides: even list
		// positions sit at 10% of the card width from the left, odd positions are right-aligned
		// with the same margin. With a 500-wide card on a 1080 screen that gives x 50 and x 530.
		for (World world : GameManager.getInstance ().getWorlds ())
		{
			// The previous world goes into the handler so the locked dialog can refer to it; the
			// first world gets null.
			handler = new WorldMenuHandler(world, prevWorld);
			// handlerX here still holds the previous card's x; setCoordsXY below sets the final
			// position.
			item = getWorldInfo(world, handlerX, offsetY, getScaled (130),
					world.isUnlocked(), handler);
			if (handlerIndex % 2 == 0)
			{
				handlerX = item.getWidth() * 0.1f;;
			}
			else
			{
				if (world.isUnlocked ())
				{
					handlerX = Renderer.getWidth() - item.getWidth() - item.getWidth() * 0.1f;
				}
				else
				{
					handlerX = Renderer.getWidth() - item.getWidth() - item.getWidth() * 0.1f;
				}
			}
			item.setCoordsXY(handlerX, offsetY);
			if (world.isCurrent ())
			{
				mCurrentItem = item;
			}
			mScrollPanel.addMenuItem(item);
			offsetY += getScaled (330);
			prevWorld = world;
			handlerIndex ++;
		}
		// Scrolls to list position id - 1, which relies on world ids matching list order from 1.
		mScrollPanel.scrollToItem(GameManager.getInstance().getCurrentWorld ().getId () - 1);
	}
	
	
	/**
	 * Builds a card's normal, hover and pressed WorldInfo from the skin-indexed and id-indexed
	 * tables, choosing the flipped tables when the world is flipped. Hover and pressed use the
	 * same images. For the current world it also stores the rays nudge.
	 */
	private MenuItem getWorldInfo(World world, float x, float y, float size, boolean enable,
			MenuHandler handler) 
	{
		// 0 selects the unlocked image columns and 2 the locked ones; index + 1 gives the hover
		// image.
		int index = enable ? 0 : 2;
		int idxNormal = mWorldSkins[world.getSkin() - 1][index];
		int idxHover = mWorldSkins[world.getSkin() - 1][index + 1];
		if (world.isCurrent())
		{
			if (mCurrentItemRaysOffset == null)
			{
				mCurrentItemRaysOffset = new Vector2d();
			}
			mCurrentItemRaysOffset.x = getScaled(world.isFlipped()
					? mWorldCurrentRaysOffsetsFlipped[world.getSkin() - 1][0]
					: mWorldCurrentRaysOffsets[world.getSkin() - 1][0]);
			mCurrentItemRaysOffset.y = getScaled(world.isFlipped()
					? mWorldCurrentRaysOffsetsFlipped[world.getSkin() - 1][1]
					: mWorldCurrentRaysOffsets[world.getSkin() - 1][1]);
		}
		String status = Integer.toString(world.getStatus());
		int statusX = world.isFlipped() ? mWorldStatusOffsetsFlipped[world.getSkin() - 1][0]
				: mWorldStatusOffsets[world.getSkin() - 1][0];
		int statusY = world.isFlipped() ? mWorldStatusOffsetsFlipped[world.getSkin() - 1][1]
				: mWorldStatusOffsets[world.getSkin() - 1][1];
		Vector2d statusOffset = new Vector2d(getScaled(statusX), getScaled(statusY));

		int starsX = world.isFlipped() ? mWorldStarsOffsetsFlipped[world.getSkin() - 1][0]
				: mWorldStarsOffsets[world.getSkin() - 1][0];
		int starsY = world.isFlipped() ? mWorldStarsOffsetsFlipped[world.getSkin() - 1][1]
				: mWorldStarsOffsets[world.getSkin() - 1][1];
		Vector2d starsOffset = new Vector2d(getScaled(starsX), getScaled(starsY));
		
		int worldNumberX = world.isFlipped() ? mWorldNumberOffsetsFlipped[world.getId() - 1][0]
				: mWorldNumberOffsets[world.getId() - 1][0];
		int worldNumberY = world.isFlipped() ? mWorldNumberOffsetsFlipped[world.getId() - 1][1]
				: mWorldNumberOffsets[world.getId() - 1][1];
		Vector2d numberOffset = new Vector2d(getScaled(worldNumberX), getScaled(worldNumberY));
		int resIdNumberNormal = mWorldNumberSkins[world.getId() - 1][index];
		int resIdNumberPressed = mWorldNumberSkins[world.getId() - 1][index + 1];

		int percentX = world.isFlipped() ? mWorldPercentageOffsetsFlipped[world.getSkin() - 1][0]
				: mWorldPercentageOffsets[world.getSkin() - 1][0];
		int percentY = world.isFlipped() ? mWorldPercentageOffsetsFlipped[world.getSkin() - 1][1]
				: mWorldPercentageOffsets[world.getSkin() - 1][1];
		Vector2d starPercentOffset = new Vector2d(getScaled(percentX), getScaled(percentY));
		
		// Counts for each star kind in the form value/max.
		String star1 = getStarsStatus (world, GameConfig.DEF_STAR_GOLD);
		String star2 = getStarsStatus (world, GameConfig.DEF_STAR_SILVER);
		String star3 = getStarsStatus (world, GameConfig.DEF_STAR_BRONZE);
		
		
		WorldInfo normal = new WorldInfo(world, idxNormal, resIdNumberNormal,
				R.drawable.menu_world_percentage,
				x, y, size, enable, status, starsOffset, statusOffset, numberOffset, starPercentOffset,
				star1, star2, star3);
		WorldInfo hover = new WorldInfo(world, idxHover, resIdNumberPressed,
				R.drawable.menu_world_percentage,
				x, y, size, enable, status, starsOffset, statusOffset, numberOffset, starPercentOffset,
				star1, star2, star3);
		WorldInfo pressed = new WorldInfo(world, idxHover, resIdNumberPressed,
				R.drawable.menu_world_percentage,
				x, y, size, enable, status, starsOffset, statusOffset, numberOffset, starPercentOffset,
				star1, star2, star3);
		MenuItem item = new MenuItem(normal, hover, pressed, handler);
		return item;
	}
	
	/**
	 * Formats the stars of one kind against the world's level count; 3 gold stars in a 12-level
	 * world gives "3/12".
	 */
	private String getStarsStatus (World world, int nStars)
	{
		int nMaxLevels = world.getMaxLevels ();
		int nValue = world.getTotalStars (nStars);
		return Integer.toString (nValue) + "/" + Integer.toString (nMaxLevels);
	}
	
	private float getScaled(int value) 
	{
		return Core.getScaled(value);
	}
	
	/**
	 * Returns scaled 4 for titles with descender letters, and 0 otherwise.
	 */
	private float getSpecialTextOffset (String content)
	{
		if (isTextSpecial (content))
		{
			return getScaled (4);
		}
		else
		{
			return 0;
		}
	}
	
	// Checks whether the text contains letters with descenders
	private boolean isTextSpecial (String content)
	{
		// Only these lowercase letters count; uppercase letters and other scripts never match.
		char [] array = new char [] {'p', 'g', 'q', 'j', 'y'};
		int length = content.length ();
		for (int i = 0; i < length; i ++)
		{
			for (int j = 0; j < array.length; j ++)
			{
				if (content.charAt(i) == array[j])
				{
					return true;
				}
			}
		}
		return false;
	}	
	
	
	/**
	 * Tap handler for one world card; only onUp acts.
	 */
	private class WorldMenuHandler implements MenuHandler 
	{
		private World mWorld;
		private World mPrevWorld;
		public WorldMenuHandler (World world, World prevWorld) 
		{
			mWorld = world;
			mPrevWorld = prevWorld;
		}
		
		@Override
		public void onUp() 
		{
			// A sound plays on every tap, locked or not.
			Resources.playSound(3, 0);
			if (mWorld.isUnlocked()) 
			{
				playWorld(mWorld);
			}
			else
			{
				// A locked world opens a dialog whose bundle carries the previous world's id and
				// pass condition.
				Bundle params = new Bundle (2);
				params.putInt("prevWorldId", mPrevWorld.getId ());
				params.putInt("prevWorldPass", mPrevWorld.getPassCondition ());
				Core.showDlg(GameConfig.DEF_MSG_DLG_SHOW_WORLD_LOCKED, params);
			}
		}
		@Override
		public void onDown() 
		{}

		@Override
		public void onMove() 
		{}
		
	}
}
