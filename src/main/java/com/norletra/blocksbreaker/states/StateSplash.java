/*
 * Shows the logo centred on an opaque black screen. Once the accumulated dt reaches 1000, it posts
 * the consent-dialog message exactly once. The count advances only while mLoadingStarted is set.
 * onInit and onResume set the flag, and onPause and onTerm clear it, so paused time is not
 * counted. Every touch is swallowed and the BACK release is blocked.
 */
package com.norletra.blocksbreaker.states;

import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Sprite;

public class StateSplash extends GameState {

	// Logo Sprite
	private Sprite			mLogo;
	private Rectangle       mRect;
	/**
	 * mCount is an int, so the compound += drops the fraction of dt each frame. With dt = 16.7, it
	 * goes 0, 16, 32 rather than 16.7, 33.4.
	 */
	private int mCount = 0;
	
	private boolean mLoadingStarted;		// Ticker counting only when the flag is set
	private int     mLoadingStep;			// Loading step
	
	@Override
	public int onInit() {
		super.onInit();
		
		// Anti-alias
		Renderer.setAntiAlias(true);
		
		// Init rectangle for background
		mRect = new Rectangle(0, 
							  0, 
							  Renderer.getWidth(), 
							  Renderer.getHeight());
		// Opaque black covers the whole screen behind the logo.
		mRect.setColor(0xff000000);
		mRect.setAlpha(0xff);

		// Create logo
		mLogo = new Sprite(R.drawable.logo_big, 0, 0);
		// Centres the logo using its own measured width and height.
		mLogo.setCoordsXY(Renderer.getWidth() * 0.5f - mLogo.getWidth() * 0.5f, 
						  Renderer.getHeight() * 0.5f - mLogo.getHeight() * 0.5f);
		
		// Loading step
		mLoadingStep = 0;
		
		// Run the loading
		startLoading();
		
		return 0;
	}

	private void startLoading() {
		mLoadingStarted = true;
	}

	private void stopLoading() {
		mLoadingStarted = false;
	}
	
	@Override
	public int onTerm() {
		super.onTerm();
		
		Debug.inf(getClass().getName(), "onTerm()");
		
		// Enable menu button
		GameManager.getInstance().enableOptionsMenu();
		
		stopLoading();
		
		return 0;
	}

	@Override
	public int onPause() {
		super.onPause();

		Debug.inf(getClass().getName(), "onPause()");
		stopLoading();
		
		return 0;
	}

	@Override
	public int onResume() {
		super.onResume();

		startLoading();
		
		return 0;
	}

    @Override
    public int onUpdateDt(float dt) {
        if (mLoadingStarted) {
            mCount += dt;
            // After one second the step counter advances every update; the message goes out only once
            if (mCount >= 1000 && ++mLoadingStep == 1) {
                Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONSENT, null);
            }
        }
        return 0;
    }
	
	@Override
	public int onRender() {
		
		// Draw a rectangle
		if(mRect != null)
			mRect.render();
		
		if(mLogo != null)
			mLogo.render();
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		
		// Consumes every touch so nothing reaches other handlers during the splash.
		return true;
	}

	@Override
	public boolean onKeyDown(InputEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			Debug.inf(this.getClass().getName(), "Blocking the BACK key!");
	        return true;
		}
		Debug.inf(this.getClass().getName(), "onKeyUp");
		return false;
	}

	
}
