package com.norletra.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Manages all loaded textures/images. Used by Core.
 */
public class TextureManager
{

	/**
	 * Tag used for all log output from this class.
	 */
	private static final String TAG = TextureManager.class.getSimpleName();
	/** Handle name */
	private static final String mName = "TextureManager";

	/** Textures database */
	private static HashMap<Integer, Texture> mTexturesPool;
	/**
	 * Every bitmap handler created by the load methods is registered here; addHandler keeps each
	 * handler in the list at most once.
	 */
	private static ArrayList<BitmapHandler> mBitmapPool;

	public TextureManager()
	{

	}

	/**
	 * Initializes texture manager.
	 * 
	 * @return 0 if everything goes ok, error code otherwise.
	 */
	public static int init()
	{
		// local initialization
		mTexturesPool = new HashMap<Integer, Texture>();
		// Both pools are created only here. Every other static method dereferences them, so init()
		// must run before any load, and again after term().
		mBitmapPool = new ArrayList<BitmapHandler>();

		Debug.inf(TAG, "TextureManager  initialized");
		return (0);
	}

	/**
	 * Releases everything before termination.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public static int term()
	{
		mTexturesPool.clear();
		// After term() the pools are null, so any load, gc or handler call before the next init()
		// throws NullPointerException.
		mTexturesPool = null;

		mBitmapPool.clear();
		mBitmapPool = null;

		Debug.inf(TAG, "TextureManager terminated");
		return (0);
	}

	/**
	 * Adds bitmap handler to the pool.
	 * 
	 * @param handler
	 */
	public static void addHandler(BitmapHandler handler)
	{
		if (handler != null)
		{
			// contains() compares with equals(); a duplicate is only logged and not added a second
			// time.
			if (mBitmapPool.contains(handler))
			{
				Debug.warn(TAG, "Trying to add already existing handler!");
			}
			else
			{
				mBitmapPool.add(handler);
			}
		}
	}

	/**
	 * Removes bitmap handler from the pool.
	 * 
	 * @param handler
	 */
	public static void removeHandler(BitmapHandler handler)
	{
		if (handler != null)
		{
			// A handler whose ref count is not zero stays in the pool, so the call then does
			// nothing.
			if (handler.getRefCount() == 0)
			{
				mBitmapPool.remove(handler);
			}
		}
	}

	/**
	 * Loads texture from resources.
	 * 
	 * @param resourceId
	 *            resource id of the texture.
	 * 
	 * @return texture object if everything goes ok, null otherwise
	 */
	public static Texture load(int resourceId)
	{
		// Textures are cached by resource id. A hit returns the same Texture object and calls
		// allocate() on its shared handler instead of decoding again.
		Texture tex = mTexturesPool.get(resourceId);

		if (tex == null)
		{
			Bitmap bitmap;

			// The external directory is tried first. It only yields a bitmap while debug is
			// active, so release builds always decode from the packaged resources.
			bitmap = loadFromExternalDir(resourceId);

			if (bitmap == null)
			{
				bitmap = UnscaledBitmapLoader.loadFromResource(Core.getContext()
																.getResources(),
																resourceId,
																null);
			}

			if (bitmap != null)
			{
				BitmapHandler handler = new BitmapHandler(bitmap);
				addHandler(handler);

				tex = new Texture(handler);

				// Scaling happens once, on first load; cached hits return the already scaled
				// texture. Example: scale 1.5 on 100x40 gives 150x60; the int cast truncates, so
				// 0.75 * 33 = 24.75 becomes 24.
				if (Core.getBitmapScale() != 1.0f)
				{
					tex.scale((int) (tex.getWidth() * Core.getBitmapScale()),
								(int) (tex.getHeight() * Core.getBitmapScale()));
				}

				// A failed decode is not cached, so the next call for the same id tries again and
				// can return null again.
				mTexturesPool.put(Integer.valueOf(resourceId), tex);
			}
		}
		else
		{
			tex.getHandler().allocate();
		}

		return (tex);
	}

	/**
	 * Same as in load(), but doesn't scale texture
	 * 
	 * @param resourceId
	 * @return
	 */
	public static Texture loadNoScale(int resourceId)
	{
		// This shares the pool with load(), so whichever of the two first loads an id decides
		// whether the cached texture is scaled.
		Texture tex = mTexturesPool.get(resourceId);

		if (tex == null)
		{
			Bitmap bitmap;

			bitmap = loadFromExternalDir(resourceId);

			if (bitmap == null)
			{
				bitmap = UnscaledBitmapLoader.loadFromResource(Core.getContext()
																.getResources(),
																resourceId,
																null);
			}

			if (bitmap != null)
			{
				BitmapHandler handler = new BitmapHandler(bitmap);
				addHandler(handler);

				tex = new Texture(handler);

				mTexturesPool.put(Integer.valueOf(resourceId), tex);
			}
		}
		else
		{
			tex.getHandler().allocate();
		}

		return (tex);
	}

	/**
	 * Bypasses the cache: each call decodes a new bitmap, registers a new handler and never
	 * scales.
	 */
	public static Texture loadRaw(int resourceId)
	{
		Texture tex = null;
		Bitmap bitmap;

		bitmap = loadFromExternalDir(resourceId);
		if (bitmap == null)
		{
			bitmap = UnscaledBitmapLoader.loadFromResource(Core.getContext()
															.getResources(),
															resourceId,
															null);
		}

		if (bitmap != null)
		{
			BitmapHandler handler = new BitmapHandler(bitmap);
			addHandler(handler);

			tex = new Texture(handler);
		}

		return (tex);
	}

	/**
	 * Always decodes from resources, never from the external directory, and the result is not
	 * cached.
	 */
	public static Texture loadRawMuttable(int resourceId)
	{
		Texture tex = null;
		Bitmap bitmap;

		bitmap = decodeRawMuttable(resourceId);
		if (bitmap != null)
		{
			BitmapHandler handler = new BitmapHandler(bitmap);
			addHandler(handler);

			tex = new Texture(handler);
		}

		return (tex);
	}

	/**
	 * Loads muttable bitmap.
	 * 
	 * @param resourceId
	 *            resource id of the texture.
	 * 
	 * @return bitmap object if everything goes ok, null otherwise
	 */
	private static Bitmap decodeRawMuttable(int resourceId)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// inScaled = false keeps the pixel size independent of screen density. If the decoder
		// still returns an immutable bitmap, it is copied below.
		opts.inScaled = false;
		opts.inPurgeable = true;
		opts.inMutable = true;

		Bitmap bmp = BitmapFactory.decodeResource(Core.getContext()
														.getResources(),
														resourceId,
														opts);

		if (!bmp.isMutable())
		{
			return convertToMutable(Core.getContext(), bmp);
		}
		else
		{
			return bmp;
		}
	}

	/**
	 * Copies the pixels through a memory-mapped temp file in the cache dir. This lets the source
	 * be recycled before the mutable copy is allocated, so both need not be in memory at once. Any
	 * exception returns null, and by then the source may already be recycled.
	 */
	public static Bitmap convertToMutable(Context context, Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap.Config config = bitmap.getConfig();
		File cacheDir = context.getCacheDir();
		File file = null;
		RandomAccessFile randomAccessFile = null;

		try
		{
			// Create a temporary file to store the initial bitmap information
			file = File.createTempFile(Long.toString(System.currentTimeMillis()),
										null,
										cacheDir);
			file.deleteOnExit();

			// Open it in read/write mode
			randomAccessFile = new RandomAccessFile(file,
																			"rw");
			FileChannel chan = randomAccessFile.getChannel();

			// Map the bitmap pixels buffer into memory
			int byteCount = bitmap.getRowBytes() * height;
			MappedByteBuffer buff = chan.map(FileChannel.MapMode.READ_WRITE,
										0,
										byteCount);
			bitmap.copyPixelsToBuffer(buff);

			// recycle the source bitmap, this will be no longer used.
			bitmap.recycle();
			System.gc();
			// Create a new bitmap to load the bitmap again. Probably the memory will be available.
			bitmap = Bitmap.createBitmap(width, height, config);

			((Buffer) buff).position(0);
			// load it back from temporary
			bitmap.copyPixelsFromBuffer(buff);
			// close the channel
			chan.close();
			// close the temporary file and channel
			randomAccessFile.close();
			// delete the temp file
			file.delete();

		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			// Deletes the temp file on every path, including failure; deleteOnExit above is a
			// second safeguard.
			if (randomAccessFile != null)
			{
				try
				{
					randomAccessFile.close();
				}
				catch (IOException ignored)
				{
				}
			}
			if (file != null)
			{
				file.delete();
			}
		}

		return bitmap;
	}

	/**
	 * Removes obsolete textures from memory.
	 */
	public static void gc()
	{
		// Keys are collected first and removed afterwards, because removing from the HashMap while
		// iterating its entry set throws ConcurrentModificationException.
		Vector<Integer> vec = new Vector<Integer>();

		Set<Map.Entry<Integer, Texture>> set = mTexturesPool.entrySet();

		for (Map.Entry<Integer, Texture> entry : set)
		{
			Integer key = entry.getKey();
			Texture tex = entry.getValue();

			if (tex.isObsolete())
			{
				vec.add(key);
			}
		}

		Enumeration<Integer> e = vec.elements();

		while (e.hasMoreElements())
		{
			Integer key = e.nextElement();
			BitmapHandler handler;

			handler = mTexturesPool.get(key).getHandler();
			handler.deallocate();
			mTexturesPool.remove(key);
		}
	}

	/**
	 * Returns name of the handle.
	 * 
	 * @return name of the handle
	 */
	public static String getName()
	{
		return (mName);
	}

	protected static Bitmap loadFromExternalDir(int resId)
	{
		Bitmap bitmap = null;

		// Returns null when debug is off, when the id has no image name, when the file is missing
		// or when decoding fails; callers then fall back to packaged resources.
		if (!Debug.isDebugActive())
		{
			return null;
		}

		String imageFile = Core.getImageFromId(resId);

		if (imageFile == null)
		{
			Debug.warn(TAG, "=====================================");
			Debug.warn(TAG,
						"External image not found, will load from internal resources.");
			Debug.warn(TAG, "=====================================");
			return bitmap;
		}

		// The name is appended directly, so getExternalImagePath() must end with a path separator.
		File file = new File(Core.getExternalImagePath() + imageFile);

		if (file.exists())
		{
			Debug.inf(TAG, file.getPath() + " <- exists!");
		}
		else
		{
			Debug.warn(TAG, file.getPath() + " <- doesn't exists!");
			return bitmap;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inScaled = false;
		opts.inPurgeable = true;

		bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null)
		{
			Debug.err(TAG, "Bitmap couldn't be loaded...");
		}

		return bitmap;
	}
}
