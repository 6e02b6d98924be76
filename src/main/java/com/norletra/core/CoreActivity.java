package com.norletra.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CoreActivity extends Activity {
	private final static String TAG = 
		CoreActivity.class.getSimpleName();

	public final static int DEF_MSG_NEXT_ID = 3;
	
	protected boolean mIsQuiting;
	protected Handler mMainHandler;
	protected CoreView mCoreView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is set, so this runs straight after
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
        	WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		hideVirtualButton();
		
		// The context must be set before onMainCreate() so that code
		// relying on it can use it.
        Core.setContext(this);
		
		// mCoreView must be set by this point through setCoreView, because both branches below
		// call getHolder on it.
		onMainCreate();
		
		mIsQuiting = false;
		// Binding to the main looper makes onMessage run on the UI thread, whichever thread calls
		// sendMessage.
		mMainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				int id = msg.what;
				onMessage(id, msg.obj);
			}
		};

		// Core state outlives the activity. A re-created activity therefore only rebinds the
		// surface holder and context to the new instance, instead of initializing again.
		if (Core.getState() == 0) { // the core is not initialized yet - first creation of the activity
			Debug.inf(TAG, "onCreate - first time, creating activity!");
			
			Core.setInputScale(1.0f); // ...set the default touch scale!
		
			// ...initialize the core:
			if (Core.init(mCoreView.getHolder(), this) != 0) // ...the core is initialized with access to the main activity instance!
				Debug.err(TAG, "Problem with initializing the core!");

			// ...OK, signal the instance that the core was initialized!
			onInit();
			
		} else {	/// the core is already initialized, so only the surface
					/// and the context are set again...
			Debug.inf(TAG, "Core already initialized, initializing surface and context!");
			Core.setSurfaceHolder(mCoreView.getHolder());
			
			Core.setContext(this);
		}
	}

	/**
	 * mMainHandler is created in onCreate. Calling this earlier throws NullPointerException.
	 */
	public void sendMessage(Message msg)	{
		mMainHandler.sendMessage(msg);
	}

	protected void onMessage(int id, Object obj)	{
		Debug.inf(TAG, "Received message: " + id);
	}

	@Override
	public void onDestroy() {
		Debug.inf(TAG, "onDestroy");
		// A configuration change re-creates the activity, and onCreate then only rebinds the
		// surface and context, so the core outlives this instance.
		if (!isChangingConfigurations()) {
			Debug.inf(TAG, "onDestroy - activity finished!");
			
			// Signal the core to stop and then terminate:
			if (Core.stop() != 0)
				Debug.err(TAG, "Couldn't stop the core!");
			if (Core.term()!= 0)
				Debug.err(TAG, "Couldn't terminate the core!");
			Log.i("----", "###################################################################");
			
			// ...signal the main instance that the core has been terminated!
			onTerm();
		}
		
		super.onDestroy();
	}

	public void ready()	{
		// ready may be called from any thread, and onReady is always posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onReady();
			}
		});
	}

	protected void setCoreView(CoreView coreView)	{
		mCoreView = coreView;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    /// save the instance...
	    super.onSaveInstanceState(outState);
	    Debug.inf(TAG, "onSaveInstanceState()");
	}

	protected void onMainCreate()	{
		Debug.inf(TAG, "onMainCreate");
	}
	
	protected void onInit()	{
		Debug.inf(TAG, "onInit");
	}

	protected void onTerm()	{
		Debug.inf(TAG, "onTerm");
	}
	
	protected void onReady()	{
		Debug.inf(TAG, "onReady");
	}
	
	@Override
	public void onPause() {
		// The core is paused before the platform pause completes.
		Core.pause();
		if (mCoreView!=null)
			mCoreView.clearFocus();
		super.onPause();
		Debug.inf(TAG, "onPause");
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Immersive mode is dropped when system bars are shown, so it is applied again on resume
		// and whenever focus returns.
		hideVirtualButton();
		Core.resume();
		if (mCoreView!=null)
		{
			mCoreView.requestFocus();
			mCoreView.requestFocusFromTouch();
		}
		Debug.inf(TAG, "onResume");
	}
    
	@Override
	public void onStart() {
	    super.onStart();
		Debug.inf(TAG, "onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Debug.inf(TAG, "onStop");
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (hasFocus)
           hideVirtualButton();
	}
	
	public void quit()	{
		// The flag is set before finish, so code running during teardown can tell that the app
		// chose to quit.
		mIsQuiting = true;
		finish();
	}
	
	public void keepScreenOn(boolean onOff)	{
		if (onOff)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	

	@SuppressLint("InlinedApi")
	protected void hideVirtualButton() {
		 // These flag constants are inlined at compile time, which the InlinedApi suppression
		 // covers. Older platforms receive bits they do not know.
		 getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
	     View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
	     View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
	     View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
	     View.SYSTEM_UI_FLAG_FULLSCREEN | 
	     View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
