/*
 * A SurfaceView that passes its surface lifecycle callbacks and window focus changes to static
 * Core methods, and turns key and touch events into InputEvent objects handed to Core.feedInput.
 * Those objects come from a bounded queue filled once in the constructor, and each is built with a
 * reference to that queue. When the queue is empty, an incoming event is dropped rather than
 * allocated.
 */
package com.norletra.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * View based on SurfaceView. Supports keyboard and touch input.
 */
public class CoreView extends SurfaceView implements SurfaceHolder.Callback {

    private static final int INPUT_QUEUE_SIZE = 60;
    
    private static final String TAG = CoreView.class.getSimpleName();
    
    private ArrayBlockingQueue<InputEvent> mInputObjectPool;
    
    public CoreView(Context context, AttributeSet a) {

        super(context, a);
        
        // Registering this view as the holder's callback is what makes surfaceCreated,
        // surfaceChanged and surfaceDestroyed fire.
        getHolder().addCallback(this);
        setFocusable(true);
        // Focus in touch mode lets the requestFocus call in onTouchEvent succeed, so key events
        // reach this view after a touch.
        setFocusableInTouchMode(true);
        
        Debug.inf(TAG, "Creating input object pool");

        // The pool must be filled before any input callback polls it.
        createInputObjectPool();
    }
    
    @Override 
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    private void createInputObjectPool() {
        
        // Capacity equals INPUT_QUEUE_SIZE, so the loop of 60 adds fills it exactly; a 61st add
        // would throw.
        mInputObjectPool = new ArrayBlockingQueue<InputEvent>(INPUT_QUEUE_SIZE);
        
        for(int i=0; i < INPUT_QUEUE_SIZE; i++)
            mInputObjectPool.add(new InputEvent(mInputObjectPool));
    }
    
    
    /**
     * Callback invoked when the format or size of the Surface has changed.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    	
        Debug.inf(this.getClass().getName(), "surfaceChanged");

        Core.screenChanged(holder, width, height);
    }

    /**
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	Debug.inf(this.getClass().getName(), "surfaceCreated");

        Core.screenCreated(holder);
    }

    /**
     * Callback invoked when the Surface is being destroyed.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    	Debug.inf(this.getClass().getName(), "surfaceDestroyed");

    	Core.screenDestroyed(holder);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        
        InputEvent inputEvent;
        // poll does not block and returns null once all 60 objects are out, so the key event is
        // skipped.
        inputEvent = mInputObjectPool.poll();
        if(inputEvent != null) {
            inputEvent.useEvent(keyCode, msg);
            Core.feedInput(inputEvent);
        }

        // Returning false leaves the key unconsumed, so the framework's default key handling still
        // runs.
        return false;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        
        InputEvent inputEvent;
        inputEvent = mInputObjectPool.poll();
        if(inputEvent != null) {
            inputEvent.useEvent(keyCode, msg);
            Core.feedInput(inputEvent);
        }

        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(!isFocused()) {
        	
        	requestFocus();
        	Debug.inf(TAG, "Focus requested!");
        }
        
        InputEvent inputEvent;
        inputEvent = mInputObjectPool.poll();
        if(inputEvent != null) {
            inputEvent.useEvent(event);
            Core.feedInput(inputEvent);
        }
	
        // Returning true consumes the touch, so the later move and up events of the same gesture
        // are delivered here.
        return true;	// Set to true, to return from onTouchEvent
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    	
    	Core.focusChanged(hasWindowFocus);
    }
}
