package com.norletra.core;

import android.util.Log;

/**
 * Logging helpers over android.util.Log. They depend on nothing else, so they may be called from
 * any thread and before the core is initialized.
 */
public class Debug
{
	/**
	 * Debug switch. While on, Core keeps image mappings and TextureManager tries external images
	 * first.
	 */
	private static boolean mDebugActive = false;

	/** Logs an information message. */
	public static void inf(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	/** Logs a warning. */
	public static void warn(String tag, String msg)
	{
		Log.w(tag, msg);
	}

	/** Logs an error. */
	public static void err(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	/**
	 * Check if the debug mode is on.
	 * 
	 * @return true in debug mode, false otherwise.
	 */
	public static boolean isDebugActive()
	{
		return (mDebugActive);
	}
}
