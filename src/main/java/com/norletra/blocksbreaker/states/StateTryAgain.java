/*
 * Shows the level-failed dialog as a game state: a dimmed full-screen overlay, a dialog with a
 * randomly chosen headline and a failure line, repeat, undo and home buttons, and a rewarded-video
 * panel below. onInit builds the nodes in a fixed order because each later layout reads positions
 * set by earlier steps. It then slides or fades the nodes in with modifiers, which onUpdate
 * advances and onRender draws. Each button handler sends a message through Core and disables the
 * menu. The video panel switches between an enabled collect button, a disabled one, and a
 * load-again button with an error text, following the rewarded-ad callbacks.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.TextButton;
import com.norletra.core.scene.Vector2d;
import com.norletra.core.scene.Vector3d;

import java.util.Random;

public class StateTryAgain extends GameState
{
	private static final String TAG = "StateTryAgain";

	/**
	 * Headline candidates; prepareText picks one at random each time the state is initialized, so
	 * the headline can differ between failures.
	 */
	private static int mTextsIds[] = {
		R.string.IDS_TRY_AGAIN_2,
		R.string.IDS_TRY_AGAIN_3,
		R.string.IDS_TRY_AGAIN_4,
	};

	/**
	 * Full-screen black rectangle drawn first in onRender, dimming the game behind the dialog with
	 * the configured alpha.
	 */
	private Rectangle	mRect;
	private Menu 		mMenu;
	private MenuItem	mMenuItemRepeat;
	private MenuItem	mMenuItemUndo;
	private MenuItem	mMenuItemHome;
	private Sprite 		mBkgDialog;
	private Text 		mText1;
	private Text 		mText2;
	/**
	 * Pixel sizes derived from Core.getScale() in onInit; with a scale of 2 these are 40, 36 and
	 * 10.
	 */
	private int			mHelpTextSize;
	private int			mHelpTextSize2;
	private int 		mHelpTextSpace;
	private Sprite 		mBkgDialogVideo;
	private Text 		mTextSkip;
	private Text 		mTextErr;
	/**
	 * Collect and load items share one position; setupVideo and the ad callbacks hide one of them
	 * whenever they show the other, so they never appear stacked.
	 */
	private MenuItem	mMenuItemCollect;
	private MenuItem	mMenuItemLoad;

	@Override
	public int onInit()
	{
		// The base class is initialized before any scene nodes are built.
		super.onInit();

		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		mRect.setAlpha(GameConfig.DEF_DLG_RECT_ALPHA);
		// Font sizes and spacing scale with the screen so the layout keeps its proportions across
		// resolutions.
		mHelpTextSize = (int)(Core.getScale() * 20);
		mHelpTextSize2 = (int)(Core.getScale() * 18);
		mHelpTextSpace = (int)(Core.getScale() * 5);

		mBkgDialog = new Sprite(0, 0);
		mBkgDialog.load(R.drawable.bkg_dialog_failed);
		// Centers the dialog horizontally and raises it above vertical center; for example, a
		// 1280-high screen, a 600-high dialog and scale 1 give (1280-600)/2 - 50 = 290.
		float x = (Renderer.getWidth()-mBkgDialog.getWidth())/2;
		float y = (Renderer.getHeight()-mBkgDialog.getHeight())/2 - (int)(50.0f*Core.getScale());
		mBkgDialog.setCoordsX( x );
		mBkgDialog.setCoordsY( y );
		// Lifts the dialog a further 40 scaled pixels, so the example above ends at y = 250 before
		// the video panel is placed under it.
		mBkgDialog.setCoordsY(mBkgDialog.getCoordsY() - 40.0f*Core.getScale());

		mBkgDialogVideo = new Sprite(0, 0);
		mBkgDialogVideo.load(R.drawable.bkg_dialog_video_big);
		x = (Renderer.getWidth()-mBkgDialogVideo.getWidth())*0.5f;
		// The video panel sits below the dialog's bottom edge with a gap of 0.6 of the panel's own
		// height.
		y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() + mBkgDialogVideo.getHeight()*0.6f;

		mBkgDialogVideo.setCoordsX( x );
		mBkgDialogVideo.setCoordsY( y );

		String txt = Core.getString(R.string.IDS_AD_LOAD_PROBLEM);
		Text text = new Text(txt);
		text.setSize((int)Core.getScaled(18));
		text.setTypeface(Typeface.DEFAULT);
		text.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		text.setStrokeEnable(false);
		text.setShadowEnable(false);
		// Provisional position at the panel's origin; onInit re-centers this text once the collect
		// button exists.
		text.setCoordsX(x);
		text.setCoordsY(y);
		text.setVisible(false);
		mTextErr = text;

		// Order matters: prepareVideoMenu adds items to the menu that prepareMenu creates,
		// prepareText places the skip text relative to the collect item, and setupVideo toggles
		// items that must already exist.
		prepareMenu();

		prepareVideoMenu();

		prepareText();

		setupVideo();


		// Disabled for as long as this dialog is up; onTerm enables it again.
		GameManager.getInstance().disableOptionsMenu();

		// update error text base on collect button and error text
		float textX = mBkgDialogVideo.getCoordsX() + mBkgDialogVideo.getWidth()*0.5f - mTextErr.getWidth()*0.5f;
		float textY = mMenuItemCollect.getCoordsY() + mMenuItemCollect.getHeight() + mTextErr.getHeight() + 0.0f;
		mTextErr.setCoordsX(textX);
		mTextErr.setCoordsY(textY);

		// Must run after every node has its final position, because each modifier takes the
		// current position as its end point before moving the node off-screen.
		initMenuInAnimation();

		// Requests a rewarded video as soon as the dialog opens; the result arrives later through
		// the onAdRewarded callbacks, which update the video panel.
		Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);
		return 0;
	}
	
	@Override
	public int onTerm()
	{
		super.onTerm();
		Debug.inf(getClass().getName(), "onTerm()");

		// Pairs with disableOptionsMenu in onInit, so leaving the dialog restores the options
		// menu.
		GameManager.getInstance().enableOptionsMenu();

		return 0;
	}
	
	@Override
	public int onPause()
	{
		super.onPause();
		Debug.inf(getClass().getName(), "onPause()");
		return 0;
	}

	@Override
	public int onResume()
	{
		super.onResume();
		return 0;
	}

	@Override
	public int onUpdate()
	{
		// Updating each node advances its modifiers, which drive the slide-in and fade-in
		// animations set up in initMenuInAnimation.
		if(mMenu != null)
		{
			mMenu.update();
		}
		if(mText1 != null)
		{
			mText1.update();
		}
		if(mText2 != null)
		{
			mText2.update();
		}
		mBkgDialog.update();
		if(mBkgDialogVideo != null)
		{
			mBkgDialogVideo.update();
		}
		if(mTextSkip != null)
		{
			mTextSkip.update();
		}
		if(mTextErr != null)
		{
			mTextErr.update();
		}
		return 0;
	}

	@Override
	public int onRender()
	{
		// Draw order sets layering: dim overlay, dialog, video panel, texts, then the menu on top
		// so buttons cover any overlapping text.
		if(mRect != null)
		{
			mRect.render();
		}

		mBkgDialog.render();

		if(mBkgDialogVideo != null)
		{
			mBkgDialogVideo.render();
		}

		// texts are drawn below the menu
		drawText();
		mMenu.render();

		return 0;
	}
	
	@Override
	public boolean onTouchEvent(InputEvent evt)
	{
		// All touches go to the menu; its item handlers run the button actions on release.
		return mMenu.onTouchEvent(evt);
	}

	@Override
	public boolean onKeyDown(InputEvent evt)
	{
		// After any button has disabled the menu, the back key is no longer handled here and false
		// is returned.
		if(!mMenu.isEnabled()) return false;

		// back key
		if(evt.getKeyCode() == 4)
		{
			// Back behaves like the repeat button: it starts a new level attempt and disables the
			// menu.
			onMenuTryAgain();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent evt)
	{
		// back key
		if(evt.getKeyCode() == 4)
		{
			// The release of back is consumed even when the menu is disabled, so it is never
			// reported as unhandled.
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			return true;
		}

		Debug.inf(getClass().getName(), "onKeyUp");
		return false;
	}

	private boolean isAnimating()
	{
		// True while the menu or the dialog still has active modifiers, that is, while the intro
		// animation is still running.
		return 	mMenu.areModifiersActive()
		||		mBkgDialog.areModifiersActive();
	}

	private void prepareMenu()
	{
		mMenu = new Menu();

		// Position type value passed straight to the menu; its layout effect lives in Menu.
		mMenu.setPositionType(9);

		// repeat
		MenuHandlerFx repeat = new MenuHandlerFx()
		{
			@Override
			public void onDown()
			{
			}
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuTryAgain();
			}
			@Override
			public void onMove()
			{
			}
		};
		Sprite btnRepeat = new Sprite(R.drawable.menu_dlg_repeat_big, Core.getScaledX(163), Core.getScaled(420));
		// The repeat button is centered horizontally and placed 240 scaled pixels below the
		// dialog's top, inside the dialog.
		float btnX = (Renderer.getWidth()-btnRepeat.getWidth())/2;
		float btnY = mBkgDialog.getCoordsY() + Core.getScaled(240);
		btnRepeat.setCoordsX(btnX);
		btnRepeat.setCoordsY(btnY);
		// The hover sprite is created at the same spot and is also used as the item's pressed
		// node.
		Sprite btnRepeatHover = new Sprite(R.drawable.menu_dlg_repeat_big_hover, btnX, btnY);
		mMenuItemRepeat = new MenuItem(btnRepeat, btnRepeatHover, btnRepeatHover, repeat);
		mMenu.addItem(mMenuItemRepeat);

		// undo
		MenuHandlerFx undo = new MenuHandlerFx()
		{
			@Override
			public void onDown()
			{
			}
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuUndoMove();
			}
			@Override
			public void onMove()
			{
			}
		};
		Sprite btnUndo = new Sprite(R.drawable.menu_dlg_undo_big, Core.getScaledX(60), Core.getScaled(370));
		// Places undo to the left of repeat, overlapping it by a quarter of undo's own width
		// (repeat.x - 0.75 × undo width), and raises it by 45% of undo's height.
		btnX = btnRepeat.getCoordsX() - btnUndo.getWidth() + btnUndo.getWidth()*0.25f;
		btnY = btnRepeat.getCoordsY() - btnUndo.getHeight()*0.45f;
		btnUndo.setCoordsX(btnX);
		btnUndo.setCoordsY(btnY);
		Sprite btnUndoHover = new Sprite(R.drawable.menu_dlg_undo_big_hover, btnX, btnY);
		mMenuItemUndo = new MenuItem(btnUndo, btnUndoHover, btnUndoHover, undo);
		mMenu.addItem(mMenuItemUndo);

		// home
		MenuHandlerFx home = new MenuHandlerFx()
		{
			@Override
			public void onDown()
			{
			}
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuMainMenu();
			}
			@Override
			public void onMove()
			{
			}
		};
		Sprite btnHome = new Sprite(R.drawable.menu_dlg_home, Core.getScaledX(290), Core.getScaled(370));
		// Mirrors undo on the right: home starts a quarter of its own width before repeat's right
		// edge, at the same raised height.
		btnX = btnRepeat.getCoordsX() + btnRepeat.getWidth() - btnHome.getWidth()*0.25f;
		btnY = btnRepeat.getCoordsY() - btnHome.getHeight()*0.45f;
		btnHome.setCoordsX(btnX);
		btnHome.setCoordsY(btnY);
		Sprite btnHomeHover = new Sprite(R.drawable.menu_dlg_home_hover, btnX, btnY);
		mMenuItemHome = new MenuItem(btnHome, btnHomeHover, btnHomeHover, home);
		mMenu.addItem(mMenuItemHome);
	}

	private void prepareVideoMenu()
	{
		// video collect
		MenuHandlerFx videoCollect = new MenuHandlerFx()
		{
			@Override
			public void onDown()
			{
			}
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuCollect();
			}
			@Override
			public void onMove()
			{
			}
		};

		Sprite image = new Sprite(R.drawable.button_video, 0, 0);
		Sprite imageHover = new Sprite(R.drawable.button_video_hover, 0, 0);
		// Normal and hover states are separate TextButtons, each with its own Text and Sprite,
		// built with identical text styling.
		TextButton tbtn = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		Text txt = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		txt.setSize((int)Core.getScaled(22));
		txt.setTypeface(Typeface.DEFAULT);
		txt.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeWidth(0);
		txt.setStrokeColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeEnable(false);
		txt.setShadowEnable(false);
		tbtn.init(txt, image, new Vector2d(0.0f, 0.0f * Renderer.getBitmapScaleFactor()));

		TextButton tbtnHover = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		txt = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		txt.setSize((int)Core.getScaled(22));
		txt.setTypeface(Typeface.DEFAULT);
		txt.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeWidth(0);
		txt.setStrokeColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeEnable(false);
		txt.setShadowEnable(false);
		tbtnHover.init(txt, imageHover, new Vector2d(0.0f, 0.0f * Renderer.getBitmapScaleFactor()));

		// Centers the collect button horizontally in the video panel, with its top 1.5 button
		// heights above the panel's bottom edge.
		float x = mBkgDialogVideo.getCoordsX() + (mBkgDialogVideo.getWidth()-image.getWidth())*0.5f;
		float y = mBkgDialogVideo.getCoordsY() + mBkgDialogVideo.getHeight() - image.getHeight()*1.5f;
		mMenuItemCollect = new MenuItem(tbtn, tbtnHover, tbtnHover, videoCollect);
		mMenuItemCollect.setCoordsX(x);
		mMenuItemCollect.setCoordsY(y);

		// The disabled look uses a different sprite and a smaller message text; it is placed at
		// the collect item's spot and shown while the item is disabled, for example while a video
		// is still loading.
		TextButton tbtnDisabled = new TextButton((int)Core.getScaled(18), (int)Core.getScaled(0));
		txt = new Text(Core.getString(R.string.IDS_WATCH_VIDEO_MESSAGE));
		txt.setSize((int)Core.getScaled(18));
		txt.setTypeface(Typeface.DEFAULT);
		txt.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeWidth(0);
		txt.setStrokeColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeEnable(false);
		txt.setShadowEnable(false);
		Sprite imageDisabled = new Sprite(R.drawable.button_video_disabled, 0, 0);
		tbtnDisabled.init(txt, imageDisabled, new Vector2d(0.0f, 0.0f));
		tbtnDisabled.setCoordsX(x);
		tbtnDisabled.setCoordsY(y);
		mMenuItemCollect.setNodeDisabled(tbtnDisabled);

		mMenu.addItem(mMenuItemCollect);

		// video load
		MenuHandlerFx videoLoad = new MenuHandlerFx()
		{
			@Override
			public void onDown()
			{
			}
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuLoad();
			}
			@Override
			public void onMove()
			{
			}
		};

		image = new Sprite(R.drawable.button_video, 0, 0);
		imageHover = new Sprite(R.drawable.button_video_hover, 0, 0);
		tbtn = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		// The load-again label is rendered at size 18 even though the TextButton is constructed
		// with 22.
		txt = new Text(Core.getString(R.string.IDS_BTN_LOAD_AGAIN_TITLE));
		txt.setSize((int)Core.getScaled(18));
		txt.setTypeface(Typeface.DEFAULT);
		txt.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeWidth(0);
		txt.setStrokeColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeEnable(false);
		txt.setShadowEnable(false);
		tbtn.init(txt, image, new Vector2d(0.0f, 0.0f * Renderer.getBitmapScaleFactor()));

		tbtnHover = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		txt = new Text(Core.getString(R.string.IDS_BTN_LOAD_AGAIN_TITLE));
		txt.setSize((int)Core.getScaled(18));
		txt.setTypeface(Typeface.DEFAULT);
		txt.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeWidth(0);
		txt.setStrokeColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		txt.setStrokeEnable(false);
		txt.setShadowEnable(false);
		tbtnHover.init(txt, imageHover, new Vector2d(0.0f, 0.0f * Renderer.getBitmapScaleFactor()));

		// The load item reuses the collect item's exact spot and starts hidden; it is shown only
		// when no video is available or loading.
		x = mMenuItemCollect.getCoordsX();
		y = mMenuItemCollect.getCoordsY();
		mMenuItemLoad = new MenuItem(tbtn, tbtnHover, tbtnHover, videoLoad);
		mMenuItemLoad.setCoordsX(x);
		mMenuItemLoad.setCoordsY(y);
		mMenuItemLoad.setVisible(false);

		mMenu.addItem(mMenuItemLoad);
	}

	private void onMenuTryAgain()
	{
		// Requests a banner ad and then a new level run; disabling the menu ignores further taps
		// and back presses while the state changes.
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_BANNER_AD, null);
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_LEVEL_NEW, null);

		mMenu.disable();
	}

	private void onMenuUndoMove()
	{
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_BANNER_AD, null);
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_UNDO, null);

		mMenu.disable();
	}

	private void onMenuMainMenu()
	{
		// Unlike repeat and undo, going to the main menu does not request a banner ad.
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_MAIN_MENU, null);

		mMenu.disable();
	}

	private void onMenuCollect()
	{
		// If no reward is ready, the tap does nothing and the menu stays enabled.
		if(!GameManager.getInstance().isRewardAvailable()) return;

		// The collect item and the whole menu are disabled before the video is requested, so a
		// second tap cannot request it twice; the ad callbacks re-enable the menu.
		if(mMenuItemCollect != null) mMenuItemCollect.disable();
		if(mTextErr != null) mTextErr.setVisible(false);

		mMenu.disable();
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_SKIP, null);
	}

	private void onMenuLoad()
	{
		// Switches the panel to the waiting state (collect visible but disabled) before forcing a
		// new load; onAdRewardedLoaded later enables collect, and a failure brings back the load
		// button.
		if(mMenuItemLoad != null) mMenuItemLoad.setVisible(false);
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.setVisible(true);
			mMenuItemCollect.disable();
		}
		if(mTextErr != null) mTextErr.setVisible(false);

		Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);
	}

	private void initMenuInAnimation()
	{
		if(mText1 != null)
		{
			// Each of the first three nodes starts one screen width to the left of its target and
			// slides back with a BACKOUT curve; p2 captures the target before the node is moved.
			Vector3d p1 = new Vector3d(mText1.getCoordsX()-Renderer.getWidth(), mText1.getCoordsY(), 0.0f);
			Vector3d p2 = new Vector3d(mText1.getCoordsX(), mText1.getCoordsY(), 0.0f);
			mText1.setCoordsX(mText1.getCoordsX() - Renderer.getWidth());
			ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 100, 600);
			mText1.addModifier(modifierPosition);
		}

		if(mText2 != null)
		{
			Vector3d p1 = new Vector3d(mText2.getCoordsX()-Renderer.getWidth(), mText2.getCoordsY(), 0.0f);
			Vector3d p2 = new Vector3d(mText2.getCoordsX(), mText2.getCoordsY(), 0.0f);
			mText2.setCoordsX(mText2.getCoordsX() - Renderer.getWidth());
			ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 100, 600);
			mText2.addModifier(modifierPosition);
		}

		if(mBkgDialog != null)
		{
			Vector3d p1 = new Vector3d(mBkgDialog.getCoordsX()-Renderer.getWidth(), mBkgDialog.getCoordsY(), 0.0f);
			Vector3d p2 = new Vector3d(mBkgDialog.getCoordsX(), mBkgDialog.getCoordsY(), 0.0f);
			mBkgDialog.setCoordsX(mBkgDialog.getCoordsX() - Renderer.getWidth());
			ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 100, 600);
			mBkgDialog.addModifier(modifierPosition);
		}

		// menu items
		{
			SceneNode o = mMenuItemRepeat;
			// Repeat does not slide but fades from alpha 0 to 255; its first timing argument,
			// 200+67+16 = 283, equals home's 250+33.
			o.setAlpha(0);

			ModifierAlpha modifierAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 200+67+16, 400);
			o.addModifier(modifierAlpha);
		}
		{
			SceneNode o = mMenuItemHome;
			Vector3d p1 = new Vector3d(Renderer.getWidth(), o.getCoordsY(), 0.0f);
			Vector3d p2 = new Vector3d(o.getCoordsX(), o.getCoordsY(), 0.0f);
			// Home starts at the right screen edge and undo just past the left edge at minus its
			// width, so the two side buttons move in from opposite sides.
			o.setCoordsX(Renderer.getWidth());
			ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, p1, p2, 250+33, 400);
			o.addModifier(modifierPosition);
		}
		{
			SceneNode o = mMenuItemUndo;
			Vector3d p1 = new Vector3d(-o.getWidth(), o.getCoordsY(), 0.0f);
			Vector3d p2 = new Vector3d(o.getCoordsX(), o.getCoordsY(), 0.0f);
			o.setCoordsX(-o.getWidth());
			ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, p1, p2, 250+50+120, 400);
			o.addModifier(modifierPosition);
		}

		// background
		{
			SceneNode o = mBkgDialogVideo;
			if(o != null)
			{
				Vector3d p1 = new Vector3d(Renderer.getWidth(), o.getCoordsY(), 0.0f);
				Vector3d p2 = new Vector3d(o.getCoordsX(), o.getCoordsY(), 0.0f);
				// The video panel starts at the right edge; the nodes that follow start one screen
				// width right of their targets and share the 250+50+120 = 420 timing.
				o.setCoordsX(Renderer.getWidth());
				ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 250+50+120, 400);
				o.addModifier(modifierPosition);
			}
		}

		{	// skip
			SceneNode o = mTextSkip;
			if(o != null)
			{
				Vector3d p1 = new Vector3d(Renderer.getWidth() + o.getCoordsX(), o.getCoordsY(), 0.0f);
				Vector3d p2 = new Vector3d(o.getCoordsX(), o.getCoordsY(), 0.0f);
				o.setCoordsX(Renderer.getWidth() + o.getCoordsX());
				ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 250+50+120, 400);
				o.addModifier(modifierPosition);
			}
		}
		{	// err text
			// The error text is moved off-screen and animated even while it is hidden, so it is
			// already in place if a failure later shows it.
			SceneNode o = mTextErr;
			if(o != null)
			{
				Vector3d p1 = new Vector3d(Renderer.getWidth() + o.getCoordsX(), o.getCoordsY(), 0.0f);
				Vector3d p2 = new Vector3d(o.getCoordsX(), o.getCoordsY(), 0.0f);
				o.setCoordsX(Renderer.getWidth() + o.getCoordsX());
				ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 250+50+120, 400);
				o.addModifier(modifierPosition);
			}
		}
		{	// video collect
			SceneNode o = mMenuItemCollect;
			if(o != null)
			{
				Vector3d p1 = new Vector3d(Renderer.getWidth() + o.getCoordsX(), o.getCoordsY(), 0.0f);
				Vector3d p2 = new Vector3d(o.getCoordsX(), o.getCoordsY(), 0.0f);
				o.setCoordsX(Renderer.getWidth() + o.getCoordsX());
				ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 250+50+120, 400);
				o.addModifier(modifierPosition);
			}
		}
		{	// video load
			SceneNode o = mMenuItemLoad;
			if(o != null)
			{
				Vector3d p1 = new Vector3d(Renderer.getWidth() + o.getCoordsX(), o.getCoordsY(), 0.0f);
				Vector3d p2 = new Vector3d(o.getCoordsX(), o.getCoordsY(), 0.0f);
				o.setCoordsX(Renderer.getWidth() + o.getCoordsX());
				ModifierPosition modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, p1, p2, 250+50+120, 400);
				o.addModifier(modifierPosition);
			}
		}
	}

	private void prepareText()
	{
		// A new Random is created on each call; nextInt(length) picks an index 0 to 2 in the
		// headline array.
		Random rnd = new Random();
		String txt = Core.getString(mTextsIds[rnd.nextInt(mTextsIds.length)]);
		// The headline is 10 scaled pixels larger than the help size; at scale 2 it is 40 + 20 =
		// 60.
		int textSize = mHelpTextSize + (int)(10*Core.getScale());
		mText1 = new Text(txt, 0, 0, textSize, Color.WHITE);
		mText1.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mText1.setStrokeWidth(1);
		mText1.setStrokeEnable(false);
		mText1.setStrokeColor(Color.DKGRAY);
		mText1.setShadowEnable(true);
		mText1.setShadow(2.0f, 0.0f, 0.0f, Color.DKGRAY);
		// initTextSize may shrink the text to fit the screen width minus the margin, so width and
		// size are read back only after this call and then used for centering.
		GameConfig.getInstance().initTextSize(mText1, textSize, Renderer.getWidth(), (int)(GameConfig.DEF_DLG_FONT_MARGIN*1.5f*Core.getBitmapScale()));
		int textHeight = mText1.getSize();
		int textWidth = mText1.getWidth();

		int x = (Renderer.getWidth()-textWidth)/2;
		// Puts the headline two text heights plus two spacings below the dialog's top edge.
		int y = (int)mBkgDialog.getCoordsY() + textHeight*2 + mHelpTextSpace*2;
		mText1.setCoordsX(x);
		mText1.setCoordsY(y);

		// y is accumulated from here: a half-size step, then the failure line's own height plus
		// one spacing.
		y += mHelpTextSize/2;
		textSize = mHelpTextSize2 + (int)(10*Core.getScale());
		txt = Core.getString(R.string.IDS_LEVEL_FAILED);
		// Created at the headline's coordinates, then re-centered using its own measured width.
		mText2 = new Text(txt, x, y, textSize, Color.WHITE);
		mText2.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mText2.setStrokeWidth(1);
		mText2.setStrokeEnable(false);
		mText2.setStrokeColor(Color.DKGRAY);
		mText2.setShadowEnable(true);
		mText2.setShadow(2.0f, 0.0f, 0.0f, Color.DKGRAY);
		GameConfig.getInstance().initTextSize(mText2, mHelpTextSize2, Renderer.getWidth(), (int)(GameConfig.DEF_DLG_FONT_MARGIN*Core.getBitmapScale()));
		textHeight = mText2.getSize();
		textWidth = mText2.getWidth();

		x = (Renderer.getWidth()-textWidth)/2;
		y += textHeight + mHelpTextSpace;
		mText2.setCoordsX(x);
		mText2.setCoordsY(y);

		// Ad is available to watch
		textSize = (int)(18*Core.getScale());
		txt = Core.getString(R.string.IDS_WATCH_VIDEO_MESSAGE_0);
		// The skip text's starting coordinates are provisional; it is re-centered over the video
		// panel once its size is fitted.
		mTextSkip = new Text(txt, x, y, textSize, Color.WHITE);
		mTextSkip.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mTextSkip.setStrokeWidth(1);
		mTextSkip.setStrokeEnable(false);
		mTextSkip.setStrokeColor(Color.DKGRAY);
		mTextSkip.setShadowEnable(true);
		mTextSkip.setShadow(2.0f, 0.0f, 0.0f, Color.DKGRAY);
		GameConfig.getInstance().initTextSize(mTextSkip, mHelpTextSize2, Renderer.getWidth(), (int)(GameConfig.DEF_DLG_FONT_MARGIN*Core.getBitmapScale()));
		mTextSkip.getSize();

		// update status label
		x = (int)(mBkgDialogVideo.getCoordsX() + mBkgDialogVideo.getWidth()*0.5f - mTextSkip.getWidth()*0.5f);
		// Sits just above the collect button: half the text height plus 12 pixels above the
		// button's top.
		y = (int)(mMenuItemCollect.getCoordsY() - mTextSkip.getHeight()*0.5f - 12.0f);
		mTextSkip.setCoordsX(x);
		mTextSkip.setCoordsY(y);
	}

	private void drawText()
	{
		// text
		if(mText1 != null)
		{
			mText1.render();
		}

		if(mText2 != null)
		{
			mText2.render();
		}

		if(mTextSkip != null)
		{
			mTextSkip.render();
		}
		if(mTextErr != null)
		{
			mTextErr.render();
		}
	}

	private void setupVideo()
	{
		// Three cases. If ads are not initialized, or a video is loading with no reward yet,
		// collect is shown disabled. If a reward is available, collect is enabled. Otherwise
		// nothing is available or loading, so the load-again button and the error text are shown.
		if(!GameManager.getInstance().areAdsInitialized() ||
				(!GameManager.getInstance().isRewardAvailable() && GameManager.getInstance().isRewardLoading()))
		{
			if(mMenuItemCollect != null)
			{
				mMenuItemCollect.setVisible(true);
				mMenuItemCollect.disable();
			}
			if(mMenuItemLoad != null) mMenuItemLoad.setVisible(false);
			if(mTextErr != null) mTextErr.setVisible(false);

			// Every branch that changes the panel ends by enabling the whole menu, so the other
			// buttons stay usable while a video is pending.
			if(mMenu != null) mMenu.enable();
		}
		else if(GameManager.getInstance().isRewardAvailable() || GameManager.getInstance().isRewardLoading())
		{
			if(GameManager.getInstance().isRewardAvailable())
			{
				if(mMenuItemCollect != null)
				{
					mMenuItemCollect.setVisible(true);
					mMenuItemCollect.enable();
				}
				if(mMenuItemLoad != null) mMenuItemLoad.setVisible(false);
				if(mTextErr != null) mTextErr.setVisible(false);

				if(mMenu != null) mMenu.enable();
			}
		}
		else
		{
			if(mMenuItemCollect != null)
			{
				mMenuItemCollect.disable();
				mMenuItemCollect.setVisible(false);
			}
			if(mMenuItemLoad != null) mMenuItemLoad.setVisible(true);
			if(mTextErr != null) mTextErr.setVisible(true);

			if(mMenu != null) mMenu.enable();
		}
	}

	@Override
	public void onAdRewardedLoading()
	{
		// Waiting state, the same as the first case of setupVideo: collect is visible but disabled
		// until a video loads.
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.setVisible(true);
			mMenuItemCollect.disable();
		}
		if(mMenuItemLoad != null) mMenuItemLoad.setVisible(false);
		if(mTextErr != null) mTextErr.setVisible(false);
		if(mMenu != null) mMenu.enable();
	}

	@Override
	public void onAdRewardedLoaded()
	{
		// A video is ready: collect becomes enabled, and the load button and error text are
		// hidden.
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.setVisible(true);
			mMenuItemCollect.enable();
		}
		if(mMenuItemLoad != null) mMenuItemLoad.setVisible(false);
		if(mTextErr != null) mTextErr.setVisible(false);
		if(mMenu != null) mMenu.enable();
	}

	@Override
	public void onAdRewardedFailedToLoad()
	{
		// Collect is disabled as well as hidden, so it cannot receive taps; the load-again button
		// and error text replace it.
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.disable();
			mMenuItemCollect.setVisible(false);
		}
		if(mMenuItemLoad != null) mMenuItemLoad.setVisible(true);
		if(mTextErr != null) mTextErr.setVisible(true);
		if(mMenu != null) mMenu.enable();
	}

	@Override
	public void onAdRewardedFailedToShow()
	{
		// Same panel as a failed load, and it re-enables the menu that onMenuCollect disabled, so
		// the player can retry or choose another button.
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.disable();
			mMenuItemCollect.setVisible(false);
		}
		if(mMenuItemLoad != null) mMenuItemLoad.setVisible(true);
		if(mTextErr != null) mTextErr.setVisible(true);

		if(mMenu != null) mMenu.enable();
	}
}
