package com.norletra.core;

import java.text.DecimalFormat;

/**
 * <h3>Fps.java - FPS class</h3><br>
 * <p>FPS class that computes frames per second of the
 * core by using different techniques of measurement
 * (example average frames over n elapsed seconds)</p>
 */

public class Fps {
	private final static String TAG = 
		Fps.class.getSimpleName();

	private static DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * All state is static and shared across the process. init must run before updateStats, or
	 * mFpsStore is null.
	 */
	private static long mLastStatusStore = 0;

	/**
	 * Store the last time we displayed the fps.
	 */
	private static long mStatusIntervalTimer = 0l;

	/**
	 * The total number of frames that have been skipped (skipping is when the number
	 * of draws is more than can be done in the specified loop frequency.
	 */
	private static long mTotalFramesSkipped = 0;

	/**
	 * The number of frames that have been skipped of this current status collection.
	 */
	public static long mFramesSkippedPerStatCycle = 0;

	/**
	 * Number of frames that have been drawn per interval.
	 */
	private static int mFrameCountPerStatCycle = 0;

	/**
	 * The total number of frames that have been drawn.
	 */
	private static long mTotalFrameCount = 0;

	/**
	 * The number of frame count statuses that have been stored so far.
	 */
	private static long mStatsCount = 0;
	
	/**
	 * Number of frame count sums to preserve (we keep several so that we can get an average)
	 */
	final private static int FPS_HISTORY_NR = 10;
	
	private static float mAverageFps = 0;
	
	private final static int STAT_INTERVAL = 1000; //1 second
	
	private static float[] mFpsStore = null;
	
	/**
	 * Each call counts one frame.
	 */
	public static void updateStats() {
		mFrameCountPerStatCycle++;
		mTotalFrameCount++;

		// check the actual time
		long currentTime = System.currentTimeMillis();
		// This just sets the timer to currentTime.
		mStatusIntervalTimer += (currentTime - mStatusIntervalTimer);
		if (mLastStatusStore == 0)
			mLastStatusStore = currentTime;

		// mLastStatusStore starts at 0 and is set by the very first call, so that call starts the
		// first interval. A sample is taken once at least STAT_INTERVAL ms have passed.
		if (mStatusIntervalTimer >= mLastStatusStore
				+ STAT_INTERVAL) {
			// calculate the actual frames pers status check interval
			float actualFps = (float)mFrameCountPerStatCycle;

			// This is a ring buffer of the last FPS_HISTORY_NR samples, with the index wrapping by
			// modulo.
			mFpsStore[(int) (mStatsCount % FPS_HISTORY_NR)] = actualFps;
			mStatsCount++;
			
			float totalFps = 0.0f;
			for (int i = 0; i < FPS_HISTORY_NR; i++)
				totalFps += mFpsStore[i];
			
			// Until the history is full, unused slots hold 0, so only the stored samples are
			// divided. For example, samples 58, 60 and 62 average to 60.
			if (mStatsCount < FPS_HISTORY_NR)
				mAverageFps = totalFps / mStatsCount;
			else
				mAverageFps = totalFps / FPS_HISTORY_NR;
			
			// mFramesSkippedPerStatCycle is public and is incremented by callers. It is folded
			// into the total and reset at each sample.
			mTotalFramesSkipped += mFramesSkippedPerStatCycle;
			mFramesSkippedPerStatCycle = 0l;
			mStatusIntervalTimer = 0;
			mFrameCountPerStatCycle = 0;
			mLastStatusStore = mStatusIntervalTimer = System.currentTimeMillis();
		}
	}

	public static void init()	{
		mFpsStore = new float[FPS_HISTORY_NR];
		for (int i = 0; i < FPS_HISTORY_NR; i++)
			mFpsStore[i] = 0.0f;
	}

	public static float get()	{
		return mAverageFps;
	}
	
	public static String getString()	{
		return df.format(mAverageFps);
	}
}
