/*
 * Shows a dimmed congratulation screen with a logo, two centred lines of text and one home button.
 * onInit builds the backdrop rectangle, the menu, the logo and the texts in that order. It then
 * sets up alpha fades for the texts and the button, while the logo starts its own entry animation.
 * onUpdate and onRender drive these same objects every frame. Input is ignored while any menu fade
 * is still running, and both the home button and the BACK key post the main-menu message. The
 * options menu button is disabled in onInit and enabled again in onTerm.
 */
package com.norletra.blocksbreaker.states;

import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.misc.Logo;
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
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class StateLevelsDone extends GameState {

	// Text
	private Text 			mText1;
	private Text 			mText2;
	
	// Menu
	private Menu  			mMenu;
	private Logo  			mLogo;
	private Rectangle       mRect;
	
	// Fonts ------------------------------
	private int mHelpTextSize;
	/**
	 * Both sizes are set in onInit before prepareText reads them.
	 */
	private int mHelpTextSpace;
	
	public StateLevelsDone() {
	}
	
	@Override
	public int onInit() {
		super.onInit();
		
		// Both values scale with Core.getScale(). For example, a scale of 1.5 gives a text size of
		// 10*2*1.5 = 30 and a spacing of (int)7.5 = 7.
		mHelpTextSize = (int)(10.f * 2.f * Core.getScale());
		mHelpTextSpace = (int)(2.5f * 2.f * Core.getScale());
		
		// Prepare background rectangle
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(GameConfig.DEF_DLG_RECT_COLOR);
		mRect.setAlpha(GameConfig.DEF_DLG_RECT_ALPHA);

		// Prepare menu
		prepareMenu();
		
		// Prepare logo
		mLogo = new Logo(0, Renderer.getHeight() * 0.15f, Renderer.getWidth());
		mLogo.init();
		
		// Prepare text
		prepareText();
		
		// Disable menu button
		GameManager.getInstance().disableOptionsMenu();
		
		// Prepare in animation
		initInAnimation();
		
		// Start in animation
		mLogo.startAnimationIn();
		
		return 0;
	}

	@Override
	public int onTerm() {
		super.onTerm();
		
		Debug.inf(getClass().getName(), "onTerm()");
		
		// Enable menu button
		GameManager.getInstance().enableOptionsMenu();
		
		return 0;
	}

	@Override
	public int onPause() {
		super.onPause();
		
		Debug.inf(getClass().getName(), "onPause()");
		
		return 0;
	}

	@Override
	public int onResume() {
		super.onResume();
		
		return 0;
	}

	@Override
	public int onUpdate() {
		// Update menu
		mMenu.update();
		
		// Update logo
		if(mLogo != null)
			mLogo.update();
		
		// Update text
		mText1.update();
		mText2.update();
		
		return 0;
	}

	@Override
	public int onRender() {
		// Draw background
		if(mRect != null)
			mRect.render();

		// Render text
		drawInfo();

		// Draw menu
		mMenu.render();
		
		// Draw logo
		if(mLogo != null)
			mLogo.render();
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		// If menu items have active animation, disable input
		if(mMenu.areModifiersActive()) {
			// Returning true consumes the event, so taps during the fade-in do nothing.
			return true;
		}
		
		return mMenu.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(InputEvent event) {
		// If menu items have active animation, disable input
		if(mMenu.areModifiersActive()) {
			return true;
		}
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// BACK goes home on key down. The matching key up is swallowed in onKeyUp, so neither
			// half of the press is left unhandled.
			onMenuMainMenu();
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event) {
		// BACK is reported as handled on release as well; every other key returns false.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			Debug.inf(this.getClass().getName(), "Blocking the BACK key!");
	        return true;
		}
		Debug.inf(this.getClass().getName(), "onKeyUp");
		return false;
	}

	// ------------------------------------------------------------------------
	// Private / Protected functions
	// ------------------------------------------------------------------------
	private void prepareMenu() { 
		mMenu = new Menu();
		mMenu.setPositionType(9);
		
		
		MenuHandlerFx menuhandlerMainMenu = new MenuHandlerFx() {
			@Override
			public void onDown() {
			}
			
			@Override
			public void onUp() {
				super.onUp();
			
				// Go back to the main menu
				onMenuMainMenu();
			}

			@Override
			public void onMove() {
			}
		};
		
		// ----------------------------------------
		// Main menu
		// ----------------------------------------
		Sprite menusprt_big = new Sprite(R.drawable.menu_dlg_home_big,
										 0,
										 Core.getScaled(370));
		
		// Centres the button horizontally. With a 1080-wide screen and a 400-wide sprite, x4 =
		// 340. The y of 62% of the height replaces the getScaled(370) y given to the constructor.
		int x4 = (Renderer.getWidth() - menusprt_big.getWidth()) / 2;
		float y4 = Renderer.getHeight() * 0.62f;
	
		menusprt_big.setCoordsXY(x4, y4);

		Sprite menusprt_big_hover = new Sprite(R.drawable.menu_dlg_home_big_hover,
											   x4,
											   y4);
		// The hover sprite is passed as both the second and the third node, so those two states
		// look the same.
		MenuItem mnitem4 = new MenuItem(menusprt_big, menusprt_big_hover, menusprt_big_hover, menuhandlerMainMenu);
		mMenu.addItem(mnitem4);
	}
	
	// ------------------------------------------------------------------------
	// Animations
	// ------------------------------------------------------------------------
	private void initInAnimation() { 
		ModifierAlpha a;

		// Each element starts fully transparent and is raised to 255 by a QUADRATICOUT alpha
		// modifier. Only the fourth argument differs (500, 600, 1150), which staggers the three
		// fades.
		mText1.setAlpha(0);
		a = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 500,  550);
		mText1.addModifier(a);
		
		mText2.setAlpha(0);
		a = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 600,  550);
		mText2.addModifier(a);
		
		MenuItem item;
		// Setup animation for some of the menu items
		item = (MenuItem)mMenu.getNodes().get(0);
		item.setAlpha(0);
		a = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 1150,  550);
		item.addModifier(a);
	}
	
	private void onMenuMainMenu() {
		// Go back to the main menu
		Core.sendMessage(GameConfig.DEF_MSG_RUN_MENU_MAIN_MENU, null);
	}
	
	private void prepareText() {
		int textwidth = 0;
		// Text 1 ------------
		int x = 0;
		// The block starts at half the screen height. For example, on a 1920-high screen y is 960.
		int y = (int)(Renderer.getHeight() * 0.5f);
		
		mText1 = new Text("Great work!", 
						  x, 
						  y, 
						  mHelpTextSize + (int)Core.getScaled(10), 
						  0xffffffff);

		// Width is only known after construction, so the text is built at x = 0, measured, then
		// moved to the centre. Text 1 is also getScaled(10) larger than text 2.
		textwidth = mText1.getWidth();
		
		x = (Renderer.getWidth() - textwidth) / 2;
		mText1.setCoordsXY(x, y);

		// Text 2 ------------
		y += mHelpTextSize;
		
		mText2 = new Text("All levels completed!", 
						  x, 
						  y, 
						  mHelpTextSize, 
						  0xffffffff);

		textwidth = mText2.getWidth();
		
		x = (Renderer.getWidth() - textwidth) / 2;
		y += (mHelpTextSize + mHelpTextSpace);
		mText2.setCoordsXY(x, y);
	}
	
	private void drawInfo() { 
		// Drawn after the backdrop and before the menu and logo, so the logo is painted on top.
		mText1.render();
		mText2.render();
	}
}
