/*
 * Runs the in-game screen. It starts a new level or loads a saved game, draws the top bar (level
 * number, menu button, three powerup buttons, undo button, coin counter, block counter) over the
 * board, and routes touches and keys to the top menu or the GameManager singleton. A GameListener
 * registered in onInit and removed in onTerm turns game-state numbers 0 to 4 into level started,
 * finished, failed and game failed or finished handling. Each onUpdate advances the game,
 * refreshes the powerup buttons and steps the displayed coin count one increment toward the wallet
 * value. onRender then draws the game first and the UI on top.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameListener;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.blocksbreaker.boards.BoardSkin;
import com.norletra.blocksbreaker.boards.BoardStorage;
import com.norletra.blocksbreaker.misc.Background;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.blocksbreaker.misc.PowerupInfo;
import com.norletra.blocksbreaker.powerups.Powerup;
import com.norletra.blocksbreaker.powerups.PowerupsManager;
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

/*
 * State -- start level
 */
public class StatePlay extends GameState {
	private static final String TAG = StatePlay.class.getSimpleName();

	/**
	 * Level passed to restartGame; -1 means resume the saved game instead, which the constructor
	 * records in mLoadGame.
	 */
	private int mLevelToStart;
	private boolean mLoadGame = false;
	
	// UI top bar
	private Sprite mTopBkgInset;
	private Sprite mTopBkg;
	private Sprite mTopBkgLine;
	private Sprite mTopBkgShadow;
	/**
	 * Horizontal gap between top-bar buttons: 4 units times Core.getScale(), so 8 pixels at scale
	 * 2.
	 */
	private float mSpaceX;
	private int mStatusTitleSize;
	private int mStatusLevelSize;
	/**
	 * Half the top display inset (0 when there is none). Every top-bar sprite is shifted down by
	 * this amount so the bar clears the inset area.
	 */
	private float mOffsetY = 0.0f;
	
	// UI top menu panel
	private Sprite mBottomBkg;
	private Menu mTopMenu;
	
	private MenuItem mTopMenuItem;
	private MenuItem mTopMenuUndoItem;
	private MenuItem mTopMenuItemCoins;
	private Sprite mTopPanelCoin;
	private Sprite mTopGreenPlus;
	private Text mTopPanelCoinsText;

	private MenuItem mTopMenuItemPowerupHammer;
	private MenuItem mTopMenuItemPowerupLine;
	private MenuItem mTopMenuItemPowerupBomb;
	
	private Sprite mTopPanelBlocks;
	private Text mTopPanelBlocksText;

	/**
	 * Coin value currently shown. updatePanelCoins moves it toward mCoinsCountTarget, the wallet's
	 * coins, a step per update, so the counter animates instead of jumping.
	 */
	private float mCoinsCount;
	private float mCoinsCountTarget;

	private GameManager mGameManager;
	private GameListener mGameListener;

	public StatePlay(int levelToStart) {
		if (levelToStart == -1) {
			mLoadGame = true;
		}
		mLevelToStart = levelToStart;
	}

	@Override
	public int onInit() {
		// Order matters here. The top bar must exist before prepareTopMenu measures it and places
		// mTopBkgLine. The menu creates the coin text and coin item that initPanelCoins positions.
		// The listener is added before the level starts so a notification raised while the level
		// starts is received.
		super.onInit();
		Debug.inf(getClass().getName(), "onInit()");

		Core.hideFps();

		mGameManager = GameManager.getInstance();
		mGameManager.enableOptionsMenu();

		int insetTop = Renderer.getInsetTop();
		if (insetTop > 0) {
			// With a 60 pixel inset, mOffsetY is 30. The inset sprite is placed at -30 and scaled
			// to the full 60 height, while the bar below starts at +30.
			mOffsetY = insetTop * 0.5f;

			mTopBkgInset = new Sprite(R.drawable.bkg_inset, 0.0f, -mOffsetY);
			mTopBkgInset.scale(Renderer.getWidth(), insetTop);
		}

		mTopBkg = new Sprite(R.drawable.bkg_top_play, 0.0f, mOffsetY);
		mTopBkg.scale(Renderer.getWidth(), mTopBkg.getHeight());
		
		if (Core.areAdsEnabled()) {
			mBottomBkg = new Sprite(R.drawable.bkg_bottom, 0.0f, 0.0f);
			mBottomBkg.scale(Renderer.getWidth(), mBottomBkg.getHeight());
			mBottomBkg.setCoordsY( Renderer.getHeight() - mBottomBkg.getHeight() );
		}
		
		// The line sits at getScaled(40), the right edge of the level-number cell that
		// drawTopStatus centres its text in.
		mTopBkgLine = new Sprite(R.drawable.bkg_top_line, Core.getScaled(40), mOffsetY);
		
		mTopBkgShadow = new Sprite(R.drawable.bkg_top_shadow, 0.0f, mOffsetY);
		// Placed directly under the top bar, after its height plus the inset offset.
		mTopBkgShadow.setCoordsY(mTopBkg.getHeight() + mOffsetY);
		mTopBkgShadow.scale(Renderer.getWidth(), mTopBkgShadow.getHeight());
		
		mSpaceX = 4 * Core.getScale();
		mStatusTitleSize = (int) Core.getScaled(18);
		mStatusLevelSize = (int) Core.getScaled(20);
		
		prepareTopMenu();
		
		initGameListener();

		// Runs after prepareTopMenu, whose own updatePanelCoins call has already stepped the count
		// once from 0. This snaps the shown count straight to the wallet value, so the screen does
		// not open with a count-up animation.
		initPanelCoins();
		
		Background.setDelay(GameConfig.DEF_BKG_DELAY_GAME);
		// Start level or load the saved game
		if (mLoadGame == false) {
			mGameManager.restartGame(mLevelToStart);
		} else {
			// A resumed game loads the stored board, then BoardStorage.clean() is called on the
			// stored data.
			mGameManager.loadGame();
			BoardStorage bs = new BoardStorage(Core.getContext());
			bs.clean();
		}
		
		// Inform that StatePlay has started
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_BANNER_AD, null);
		
		return 0;
	}

	@Override
	public int onTerm() {
		super.onTerm();
		Debug.inf(getClass().getName(), "onTerm()");
		// Undoes the addListener made in initGameListener, so this state's callbacks stop being
		// called once it ends.
		mGameManager.removeListener(mGameListener);
		mGameManager.disableOptionsMenu();
		
		BoardSkin.getInstance().gc();
		
		return 0;
	}

	@Override
	public int onPause() {
		Debug.inf(getClass().getName(), "onPause()");
		super.onPause();
		return 0;
	}

	@Override
	public int onResume() {
		Debug.inf(getClass().getName(), "onResume()");
		super.onResume();
		return 0;
	}

	@Override
	public int onUpdate() {
		// Game logic advances first, so the powerup buttons, coin counter and block counter below
		// read this update's values.
		mGameManager.update();

		updatePowerups();
		
		updatePanelCoins();
		updatePanelBlocks();
		return 0;
	}

	@Override
	public int onUpdateDt(float dt) {
		Background.updateDt(dt);
		return 0;
	}

	@Override
	public int onRender() {
		// Draw order sets layering: background, then the board, then the bottom bar, top bar,
		// shadow, status text, menu and panels. Each later call draws over the earlier ones.
		Background.render();
		
		// Render player, level, and board if any
		mGameManager.render();

		// Draw UI
		if (mBottomBkg != null) {
			mBottomBkg.render();
		}
		drawTopBkg();
		mTopBkgShadow.render();
		drawTopStatus();
		mTopMenu.render();
		renderPanelCoins();
		
		renderPanelBlocks();
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		// Touches are handled only in game state 0, the value the listener treats as level
		// started. In states 1 to 4 the method falls through and returns false.
		switch (mGameManager.getState()) {
		case 0:
			// The top menu sees the touch first. A touch it consumes never reaches the board.
			if (mTopMenu.onTouchEvent(event) == true) {
				return true;
			}

			boolean gameEventConsumed = mGameManager.onTouchEvent(event);
			// A move on the board can make an undo available, so the Undo button's enabled state
			// is refreshed after every game touch.
			checkTopMenu();
			return gameEventConsumed;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			Debug.err(TAG, "Unsupported game state: " + mGameManager.getState() + "!");
			break;
		}
		
		return false;
	}

	@Override
	public boolean onKeyDown(InputEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Any armed powerup is cancelled before the exit confirmation dialog is requested.
			GameManager.getInstance().deactivatePowerups();
			
			// Back to previous State
			Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME, null);
			
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && GameManager.getInstance().isOptionsMenuEnabled()) {
			// Inform the activity class to open OptionsMenu
			Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);

			return true;
		}
		Debug.inf(getClass().getName(), "onKeyDown");
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event) {
		// BACK is consumed on release too, matching onKeyDown, so neither half of the key press is
		// passed on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Debug.inf(getClass().getName(), "Blocking the MENU/BACK key!");
		
			return true;
		}
		return false;
	}

	private void onLevelStarted() {
		Debug.inf(TAG, "onLevelStarted()");

		Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_STARTED, null);
		
		checkTopMenu();
		
		// The world id is read before discardUnlocking() is called. The dialog gets the id in a
		// one-entry Bundle under "newWorldId" and is shown only when a world was unlocking.
		int newWorldId = GameConfig.DEF_WORLD_NONE;
		World newWorld = GameManager.getInstance().getUnlockingWorld();
		if (newWorld != null) {
			newWorldId = newWorld.getId();
			newWorld.discardUnlocking();
		}
		
		if (newWorldId != GameConfig.DEF_WORLD_NONE) {
			Bundle params = new Bundle(1);
			params.putInt("newWorldId", newWorldId);
			
			Core.showDlg(GameConfig.DEF_MSG_DLG_SHOW_NEW_WORLD_UNLOCKED, params);
		}
	}

	private void onLevelFinished() {
		Debug.inf(TAG, "onLevelFinished, going to next level!");

		// With more levels left, a core message runs the next level and the finished message is
		// sent. Otherwise the whole game counts as finished.
		if (mGameManager.areMoreLevels() == true) {
			Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_NEXT_LEVEL, null));

			Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_FINISHED, null);
		} else {
			// No more levels, game finished
			Debug.inf(TAG, "No more levels, game finished!");
			
			onGameFinished();
		}
	}

	private void onLevelFailed() {
		Debug.inf(TAG, "onLevelFailed, restarting level");

		// Two separate notifications: a CoreMsg through sendCoreMsg, and a plain message through
		// sendMessage.
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_LEVEL_FAILED, null));
		
		Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_FAILED, null);
	}

	private void onGameFailed() {
		Debug.inf(TAG, "onGameFailed");
	}

	private void onGameFinished() {
		Debug.inf(TAG, "onGameFinished");

		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_LEVELS_DONE, null));
	}

	private void initGameListener() {
		// Maps state numbers to handlers: 0 started, 1 finished, 2 failed, 3 game failed, 4 game
		// finished. Any other value is logged together with the manager's current state. The save
		// and load callbacks do nothing.
		mGameListener = new GameListener() {
			
			@Override
			public void notify(GameManager gameManager, int gameState) {
				switch (gameState) {
				case 0:
					onLevelStarted();
					break;
				case 1:
					onLevelFinished();
					break;
				case 2:
					onLevelFailed();
					break;
				case 3:
					onGameFailed();
					break;
				case 4:
					onGameFinished();
					break;
				default:
					Debug.err(TAG, "Unsupported game state: " + mGameManager.getState() + "!");
					break;
				}
			}
			
			@Override
			public void gameSavedSuccess() {
			}
			
			@Override
			public void gameSavedFailed() {
			}
			
			@Override
			public void gameLoadingSuccess() {
			}
			
			@Override
			public void gameLoadingFailed() {
			}

		};
		mGameManager.addListener(mGameListener);
	}

	private void prepareTopMenu() {
		// The menu button opens the options dialog on release. onMove and onDown are overridden
		// with empty bodies.
		MenuHandlerFx fxBtnMore = new MenuHandlerFx() {
			@Override
			public void onMove() {
			}
			
			@Override
			public void onUp() {
				super.onUp();
				
				onMenuTopShow();
			}
			
			@Override
			public void onDown() {
			}
		};
		Sprite btnCtrlMoreNormal = new Sprite(R.drawable.btn_menu_normal, 0.0f, mOffsetY);
		Sprite btnCtrlMoreHover = new Sprite(R.drawable.btn_menu_hover, 0.0f, mOffsetY);
		
		
		mTopMenu = new Menu();
		mTopMenuItem = new MenuItem(btnCtrlMoreNormal, btnCtrlMoreHover, btnCtrlMoreHover, fxBtnMore);
		mTopMenu.addItem(mTopMenuItem);
		mTopMenu.setPositionType(9);
		// The menu button is right-aligned with two gaps of padding. With a 720 wide bar, a 64
		// wide button and mSpaceX 8, x is 720 - 64 - 16 = 640. y centres the button vertically in
		// the bar.
		float x = mTopBkg.getWidth() - btnCtrlMoreNormal.getWidth() - mSpaceX * 2.0f;
		float y = (mTopBkg.getHeight() - btnCtrlMoreNormal.getHeight()) * 0.5f + mOffsetY;
		mTopMenuItem.setCoordsXY(x, y);
		
		
		MenuHandlerFx fxBtnUndo = new MenuHandlerFx() {
			@Override
			public void onMove() {
			}
			
			@Override
			public void onUp() {
				super.onUp();
				
				onMenuTopUndo();
			}
			
			@Override
			public void onDown() {
			}
		};
		Sprite bNormal = new Sprite(R.drawable.btn_menu_undo_normal, 0.0f, mOffsetY);
		Sprite bHover = new Sprite(R.drawable.btn_menu_undo_hover, 0.0f, mOffsetY);
		Sprite bDisabled = new Sprite(R.drawable.btn_menu_undo_disabled, 0.0f, mOffsetY);
		mTopMenuUndoItem = new MenuItem(bNormal, bHover, bHover, fxBtnUndo);
		mTopMenuUndoItem.setNodeDisabled(bDisabled);
		
		mTopMenu.addItem(mTopMenuUndoItem);
		// First placement of Undo, just left of the menu button. It is moved again after the
		// powerups are laid out.
		x = mTopMenuItem.getCoordsX() - bNormal.getWidth() - mSpaceX * 2.0f;
		y = (mTopBkg.getHeight() - bNormal.getHeight()) * 0.5f;
		mTopMenuUndoItem.setCoordsXY(x, y + mOffsetY);

		// Also cover Undo button with same disabled graphics
		bDisabled.setCoordsXY(x, y + mOffsetY);

		// Powerups
		{
			float margin = Core.getScaled(8.0f);
			// Powerup buttons start one margin right of the level-cell line and are laid out left
			// to right, each advancing offsetX by the previous item's width plus the margin.
			float offsetX = mTopBkgLine.getCoordsX() + mTopBkgLine.getWidth() + margin;
			float offsetY;

			// PowerupsManager includes references to all available powerups,
			// track them all
			PowerupsManager pm = GameManager.getInstance().getPowerupsManager();
			
			// Hammer powerup
			PowerupInfo pi = new PowerupInfo(pm.getPowerup(Powerup.TYPE_HAMMER), 
					GameManager.getInstance().getWalletManager().getPricePowerupHammer());
			// init() is called before getHeight() and getWidth() are read for centring and
			// collision bounds.
			pi.init();
			offsetY = (mTopBkg.getHeight() - pi.getHeight()) * 0.5f;
			PowerupInfoMenuHandler pimh = new PowerupInfoMenuHandler(pm.getPowerup(Powerup.TYPE_HAMMER), pi);
			// The same PowerupInfo serves as the normal, hover and pressed node. Collision bounds
			// are set explicitly to its size, at offset 0,0 from the item.
			mTopMenuItemPowerupHammer = new MenuItem(pi, pi, pi, pimh);
			mTopMenuItemPowerupHammer.setCollisionBounds(0, 0, pi.getWidth(), pi.getHeight());
			mTopMenuItemPowerupHammer.setCoordsXY(offsetX, offsetY + mOffsetY);
			mTopMenu.addItem(mTopMenuItemPowerupHammer);
	
			// Line powerup
			offsetX += mTopMenuItemPowerupHammer.getWidth() + margin;
			PowerupInfo pi2 = new PowerupInfo(pm.getPowerup(Powerup.TYPE_LINE), 
					GameManager.getInstance().getWalletManager().getPricePowerupLine());
			pi2.init();			
			PowerupInfoMenuHandler pimh2 = new PowerupInfoMenuHandler(pm.getPowerup(Powerup.TYPE_LINE), pi2);
			mTopMenuItemPowerupLine = new MenuItem(pi2, pi2, pi2, pimh2);
			mTopMenuItemPowerupLine.setCollisionBounds(0, 0, pi2.getWidth(), pi2.getHeight());
			mTopMenuItemPowerupLine.setCoordsXY(offsetX, offsetY + mOffsetY);
			mTopMenu.addItem(mTopMenuItemPowerupLine);
	
			// Bomb powerup
			offsetX += mTopMenuItemPowerupLine.getWidth() + margin;
			PowerupInfo pi3 = new PowerupInfo(pm.getPowerup(Powerup.TYPE_BOMB), 
					GameManager.getInstance().getWalletManager().getPricePowerupBomb());
			pi3.init();			
			PowerupInfoMenuHandler pimh3 = new PowerupInfoMenuHandler(pm.getPowerup(Powerup.TYPE_BOMB), pi3);
			mTopMenuItemPowerupBomb = new MenuItem(pi3, pi3, pi3, pimh3);
			mTopMenuItemPowerupBomb.setCollisionBounds(0, 0, pi3.getWidth(), pi3.getHeight());
			mTopMenuItemPowerupBomb.setCoordsXY(offsetX, offsetY + mOffsetY);
			mTopMenu.addItem(mTopMenuItemPowerupBomb);
			
			// Align Undo menu item
			offsetX += mTopMenuItemPowerupBomb.getWidth() + margin;
			// Undo is re-placed after the bomb button, one margin further right, and centred on
			// its own height.
			offsetY = (mTopBkg.getHeight() - mTopMenuUndoItem.getHeight()) * 0.5f;
			mTopMenuUndoItem.setCoordsXY(offsetX, offsetY + mOffsetY);
		}
		
		
		// Coins
		MenuHandlerFx fxPanelCoin = new MenuHandlerFx() {
			@Override
			public void onMove() {
			}
			
			@Override
			public void onUp() {
				super.onUp();
				
				onMenuTopCoins();
			}
			
			@Override
			public void onDown() {
			}
		};
		Sprite panelCoinNormal = new Sprite(R.drawable.panel_coins, 0.0f, mOffsetY);
		Sprite panelCoinHover = new Sprite(R.drawable.panel_coins, 0.0f, mOffsetY);
		mTopMenuItemCoins = new MenuItem(panelCoinNormal, panelCoinHover, panelCoinHover, fxPanelCoin);
		
		mTopMenu.addItem(mTopMenuItemCoins);
		// Center the coins panel between the Undo item and the menu button
		x = (mTopMenuItem.getCoordsX() - (mTopMenuUndoItem.getCoordsX() + mTopMenuUndoItem.getWidth()) - mTopMenuItemCoins.getWidth()) * 0.5f 
				+ mTopMenuUndoItem.getCoordsX() + mTopMenuUndoItem.getWidth();
		y = (mTopBkg.getHeight() - panelCoinNormal.getHeight()) * 0.5f;
		mTopMenuItemCoins.setCoordsXY(x, y + mOffsetY);

		// Panel coin image
		mTopPanelCoin = new Sprite(x, y);
		mTopPanelCoin.load(R.drawable.panel_coins_coin);
		// The coin icon overlaps the panel's left edge: it starts 65 percent of its own width left
		// of the panel.
		x = mTopMenuItemCoins.getCoordsX() - mTopPanelCoin.getWidth() * 0.65f;
		y = (mTopBkg.getHeight() - mTopPanelCoin.getHeight()) * 0.5f;
		mTopPanelCoin.setCoordsXY(x, y + mOffsetY);

		// Panel coin counts text
		mTopPanelCoinsText = new Text("0", 0, 0, (int) (mTopMenuItemCoins.getHeight() * 0.5f), Color.DKGRAY);
		mTopPanelCoinsText.setTypeface(Typeface.DEFAULT_BOLD);
		updatePanelCoins();

		// Panel coin green plus icon
		mTopGreenPlus = new Sprite(0, 0);
		mTopGreenPlus.load(R.drawable.panel_coins_plus);
		// The plus icon is centred on the coin icon's bottom-right corner.
		x = mTopPanelCoin.getCoordsX() + mTopPanelCoin.getWidth() - mTopGreenPlus.getWidth() * 0.5f;
		y = mTopPanelCoin.getCoordsY() + mTopPanelCoin.getHeight() - mTopGreenPlus.getHeight() * 0.5f;
		mTopGreenPlus.setCoordsXY(x, y);

		// Panel blocks
		mTopPanelBlocks = new Sprite(x, y);
		mTopPanelBlocks.load(R.drawable.panel_blocks);
		// The blocks panel is right-aligned 4 pixels from the screen edge and sits 2 pixels below
		// the top bar, outside it.
		x = Renderer.getWidth() - mTopPanelBlocks.getWidth() - 4;
		y = mTopBkg.getHeight() + 2;
		mTopPanelBlocks.setCoordsXY(x, y + mOffsetY);
		updatePanelBlocks();
		
		// Update state of TopMenu UNDO item
		checkTopMenu();
	}
	
	private void checkTopMenu() {
		// Undo is enabled only while GameManager reports an undo is available. The disabled node
		// shows otherwise.
		if (GameManager.getInstance().isUndoAvailable() == true) {
			mTopMenuUndoItem.enable();
		} else {
			mTopMenuUndoItem.disable();
		}
	}
	
	private void updatePowerups() {
		if (mTopMenuItemPowerupHammer != null) {
			// Called every update so each powerup button can refresh its PowerupInfo display.
			mTopMenuItemPowerupHammer.update();
		}
		if (mTopMenuItemPowerupBomb != null) {
			mTopMenuItemPowerupBomb.update();
		}
		if (mTopMenuItemPowerupLine != null) {
			mTopMenuItemPowerupLine.update();
		}
	}
	
	private void updatePanelCoins() {
		float coins = GameManager.getInstance().getWalletManager().getCoins();
		mCoinsCountTarget = coins;
		// Nothing changes, and the text is not re-laid out, while the shown count equals the
		// target.
		if (mCoinsCount != mCoinsCountTarget) {
			if (mCoinsCount < mCoinsCountTarget) {
				float diff = mCoinsCountTarget - mCoinsCount;
				float step = 1.0f;
				// The step grows with the gap. From 0 toward 130: steps of 10 while the gap
				// exceeds 100 (0 to 100), then 5 while it exceeds 25 (105), then 1 per update from
				// a gap of 25. Counting down mirrors this.
				if (diff > 100.0f) {
					step = 10.0f;
				} else if (diff > 25.0f) {
					step = 5.0f;
				}
				
				mCoinsCount += step;
				// Clamps to the target so a step never carries the shown value past it.
				if (mCoinsCount > mCoinsCountTarget) {
					mCoinsCount = (int) mCoinsCountTarget;
				}
			} else {
				float diff = mCoinsCount - mCoinsCountTarget;
				float step = 1.0f;
				if (diff > 100.0f) {
					step = 10.0f;
				} else if (diff > 25.0f) {
					step = 5.0f;
				}
				
				mCoinsCount -= step;
				if (mCoinsCount < mCoinsCountTarget) {
					mCoinsCount = (int) mCoinsCountTarget;
				}
			}
			
			String text = Integer.toString((int) mCoinsCount);
			mTopPanelCoinsText.setText(text);
			
			Rect bounds = mTopPanelCoinsText.getBounds();
			// The text is re-centred horizontally on the coin panel because its width changes with
			// the digit count. y adds the text height since the text is positioned by its
			// baseline.
			float x = mTopMenuItemCoins.getCoordsX() + (mTopMenuItemCoins.getWidth() - bounds.width()) * 0.5f;
			float y = bounds.height() + (mTopBkg.getHeight() - bounds.height()) * 0.5f;
			mTopPanelCoinsText.setCoordsXY(x, y + mOffsetY);
		}
	}
	
	private void initPanelCoins() {
		float coins = GameManager.getInstance().getWalletManager().getCoins();
		mCoinsCountTarget = coins;
		mCoinsCount = mCoinsCountTarget;
		
		String text = Integer.toString((int) mCoinsCount);
		mTopPanelCoinsText.setText(text);
		
		Rect bounds = mTopPanelCoinsText.getBounds();
		float x = mTopMenuItemCoins.getCoordsX() + (mTopMenuItemCoins.getWidth() - bounds.width()) * 0.5f;
		float y = bounds.height() + (mTopBkg.getHeight() - bounds.height()) * 0.5f;
		mTopPanelCoinsText.setCoordsXY(x, y + mOffsetY);
	}
	
	private void renderPanelCoins() {
		if (mTopPanelCoin != null) {
			mTopPanelCoin.render();
		}
		if (mTopPanelCoinsText != null) {
			mTopPanelCoinsText.render();
		}
		if (mTopGreenPlus != null) {
			mTopGreenPlus.render();
		}
	}
	
	private void renderPanelBlocks() {
		if (mTopPanelBlocks != null) {
			mTopPanelBlocks.render();
		}
		if (mTopPanelBlocksText != null) {
			mTopPanelBlocksText.render();
		}
	}
	
	private void updatePanelBlocks() {
		if (mTopPanelBlocksText == null) {
			// The text is created lazily on first call, sized at 76 percent of the panel height.
			mTopPanelBlocksText = new Text("0", 0, 0, (int) (mTopPanelBlocks.getHeight() * 0.76f), Color.DKGRAY);
			mTopPanelBlocksText.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		// This moves text, with /record when the record is not -1, is built but then replaced
		// below whenever a board exists. Without a board the text keeps its previous value ("0" at
		// first).
		String text = Integer.toString(mGameManager.getPlayer().getMoves());
		int movesRecord = mGameManager.getMovesRecord();
		if (movesRecord != -1) {
			text += "/" + Integer.toString(movesRecord);
		}
		
		if (mGameManager.getBoard() != null) {
			// Total count of available blocks
			int total = mGameManager.getBoard().getFieldsCount();
			// Currently solved blocks count
			int solved = total - mGameManager.getPlayer().getRemainedFields();
			
			// Shows solved over total. With 40 fields and 15 remaining, the text is 25/40.
			text = solved + "/" + total;
			
			mTopPanelBlocksText.setText(text);
			
			Rect bounds = mTopPanelBlocksText.getBounds();
			float x = mTopPanelBlocks.getCoordsX() + (mTopPanelBlocks.getWidth() - bounds.width()) * 0.5f;
			float y = mTopPanelBlocks.getCoordsY() + bounds.height() + (mTopPanelBlocks.getHeight() - bounds.height()) * 0.5f;
			mTopPanelBlocksText.setCoordsXY(x, y);
		}
	}
	
	private void onMenuTopShow() {
		// Like the BACK key, opening the options dialog first cancels any armed powerup.
		GameManager.getInstance().deactivatePowerups();
		
		// Inform the activity class to open OptionsMenu
		Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);
	}
	
	private void onMenuTopUndo() {
		// Powerups are cancelled before undoMove, and Undo is re-checked afterwards because
		// undoing may leave nothing left to undo.
		GameManager.getInstance().deactivatePowerups();
		
		// Run undo
		GameManager.getInstance().undoMove();
		
		// Update state of Undo button
		checkTopMenu();
	}
	
	private void onMenuTopCoins() {
		Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHARGE_COINS, null));
	}
	
	private void drawTopBkg() {
		if (mTopBkgInset != null) {
			mTopBkgInset.render();
		}
		// Alpha is reset to fully opaque before each draw of the bar.
		mTopBkg.setAlpha(255);
		mTopBkg.render();
		mTopBkgLine.render();
	}
	
	private void drawTopStatus() {
		// The level number is centred in the 40 unit cell left of mTopBkgLine, nudged right by
		// getScaled(2). With a cell of 80 and text 30 wide, x is 25 plus that nudge. y is
		// baseline-adjusted to centre vertically in the bar.
		String lvl = Integer.toString(mGameManager.getCurrentWorld().getCurrentLevelId());

		int color = Color.rgb(101, 109, 130);
		Renderer.setColor(color);
		Renderer.setTypeface(Typeface.DEFAULT_BOLD);
		Renderer.setTextSize(mStatusLevelSize);
		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setShadowLayer(2.0f, 0.0f, 1.0f, Color.WHITE);

		Rect bounds = Renderer.getTextBounds(lvl);
		float x = bounds.width();
		float y = bounds.height();
		float cellWidth = Core.getScaled(40);
		Renderer.drawText(lvl, (cellWidth - x) / 2.0f + Core.getScaled(2), 
				y + (mTopBkg.getHeight() - y) / 2.0f + mOffsetY);

		// The shadow set above stays on the shared Renderer paint until turned off, so it is
		// disabled after drawing.
		Renderer.disableShadowLayer();
	}

	private void activateAndDeactivate(Powerup p) {
		PowerupsManager pm = GameManager.getInstance().getPowerupsManager();
		// Only calls PowerupsManager.activate with the given powerup.
		pm.activate(p);
	}
	
	/**
	 * Handles a tap on one powerup button. The Powerup supplies usable and active checks, and the
	 * PowerupInfo is kept alongside it.
	 */
	private class PowerupInfoMenuHandler implements MenuHandler {
		private PowerupInfo mPowerupInfo;
		private Powerup mPowerup;
		
		public PowerupInfoMenuHandler(Powerup powerup, PowerupInfo powerupInfo) {
			mPowerup = powerup;
			mPowerupInfo = powerupInfo;
		}
		
		public void onMove() {
		}
		
		public void onUp() {
			// An unusable powerup plays the sound, opens the coin-charging flow and is still
			// passed to activate before returning.
			if (mPowerup.isUsable() == false) {
				Resources.playSound(3, 0);
				
				// Powerup can't be used, offer the coins dialog
				Core.sendCoreMsg(new CoreMsg(GameConfig.DEF_CORE_MSG_RUN_CHARGE_COINS, null));
				activateAndDeactivate(mPowerup);
				
				return;
			}
			
			// The sound plays only when the powerup is not already active. activate is called
			// either way.
			if (mPowerup.isActive() == false) {
				Resources.playSound(3, 0);
			}
			
			activateAndDeactivate(mPowerup);
		}
		
		public void onDown() {
		}
	}
	
}
