package com.norletra.core;

/**
 * This is primitive automatic timer (like a stop watch).
 */
public class Timer
{

	/** Length of the one frame. */
	private static final float mTimerFrameLength = 1000.0f;

	/** Id of the next timer object. */
	private static int mNextId = 0;

	/** Timer object id */
	private int mId;

	/** Time delta. */
	private long mDelta;

	/** Time that elapsed. */
	private long mTimeElapsed;

	/** Current time (last updated frame). */
	private long mCurrentFrame;
	/** Last time. */
	private long mLastFrame;
	/** Time delta in seconds. */
	private float mDeltaSecs;

	/** Timer paused flag. */
	private boolean mPaused;
	/** Timer started flag. */
	private boolean mStarted;

	/** Creates a stopped timer with a unique id. */
	public Timer()
	{
		// Pre-increment, so the first timer gets id 1.
		mId = ++mNextId;
		mPaused = false;
		mStarted = false;

		mLastFrame = 0;
		mCurrentFrame = 0;
		mDeltaSecs = 0.0f;
		mTimeElapsed = 0;
	}

	/**
	 * Starts timer.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public int start()
	{
		// A started timer is left untouched (only a warning is logged); restart() calls stop()
		// first to force a reset. Both branches return 0.
		if (!isStarted())
		{
			mLastFrame = System.currentTimeMillis();
			mCurrentFrame = mLastFrame;
			mTimeElapsed = 0;
			mDelta = 0;
			mDeltaSecs = 0.0f;
			mStarted = true;
			mPaused = false;

			return (0);
		}
		else
		{
			Debug.warn(this.getClass().getName(), "Timer already started!");
		}

		return (0);
	}

	/**
	 * Stops timer.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public int stop()
	{
		mLastFrame = 0;
		mCurrentFrame = 0;
		mDelta = 0;
		mDeltaSecs = 0.0f;
		mTimeElapsed = 0;
		mPaused = false;
		mStarted = false;

		return (0);
	}

	/**
	 * Pauses timer.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public int pause()
	{
		if (!isPaused() && isStarted())
		{
			mPaused = true;
			// Delta is zeroed so code reading it while paused sees no movement.
			mDelta = 0;
			mDeltaSecs = 0.0f;

			Debug.inf(this.getClass().getName(), "Timer paused.");
			return (0);
		}
		else if (isPaused())
		{
			Debug.warn(this.getClass().getName(), "Timer already paused");
			return (0);
		}
		else
		{
			Debug.err(this.getClass().getName(), "Timer must be started!");
			return (1);
		}
	}

	/**
	 * Resumes timer.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public int resume()
	{
		if (isPaused() && isStarted())
		{
			// Resetting the frame time makes the next update measure from the resume, so the
			// paused span is excluded. Example: paused 5000 ms, updated 16 ms after resume gives a
			// delta of 16, not 5016.
			mCurrentFrame = System.currentTimeMillis();
			mPaused = false;

			Debug.inf(this.getClass().getName(), "Timer resumed.");
			return (0);
		}
		else if (isStarted())
		{
			Debug.warn(this.getClass().getName(), "Timer alredy running");
			return (0);
		}
		else
		{
			Debug.err(this.getClass().getName(), "Can't resume not paused timer!");
			return (1);
		}
	}

	// =================================================
	// Update methods
	// =================================================
	/**
	 * Updates timer values. Updated time values later can be retrieved with get method.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public int update()
	{
		// Values change only while started and not paused. Elapsed time grows only through
		// update() calls, never on its own.
		if (isStarted() && !isPaused())
		{
			// set the current frame time as the last
			mLastFrame = mCurrentFrame;

			// set current time
			mCurrentFrame = System.currentTimeMillis();
			// calculate time difference between two frames
			mDelta = mCurrentFrame - mLastFrame;
			// handle bad time values
			if (mDelta < 0)
			{
				mDelta = 0;
			}
			// add to the total time we have elapsed
			mTimeElapsed += mDelta;

			// Example: 16 ms gives 0.016 s.
			mDeltaSecs = (float) mDelta / 1000.0f;
		}

		return (0);
	}

	/** Restarts timer. */
	public void restart()
	{
		stop();
		start();
	}

	// =================================================
	// State methods
	// =================================================
	/**
	 * Returns timer state flag
	 * 
	 * @return True if timer is started, false otherwise.
	 */
	public boolean isStarted()
	{
		return (mStarted);
	}

	/**
	 * Returns timer state flag
	 * 
	 * @return True if timer is paused, false otherwise.
	 */
	public boolean isPaused()
	{
		return (mPaused);
	}

	// =================================================
	// Get methods
	// =================================================
	/**
	 * Returns timer id.
	 * 
	 * @return Timer id.
	 */
	public int getId()
	{
		return (mId);
	}

	/**
	 * Returns total elapsed time in milliseconds.
	 * 
	 * @return Total elapsed time in milliseconds.
	 */
	public long getTimeElapsedMillis()
	{
		return (mTimeElapsed);
	}

	/**
	 * Returns total elapsed time in seconds.
	 * 
	 * @return Total elapsed time in seconds.
	 */
	public float getTimeElapsedSecs()
	{
		// mTimerFrameLength is 1000, so this converts milliseconds to seconds, e.g. 2500 gives
		// 2.5.
		return (mTimeElapsed / mTimerFrameLength);
	}

	/**
	 * Returns time difference between last and current frame in seconds.
	 * 
	 * @return Time difference between last and current frame in seconds.
	 */
	public float getTimeDeltaSecs()
	{
		return (mDeltaSecs);
	}

	/**
	 * Returns time difference between last and current frame in milliseconds.
	 * 
	 * @return Time difference between last and current frame in milliseconds.
	 */
	public long getTimeDeltaMillis()
	{
		return (mDelta);
	}
}
