package com.norletra.core;

/**
 * Class representing state of a game.
 */
public class GameState implements InputListener {

    /** Tag for debugging purposes */
    private static final String TAG = GameState.class.getSimpleName();
    
    /** Current state of this game state */
    protected int mState;
    
    /** True, if this state may get update and render calls */
    private boolean mActive;

    /**
     * Starts uninitialized (0) yet already flagged active; init() sets the flag again through
     * activate().
     */
    public GameState() {
        
        mState = 0;
        
        mActive = true;
    }

    /**
     * Initializes this game state 
     */
    public final int init() {
        
        Debug.inf(this.getClass().getName(), "init()");
        
        // Only an uninitialized state may be initialized; a second init() returns 1 without
        // calling onInit().
        if(mState != 0) {
            
            Debug.err(TAG, "Wrong state: "+StateCode.toString(mState));
            // Return fail
            return 1;
        }
        
        // Return through taking care of the code
        int code = onInit();
        // On failure the state stays at 0 and is not activated, so init() may be tried again; the
        // code from onInit() is passed back unchanged.
        if(code != 0) {
            
            Debug.err(TAG,"Problem with initialization!");
            return code;
        }
        
        // Change this game state to the ready one
        mState = 2;
        
        // Runs only after the state became ready; the code returned by onActivate() is ignored.
        activate();
        
        // Return success
        return 0;
    }
    
    /**
     * Terminates this game state
     */
    public final int term() {
        
        // Terminating an uninitialized state is a successful no-op.
        if(mState == 0) {
            
            Debug.warn(TAG, "Game state already terminated!");
            // Return success
            return 0;
        }
        
        // Deactivation happens before onTerm(), so if onTerm() fails the state stays initialized
        // but inactive. The code from onDeactivate() is ignored.
        deactivate();
        
        // Return at first taking care of the code
        int code = onTerm();
        if(code != 0) {
            
            Debug.err(TAG, "Problem with termination!");
            return code;
        }
        
        // Change this game state to the not initialized
        mState = 0;
        
        // Return success
        return 0;
    }
    
    /**
     * Pause this game state
     */
    public final int pause() {
        
        // Pausing twice succeeds without calling onPause() again.
        if(mState == 4) {
            
            Debug.warn(TAG, "Already paused");
            // Return success
            return 0;
        }
        
        // Only a ready (2) state can be paused; if onPause() fails the state stays at 2.
        if(mState != 2) {
            
            Debug.err(TAG, "Can't pause not running state: "+StateCode.toString(mState));
            // Return fail
            return 1;
        }
        
        // Return at first taking care of the code
        int code = onPause();
        if(code != 0) {
            
            Debug.err(TAG, "Problem with pausing the state!");
            return code;
        }
        
        // Change this game state to proper state
        mState = 4;
        
        // Return success
        return 0;
    }
    
    /**
     * Resume this game state 
     */
    public final int resume() {
        
        // Resuming a running state succeeds without calling onResume() again.
        if(mState == 2) {
            
            Debug.warn(TAG, "Already running");
            // Return success
            return 0;
        }
        
        // Only a paused (4) state can be resumed; if onResume() fails it stays paused.
        if(mState != 4) {
            
            Debug.err(TAG, "Can't resume not paused state: "+StateCode.toString(mState));
            // Return fail
            return 1;
        }
        
        // Return at first taking care of the code
        int code = onResume();
        if(code != 0) {
            
            Debug.err(TAG, "Problem with resuming the state!");
            return code;
        }
        
        // Change this game state to proper state
        mState = 2;
        
        // Return success
        return 0;    	
    }
    
    /**
     * Update logic for this game state
     */
    public final int update() {
        
        // A paused state skips updates without an error, unlike an uninitialized one.
        if(mState == 4) {

            // Skip update processing without failure
            return 0;
        }
        
        if(mState != 2) {
            
            Debug.err(TAG, "Wrong state: "+StateCode.toString(mState));
            // Return fail
            return 1;
        }
        
        return onUpdate();
    }
    
    /**
     * Update logic for this game. Takes delta time as the parameter.
     */
    public final int updateDt(float dt) {
        
        if(mState == 4) {

            // Skip update processing without failure
            return 0;
        }
        
        if(mState != 2) {
            
            Debug.err(TAG, "Wrong state: "+StateCode.toString(mState));
            // Return fail
            return 1;
        }
        
        return onUpdateDt(dt);
    }
    
    /**
     * Render call for this game state
     */
    public final int render() {

        
        // Rendering is allowed while paused, so a paused screen is still drawn.
        if((mState != 2) && (mState != 4)) {
            
            Debug.err(TAG, "Wrong state: "+StateCode.toString(mState));
            // Return fail
            return 1;
        }
        
        return onRender();
    }
    
    /**
     * Activate this state. Activated state receives the update and render calls.
     */
    public final int activate() {
        
        // The flag is set before the hook runs, whatever onActivate() returns.
        mActive = true;
        return onActivate();
    }
    
    /**
     * Deactivate this state. Deactivated state doesn't receive the update and render calls.
     */
    public final int deactivate() {
        
        mActive = false;
        return onDeactivate();
    }
    
    /**
     * Checks, if this state is active.
     */
    public final boolean isActive () {
        
        return mActive;
    }
    
    /**
     * Changes current game state to some other.
     */
    public int changeState(GameState state) {
        
        int code;
        
        // Nonzero codes from Core are logged and passed back as they are.
        if((code = Core.changeState(state)) != 0) {
            Debug.err(TAG, "Problem with changing the state!");
            return code;
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Pushes current game state on the top of a stack
     * and enters the next state.
     */
    public int pushState(GameState state) {
        
        int code;
        
        if((code = Core.pushState(state)) != 0) {
            Debug.err(TAG, "Problem with pushing the state to the stack!");
            return code;
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Retrieve the top state from the stack.
     */
    public int popState() {
        
        int code;
        
        if((code = Core.popState()) != 0) {
            Debug.err(TAG, "Problem with popping the state from the stack!");
            return code;
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Handler of the key pressed event. If it returns true, it means, that
     * handler stops processing, if false, continue to process.
     * 
     */
    public boolean onKeyEvent(InputEvent event) {

        // Action 1 goes to onKeyDown() and 2 to onKeyUp(); any other action is reported as not
        // handled.
        if(event.getAction() == 1){
            
            return onKeyDown(event);
            
        } else if (event.getAction() == 2) {
            
            return onKeyUp(event);
        }
        
        return false;   // Not handled
    }
    
    /**
     * Handler of the key down event. If it returns true, it means, that
     * handler stops processing, if false, continue to process.
     * 
     */
    public boolean onKeyDown(InputEvent event) {

        return false;   // Not handled
    }
    
    /**
     * Handler of the key up event. If it returns true, it means, that
     * handler stops processing, if false, continue to process.
     * 
     */
    public boolean onKeyUp(InputEvent event) {

        return false;   // Not handled
    }

    /**
     * Handler of the touch events. If it returns true, it means, that
     * handler stops processing, if false, continue to process.
     * 
     */
    public boolean onTouchEvent(InputEvent event) {

        return false;   // Not handled
    }

    public int getState() {

        return mState;
    }

    /**
     * Initialization method. To be overriden.
     */
    public int onInit() {
        
        return 0;
    }
    
    /**
     * Termination method. To be overriden.
     */
    public int onTerm() {
        
        return 0;
    }
    
    /**
     * Pause method. To be overriden.
     */
    public int onPause() {
        
        return 0;
    }
    
    /**
     * Resume method. To be overriden.
     */
    public int onResume() {
        
        return 0;
    }
    
    /**
     * Update method. To be overriden.
     */
    public int onUpdate() {
        
        return 0;
    }
    
    /**
     * Update method. To be overriden.
     */
    public int onUpdateDt(float dt) {
        
        return 0;
    }
    
    /**
     * Render method. To be overriden.
     */
    public int onRender() {
        
        return 0;
    }
    
    /**
     * Activation method. To be overriden.
     */
    public int onActivate() {
        
        return 0;
    }
    
    /**
     * Deactivation method. To be overriden.
     */
    public int onDeactivate() {
        
        return 0;
    }
    
    /**
     * Callback for screen changing. To be overriden.
     */
    public int onScreenChanged(int width, int height) {
        return 0;
    }
    
    /**
     * Callback for screen creation. To be overriden.
     */
    public int onScreenCreated() {
        return 0;
    }
    
    /**
     * Callback for screen destruction. To be overriden.
     */
    public int onScreenDestroyed() {
        return 0;
    }    
    
    /**
     * Callback on rewarded ad requested
     */
    public void onAdRewardedLoading() {
        
    }
    
    /**
     * Callback on rewarded ad loaded
     */
    public void onAdRewardedLoaded() {
        
    }
    
    /**
     * Callback on rewarded ad failed to load
     */
    public void onAdRewardedFailedToLoad() {
        
    }
    
    /**
     * Callback on rewarded ad shown
     */
    public void onAdRewardedShown() {
        
    }
    
    /**
     * Callback on rewarded ad failed to show
     */
    public void onAdRewardedFailedToShow() {
        
    }
    
    /**
     * Callback on rewarded ad dismissed
     */
    public void onAdRewardedDismissed() {
        
    }
    
    /**
     * Callback on rewarded ad reward granted
     */
    public void onAdRewardedGranted() {
        
    }
}
