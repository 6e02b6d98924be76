package com.norletra.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;

import com.norletra.core.scene.SceneManager;
import com.norletra.core.scene.SceneNode;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Random;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Norletra framework core class
 */
public class Core
{
	private static final String TAG = Core.class.getSimpleName();
	
	/** terminated (not initialized) state */
	private static final int TERMINATED = 0;
	/** paused state */
	private static final int PAUSED = 1;
	/** started state */
	private static final int STARTED = 2;
	/** stopped state */
	private static final int STOPPED = 3;

	/** homepage url */
	private static final String mHomepageUrl = "http://devstudio.example";

	/** true if this is first start, false otherwise */
	private static boolean mFirstStart = true;
	
	/** input queue size */
	private static final int INPUT_QUEUE_SIZE = 51;
	/** input events queue */
	private static ArrayBlockingQueue<InputEvent> mInputQueue = new ArrayBlockingQueue<InputEvent>(INPUT_QUEUE_SIZE);
	/** core messages queue */
	private static ArrayBlockingQueue<CoreMsg> mCoreMsgQueue = new ArrayBlockingQueue<CoreMsg>(50);
	/** current state of the framework */
	private static int mState;
	/** core thread */
	private static CoreThread mCoreThread;
	/** screen surface */
	private static SurfaceHolder mSurface;
	/** current context */
	private static Context mContext;

	/** timer instance */
	private static Timer mTimer;
	/** background scene node */
	private static SceneNode mBackground;
	/** whether to show fps or not */
	protected static boolean mFpsVisible;
	/** skip frames when lagging */
	protected static boolean mSkipFrames;
	/** ads enabled flag */
	private static boolean mAdsEnabled = true;
	/** scales factor for input coordinates */
	private static float mInputScale = 1.0f;
	/** saving states here! */
	private static Stack<GameState> mGameStatesStack;
	/** screen exists flag */
	private static boolean mScreenExists;
	/** whether vibrations are enabled or not */
	private static boolean mVibrationEnabled;
	/** random generator */
	private static Random mRandom = null;
	/** reference to the image resources map in case this is a debug build */
	private static HashMap<Integer, String> mImageResourcesMap;
	/** relative image directory on the external storage, can be usefull, i.e. for different image resource versions */
	private static String mExternalImageDirectory;
	
	/** store the frame processing period here (in milliseconds) */	
	private static long mFramePeriod = 33L;
	/** limit the maximum fps to that number */	
	private static int mMaxFps = 30;
	/** fps labels coordinates */
	private static Point mFpsPosition;
	/** dialog visible flag */
	private static boolean mDlgVisible = false;
	
	/** core message listeners */
	private static ArrayBlockingQueue<CoreMsgListener> mCoreMsgListeners = new ArrayBlockingQueue<CoreMsgListener>(50);
	/** temporary reference to the current input event */
	private static InputEvent mTestInputEvent = new InputEvent();

	/**
	 * Private inner class defining the CoreThread
	 **/
	private static class CoreThread extends Thread
	{
		/** skipping couple frames in case we are too slow */
		private static final int MAX_FRAME_SKIPS = 5;
		/** running flag */
		private volatile boolean mRunning = false;

		/**
		 * Default constructor
		 */
		public CoreThread() {}

		/**
		 * Run the corethread
		 * @return 0 on success
		 */
		public int runThread()
		{
			setRunning(true);
			start();
			return 0;
		}

		/**
		 * Stop the corethread
		 */
		public int stopThread()
		{
			if (!mRunning)
			{
				Debug.inf(TAG, "--------------- CORE ALREADY STOPPED");
				return 0;
			}
			
			// The flag is cleared before the interrupt so the loop exits whether it is checking
			// the flag or blocked in sleep().
			setRunning(false);
			interrupt();
			try
			{
				// Waits at most 500 ms, so the thread may still be running when this returns. The
				// method returns 0 in every case.
				join(500);
				return 0;
			}
			catch (InterruptedException ie)
			{
				Debug.err(TAG, ie.toString());
			}
			
			return 0;
		}

		public void run()
		{
			long frameProcessedTime = System.currentTimeMillis();
			long now;
			long elapsedFramesTime = 0;

			Fps.init();

			// Each pass measures the time since the previous pass started, runs one update per
			// whole frame period owed, and carries the remainder forward. With a 33 ms period, a
			// 40 ms pass gives one update and carries 7 ms.
			while (!isInterrupted() && mRunning)
			{
				now = System.currentTimeMillis();
				elapsedFramesTime += (now - frameProcessedTime);

				/* we process all inputs here */
				synchronized(Core.mSurface)
				{
					processInputEvent();
				}
				
				// stopThread() clears the flag from another thread; checking between phases means
				// no further phase starts once a stop has been requested.
				if (!mRunning)
				{
					return;
				}

				synchronized(Core.mSurface)
				{
					processCoreMsg();
				}
				
				if (!mRunning)
				{
					return;
				}

				// Starts at -1 so that after the loop it counts the updates beyond the first one.
				int i = -1;
				while (elapsedFramesTime >= getFramePeriod())
				{
					synchronized(Core.mSurface)
					{
						Core.update();
					}
					
					elapsedFramesTime -= getFramePeriod();
					i++;
					if (!mRunning)
					{
						return;
					}
				}
				
				if (!mRunning)
				{
					return;
				}
				
				/* to fill in free time till the next 'update' */
				synchronized(Core.mSurface)
				{
					Core.render();
				}

				if (!mRunning)
				{
					return;
				}
				
				if (Core.mFpsVisible)
				{
					Fps.mFramesSkippedPerStatCycle += i;
					Fps.updateStats();
				}

				/* wait here a little for a sec :) */
				long sleepTime = getFramePeriod() - (System.currentTimeMillis() - now);	
				
				// Sleeps shorter than 3 ms are skipped and the loop goes straight on.
				if (sleepTime >= 3)
				{
					try
					{
						Thread.sleep(sleepTime);
					} catch (InterruptedException ie)
					{
						return;
					}
				}

				// Uses the start of this pass rather than the current time, so the next elapsed
				// value includes this pass's own processing time.
				frameProcessedTime = now;
			}
		}

		/**
		 * Calculates how many frames should be skipped.
		 * @return
		 */
		protected int getSkippedFrames(long timeElapsed, int numberOfUpdates)
		{
			// Counts the frame periods needed to bring a negative elapsed time back to zero,
			// capped at MAX_FRAME_SKIPS. With -70 ms and a 33 ms period this gives 3.
			int skipped = 0;
			while ((timeElapsed < 0) && (skipped < MAX_FRAME_SKIPS))
			{
					timeElapsed += getFramePeriod();
					skipped++;
			}
			return skipped;
		}

		/**
		 * Sets the running flag.
		 * @param running
		 */
		public void setRunning(boolean running)
		{
				mRunning = running;
		}

		/**
		 * Gets the running flag.
		 * @return the running flag
		 */
		public boolean isRunning()
		{
				return mRunning;
		}
	}

	/**
	 * Constructor
	 */
	public Core()
	{
		Debug.inf(TAG, "Core()");
	}

	/**
	 * Initialize the framework
	 * @param Surface to draw on
	 * @param context
	 * @return 0 on success
	 */
	public static int init(SurfaceHolder surface, Context context)
	{
		Debug.inf(TAG, "init()");
		
		// mState starts at its default 0 (TERMINATED), so only the first call, or a call after
		// term(), gets past this check.
		if (mState == PAUSED || mState == STARTED || mState == STOPPED)
		{
			Debug.warn(TAG, "Core already initialized, state: " + mState);
			return 0;
		}

		int returnVal = 0;
		// These fields are reset before the parameters are checked, so a failed call still leaves
		// fresh objects behind while mState stays TERMINATED.
		mRandom = new Random();
		mTimer = new Timer();
		mGameStatesStack = new Stack<GameState>();
		mFpsVisible = false;
		mSkipFrames = true;
		mFpsPosition = new Point(200, 200);
		mBackground = null;
		mVibrationEnabled = true;
		mImageResourcesMap = new HashMap<Integer, String>(); // we need to initialize it no matter the debug state

		if (surface == null || context == null)
		{
			Debug.err(TAG, "Bad parameters!");
			return 2;
		}

		mSurface = surface;
		mContext = context;

		// Managers are initialized in this order. An early failure returns with the earlier
		// managers already initialized and mState still TERMINATED.
		returnVal = TimerManager.init();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with initializing the TimerManager");
			return returnVal;
		}

		returnVal = SceneManager.init();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with initializing the SceneManager");
			return returnVal;
		}

		returnVal = TextureManager.init();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with initializing the TextureManager");
			return returnVal;
		}

		returnVal = Renderer.init();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with initializing the Renderer");
			return returnVal;
		}
		
		// This must come after Renderer.init().
		Renderer.setSurfaceHolder(mSurface);

		mState = PAUSED;

		setFpsPosition(200, 200);
		
		mFirstStart = true;

		return returnVal;
	}

	/**
	 * Terminate the framework
	 * @return 0 on success
	 */
	public static int term()
	{
		Debug.inf(TAG, "term()");
		
		/* in case we have not yet terminated */
		if (mState == TERMINATED)
		{
			/* just in case */
			Debug.warn(TAG, "Core already terminated");
			return 0;
		}

		int returnVal = 0;
		/* let's stop if we are running first */
		if (mState == STARTED)
		{
			Debug.warn(TAG, "Core is still running, stopping..");
			returnVal = stop();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with stopping the core!");
				return returnVal;
			}
		}	
	
		// Errors from here on are only logged and teardown continues. The value returned is the
		// one from Renderer.term().
		returnVal = removeGameStates();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with removing the game states!");
		}
		// removeGameStates() stops at the first state whose term() fails, so any remaining states
		// are discarded here without term().
		mGameStatesStack.clear();

		returnVal = TimerManager.term();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with terminating the TimerManager");
		}

		returnVal = SceneManager.term();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with terminating the SceneManager");
		}

		returnVal = TextureManager.term();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with terminating the TextureManager");
		}

		returnVal = Renderer.term();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with terminating the Renderer");
		}
		
		mState = TERMINATED; // must be last
		mFirstStart = true;

		return returnVal;
	}

	/**
	 * Start the core
	 * @return 0 on success
	 */
	public static int start()
	{
		Debug.inf(TAG, "start()");
		
		if (mState == TERMINATED)
		{
			Debug.err(TAG, "Wrong core state: " + mState);
			return 1;
		}

		if (mState == STARTED)
		{
			Debug.warn(TAG, "Core already running.");
			return 0;
		}

		// This does not start the core thread; resume() does. mContext must be a CoreActivity.
		mState = STARTED;
		// screenCreated() clears mFirstStart right after calling start(), so ready() runs once per
		// init() until term() sets the flag again.
		if (mFirstStart)
		{
			Debug.inf(TAG, "Calling activity ready()");
			((CoreActivity)mContext).ready();
		}

		return 0;
	}

	/**
	 * Stop the core
	 * @return 0 on success
	 */
	public static int stop()
	{
		Debug.inf(TAG, "stop()");
		
		// Only STARTED actually stops. A PAUSED core is reported as an error.
		if (mState == PAUSED || mState == TERMINATED)
		{
			Debug.err(TAG, "Wrong core state: " + mState);
			return 1;
		}

		if (mState == STOPPED)
		{
			Debug.warn(TAG, "Core already stopped.");
			return 0;
		}
		mState = STOPPED;

		if (mCoreThread != null)
		{
			Debug.inf(TAG, "------------- CORE THREAD IS NOT STOPPED, stopping!");
			mCoreThread.stopThread();
			mCoreThread = null;
			Debug.inf(TAG, "================ CORE THREAD STOPPED");
		}
		
		return 0;
	}

	/**
	 * Pause the core
	 * @return 0 on success
	 */
	public static int pause()
	{
		Debug.inf(TAG, "pause()");
		
		// This does not change mState; the core stays STARTED while its thread is stopped.
		mTimer.pause();
		
		int returnVal = 0;

		if (!mGameStatesStack.isEmpty())
		{
			returnVal = mGameStatesStack.peek().pause();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with pausing the game state!");
				return returnVal;
			}
		}
	
		if (mCoreThread != null)
		{
			returnVal = mCoreThread.stopThread();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with stopping the core thread!");
				return returnVal;
			}
			mCoreThread = null;
		}

		return returnVal;
	}

	/**
	 * Resume the core
	 * @return 0 on success
	 */
	public static int resume()
	{
		Debug.inf(TAG, "resume()");
		
		int returnVal = 0;
		// A new thread is created on every call. This expects pause() or stop() to have stopped
		// and cleared the previous one.
		mCoreThread = new CoreThread();
		returnVal = mCoreThread.runThread();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with running the core thread!");
			return returnVal;
		}

		mTimer.resume();

		if (!mGameStatesStack.isEmpty())
		{
			returnVal = mGameStatesStack.peek().resume();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with pausing the game state!");
				return returnVal;
			}
		}

		return returnVal;
	}

	/**
	 * Get the state
	 * @return state
	 */
	public static int getState()
	{
		return mState;
	}

	/**
	 * Set the context
	 */
	public static void setContext(Context context)
	{
		mContext = context;
	}

	/**
	 * Return the list of states
	 * @return game states
	 */
	public static Stack<GameState> getGameStates()
	{
		return mGameStatesStack;
	}
	
	/**
	 * Returns the random object that can be used to generate random number.
	 * 
	 * @return the random number generator.
	 */
	public static Random getRandom()
	{
		return mRandom;
	}
	
	/**
	 * Returns the next random integer from range 'min' to 'max'.
	 * 
	 * @param min the lowest number possible.
	 * @param max the highest number possible.
	 * @return the next random number
	 */
	public static int getNextInt(int min, int max)
	{
		// max is exclusive: getNextInt(1, 6) yields 1 to 5. max must be greater than min, or
		// nextInt() throws.
		return mRandom.nextInt(max - min) + min;
	}

	/**
	 * Set the surface the core will draws on
	 * @param surfaceHolder
	 */
	public static void setSurfaceHolder(SurfaceHolder surface)
	{
		mSurface = surface;
		Renderer.setSurfaceHolder(mSurface);
	}

	/**
	 * Update
	 * @return 0 on success
	 */
	protected static int update()
	{
		if (!mScreenExists)
		{
			return 0;
		}
		mTimer.update();

		// Every state on the stack is updated, not just the top one, bottom first. updateDt() gets
		// the fixed frame period, not the measured time.
		for (GameState state : mGameStatesStack.toArray(new GameState[0]))
		{
			if (state != null)
			{
				state.update();
				state.updateDt(Core.getFramePeriod());
			}
		}

		// A timer failure returns before the background and scenes are updated.
		int returnVal = TimerManager.updateAll();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with updating timers!");
			return returnVal;
		}
		
		updateBackground();
		returnVal = SceneManager.update();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with updating the scenes!");
		}

		return returnVal;
	}

	/**
	 * Render
	 */
	protected static int render()
	{
		if (!mScreenExists)
		{
			return 0;
		}
		
		if (mSurface != null && !mSurface.getSurface().isValid())
		{
			return 0;
		}
		
		int returnVal = 0;

		try
		{
			// The finally block unlocks on every exit, including the early returns for a null
			// canvas.
			Renderer.lock();
			
			if (Renderer.getCanvas() == null)
				{
					Debug.err(TAG, "Canvas already destroyed 1?!");
					return returnVal;
				}

			/* background first */			
			renderBackground();
			
			returnVal = SceneManager.render();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with rendering the scenes!");
				Renderer.unlock();
				return returnVal;
			}
			
			if (Renderer.getCanvas() == null)
			{
				Debug.err(TAG, "Canvas already destroyed 2?!");
				return returnVal;
			}
			
			/* render all states on the top of each other */
			for (GameState state : mGameStatesStack)
			{
				if (state != null)
				{
					state.render();
				}
			}

			/* if needed, show FPS also */
			if (mFpsVisible)
			{
				renderFps();
			}
		} finally
		{
			Renderer.unlock();
		}

		return returnVal;
	}

	/**
	 * Change game state to a new one by pushing it
	 * @param new game state
	 * @return 0 on success
	 */
	public static int changeState(GameState state)
	{
		Debug.inf(TAG, "changeState()");
		
		if (state == null)
		{
			Debug.err(TAG, "Bad parameter!");
			return 2;
		}

		// All current states are terminated, top first, before the new one is pushed. A failure
		// leaves the stack partly emptied and pushes nothing.
		int returnVal = removeGameStates();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with removing the obsolete game states!");
			return returnVal;
		}

		Debug.inf(TAG, "Stack size: " + mGameStatesStack.size());
		
		/* now push the new one */
		mGameStatesStack.push(state);
		// init() runs after the push, so getCurrentState() already returns the new state during
		// its own init(). A failed init() leaves it on the stack.
		returnVal = mGameStatesStack.peek().init();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with initializing the game state!");
		}

		return returnVal;
	}

	/**
	 * Push new game state onto the game states stack
	 * @param state
	 * @return 0 on success
	 */
	public static int pushState(GameState state)
	{
		Debug.inf(TAG, "pushState()");
		
		if (state == null)
		{
			Debug.err(TAG, "Bad parameter!");
			return 2;
		}

		int returnVal = 0;

		if (!mGameStatesStack.isEmpty())
		{
			// A failing deactivate() aborts the push, leaving the stack unchanged.
			returnVal = mGameStatesStack.peek().deactivate();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with pausing the game state!");
				return returnVal;
			}
		}
		mGameStatesStack.push(state);
		returnVal = mGameStatesStack.peek().init();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Problem with initializing the game state!");
		}

		return returnVal;
	}

	/**
	 * Pop a game state and resume the game state below
	 * @return 0 on success
	 */
	public static int popState()
	{
		Debug.inf(TAG, "popState()");
		
		int returnVal = 0;
		if (!mGameStatesStack.isEmpty())
		{
			// A failing term() leaves the state on the stack. On an empty stack this does nothing
			// and returns 0.
			returnVal = mGameStatesStack.peek().term();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with terminating the game stae!");
				return returnVal;
			}
			mGameStatesStack.pop();
		}
		
		if (!mGameStatesStack.isEmpty())
		{
			returnVal = mGameStatesStack.peek().activate();
			if (returnVal != 0)
			{
				Debug.err(TAG, "Problem with resuming the game state!");
			}
		}
		
		return returnVal;
	}
	
	/**
	 * Retrieve current game state
	 * 
	 * @return
	 */
	public static GameState getCurrentState()
	{
		if (mGameStatesStack.isEmpty())
		{
			return null;
		}
		
		return mGameStatesStack.peek();
	}

	/**
	 * Set the input scale factor
	 *
	 */
	public static void setInputScale(float scale)
	{
		mInputScale = scale;
	}

	/**
	 * Add input event into the queue for later processing
	 */
	public static void feedInput(InputEvent event)
	{
		// Scaling changes the caller's event in place before it is queued.
		float x = event.getX() * mInputScale;
		float y = event.getY() * mInputScale;
		
		event.setX(x);
		event.setY(y);

		// offer() never blocks the caller. With 51 events already queued, the new one is dropped
		// with a warning.
		if (mInputQueue.offer(event) == false)
		{
			Debug.warn(TAG, "Queue full");
		}
	}

	/**
	 * Feed the core queue with core messages
	 */
	public static void sendCoreMsg(CoreMsg msg)
	{
		if (msg == null)
		{
			return;
		}
		
		// Non-blocking as well: once 50 messages are pending, further ones are dropped.
		if (mCoreMsgQueue.offer(msg) == false)
		{
			Debug.warn(TAG, "Core msg queue full");
		}
	}

	/**
	 * Pass the queued core messages to all registered listeners.
	 */
	private static void processCoreMsg()
	{
		// Drains the queue; every listener receives every message, in the order the listeners were
		// added.
		while (!mCoreMsgQueue.isEmpty())
		{
			CoreMsg msg = mCoreMsgQueue.poll();
			if (msg == null)
			{
				return;
			}
			
			for (CoreMsgListener c : mCoreMsgListeners)
			{
				c.onCoreMsg(msg);
			}
		}
	}
	
	/**
	 * Add a new core message listener
	 */
	public static void addCoreMsgListener(CoreMsgListener listener)
	{
		if (listener == null)
		{
			return;
		}
		
		// The listener queue holds at most 50 entries; offer() silently drops any beyond that.
		mCoreMsgListeners.offer(listener);
	}
	
	/**
	 * Pass the input to the top state
	 * @param event
	 */
	public static void processInputEvent()
	{
		while (!mInputQueue.isEmpty())
		{
			InputEvent event = mInputQueue.poll();

			if (event == null)
			{
				return;
			}
			// The event is copied before being returned to the pool, so only the copy is used
			// afterwards.
			mTestInputEvent.useEvent(event);
			event.returnToPool();
			
			Debug.inf(TAG, "---------- CORE PROCESS INPUT EVENTS BEFORE ");
			
			try
			{
				// Stack.peek() throws EmptyStackException on an empty stack; that case is caught
				// below. Only the top state receives input.
				GameState s = mGameStatesStack.peek();

				if (s != null)
				{
					/* type 2 is a touch event, type 1 a key event */
					if (mTestInputEvent.getType() == 2)
					{
						s.onTouchEvent(mTestInputEvent);
					}
					else if (mTestInputEvent.getType() == 1)
					{
						s.onKeyEvent(mTestInputEvent);
					}
				}
			}
			catch (EmptyStackException e)
			{
				Debug.warn(TAG, "No active states!");
			}
			Debug.inf(TAG, "---------- CORE PROCESS INPUT EVENTS AFTER");
		}
	}
	
	/**
	 * Called when the focus changes, does nothing.
	 */
	public static void focusChanged(boolean focused)
	{

	}
	
	/**
	 * Quit the application!
	 */
	public static void quit()
	{
		Debug.inf(TAG, "QUIT!");
		
		((CoreActivity)mContext).quit();
	}
	
	/**
	 * Get the context
	 * @return context
	 */
	public static Context getContext()
	{
		return mContext;
	}

	/**
	 * Retrieve timer reference
	 * @return
	 */
	public static Timer getTimer()
	{
		return mTimer;
	}

	/**
	 * Send a message to the core activity
	 * @param msgString
	 */
	public static void sendMessage(String msgString)
	{
		// The cast throws if mContext is not a CoreActivity. A null context sends nothing.
		CoreActivity activity = (CoreActivity)mContext;
		if (activity != null)
		{
			Message msg = Message.obtain();
			msg.obj = msgString;
			activity.sendMessage(msg);
		}
	}

	/**
	 * Send a message to the core activity
	 * @param code
	 * @param object
	 */
	public static void sendMessage(int code, Object object)
	{
		CoreActivity activity = (CoreActivity)mContext;
		if (activity != null)
		{
			Message msg = Message.obtain();
			msg.what = code;
			msg.obj = object;
			activity.sendMessage(msg);
		}
	}

	/**
	 * Get ad height
	 * @return the scaled ad height, 0 if ads are disabled
	 */
	public static int getAdHeight()
	{
		if (mAdsEnabled)
		{
			// With a scale of 1.5 this gives 90.
			return (int)(getScale() * 60.0f);
		}
		return 0;
	}
	
	/**
	 * Open a browser with the given url
	 * @param url
	 */
	public static void startBrowser(String url)
	{
		// Every failure, such as no activity able to handle the intent, is silently ignored.
		try
		{
			Uri uri = Uri.parse(url);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			myIntent.setDataAndType(uri, "text/html");
			myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			getContext().startActivity(myIntent);
		}
		catch (Exception e)
		{}
	}

	/**
	 * Open an external browser with the homepage
	 */
	public static void openHomepage()
	{
		startBrowser(mHomepageUrl);
	}
	
	/**
	 * Vibration on/off
	 * 
	 * @param enabled
	 */
	public static void setVibrationEnabled(boolean enabled)
	{
		mVibrationEnabled = enabled;
	}
	
	/**
	 * Whether the vibration is enabled.
	 * 
	 * @return <code>true</code> if enabled, <code>false</code> otherwise.
	 */
	public static boolean isVibrationEnabled()
	{
		return mVibrationEnabled;
	}
	
	/**
	 * Screen created
	 */
	public static void screenCreated(SurfaceHolder holder)
	{
		mSurface = holder;
		Renderer.screenCreated(mSurface);

		Debug.inf(TAG, "Starting the thread");
		// start() runs before mScreenExists is set, so update() and render() skip work until this
		// method finishes.
		int returnVal = start();
		if (returnVal != 0)
		{
			Debug.err(TAG, "Couldn't start the core!");
		}
		
		mScreenExists = true;
		mFirstStart = false;
		
		Debug.inf(TAG, "screenCreated");
	}

	/**
	 * Screen destroyed
	 */
	public static void screenDestroyed(SurfaceHolder holder)
	{
		Debug.inf(TAG, "--- screen destroyed, isRunning: " + ((mCoreThread != null) ? "true" : "false"));

		Renderer.screenDestroyed();
		mScreenExists = false;
		
		Debug.inf(TAG, "screenDestroyed");
	}

	/**
	 * Screen changed
	 */
	public static void screenChanged(SurfaceHolder holder, int width,
			int height)
	{
		Renderer.screenChanged(holder, width, height);
		mScreenExists = true;
		
		Debug.inf(TAG, "screenChanged, width: " + width + ", height: " + height);
	}
	
	/**
	 * Show fps gfx text in the corner
	 */
	public static void showFps()
	{
		mFpsVisible = true;
	}
	
	/**
	 * Hide fps display text
	 */
	public static void hideFps()
	{
		mFpsVisible = false;
	}
	
	/**
	 * Set fps position
	 * @param x coordinate
	 * @param y coordinate
	 */
	public static void setFpsPosition(int x, int y)
	{
		mFpsPosition.x = x;
		mFpsPosition.y = y;
	}
	
	/**
	 * Retrieve string that was previously saved in strings.xml
	 * @param resId
	 * @return string
	 */
	public static String getString(int resId)
	{
		if (mContext != null)
		{
			return mContext.getString(resId);
		}
		return null;
	}
	
	/**
	 * Enable ads
	 */
	public static void enableAds()
	{
		mAdsEnabled = true;
	}
	
	/**
	 * Disable ads
	 */
	public static void disableAds()
	{
		mAdsEnabled = false;
	}

	/**
	 * Check if ads are enabled
	 * @return <code>true</code> if enabled
	 */
	public static boolean areAdsEnabled()
	{
		return mAdsEnabled;
	}

	/**
	 * Set maximum fps, then calculate the framing period
	 * @param fps
	 */
	public static void setMaxFps(int fps)
	{
		mMaxFps = fps;
		// Integer division: 30 gives 33 ms and 60 gives 16 ms. Passing 0 throws
		// ArithmeticException.
		mFramePeriod = 1000 / fps;
	}
	
	/**
	 * Get fps constraint
	 * @return
	 */
	public static long getFramePeriod()
	{
		return mFramePeriod;
	}

	/**
	 * Get the maximum fps
	 * @return
	 */
	public static int getMaxFps()
	{
		return mMaxFps;
	}

	/**
	 * Enable the skipping of the frames when core is too slow
	 */
	public static void enableSkipFrames()
	{
		mSkipFrames = true;
	}

	/**
	 * Disable the skipping of the frames when core is too slow
	 */
	public static void disableSkipFrames()
	{
		mSkipFrames = false;
	}
	
	/**
	 * Render fps label in the corner
	 */
	private static void renderFps()
	{
		Renderer.setAlpha(255);
		Renderer.setColor(Color.WHITE);
		Renderer.setTextSize(30);
		Renderer.setTypeface(Typeface.DEFAULT);
		Renderer.drawText("FPS: " + Fps.getString(), mFpsPosition.x, mFpsPosition.y);
	}

	/**
	 * Remove all game states.
	 * @return 0 on success
	 */
	private static int removeGameStates()
	{
		Debug.inf(TAG, "Removing game states");
	
		/* remove the current game states */
		int returnVal = 0;
		while (!mGameStatesStack.isEmpty())
		{
			// Pops before calling term(), so even the state that fails is already off the stack.
			returnVal = mGameStatesStack.pop().term();
			if (returnVal != 0)
			{				
				Debug.err(TAG, "Problem with terminating the game state!");
				break;
			}
		}
		
		return returnVal;
	}

	/**
	 * Set the new background
	 * @param background scene node
	 */
	public static void setBackground(SceneNode node)
	{
		mBackground = node;
	}

	/**
	 * Retrieve the current background
	 * @return node
	 */
	public static SceneNode getBackground()
	{
		return mBackground;
	}

	/**
	 * Vibrate for the given amount of msecs
	 * @param msecs
	 */
	public static void vibrate(long msecs)
	{
		if (isVibrationEnabled())
		{
			// mContext must be set; otherwise this throws.
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(msecs);
		}
	}
	
	/**
	 * Retrieve scale factor
	 */
	public static float getScale()
	{
		return Renderer.getScaleFactor();
	}
	
	/**
	 * Retrieve bitmap scale factor
	 */
	public static float getBitmapScale()
	{
		return Renderer.getBitmapScaleFactor();
	}
	
	/**
	 * Returns the scaled value to match the ratio.
	 * 
	 * @param value to be scaled
	 * @return scaled value
	 */
	public static float getScaled(float value)
	{
		return value * getBitmapScale();
	}
	
	/**
	 * Returns the absolute horizontal coordinate of the given x on the screen, should be rather a developer
	 * utility I guess.
	 * 
	 * @param x that should be translated
	 * @return x on the screen
	 */
	public static float getScaledX(float x)
	{
		// x is given on a 480-wide reference screen: 240 on a 720-pixel-wide screen gives 360.
		return x/480.0f * Renderer.getWidth();
	}

	/**
	 * Show the game dialog
	 */
	public static void showDlg(int msgCode, Object msgObject)
	{
		// Only the first call sends a message; later calls are ignored until hideDlg() is called.
		if (!isDlgVisible())
		{
			mDlgVisible = true;
			sendMessage(msgCode, msgObject);
		}
	}

	/**
	 * Hide the game dialog
	 */
	public static void hideDlg()
	{
		mDlgVisible = false;
	}

	/**
	 * Whether the dialog is visible or not
	 * @return <code>true</code> if visible, <code>false</code> otherwise
	 */
	public static boolean isDlgVisible()
	{
		return mDlgVisible;
	}
	
	/** 
	 * Check the package name against the encoded expected one, quit if it doesn't match
	 */
	public static void checkPackage(String pkg)
	{
		PackageManager pm = mContext.getPackageManager(); 

		try
		{
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			// encode() is its own inverse, so pkg must be passed in rotated form for the
			// comparison to match.
			if (!pinfo.packageName.equals(encode(pkg)))
			{
				// app stolen
				Debug.inf(TAG, "App stolen!");
				quit();
			}
							
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Rotates the printable ASCII characters by 47 positions.
	 */
	public static String encode(String input)
	{
		String output = new String();
		for (int i = 0; i < input.length(); i++)
		{
			int c = input.charAt(i);
			// Only printable characters 33..126 are rotated; all others pass through unchanged.
			// For example 'A' (65) becomes 'p' (112) and 'p' becomes 'A'. The modulo never changes
			// a value within these ranges.
			if (c >= 33 && c <= 79)
			{
				c += 47;
				c = c % 127;
			}
			else if (c >= 80 && c <= 126)
			{
				c -= 47;
				c = c % 127;
			}
			output += (char)c;
		}
		
		return output;
	}
	
	/**
	 * Render background 
	 */
	private static void renderBackground()
	{
		if (mBackground != null)
		{
			mBackground.render();
		}
	}
	
	/**
	 * Update background
	 */
	private static void updateBackground()
	{
		if (mBackground != null)
		{
			mBackground.update();
		}
	}
	
	/**
	 * Add the image resource to the list of the available image resources, this is only available when it's the
	 * debug compile.
	 *
	 * @param resourceId
	 * @param externalImageLocation
	 */
	public static void addImageMapping(int resourceId, String externalImageLocation)
	{
		// Mappings are stored only while debug is active. The map always exists after init(), so
		// lookups simply return null.
		if (!Debug.isDebugActive() || mImageResourcesMap == null)
		{
			return;
		}
		
		Debug.inf(TAG, "Adding external image mapping: " + resourceId + " -> " + externalImageLocation);
		mImageResourcesMap.put(resourceId, externalImageLocation);
	}
	
	/**
	 * Returns the corresponding external image resource location for the specified resource id.
	 * This is only available if debug mode is turned on. Be careful not to manipulate the original
	 * string!
	 *
	 * @param resourceId
	 */
	public static String getImageFromId(int resourceId)
	{
		if (mImageResourcesMap == null || !mImageResourcesMap.containsKey(resourceId))
		{
			return null;
		}
		
		return mImageResourcesMap.get(resourceId);
	}

	/**
	 * Set the external images directory, this relative path can be used to create different versions
	 * of the images
	 * @param relativePath
	 */
	public static void setExternalImagesDirectory(String relativePath)
	{
		mExternalImageDirectory = relativePath;
	}
	
	/**
	 * Get the external path to the images
	 * @return
	 */
	public static String getExternalImagePath()
	{
		// If no directory has been set, the literal text "null" appears in the path.
		return Environment.getExternalStorageDirectory().getPath() + "/devstudio/" + mExternalImageDirectory + "/";
	}

	/**
	* Check if this app is installed or not
	* @param context
	* @param packageName
	* @return
	*/
	public static boolean isAppInstalled(Context context, String packageName)
	{
		PackageManager pm = context.getPackageManager();
		boolean flag = true;

		try
		{
			// Any lookup that does not throw NameNotFoundException counts as installed.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			flag = false;
		}

		return flag;
	}
}
