/*
 * A modal dialog state that offers coins for watching a rewarded video, drawn over a dimmed
 * screen. onInit builds the dialog, its texts and a three-item menu, then setupVideo picks the
 * button layout from GameManager's ad state, then everything slides in, and finally a forced video
 * load is requested. The Collect and Try Again items sit at the same spot, and setupVideo, the two
 * tap handlers and the onAdRewarded callbacks keep switching their visibility and enabled flags as
 * the ad state changes. Tapping Close pops this state.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.core.Core;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.TextButton;
import com.norletra.core.scene.Vector2d;
import com.norletra.core.scene.Vector3d;

public class StateChargeCoins extends GameState
{
	/**
	 * Holds the collect, load and close items in that order; every touch event goes to it.
	 */
	private Menu mMenu;
	/**
	 * Collect button; it also carries a disabled node that shows in its place while no video is
	 * ready.
	 */
	private MenuItem mMenuItemCollect;
	/**
	 * Try Again button, placed over the collect button and hidden until a load fails.
	 */
	private MenuItem mMenuItemLoad;
	private MenuItem mMenuItemClose;
	/**
	 * Dialog sprite centered on screen; the positions of the texts and buttons are computed from
	 * it.
	 */
	private Sprite mBkgDialog;
	/**
	 * Full-screen black rectangle, drawn first so the game behind the dialog is dimmed.
	 */
	private Rectangle mRect;
	private Text mText1;
	private Text mText2;
	/**
	 * Load-error message, hidden at start and shown together with the Try Again button.
	 */
	private Text mTextErr;
	
	/**
	 * Order matters here: the dialog must be placed before prepareMenu, which reads its position,
	 * and prepareMenu must run before setupVideo and before the error text is placed, since both
	 * use mMenuItemCollect. The slide-in runs last so it captures final positions as targets.
	 */
	@Override
	public int onInit() 
	{
		super.onInit();		
						
		//create background
		mBkgDialog = new Sprite(0, 0);
		mBkgDialog.load(R.drawable.bkg_dialog_video_powerup);
		// Centers the dialog; for example a 1080-wide screen and an 800-wide dialog give x = 140.
		float x = (Renderer.getWidth() - mBkgDialog.getWidth())*0.5f;
		float y = (Renderer.getHeight() - mBkgDialog.getHeight())*0.5f;
		mBkgDialog.setCoordsXY(x, y);	
		
		//create text info
		String szMessage1 = Core.getString(R.string.IDS_WATCH_VIDEO_CHARGE_COINS_1);
		Text text1 = new Text(szMessage1);
		text1.setSize((int)Core.getScaled(28));
		text1.setTypeface(Typeface.DEFAULT_BOLD); 
		text1.setColor(Color.argb(255, 255, 255, 255));	
		text1.setStrokeEnable(false);
		text1.setShadowEnable(false);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth()*0.5f - text1.getWidth()*0.5f;
		// Centers the first line horizontally and vertically at 35% of the dialog height.
		y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight()*0.35f - text1.getHeight()*0.5f;
		text1.setCoordsXY(x, y);
		mText1 = text1;
		
		//message with coins
		String szMessage2 = Core.getString(R.string.IDS_WATCH_VIDEO_CHARGE_COINS_2) + " ";
		// The message is text 2, a space, the coin amount from GameManager, a space, then text 3.
		szMessage2 = szMessage2+GameManager.getInstance().getCoinsForVideo();
		szMessage2 = szMessage2+ " " +Core.getString(R.string.IDS_WATCH_VIDEO_CHARGE_COINS_3);
		Text text2 = new Text(szMessage2);
		text2.setSize((int)Core.getScaled(28));
		text2.setTypeface(Typeface.DEFAULT_BOLD); 
		text2.setColor(Color.argb(255, 255, 255, 255));	
		text2.setStrokeEnable(false);
		text2.setShadowEnable(false);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth()*0.5f - text2.getWidth()*0.5f;
		// Sets the second line below the first, adding 0.6 of its own height as a gap.
		y = mText1.getCoordsY() + mText1.getHeight() + text2.getHeight()*0.6f;
		text2.setCoordsXY(x, y);
		mText2 = text2;
		
		//error message about loading ads
		String szErr = Core.getString(R.string.IDS_AD_LOAD_PROBLEM);
		Text textErr = new Text(szErr);
		textErr.setSize((int)Core.getScaled(18));
		textErr.setTypeface(Typeface.DEFAULT); 
		textErr.setColor(Color.argb(255, 255, 255, 255));
		textErr.setStrokeEnable(false);
		textErr.setShadowEnable(false);
		// This temporary spot reuses the second line's x and y; it is replaced below once the
		// collect button exists.
		textErr.setCoordsXY(x, y);
		textErr.setVisible(false);		
		mTextErr = textErr;
		
		//create rectangle
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);		
		// The alpha comes from GameConfig, so the dim level is shared with other dialogs that use
		// that constant.
		mRect.setAlpha(GameConfig.DEF_DLG_RECT_ALPHA);
		
		//create menu
		prepareMenu();
		
		//set internal state about video
		setupVideo();
		
		//place error message below the collect button
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth()*0.5f - mTextErr.getWidth()*0.5f;
		// Places the error text one text height plus 10 below the collect button's bottom; for
		// example, a button at y 600 that is 100 high and a 20-high text give y = 730.
		y = mMenuItemCollect.getCoordsY() + mMenuItemCollect.getHeight() + mTextErr.getHeight() + 10f;
		mTextErr.setCoordsXY(x, y);
		
		//init animation
		initMenuInAnimation();
		
		//send message to load video
		Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);			

		return 0;
	}

	/**
	 * Only the base class cleanup runs; this state keeps no other resources.
	 */
	@Override
	public int onTerm() 
	{
		super.onTerm();

		return 0;
	}

	/**
	 * Updating each node lets its modifiers, such as the slide-in motion, advance each frame.
	 * mRect gets no modifier and is not updated.
	 */
	@Override
	public int onUpdate() 
	{
		if(mBkgDialog != null)
		{
			mBkgDialog.update();
		}
		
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
		
		if(mTextErr != null)
		{
			mTextErr.update();
		}
		
		
		return 0;
	}

	/**
	 * Draws back to front: dim rectangle, dialog, message texts, menu, and error text last so
	 * nothing covers it.
	 */
	@Override
	public int onRender() 
	{		
		if(mRect != null)
		{
			mRect.render();
		}
		
		if(mBkgDialog != null)
		{
			mBkgDialog.render();
		}
		
		if(mText1 != null)
		{
			mText1.render();
		}
		
		if(mText2 != null)
		{
			mText2.render();
		}
		
		if(mMenu != null)
		{
			mMenu.render();
		}
		
		if(mTextErr != null)
		{
			mTextErr.render();
		}
		
		return 0;
	}
	
	/**
	 * All touches go to the menu, and its result reports whether the event was consumed.
	 */
	@Override
	public boolean onTouchEvent(InputEvent inputEvent) 
	{	
		if(mMenu != null)
		{
			return mMenu.onTouchEvent(inputEvent);
		}

		return false;
	}

	/**
	 * Key presses are not handled here; returning false reports them as unconsumed.
	 */
	@Override
	public boolean onKeyDown(InputEvent inputEvent) 
	{

		return false;
	}
	
	@Override
	public boolean onKeyUp(InputEvent inputEvent) 
	{

		return false;
	}
	
	/**
	 * Builds the collect, try-again and close items with their tap handlers and positions. It
	 * needs mBkgDialog to be placed already.
	 */
	private void prepareMenu()
	{
		//create menu
		mMenu = new Menu();
		
		//set node and handler
		MenuItem menuItem = null;
		MenuHandlerFx handlerItem = null;
		
		//set position type
		mMenu.setPositionType(9);
		
		//create item
		handlerItem = new MenuHandlerFx() {

			@Override			
			public void onUp() 
			{				
				super.onUp();
				
				onMenuCollect();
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
		
		//button			
		Sprite spriteBtn = new Sprite(R.drawable.button_video, 0, 0);
		Sprite spriteBtnHover = new Sprite(R.drawable.button_video_hover, 0, 0);
		TextButton textBtn = null;
		TextButton textBtnHover = null;
		
		// Normal and hover buttons are built the same way except for the sprite; the hover node is
		// passed to MenuItem for both its second and third nodes.
		textBtn = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		Text textBtnTitle = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		textBtnTitle.setSize((int)Core.getScaled(22));
		textBtnTitle.setTypeface(Typeface.DEFAULT); 
		textBtnTitle.setColor(Color.argb(255, 255, 255, 255));	
		textBtnTitle.setStrokeWidth(0);
		textBtnTitle.setStrokeColor(Color.argb(255, 255, 255, 255));
		textBtnTitle.setStrokeEnable(false);
		textBtnTitle.setShadowEnable(false);				
		// The offset always comes out as (0, 0), because 0*0 times any scale factor is zero.
		textBtn.init(textBtnTitle, spriteBtn, new Vector2d(0, 0*0*Renderer.getBitmapScaleFactor()));
		
		textBtnHover = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));	
		Text textBtnHoverTitle = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		textBtnHoverTitle.setSize((int)Core.getScaled(22));
		textBtnHoverTitle.setTypeface(Typeface.DEFAULT); 
		textBtnHoverTitle.setColor(Color.argb(255, 255, 255, 255));	
		textBtnHoverTitle.setStrokeWidth(0);
		textBtnHoverTitle.setStrokeColor(Color.argb(255, 255, 255, 255));
		textBtnHoverTitle.setStrokeEnable(false);
		textBtnHoverTitle.setShadowEnable(false);				
		textBtnHover.init(textBtnHoverTitle, spriteBtnHover, new Vector2d(0, 0*0*Renderer.getBitmapScaleFactor()));
				
		// Centers the button horizontally and puts its top two button heights above the dialog's
		// bottom, so one button height stays free below it.
		float x = mBkgDialog.getCoordsX() + (mBkgDialog.getWidth() - spriteBtn.getWidth())*0.5f;
		float y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() - spriteBtn.getHeight()*2f;
		menuItem = new MenuItem(textBtn, textBtnHover, textBtnHover, handlerItem);
		menuItem.setCoordsXY(x, y);

		//add disabled item
		TextButton textBtnDisabled = new TextButton((int)Core.getScaled(18), (int)Core.getScaled(0));
		Text textBtnDisabledTitle = new Text(Core.getString(R.string.IDS_WATCH_VIDEO_MESSAGE));
		textBtnDisabledTitle.setSize((int)Core.getScaled(18));
		textBtnDisabledTitle.setTypeface(Typeface.DEFAULT); 
		textBtnDisabledTitle.setColor(Color.argb(255, 255, 255, 255));	
		textBtnDisabledTitle.setStrokeWidth(0);
		textBtnDisabledTitle.setStrokeColor(Color.argb(255, 255, 255, 255));
		textBtnDisabledTitle.setStrokeEnable(false);
		textBtnDisabledTitle.setShadowEnable(false);	
		Sprite spriteBtnDisabled = new Sprite(R.drawable.button_video_disabled, 0, 0);
		textBtnDisabled.init(textBtnDisabledTitle, spriteBtnDisabled, new Vector2d(0, 0));
		textBtnDisabled.setCoordsXY(x, y);
		menuItem.setNodeDisabled(textBtnDisabled);
				
		
		mMenuItemCollect = menuItem;
		mMenu.addItem(menuItem);
	
		//create item
		handlerItem = new MenuHandlerFx() {

			@Override			
			public void onUp() 
			{				
				super.onUp();
				
				onMenuTryAgain();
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
		
		//button			
		spriteBtn = new Sprite(R.drawable.button_video, 0, 0);
		spriteBtnHover = new Sprite(R.drawable.button_video_hover, 0, 0);
		
		textBtn = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		textBtnTitle = new Text(Core.getString(R.string.IDS_BTN_LOAD_AGAIN_TITLE));
		textBtnTitle.setSize((int)Core.getScaled(18));
		textBtnTitle.setTypeface(Typeface.DEFAULT); 
		textBtnTitle.setColor(Color.argb(255, 255, 255, 255));	
		textBtnTitle.setStrokeWidth(0);
		textBtnTitle.setStrokeColor(Color.argb(255, 255, 255, 255));
		textBtnTitle.setStrokeEnable(false);
		textBtnTitle.setShadowEnable(false);				
		textBtn.init(textBtnTitle, spriteBtn, new Vector2d(0, 0*0*Renderer.getBitmapScaleFactor()));
		
		textBtnHover = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));	
		textBtnHoverTitle = new Text(Core.getString(R.string.IDS_BTN_LOAD_AGAIN_TITLE));
		textBtnHoverTitle.setSize((int)Core.getScaled(18));
		textBtnHoverTitle.setTypeface(Typeface.DEFAULT); 
		textBtnHoverTitle.setColor(Color.argb(255, 255, 255, 255));	
		textBtnHoverTitle.setStrokeWidth(0);
		textBtnHoverTitle.setStrokeColor(Color.argb(255, 255, 255, 255));
		textBtnHoverTitle.setStrokeEnable(false);
		textBtnHoverTitle.setShadowEnable(false);				
		textBtnHover.init(textBtnHoverTitle, spriteBtnHover, new Vector2d(0, 0*0*Renderer.getBitmapScaleFactor()));
				
		// Uses the collect item's coordinates, so the two items overlap and only visibility tells
		// them apart.
		x = mMenuItemCollect.getCoordsX();
		y = mMenuItemCollect.getCoordsY();
		menuItem = new MenuItem(textBtn, textBtnHover, textBtnHover, handlerItem);
		menuItem.setCoordsXY(x, y);		
		
		mMenuItemLoad = menuItem;
		// Starts hidden; setupVideo or an ad callback decides later whether to show it.
		mMenuItemLoad.setVisible(false);
		mMenu.addItem(menuItem);
		
		//close
		handlerItem = new MenuHandlerFx() {

			@Override			
			public void onUp() 
			{				
				super.onUp();
				
				onMenuClose();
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
		
		//button			
		Sprite spriteBack = new Sprite(R.drawable.button_exit, x, y);
		Sprite spriteBackHover = new Sprite(R.drawable.button_exit_hover, x, y);
				
		// Puts the close button near the dialog's top-right corner: its left edge 1.1 button
		// widths in from the right edge, raised 10% of its height above the top. For example,
		// dialog x 140 and width 800 with a 100-wide button give x = 830.
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() - spriteBack.getWidth()*1.1f;
		y = mBkgDialog.getCoordsY() - spriteBack.getHeight()*0.1f;		
		spriteBack.setCoordsXY(x, y);
		spriteBackHover.setCoordsXY(x, y);
		
		menuItem = new MenuItem(spriteBack, spriteBackHover, spriteBackHover, handlerItem);
		mMenuItemClose = menuItem;
		
		mMenu.addItem(menuItem);

	}	
	
	/**
	 * Does nothing unless a rewarded video is ready. Otherwise the button is disabled before the
	 * show message is sent, so repeated taps cannot ask for several videos; onAdRewardedLoaded or
	 * setupVideo is what enables it again.
	 */
	private void onMenuCollect()
	{
		if(GameManager.getInstance().isRewardAvailable() == false)
		{
			return;
		}
		
		//disable button to prevent 2 or more trigger
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.disable();
		}
		
		//hide error info
		if(mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
		//send message to show video
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_COINS, null);	
		
	}
	
	/**
	 * Puts the dialog back into the loading layout (collect visible but disabled, try again and
	 * error hidden), the same as onAdRewardedLoading, then forces a new load.
	 */
	private void onMenuTryAgain()
	{
		//hide button - try again
		if(mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(false);
		}
		
		//show collect button
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.setVisible(true);
			mMenuItemCollect.disable();
		}
		
		//hide error info
		if(mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
		//send message to load video
		Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);			

		
	}
	
	/**
	 * Close leaves without granting anything; it only pops the state.
	 */
	private void onMenuClose()
	{
		//go out without nothing to do
		callClose();
	}	
	
	/**
	 * Removes this dialog from the core state stack, returning to the state below it.
	 */
	private void callClose()
	{
		Core.popState();
	}
		
	/**
	 * Moves each node left by a full screen width and adds a BACKOUT position modifier that
	 * carries it back to its placed spot. For example, a node at x 300 on a 1080-wide screen
	 * starts at -780 and ends at 300.
	 */
	private void initMenuInAnimation()
	{
		//text1
		SceneNode node = mText1;
		if(node != null)
		{
			// Both vectors are read before setCoordsX moves the node; setting it first would make
			// the start and end points both off-screen.
			Vector3d pos_from = new Vector3d(node.getCoordsX() - Renderer.getWidth(), node.getCoordsY(), 0.0f);
			Vector3d pos_to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
			node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
			ModifierPosition modMotion = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, pos_from, pos_to, 100, 600);
			node.addModifier(modMotion);			
		}
		
		//text2
		node = mText2;
		if(node != null)
		{
			Vector3d pos_from = new Vector3d(node.getCoordsX() - Renderer.getWidth(), node.getCoordsY(), 0.0f);
			Vector3d pos_to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
			node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
			ModifierPosition modMotion = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, pos_from, pos_to, 100, 600);
			node.addModifier(modMotion);			
		}	
		
		//text error
		node = mTextErr;
		if(node != null)
		{
			Vector3d pos_from = new Vector3d(node.getCoordsX() - Renderer.getWidth(), node.getCoordsY(), 0.0f);
			Vector3d pos_to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
			node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
			ModifierPosition modMotion = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, pos_from, pos_to, 100, 600);
			node.addModifier(modMotion);			
		}
		
		//background
		node = mBkgDialog;
		if(node != null)
		{
			Vector3d pos_from = new Vector3d(node.getCoordsX() - Renderer.getWidth(), node.getCoordsY(), 0.0f);
			Vector3d pos_to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
			node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
			ModifierPosition modMotion = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, pos_from, pos_to, 100, 600);
			node.addModifier(modMotion);			
		}
		
		//create animation - close button
		node = mMenuItemClose;
		if(node != null)
		{
			Vector3d pos_from = new Vector3d(node.getCoordsX() - Renderer.getWidth(), node.getCoordsY(), 0.0f);
			Vector3d pos_to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
			node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
			ModifierPosition modMotion = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, pos_from, pos_to, 100, 600);
			node.addModifier(modMotion);			
		}
		
		//create animation - collect button
		node = mMenuItemCollect;
		if(node != null)
		{
			Vector3d pos_from = new Vector3d(node.getCoordsX() - Renderer.getWidth(), node.getCoordsY(), 0.0f);
			Vector3d pos_to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
			node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
			ModifierPosition modMotion = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, pos_from, pos_to, 100, 600);
			node.addModifier(modMotion);			
		}
		
		//create animation - load button
		node = mMenuItemLoad;
		if(node != null)
		{
			Vector3d pos_from = new Vector3d(node.getCoordsX() - Renderer.getWidth(), node.getCoordsY(), 0.0f);
			Vector3d pos_to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
			node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
			ModifierPosition modMotion = new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, pos_from, pos_to, 100, 600);
			node.addModifier(modMotion);			
		}
		

		
	}
	
	/**
	 * Picks one of three layouts. With ads initialized and a video ready, Collect is enabled. With
	 * ads initialized, no video and none loading, Try Again and the error are shown. In every
	 * other case, meaning ads are not initialized or a load is still running, Collect is shown
	 * disabled. Every branch enables the menu.
	 */
	private void setupVideo()
	{
		//ads initialized and video either available or not loading at the moment
		if(GameManager.getInstance().areAdsInitialized() && 
				(GameManager.getInstance().isRewardAvailable() || GameManager.getInstance().isRewardLoading() == false))
		{						
			//if video not available - disable collect and show load info/button
			if(GameManager.getInstance().isRewardAvailable() == false && GameManager.getInstance().isRewardLoading() == false)
			{
				if(mMenuItemCollect != null)
				{
					mMenuItemCollect.disable();
					mMenuItemCollect.setVisible(false);
				}
				if(mMenuItemLoad != null)
				{
					mMenuItemLoad.setVisible(true);
				}
				if(mTextErr != null)
				{
					mTextErr.setVisible(true);
				}
				
				if(mMenu != null)
				{
					mMenu.enable();
				}
			}
			else
				if(GameManager.getInstance().isRewardAvailable() == true)
				{
					if(mMenuItemCollect != null)
					{
						mMenuItemCollect.setVisible(true);
						mMenuItemCollect.enable();
					}
					
					if(mMenuItemLoad != null)
					{
						mMenuItemLoad.setVisible(false);
					}
					if(mTextErr != null)
					{
						mTextErr.setVisible(false);
					}	
					
					if(mMenu != null)
					{
						mMenu.enable();
					}
				}	
		}		
		else
		{
			//ads not initialized yet or video still loading, so show info about loading state
			if(mMenuItemCollect != null)
			{
				mMenuItemCollect.setVisible(true);
				mMenuItemCollect.disable();
			}
			
			if(mMenuItemLoad != null)
			{
				mMenuItemLoad.setVisible(false);
			}
			
			if(mTextErr != null)
			{
				mTextErr.setVisible(false);
			}
			
			if(mMenu != null)
			{
				mMenu.enable();
			}
		}
		
	}
		
	/**
	 * Same layout as setupVideo's loading branch, but the menu's enabled state is left alone.
	 */
	@Override
	public void onAdRewardedLoading() 
	{
		//set visibility for loading button
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.setVisible(true);
			mMenuItemCollect.disable();
		}
		
		if(mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(false);
		}
		
		if(mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
	}
	
	/**
	 * Re-enabling here is what lets Collect be tapped again after onMenuCollect disabled it.
	 */
	@Override
	public void onAdRewardedLoaded() 
	{
		//set visibility for collect button
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.setVisible(true);
			mMenuItemCollect.enable();
		}
		
		if(mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(false);
		}
		
		if(mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
	}
	
	/**
	 * Matches setupVideo's no-video branch: Collect is disabled and hidden, and Try Again and the
	 * error are shown.
	 */
	@Override
	public void onAdRewardedFailedToLoad() 
	{
		//set visibility for load again button
		//disable collect button
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.disable();
			mMenuItemCollect.setVisible(false);
		}
		
		if(mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(true);
		}
		
		if(mTextErr != null)
		{
			mTextErr.setVisible(true);
		}
		
	}
	
	
	/**
	 * Handled the same as a load failure, so a video that fails to show after a Collect tap leads
	 * to the reload button.
	 */
	@Override
	public void onAdRewardedFailedToShow() 
	{
		//set visibility for load again button
		//disable collect button
		if(mMenuItemCollect != null)
		{
			mMenuItemCollect.disable();
			mMenuItemCollect.setVisible(false);
		}
		
		if(mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(true);
		}
		
		if(mTextErr != null)
		{
			mTextErr.setVisible(true);
		}
		
	}


		
}
