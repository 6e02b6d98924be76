package com.norletra.blocksbreaker.states;

import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.blocksbreaker.misc.Background;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Sprite;

/**
 * On init this sends message 148, then runs one loading step per second of unpaused updates and
 * sends 149 at the end. The options menu stays disabled until onTerm.
 */
public class StateSplashLoading extends GameState {
	private static final String          TAG = "StateTryAgain";
	
	// Logo Sprite
	private Sprite			mLogo;
	private Rectangle       mRect;
	
	private int mCount = 0;
	private int mLoadingStep = 0;
	private boolean mLoadingStarted;		// Ticker counting only when the flag is set
	
	@Override
	public int onInit() {
		super.onInit();
		
		mLoadingStep = 0;
		
		// Anti-alias
		Renderer.setAntiAlias(true);
		
		// Init rectangle for background
		mRect = new Rectangle(0, 
							  0, 
							  Renderer.getWidth(),
							  Renderer.getHeight());
		mRect.setColor(0xff000000);
		mRect.setAlpha(0xff);
				
		// Create logo
		mLogo = new Sprite(R.drawable.logo_big, 0, 0);
		mLogo.setCoordsXY(Renderer.getWidth() * 0.5f - mLogo.getWidth() * 0.5f, 
						  Renderer.getHeight() * 0.5f - mLogo.getHeight() * 0.5f);
		
		// Disable menu button
		GameManager.getInstance().disableOptionsMenu();
		
		// Notify that the loading has started
		Core.sendMessage(GameConfig.DEF_MSG_LOADING_START, null);
		
		
		// Run the loading
		mLoadingStarted = false;
		mLoadingStep    = 0;
		startLoading();
	
		return 0;
	}

	// Run loading
	private void startLoading() {
		mLoadingStarted = true;
	}

	// Stop loading
	private void stopLoading() {
		mLoadingStarted = false;
	}
	
	// Update and run through loading steps
	@Override
	public int onUpdateDt(float dt) {
		// Are we still loading
		if(mLoadingStarted == true) {
			// Update ticker
			mCount += dt;
			
			// Once one second elapsed 
			if(mCount >= 1000) {
				// Reset ticker
				mCount = 0;
				
				// Continue with loading
                loadingStep(mLoadingStep);
                // The ticker was reset to 0, so any time above 1000 is dropped and steps stay at
                // least a second apart. The index keeps growing after the last step, but later
                // indices fall to default and do nothing.
                ++mLoadingStep;
            }
        }
                
       return 0;
     }
	
	/**
	 * All the loading work happens in onUpdateDt.
	 */
	@Override
	public int onUpdate() {
		return 0;
	}

	// Loading queue step
    private void loadingStep(int step) {
    	// Counted from init, step 0 runs at one second, loadAll at two, the background at three
    	// and the sounds at four. Step 4 has no case, so message 149 goes out at six seconds.
    	switch(step) {
	    	case 0:
				// Continue with pre-loading
				Core.sendMessage(GameConfig.DEF_MSG_INIT_ADS, null);
	    		break;
	    	case 1:
				// Run the default loading
				{
					Renderer.setAntiAlias(true);
					
					// Load all resources
					GameManager.getInstance().loadAll();
				}
	    		break;
	    	case 2:
    			Background.init(GameConfig.DEF_BKG_DELAY, 3);
	    		break;
	    	case 3:
    			Resources.loadSounds();
	    		break;
	    	case 5:
	    		{
	    			// Loading finished
	    			Core.sendMessage(GameConfig.DEF_MSG_LOADING_END, null);
	    		}
	    		break;
				
	    		default:
	    			break;
    	}
    }
        
    
	@Override
	public int onTerm() {
		super.onTerm();
		
		Debug.inf(getClass().getName(), "onTerm()");
			
		// Enable menu button
		GameManager.getInstance().enableOptionsMenu();
		
		return 0;
	}

	/**
	 * Pausing stops the steps. The ticker keeps its count, and onResume picks up at the same step.
	 */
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
	public int onRender() {
		
		// Draw a rectangle
		if(mRect != null)
			mRect.render();
		
		if(mLogo != null)
			mLogo.render();
		
		return 0;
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
	
	/**
	 * Touches are always consumed on this screen.
	 */
	@Override
	public boolean onTouchEvent(InputEvent event) {
		return true;
	}

}
