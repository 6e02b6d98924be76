/*
 * Shows a modal reward dialog over a dimmed screen: a centred frame, a gift image with a rotated
 * glow behind it, a welcome caption, and the current reward's coin amount beside a coin icon. It
 * also shows Collect and Close buttons. onInit places everything from the screen size and from the
 * dialog and gift sprites. Those sprites must therefore be loaded before the texts and the menu
 * that read their positions and sizes. Collect disables its button, which has its own
 * disabled-look node, and posts the collect message, while Close only posts the close message.
 * Touches go to the menu, and key events are never consumed.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.blocksbreaker.misc.SpriteRotated;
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

public class StateRewardStarter extends GameState {

	private Sprite   		mBkgDialog;
	private Sprite   		mGift;
	private SpriteRotated   mGiftBling;
	
	private Text 			mTextCoins;
	private Text 			mTextWelcome;
	private Sprite 			mCoin;
	
	private Rectangle 		mRect;
	
	// Menu
	private Menu 			mMenu;
	private MenuItem  		mMenuItemClose;
	private MenuItem  		mMenuItemCollect;
	
	@Override
	public int onInit() {
		super.onInit();
		
		// Prepare background of the dialog
		mBkgDialog = new Sprite(0, 0);
		mBkgDialog.load(R.drawable.gift_dialog);

		// Centres the frame. A 1080x1920 screen and an 800x600 dialog give (140, 660).
		float bkgx = (Renderer.getWidth() - mBkgDialog.getWidth()) * 0.5f;
		float bkgy = (Renderer.getHeight() - mBkgDialog.getHeight()) * 0.5f;
		mBkgDialog.setCoordsXY(bkgx, bkgy);
		
		// Prepare sprite with the gift
		mGift = new Sprite(0, 0);
		mGift.load(R.drawable.gift_big);
		
		bkgx = (Renderer.getWidth() - mGift.getWidth()) * 0.5f;
		bkgy = (Renderer.getHeight() - mGift.getHeight()) * 0.5f;
		// The gift is centred, then lifted by 10% of its own height. A 400-high gift moves 40 up.
		bkgy -= mGift.getHeight() * 0.1f;
		mGift.setCoordsXY(bkgx, bkgy);

		// Prepare gift bling rotated sprite
		mGiftBling = new SpriteRotated(1);
		mGiftBling.load(R.drawable.gift_big_bling);
		
		bkgx = (Renderer.getWidth() - mGiftBling.getWidth()) * 0.5f;
		bkgy = (Renderer.getHeight() - mGiftBling.getHeight()) * 0.5f;
		// The glow is centred on its own size but lifted by the gift's offset, not its own, so
		// both share a centre.
		bkgy -= mGift.getHeight() * 0.1f;
		mGiftBling.setCoordsXY(bkgx, bkgy);
		
		// Text for the welcome greetings
		int fontSize;
		Text text;
		
		// Prepare caption
		text = new Text(Core.getString(R.string.IDS_WELCOME_TITLE));
		fontSize = (int)(Core.getScaled(42));
		
		text.setSize(fontSize);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setColor(Color.argb(255, 90, 90, 90));
		text.setStrokeEnable(true);
		text.setStrokeWidth(2);
		text.setStrokeColor(Color.argb(255, 202, 191, 173));
		
		float x = (Renderer.getWidth() - text.getWidth()) * 0.5f;
		// The caption sits three of its own heights below the dialog top. Its height must be read
		// after setSize.
		float y = mBkgDialog.getCoordsY() + text.getHeight() * 3.0f;
		
		text.setShadowEnable(false);
		text.setCoordsXY(x, y);
		
		mTextWelcome = text;
		
		// Fill coins text
		text = new Text(Integer.toString((int)GameManager.getInstance().getRewardsManager().getCurrentReward().getCoins()));
		fontSize = (int)(Core.getScaled(45));
		
		text.setSize(fontSize);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setColor(Color.argb(255, 90, 90, 90));
		text.setStrokeEnable(true);
		text.setStrokeWidth(2);
		text.setStrokeColor(Color.argb(255, 202, 191, 173));
		
		x = (Renderer.getWidth() - text.getWidth()) * 0.5f;
		// The amount sits twice its text height below the gift's bottom edge.
		y = mGift.getCoordsY() + mGift.getHeight() + text.getHeight() * 2.0f;
		
		text.setShadowEnable(false);
		text.setCoordsXY(x, y);
		
		mTextCoins = text;
		
		mCoin = new Sprite(0, 0);
		mCoin.load(R.drawable.gift_coin_big);

		// The coin goes to the left of the text with a gap of 0.2 coin widths, and is centred
		// vertically against the text span. With text at (500, 1200), height 50, and a 100x110
		// coin, the coin lands at (380, 1120).
		x = mTextCoins.getCoordsX() - mCoin.getWidth() * 1.2f;
		y = mTextCoins.getCoordsY() - mTextCoins.getHeight() - (mCoin.getHeight() - mTextCoins.getHeight()) * 0.5f;
		
		mCoin.setCoordsXY(x, y);
		
		// Both pieces then shift right by half a coin width. In the example above the text moves
		// to 550 and the coin to 430.
		x = mTextCoins.getCoordsX() + mCoin.getWidth() * 0.5f;
		mTextCoins.setCoordsX(x);
		
		x = mCoin.getCoordsX() + mCoin.getWidth() * 0.5f;
		mCoin.setCoordsX(x);
		
		// Prepare background rectangle
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(GameConfig.DEF_DLG_RECT_COLOR);
		mRect.setAlpha(GameConfig.DEF_DLG_RECT_ALPHA);
		
		// Prepare menu items
		prepareMenu();
		
		return 0;
	}

	@Override
	public int onTerm() {
		super.onTerm();
		return 0;
	}

	@Override
	public int onUpdate() {
		// Only the dialog, the menu and the glow are updated. The gift, texts, coin and backdrop
		// stay static.
		mBkgDialog.update();
		mMenu.update();
		
		if(mGiftBling != null)
			mGiftBling.update();
		
		return 0;
	}

	@Override
	public int onRender() {
		// Drawn back to front. The glow comes before the gift so the gift covers its middle, and
		// the menu comes last so the buttons sit on top.
		if(mRect != null)
			mRect.render();
		
		mBkgDialog.render();

		if(mGiftBling != null)
			mGiftBling.render();
		
		if(mGift != null)
			mGift.render();
		
		if(mTextCoins != null)
			mTextCoins.render();
		
		if(mCoin != null)
			mCoin.render();
		
		if(mTextWelcome != null)
			mTextWelcome.render();
		
		mMenu.render();

		return 0;
	}
	
	// ------------------------------------------------------------------------
	// Private / Protected functions
	// ------------------------------------------------------------------------
	private void prepareMenu() { 
		mMenu = new Menu();
		mMenu.setPositionType(9);
		
		MenuHandlerFx menuhandlerCollect = new MenuHandlerFx() {
			@Override
			public void onDown() {
			}
			
			@Override
			public void onUp() {
				super.onUp();
			
				// Collect the reward
				onMenuCollect();
			}

			@Override
			public void onMove() {
			}
		};
		
		TextButton btn;
		Text text;
		// The normal and hover looks are built as two separate TextButtons with identical text,
		// one per sprite. The zero Vector2d makes the text offset zero whatever the bitmap scale.
		Sprite spr1 = new Sprite(R.drawable.button_green, 0, 0);
		Sprite spr2 = new Sprite(R.drawable.button_green_hover, 0, 0);
		
		btn = new TextButton((int)Core.getScaled(24), (int)Core.getScaled(0));
		
		text = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		text.setSize((int)(Core.getScaled(24)));
		text.setTypeface(Typeface.DEFAULT);
		text.setColor(Color.argb(255, 255, 255, 255));
		text.setStrokeEnable(false);
		text.setShadowEnable(false);

		btn.init(text, spr1, new Vector2d(0, 0 * Renderer.getBitmapScaleFactor()));
		
		TextButton btn1 = new TextButton((int)Core.getScaled(24), (int)Core.getScaled(0));
		
		text = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		text.setSize((int)(Core.getScaled(24)));
		text.setTypeface(Typeface.DEFAULT);
		text.setColor(Color.argb(255, 255, 255, 255));
		text.setStrokeEnable(false);
		text.setShadowEnable(false);

		btn1.init(text, spr2, new Vector2d(0, 0 * Renderer.getBitmapScaleFactor()));
		
		// Determine position
		float xpos = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() * 0.5f - spr1.getWidth() * 0.5f;
		float ypos = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() - spr1.getHeight() * 1.7f;
		
		mMenuItemCollect = new MenuItem(btn, btn1, btn1, menuhandlerCollect);
		
		mMenuItemCollect.setCoordsXY(xpos, ypos);
		mMenu.addItem(mMenuItemCollect);
		
		// Disabled look of the collect button
		TextButton btn11 = new TextButton((int)Core.getScaled(24), (int)Core.getScaled(0));
		
		text = new Text(Core.getString(R.string.IDS_BTN_COLLECT_TITLE));
		text.setSize((int)(Core.getScaled(24)));
		text.setTypeface(Typeface.DEFAULT);
		text.setColor(Color.argb(255, 255, 255, 255));
		text.setStrokeWidth(0);
		text.setStrokeColor(Color.argb(255, 255, 255, 255));
		text.setStrokeEnable(false);
		text.setShadowEnable(false);
		
		// The disabled look is a third copy on the grey sprite. It is placed at the item's own
		// xpos and ypos so it replaces the button in place.
		btn11.init(text, new Sprite(R.drawable.button_green_disabled, 0, 0), new Vector2d(0, 0));
		
		btn11.setCoordsXY(xpos, ypos);
		mMenuItemCollect.setNodeDisabled(btn11);

		// ----------------------------------------
		// Close
		// ----------------------------------------
		MenuHandlerFx menuhandlerClose = new MenuHandlerFx() {
			@Override
			public void onDown() {
			}
			
			@Override
			public void onUp() {
				super.onUp();
			
				// Close the reward
				onMenuClose();
			}

			@Override
			public void onMove() {
			}
		};
		
		// These sprites start at the Collect position. That position is overwritten below once
		// their size is known.
		spr1 = new Sprite(R.drawable.button_exit, xpos, ypos);
		spr2 = new Sprite(R.drawable.button_exit_hover, xpos, ypos);
	
		// Determine position
		xpos = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() - spr1.getWidth() * 0.65f;
		ypos = mBkgDialog.getCoordsY() - spr1.getHeight() * 0.4f;

		spr1.setCoordsXY(xpos, ypos);
		spr2.setCoordsXY(xpos, ypos);
		
		mMenuItemClose = new MenuItem(spr1, spr2, spr2, menuhandlerClose);

		mMenu.addItem(mMenuItemClose);
	}
	
	@Override
	public boolean onTouchEvent(InputEvent event) {
		
		// Returns false until onInit has built the menu.
		if(mMenu != null)
			return mMenu.onTouchEvent(event);
		
		return false;
	}

	@Override
	public boolean onKeyDown(InputEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event) {
		return false;
	}
	
	private void onMenuCollect() {
		
		callCollect();
	}

	private void onMenuClose() {
		
		callClose();
	}
	
	// ---------------------------------------------------------------------
	// Call Collect
	// ---------------------------------------------------------------------
	private void callCollect() {
		// Only Collect disables its item before posting; Close leaves its item active.
		if(mMenuItemCollect != null)
			mMenuItemCollect.disable();
		
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_REWARD_STARTER_COLLECT, null);
	}
	
	// ---------------------------------------------------------------------
	// Call Close
	// ---------------------------------------------------------------------
	private void callClose() {
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_REWARD_STARTER_CLOSE, null);
	}
}
