package com.norletra.core;

import android.graphics.Bitmap;

public class BitmapHandler {
	private final static String TAG = BitmapHandler.class.getSimpleName();

	/**
	 * The count starts at 0. Every allocate must be matched by one deallocate.
	 */
	private int mRefCount;
	private Bitmap mBitmap;
	
	/**
	 * Creates a new BitmapHandler instance based
	 * on the specified Bitmap object passed as a parameter to the constructor
	 */
	public BitmapHandler(Bitmap bmp) {
		mRefCount = 0;
		mBitmap = bmp;
	}
	
	/**
	 * Increases the references counter of the bitmap
	 */
	public void allocate() {
		++mRefCount;
	}
	
	/**
	 * Decreases the references counter of the bitmap
	 */
	public void deallocate() {
		// The bitmap is recycled only when the count reaches exactly zero, and afterwards
		// getBitmap returns null. A further deallocate makes the count negative and recycles
		// nothing.
		if (--mRefCount == 0) {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			} else {
				Debug.err(
					TAG,
					"Deallocated bitmap is not initialized!");
			}
		}
	}

	/**
	 * Returns the current references counter value for the bitmap handler
	 */
	public int getRefCount() {
		return mRefCount;
	}

	/**
	 * Returns the current bitmap handled by the bitmap handler
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}
}
