/*
 * Shows the daily-reward dialog: a screen-dimming overlay, the dialog and title with the day
 * number, a grid of gift tiles with a rotating highlight on today's gift, and a menu with Collect,
 * Collect-double (rewarded video), Load-again and Close buttons. onInit builds the sprites, then
 * calls prepareMenu, initGifts and setupVideo in that order, because each later step reads
 * positions or items made by the earlier ones. Button handlers do not change game data; they only
 * send Core messages. The ad callbacks and setupVideo switch the shared slot between the double
 * button and the load-again button with its error text, and in each of these paths only one of the
 * two buttons is left visible.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.blocksbreaker.misc.SpriteRotated;
import com.norletra.blocksbreaker.rewards.Reward;
import com.norletra.blocksbreaker.rewards.RewardsManager;
import com.norletra.core.Core;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.TextButton;
import com.norletra.core.scene.Vector2d;

import java.util.Vector;

public class StateRewardDaily extends GameState
{
	/**
	 * Full-screen rectangle drawn first in onRender so that it dims everything behind the dialog.
	 */
	private Rectangle			mRect;
	private Sprite				mBkgDialog;
	private Sprite				mBkgTitle;
	private Text				mTextWelcome;
	/**
	 * Error line shown only while the load-again button is visible. Its position is set twice in
	 * onInit.
	 */
	private Text				mTextErr;
	/**
	 * One entry per reward from the RewardsManager, in reward-id order; initGifts fills it and
	 * renderGifts draws it.
	 */
	private Vector<GiftInfo>	mGiftInfos = new Vector<GiftInfo>();
	/**
	 * Rotating highlight that initGifts centres on the gift whose id equals the current reward id.
	 */
	private SpriteRotated		mGiftBling;

	private Menu	mMenu;
	private MenuItem	mMenuItemCollect;
	/**
	 * The double-reward (video) button. It shares its coordinates with mMenuItemLoad, and the ad
	 * callbacks show one and hide the other.
	 */
	private MenuItem	mMenuItemCollectDouble;
	private MenuItem	mMenuItemLoad;
	private MenuItem	mMenuItemClose;

	@Override
	public int onInit()
	{
		super.onInit();
		
		mBkgDialog = new Sprite(0.0f, 0.0f);
		mBkgDialog.load(R.drawable.gift_dialog);
		// Centres the dialog on screen: half of the leftover width and height on each side.
		float x = (Renderer.getWidth() - mBkgDialog.getWidth()) * 0.5f;
		float y = (Renderer.getHeight() - mBkgDialog.getHeight()) * 0.5f;
		mBkgDialog.setCoordsXY(x, y);
		
		mGiftBling = new SpriteRotated(1.0f);
		mGiftBling.load(R.drawable.gift_bling);
		// Provisional position. initGifts moves it onto the current gift, and it stays here only
		// if no gift is current.
		mGiftBling.setCoordsXY(200, 200);
		
		
		mBkgTitle = new Sprite(0.0f, 0.0f);
		mBkgTitle.load(R.drawable.gift_dialog_title);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.5f - mBkgTitle.getWidth() * 0.5f;
		// The title is centred horizontally on the dialog and raised by 30% of its own height, so
		// it overlaps the dialog's top edge.
		y = mBkgDialog.getCoordsY() - mBkgTitle.getHeight() * 0.3f;
		mBkgTitle.setCoordsXY(x, y);
		
		
		// The header reads the day title string followed by the RewardsManager's day, for example
		// "<title> 3".
		mTextWelcome = new Text(Core.getString(R.string.IDS_DAY_TITLE) + " " + GameManager.getInstance().getRewardsManager().getDay());
		mTextWelcome.setSize((int) Core.getScaled(22));
		mTextWelcome.setTypeface(Typeface.DEFAULT_BOLD);
		mTextWelcome.setColor(Color.argb(255, 255, 255, 255));
		mTextWelcome.setStrokeEnable(false);
		mTextWelcome.setShadowEnable(false);
		x = mBkgTitle.getCoordsX() + mBkgTitle.getWidth() * 0.5f - mTextWelcome.getWidth() * 0.5f;
		// x centres the text on the title. y is the title's middle plus half the text height.
		y = mBkgTitle.getCoordsY() + mBkgTitle.getHeight() * 0.5f + mTextWelcome.getHeight() * 0.5f;
		mTextWelcome.setCoordsXY(x, y);

		mTextErr = new Text(Core.getString(R.string.IDS_AD_LOAD_PROBLEM));
		mTextErr.setSize((int) Core.getScaled(18));
		mTextErr.setTypeface(Typeface.DEFAULT);
		mTextErr.setColor(Color.argb(255, 30, 30, 30));
		mTextErr.setStrokeEnable(false);
		mTextErr.setShadowEnable(false);
		// Temporary position copied from the welcome text; it is replaced below once the menu
		// buttons exist.
		mTextErr.setCoordsXY(x, y);
		mTextErr.setVisible(false);
	    
		
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(GameConfig.DEF_DLG_RECT_COLOR);
		mRect.setAlpha(GameConfig.DEF_DLG_RECT_ALPHA);
		
		// prepareMenu and initGifts both read mBkgDialog's final coordinates, so they must run
		// after it is positioned. setupVideo needs the menu items that prepareMenu creates.
		prepareMenu();
		initGifts();
		
		setupVideo();
		
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.5f - mTextErr.getWidth() * 0.5f;
		// Places the error text under the double button. It adds the Collect item's height and the
		// text's own height to the double button's top y.
		y = mMenuItemCollectDouble.getCoordsY() + mMenuItemCollect.getHeight() +  mTextErr.getHeight() + 0;
								
		mTextErr.setCoordsXY(x, y);
		// Always asks for a fresh rewarded-video load on entry. The resulting onAdRewarded*
		// callbacks then update the buttons set up by setupVideo.
		Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);

		return 0;
	}

	@Override
	public int onTerm()
	{
		super.onTerm();
		return 0;
	}

	@Override
	public int onUpdate()
	{
		
		mBkgDialog.update();
		// mMenu is not null-checked, so onUpdate relies on onInit having run first.
		mMenu.update();
		
		if (mGiftBling != null)
		{
			mGiftBling.update();
		}
		
		return 0;
	}

	@Override
	public int onRender()
	{
		// Drawing order is back to front: overlay, dialog, title, highlight, texts, then gifts and
		// menu. Gifts are drawn after the highlight and so appear on top of it.
		if (mRect != null)
		{
			mRect.render();
		}
		
		if (mBkgDialog != null)
		{
			mBkgDialog.render();
		}
		
		if (mBkgTitle != null)
		{
			mBkgTitle.render();
		}
		
		if (mGiftBling != null)
		{
			mGiftBling.render();
		}
		
		if (mTextWelcome != null)
		{
			mTextWelcome.render();
		}
		
		if (mTextErr != null)
		{
			mTextErr.render();
		}
		
		renderGifts();
		mMenu.render();
		
		return 0;
	}

	@Override
	public boolean onKeyDown(InputEvent event)
	{
		// Keys are never consumed by this state.
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event)
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		boolean processed = false;

		if (mMenu != null)
		{
			// Touches go only to the menu. The result reports whether a menu item handled the
			// event.
			processed = mMenu.onTouchEvent(event);
		}

		return processed;
	}

	private void prepareMenu()
	{
		mMenu = new Menu();
		// Position type passed to the menu as given.
		mMenu.setPositionType(9);
		
		//
		// Collect
		//
		MenuHandlerFx handlerCollect = new MenuHandlerFx() 
		{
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
		Sprite nodeCollect = new Sprite(R.drawable.button_green, 0, 0);
		Sprite nodeCollectHover = new Sprite(R.drawable.button_green_hover, 0, 0);		
		TextButton btnCollect = new TextButton((int)Core.getScaled(24), (int)Core.getScaled(0));
		Text textCollect = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		textCollect.setSize((int) Core.getScaled(24));
		textCollect.setTypeface(Typeface.DEFAULT);
		textCollect.setColor(Color.argb(255, 255, 255, 255));
		textCollect.setStrokeWidth(0);
		textCollect.setStrokeColor(Color.argb(255, 255, 255, 255));
		textCollect.setStrokeEnable(false);
		textCollect.setShadowEnable(false);
		btnCollect.init(textCollect, nodeCollect, new Vector2d(0, Renderer.getBitmapScaleFactor() * 0));
		
		TextButton btnCollectHover = new TextButton((int)Core.getScaled(24), (int)Core.getScaled(0));
		Text textCollectHover = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		textCollectHover.setSize((int) Core.getScaled(24));
		textCollectHover.setTypeface(Typeface.DEFAULT);
		textCollectHover.setColor(Color.argb(255, 255, 255, 255));
		textCollectHover.setStrokeWidth(0);
		textCollectHover.setStrokeColor(Color.argb(255, 255, 255, 255));
		textCollectHover.setStrokeEnable(false);
		textCollectHover.setShadowEnable(false);
		btnCollectHover.init(textCollectHover, nodeCollectHover, new Vector2d(0, Renderer.getBitmapScaleFactor() * 0));
		
		
		float x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.5f - nodeCollect.getWidth() * 0.5f;
		// Places the Collect button 2.75 button heights above the dialog's bottom edge, centred
		// horizontally.
		float y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() -  nodeCollect.getHeight() * 2.75f;

		// The hover node is passed for both of the last two node slots. The disabled look is
		// attached separately with setNodeDisabled.
		MenuItem itemCollect = new MenuItem(btnCollect, btnCollectHover, btnCollectHover, handlerCollect);		
		itemCollect.setCoordsXY(x, y);
		mMenuItemCollect = itemCollect;
		mMenu.addItem(itemCollect);
		
		TextButton btnCollectDisabled = new TextButton((int)Core.getScaled(24), (int)Core.getScaled(0));
		Text textCollectDisabled = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		textCollectDisabled.setSize((int) Core.getScaled(24));
		textCollectDisabled.setTypeface(Typeface.DEFAULT);
		textCollectDisabled.setColor(Color.argb(255, 255, 255, 255));
		textCollectDisabled.setStrokeWidth(0);
		textCollectDisabled.setStrokeColor(Color.argb(255, 255, 255, 255));
		textCollectDisabled.setStrokeEnable(false);
		textCollectDisabled.setShadowEnable(false);
		Sprite nodeCollectDisabled = new Sprite(R.drawable.button_green_disabled, 0, 0);
		btnCollectDisabled.init(textCollectDisabled, nodeCollectDisabled, new Vector2d(0, 0));
		btnCollectDisabled.setCoordsXY(x, y);
		// This disabled node keeps the Collect text over the disabled sprite. onMenuCollect
		// switches to it after the first tap.
		itemCollect.setNodeDisabled(btnCollectDisabled);
		
		//
		// Collect x2
		//
		MenuHandlerFx handlerCollectDouble = new MenuHandlerFx() 
		{
			@Override
			public void onUp() 
			{
				super.onUp();
				onMenuCollectDouble();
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
		Sprite nodeCollectDouble = new Sprite(R.drawable.button_video, 0, 0);
		Sprite nodeCollectDoubleHover = new Sprite(R.drawable.button_video_hover, 0, 0);
		TextButton btnCollectDouble = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		// The label appends the doubled coin amount, truncated to int by the cast.
		Text textCollectDouble = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE) + " " + (int) GameManager.getInstance().getRewardsManager().getCurrentCoinsDouble());
		textCollectDouble.setSize((int) Core.getScaled(22));
		textCollectDouble.setTypeface(Typeface.DEFAULT);
		textCollectDouble.setColor(Color.argb(255, 255, 255, 255));
		textCollectDouble.setStrokeWidth(0);
		textCollectDouble.setStrokeColor(Color.argb(255, 255, 255, 255));
		textCollectDouble.setStrokeEnable(false);
		textCollectDouble.setShadowEnable(false);
		btnCollectDouble.init(textCollectDouble, nodeCollectDouble, new Vector2d(0, Renderer.getBitmapScaleFactor() * 0));
		
		TextButton btnCollectDoubleHover = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		Text textCollectDoubleHover = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE) + " " + (int) GameManager.getInstance().getRewardsManager().getCurrentCoinsDouble());
		textCollectDoubleHover.setSize((int) Core.getScaled(22));
		textCollectDoubleHover.setTypeface(Typeface.DEFAULT);
		textCollectDoubleHover.setColor(Color.argb(255, 255, 255, 255));
		textCollectDoubleHover.setStrokeWidth(0);
		textCollectDoubleHover.setStrokeColor(Color.argb(255, 255, 255, 255));
		textCollectDoubleHover.setStrokeEnable(false);
		textCollectDoubleHover.setShadowEnable(false);
		btnCollectDoubleHover.init(textCollectDoubleHover, nodeCollectDoubleHover, new Vector2d(0, Renderer.getBitmapScaleFactor() * 0));
		
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.5f - nodeCollectDouble.getWidth() * 0.5f;
		// Sits directly below the Collect item, with a gap of 15% of this button's height.
		y = mMenuItemCollect.getCoordsY() + mMenuItemCollect.getHeight() + nodeCollectDouble.getHeight() * 0.15f;
		
		MenuItem itemCollectDouble = new MenuItem(btnCollectDouble, btnCollectDoubleHover, btnCollectDoubleHover, handlerCollectDouble);		
		itemCollectDouble.setCoordsXY(x, y);
		
		TextButton btnCollectDoubleDisabled = new TextButton((int)Core.getScaled(18), (int)Core.getScaled(0));
		// While no video is ready, the disabled double button shows the watch-video message
		// instead of the coin amount.
		Text textCollectDoubleDisabled = new Text(Core.getString(R.string.IDS_WATCH_VIDEO_MESSAGE));
		textCollectDoubleDisabled.setSize((int) Core.getScaled(18));
		textCollectDoubleDisabled.setTypeface(Typeface.DEFAULT);
		textCollectDoubleDisabled.setColor(Color.argb(255, 255, 255, 255));
		textCollectDoubleDisabled.setStrokeWidth(0);
		textCollectDoubleDisabled.setStrokeColor(Color.argb(255, 255, 255, 255));
		textCollectDoubleDisabled.setStrokeEnable(false);
		textCollectDoubleDisabled.setShadowEnable(false);
		Sprite nodeCollectDoubleDisabled = new Sprite(R.drawable.button_video_disabled, 0, 0);
		btnCollectDoubleDisabled.init(textCollectDoubleDisabled, nodeCollectDoubleDisabled, new Vector2d(0, 0));
		btnCollectDoubleDisabled.setCoordsXY(x, y);
		itemCollectDouble.setNodeDisabled(btnCollectDoubleDisabled);

		mMenuItemCollectDouble = itemCollectDouble;
		mMenu.addItem(itemCollectDouble);
		
		//
		// Load
		//
		MenuHandlerFx handlerLoad = new MenuHandlerFx() 
		{
			@Override
			public void onUp() 
			{
				super.onUp();
				onMenuLoad();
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
		Sprite nodeLoad = new Sprite(R.drawable.button_video, 0, 0);
		Sprite nodeLoadHover = new Sprite(R.drawable.button_video_hover, 0, 0);
		TextButton btnLoad = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		Text textLoad = new Text(Core.getString(R.string.IDS_BTN_LOAD_AGAIN_TITLE));
		textLoad.setSize((int) Core.getScaled(18));
		textLoad.setTypeface(Typeface.DEFAULT);
		textLoad.setColor(Color.argb(255, 255, 255, 255));
		textLoad.setStrokeWidth(0);
		textLoad.setStrokeColor(Color.argb(255, 255, 255, 255));
		textLoad.setStrokeEnable(false);
		textLoad.setShadowEnable(false);
		btnLoad.init(textLoad, nodeLoad, new Vector2d(0, Renderer.getBitmapScaleFactor() * 0));
		
		TextButton btnLoadHover = new TextButton((int)Core.getScaled(22), (int)Core.getScaled(0));
		Text textLoadHover = new Text(Core.getString(R.string.IDS_BTN_LOAD_AGAIN_TITLE));
		textLoadHover.setSize((int) Core.getScaled(18));
		textLoadHover.setTypeface(Typeface.DEFAULT);
		textLoadHover.setColor(Color.argb(255, 255, 255, 255));
		textLoadHover.setStrokeWidth(0);
		textLoadHover.setStrokeColor(Color.argb(255, 255, 255, 255));
		textLoadHover.setStrokeEnable(false);
		textLoadHover.setShadowEnable(false);
		btnLoadHover.init(textLoadHover, nodeLoadHover, new Vector2d(0, Renderer.getBitmapScaleFactor() * 0));
		
		// The load-again button reuses the double button's exact coordinates. It starts hidden and
		// replaces the double button when a load fails.
		x = mMenuItemCollectDouble.getCoordsX();
		y = mMenuItemCollectDouble.getCoordsY();
				
		MenuItem itemLoad = new MenuItem(btnLoad, btnLoadHover, btnLoadHover, handlerLoad);		
		itemLoad.setCoordsXY(x, y);
		mMenuItemLoad = itemLoad;
		mMenuItemLoad.setVisible(false);
		mMenu.addItem(itemLoad);
		
		
		//
		// Close
		//
		MenuHandlerFx handlerClose = new MenuHandlerFx() 
		{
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
		
		// These sprites are created at the load button's coordinates, but they are moved to their
		// final place just below.
		Sprite nodeClose = new Sprite(R.drawable.button_exit, x, y);
		Sprite nodeCloseHover = new Sprite(R.drawable.button_exit_hover, x, y);
	
		// The close button overhangs the dialog's top-right corner: 35% of its width sticks out
		// past the right edge and 40% of its height sits above the top.
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() - nodeClose.getWidth() * 0.65f;
		y = mBkgDialog.getCoordsY() - nodeClose.getHeight() * 0.40f;
		
		nodeClose.setCoordsXY(x, y);
		nodeCloseHover.setCoordsXY(x, y);
		
		MenuItem itemClose = new MenuItem(nodeClose, nodeCloseHover, nodeCloseHover, handlerClose);
		mMenuItemClose = itemClose;
		mMenu.addItem(itemClose);
	}

	/**
	 * Disables Collect so a second tap cannot send the collect message again. The reward itself is
	 * applied wherever this message is received.
	 */
	private void onMenuCollect()
	{
		if (mMenuItemCollect != null)
		{
			mMenuItemCollect.disable();
		}
		
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_REWARD_DAILY_COLLECT, null);
	}
	
	/**
	 * Does nothing while no rewarded video is available, and the button keeps its current state.
	 * Otherwise it disables the button so the video is requested only once.
	 */
	private void onMenuCollectDouble()
	{
		if (GameManager.getInstance().isRewardAvailable() == false)
		{
			return;
		}
		
		if (mMenuItemCollectDouble != null)
		{
			mMenuItemCollectDouble.disable();
		}
		
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_REWARD_DAILY_DOUBLE, null);
	}
	
	private void onMenuClose()
	{
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_REWARD_DAILY_CLOSE, null);
	}

	/**
	 * Restores the same button layout as onAdRewardedLoading: the double button is visible but
	 * disabled and the error is hidden. It then forces a new load, whose callback re-enables or
	 * replaces the button.
	 */
	private void onMenuLoad()
	{
		if (mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(false);
		}
		
		if (mMenuItemCollectDouble != null)
		{
			mMenuItemCollectDouble.setVisible(true);
			mMenuItemCollectDouble.disable();
		}
		
		if (mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
		Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);
	}
	
	/**
	 * Creates one GiftInfo per reward. Gifts with ids up to the current id are marked active, and
	 * only the gift with id equal to the current id is marked current.
	 */
	private void initGifts()
	{
		RewardsManager rm = GameManager.getInstance().getRewardsManager();
		Vector<Reward> rewards = rm.getRewards();
		int currentId = GameManager.getInstance().getRewardsManager().getCurrentRewardId();
		
		for (int i = 0; i < rewards.size(); ++i)
		{
			boolean bCurrent = i == currentId;
			boolean bActive = i <= currentId;
			GiftInfo gift = new GiftInfo(rm.getDay(), i, (int)rewards.elementAt(i).getCoins(), bActive, bCurrent);
			gift.init();
			mGiftInfos.add(gift);
		}
		
		// Gap between tiles, scaled with the screen so spacing stays proportional.
		float offs = 10 * Core.getScale();
		float x, y;

		// Hard-coded 3-3-2 layout for indexes 0 to 7, so it needs at least eight rewards, or
		// elementAt throws. Any rewards past eight are created but not placed here. Example with
		// centre 500, tile width 100 and offs 10: row x values are 340, 450 and 560, giving tiles
		// 340-440, 450-550 and 560-660, each 10 apart.
		GiftInfo gi = mGiftInfos.elementAt(0);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f - gi.getWidth() * 1.5f - offs;
		y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() * 0.38f - gi.getHeight() * 1.5f - offs;
		gi.setCoordsXY(x, y);
		gi = mGiftInfos.elementAt(1);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f - gi.getWidth() * 0.5f;
		gi.setCoordsXY(x, y);
		gi = mGiftInfos.elementAt(2);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f + gi.getWidth() * 0.5f + offs;
		gi.setCoordsXY(x, y);
		
		gi = mGiftInfos.elementAt(3);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f - gi.getWidth() * 1.5f - offs;
		// Rows are stacked around 38% of the dialog height. Row 1 ends offs above row 2, which is
		// centred there, and row 3 starts offs below it.
		y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() * 0.38f - gi.getHeight() * 0.5f;
		gi.setCoordsXY(x, y);
		gi = mGiftInfos.elementAt(4);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f - gi.getWidth() * 0.5f;
		gi.setCoordsXY(x, y);
		gi = mGiftInfos.elementAt(5);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f + gi.getWidth() * 0.5f + offs;
		gi.setCoordsXY(x, y);
		
		gi = mGiftInfos.elementAt(6);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f - gi.getWidth() * 1.0f;
		y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() * 0.38f + gi.getHeight() * 0.5f + offs;
		// The last row has two tiles centred with a gap of offs. Using the same numbers, x is 400
		// - 5 = 395 here and 505 for the next tile, giving spans 395-495 and 505-605.
		gi.setCoordsXY(x - offs * 0.5f, y);
		gi = mGiftInfos.elementAt(7);
		x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.50f + gi.getWidth() * 0.0f+ offs * 0.5f;
		gi.setCoordsXY(x, y);
		
		// Centres the highlight on the first current gift. If the current id matches no gift, the
		// highlight keeps its provisional position.
		for (int i = 0; i < mGiftInfos.size(); ++i)
		{
			GiftInfo g = mGiftInfos.elementAt(i);
			if (g.isCurrent() == true)
			{	
				x = g.getCoordsX() + g.getWidth() * 0.5f - mGiftBling.getWidth() * 0.5f;
				y = g.getCoordsY() + g.getHeight() * 0.5f - mGiftBling.getHeight() * 0.5f;
				mGiftBling.setCoordsXY(x, y);
				break;
			}
		}
	}
	
	private void renderGifts()
	{
		for (int i = 0; i < mGiftInfos.size(); ++i)
		{
			mGiftInfos.elementAt(i).render();
		}
	}
	
	/**
	 * While a video is loading, the double button is shown but disabled and the load-again button
	 * and error are hidden.
	 */
	@Override
	public void onAdRewardedLoading()
	{
		if (mMenuItemCollectDouble != null)
		{
			mMenuItemCollectDouble.setVisible(true);
			mMenuItemCollectDouble.disable();
		}
		
		if (mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(false);
		}
		
		if (mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
		if (mMenu != null)
		{
			mMenu.enable();
		}
	}
	
	/**
	 * A video is ready, so the double button becomes tappable and the load-again option is
	 * removed.
	 */
	@Override
	public void onAdRewardedLoaded()
	{
		if (mMenuItemCollectDouble != null)
		{
			mMenuItemCollectDouble.setVisible(true);
			mMenuItemCollectDouble.enable();
		}
		
		if (mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(false);
		}
		
		if (mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
		if (mMenu != null)
		{
			mMenu.enable();
		}
	}
	
	/**
	 * Swaps the double button for the load-again button and shows the error. This is the same
	 * layout onAdRewardedFailedToShow uses.
	 */
	@Override
	public void onAdRewardedFailedToLoad()
	{
		if (mMenuItemCollectDouble != null)
		{
			mMenuItemCollectDouble.disable();
			mMenuItemCollectDouble.setVisible(false);
		}
		
		if (mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(true);
		}
		
		if (mTextErr != null)
		{
			mTextErr.setVisible(true);
		}
		
		if (mMenu != null)
		{
			mMenu.enable();
		}
	}
	
	@Override
	public void onAdRewardedFailedToShow()
	{
		if (mMenuItemCollectDouble != null)
		{
			mMenuItemCollectDouble.disable();
			mMenuItemCollectDouble.setVisible(false);
		}
		
		if (mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(true);
		}
		
		if (mTextErr != null)
		{
			mTextErr.setVisible(true);
		}
		
		if (mMenu != null)
		{
			mMenu.enable();
		}
	}

	/**
	 * Picks the initial button layout from the ad state. The inner branches cover every case
	 * inside the outer condition. Any other case (ads not initialized, or a load in progress with
	 * nothing available) falls through to the loading layout at the end.
	 */
	private void setupVideo()
	{
		boolean bGameInitialized = GameManager.getInstance().areAdsInitialized();
		// Entered when ads are initialized and either a video is ready or no load is running. If
		// no video is ready here, no load is running either.
		if (bGameInitialized == true
				&& (GameManager.getInstance().isRewardAvailable() == true || GameManager.getInstance().isRewardLoading() == false))
		{
			// Ad neither available nor loading: offer to load it again
			if (GameManager.getInstance().isRewardAvailable() == false && GameManager.getInstance().isRewardLoading() == false)
			{
				if (mMenuItemCollectDouble != null)
				{
					mMenuItemCollectDouble.disable();
					mMenuItemCollectDouble.setVisible(false);
				}
				
				if (mMenuItemLoad != null)
				{
					mMenuItemLoad.setVisible(true);
				}
				
				if (mTextErr != null)
				{
					mTextErr.setVisible(true);
				}
				
				if (mMenu != null)
				{
					mMenu.enable();
				}
				return;
			}

			// A video is ready: show the enabled double button and hide the retry option.
			if (GameManager.getInstance().isRewardAvailable() == true)
			{
				if (mMenuItemCollectDouble != null)
				{
					mMenuItemCollectDouble.setVisible(true);
					mMenuItemCollectDouble.enable();
				}
				
				if (mMenuItemLoad != null)
				{
					mMenuItemLoad.setVisible(false);
				}
				
				if (mTextErr != null)
				{
					mTextErr.setVisible(false);
				}
				
				if (mMenu != null)
				{
					mMenu.enable();
				}
			}
			return;
		}

		// Ads not initialized yet or ad still loading
		if (mMenuItemCollectDouble != null)
		{
			mMenuItemCollectDouble.setVisible(true);
			mMenuItemCollectDouble.disable();
		}
		
		if (mMenuItemLoad != null)
		{
			mMenuItemLoad.setVisible(false);
		}
		
		if (mTextErr != null)
		{
			mTextErr.setVisible(false);
		}
		
		if (mMenu != null)
		{
			mMenu.enable();
		}
	}
}
