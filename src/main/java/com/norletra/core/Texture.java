package com.norletra.core;

import android.graphics.Bitmap;

/**
 * Image held through a BitmapHandler. Each Texture object counts as one user of its handler.
 */
public class Texture
{
	/** Handler of the bitmap */
	private BitmapHandler mHandler;

	/**
	 * Wraps the handler and allocates it once for this user.
	 * 
	 * @param handler
	 *            handler of the bitmap.
	 */
	public Texture(BitmapHandler handler)
	{
		mHandler = handler;
		mHandler.allocate();
	}

	public BitmapHandler getHandler()
	{
		return (mHandler);
	}

	public int getWidth()
	{
		return (mHandler.getBitmap().getWidth());
	}

	public int getHeight()
	{
		return (mHandler.getBitmap().getHeight());
	}

	/**
	 * Scales the texture in place. The scaled bitmap gets a new handler with the same reference
	 * count, and the old handler is deallocated as often, which recycles the old bitmap.
	 */
	public void scale(int width, int height)
	{
		Bitmap bitmap = mHandler.getBitmap();
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);

		// Same size: the source itself comes back, so nothing changes.
		if (scaled == bitmap)
		{
			return;
		}

		BitmapHandler old = mHandler;
		mHandler = new BitmapHandler(scaled);
		TextureManager.addHandler(mHandler);

		for (int i = old.getRefCount(); i > 0; i--)
		{
			mHandler.allocate();
			old.deallocate();
		}

		TextureManager.removeHandler(old);
	}

	/**
	 * Returns a new texture over a scaled copy of the bitmap, registered with TextureManager. This
	 * texture is left untouched; the caller owns the new one and releases it.
	 */
	public Texture scaleToTexture(int width, int height)
	{
		Bitmap bitmap = mHandler.getBitmap();
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);

		// Same size: the source itself comes back, but the new texture needs its own bitmap.
		if (scaled == bitmap)
		{
			scaled = bitmap.copy(bitmap.getConfig(), false);
		}

		BitmapHandler handler = new BitmapHandler(scaled);
		TextureManager.addHandler(handler);

		return (new Texture(handler));
	}

	/** Releases this user's reference; the bitmap is recycled when none is left. */
	public void release()
	{
		mHandler.deallocate();
	}

	/**
	 * Check if nobody uses the texture any more.
	 * 
	 * @return true if the texture has no users or no bitmap, false otherwise.
	 */
	public boolean isObsolete()
	{
		return (mHandler.getRefCount() <= 0 || mHandler.getBitmap() == null);
	}
}
