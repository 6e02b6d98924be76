package com.norletra.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

/**
 * Draws on a Canvas locked from the SurfaceHolder, with one Paint shared by all draw calls. Draw
 * calls do nothing while no canvas is locked. The layout is designed for a 480x800 screen, and
 * both scale factors are measured against it.
 */
public class Renderer
{
	private static final String TAG = Renderer.class.getSimpleName();

	/** Reference screen size */
	private static final float REF_WIDTH = 480.0f;
	private static final float REF_HEIGHT = 800.0f;

	/** Surface holder to draw on */
	private static volatile SurfaceHolder mSurfaceHolder;
	/** Holder the current canvas was locked from */
	private static SurfaceHolder mLockedHolder;
	/** Locked canvas, null when nothing is locked */
	private static Canvas mCanvas;
	/** Shared paint: color, alpha, style, text and shadow settings */
	private static Paint mPaint;
	/** Surface available flag */
	private static volatile boolean mSurfaceAvailable;

	/** Screen size in pixels, written on the UI thread */
	private static volatile int mWidth;
	private static volatile int mHeight;
	/** Scale factors against the reference screen, always above 0 */
	private static volatile float mScaleFactor = 1.0f;
	private static volatile float mBitmapScaleFactor = 1.0f;
	/** Top inset (status bar, cutout) in pixels */
	private static volatile int mInsetTop;

	/**
	 * Initializes the renderer.
	 * 
	 * @return 0 if everything goes ok, error code otherwise.
	 */
	public static int init()
	{
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mCanvas = null;

		Debug.inf(TAG, "Renderer initialized");
		return (0);
	}

	/**
	 * Releases everything before termination.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public static int term()
	{
		mCanvas = null;
		mLockedHolder = null;
		mSurfaceHolder = null;
		mSurfaceAvailable = false;

		Debug.inf(TAG, "Renderer terminated");
		return (0);
	}

	public static void setSurfaceHolder(SurfaceHolder holder)
	{
		mSurfaceHolder = holder;
	}

	public static SurfaceHolder getSurfaceHolder()
	{
		return (mSurfaceHolder);
	}

	/**
	 * Surface created: the surface can be drawn on, and its size is taken from its frame.
	 */
	public static void screenCreated(SurfaceHolder holder)
	{
		mSurfaceHolder = holder;

		Rect frame = holder.getSurfaceFrame();
		setSize(frame.width(), frame.height());

		mSurfaceAvailable = true;
	}

	/**
	 * Surface changed: stores its size and recomputes both scale factors.
	 */
	public static void screenChanged(SurfaceHolder holder, int width, int height)
	{
		mSurfaceHolder = holder;
		setSize(width, height);
	}

	/** Surface destroyed: nothing is locked until it is created again. */
	public static void screenDestroyed()
	{
		mSurfaceAvailable = false;
	}

	/**
	 * Locks the canvas of the surface. The canvas stays null if the surface is not available or
	 * can't be locked; locking again while locked keeps the current canvas.
	 */
	public static void lock()
	{
		if (mCanvas == null && mSurfaceAvailable && mSurfaceHolder != null)
		{
			mLockedHolder = mSurfaceHolder;
			mCanvas = mLockedHolder.lockCanvas();
		}
	}

	/**
	 * Posts the locked canvas. Does nothing when nothing is locked, so it may be called again.
	 */
	public static void unlock()
	{
		if (mCanvas != null)
		{
			Canvas canvas = mCanvas;
			mCanvas = null;
			mLockedHolder.unlockCanvasAndPost(canvas);
		}
	}

	public static Canvas getCanvas()
	{
		return (mCanvas);
	}

	public static int getWidth()
	{
		return (mWidth);
	}

	public static int getHeight()
	{
		return (mHeight);
	}

	public static float getScaleFactor()
	{
		return (mScaleFactor);
	}

	public static float getBitmapScaleFactor()
	{
		return (mBitmapScaleFactor);
	}

	public static int getInsetTop()
	{
		return (mInsetTop);
	}

	public static void setInsetTop(int inset)
	{
		mInsetTop = inset;
	}

	/** Fills the whole screen with the color. */
	public static void clearScreen(int color)
	{
		if (mCanvas != null)
		{
			mCanvas.drawColor(color);
		}
	}

	/** Sets the paint alpha [0...255], keeping its color. */
	public static void setAlpha(int alpha)
	{
		mPaint.setAlpha(alpha);
	}

	/** Sets the paint color, its alpha included. */
	public static void setColor(int color)
	{
		mPaint.setColor(color);
	}

	public static void setAntiAlias(boolean antiAlias)
	{
		mPaint.setAntiAlias(antiAlias);
	}

	public static void setStyle(Paint.Style style)
	{
		mPaint.setStyle(style);
	}

	public static void setTextSize(int size)
	{
		mPaint.setTextSize(size);
	}

	public static void setTypeface(Typeface typeface)
	{
		mPaint.setTypeface(typeface);
	}

	public static void setShadowLayer(float radius, float dx, float dy, int color)
	{
		mPaint.setShadowLayer(radius, dx, dy, color);
	}

	public static void disableShadowLayer()
	{
		mPaint.clearShadowLayer();
	}

	/**
	 * Measures the text with the current paint; needs no canvas.
	 * 
	 * @return bounds of the text, relative to its origin on the baseline.
	 */
	public static Rect getTextBounds(String text)
	{
		Rect bounds = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), bounds);
		return (bounds);
	}

	/** Draws the text with its baseline at y. */
	public static void drawText(String text, float x, float y)
	{
		if (mCanvas != null)
		{
			mCanvas.drawText(text, x, y, mPaint);
		}
	}

	public static void drawLine(float x1, float y1, float x2, float y2)
	{
		if (mCanvas != null)
		{
			mCanvas.drawLine(x1, y1, x2, y2, mPaint);
		}
	}

	public static void drawRect(Rect rect)
	{
		if (mCanvas != null)
		{
			mCanvas.drawRect(rect, mPaint);
		}
	}

	public static void drawRect(float left, float top, float right, float bottom)
	{
		if (mCanvas != null)
		{
			mCanvas.drawRect(left, top, right, bottom, mPaint);
		}
	}

	public static void drawCircle(float cx, float cy, float radius)
	{
		if (mCanvas != null)
		{
			mCanvas.drawCircle(cx, cy, radius, mPaint);
		}
	}

	/** Draws the texture with its top-left corner at (x, y), using the paint alpha. */
	public static void drawTexture(Texture texture, float x, float y)
	{
		Bitmap bitmap = getBitmap(texture);

		if (bitmap != null)
		{
			mCanvas.drawBitmap(bitmap, x, y, mPaint);
		}
	}

	/** Draws the texture transformed by the matrix, using the paint alpha. */
	public static void drawTextureMtx(Texture texture, Matrix matrix)
	{
		Bitmap bitmap = getBitmap(texture);

		if (bitmap != null)
		{
			mCanvas.drawBitmap(bitmap, matrix, mPaint);
		}
	}

	/**
	 * Returns the bitmap to draw, or null without a canvas, a texture or a usable bitmap.
	 */
	private static Bitmap getBitmap(Texture texture)
	{
		if (mCanvas == null || texture == null)
		{
			return (null);
		}

		Bitmap bitmap = texture.getHandler().getBitmap();

		return ((bitmap == null || bitmap.isRecycled()) ? null : bitmap);
	}

	/**
	 * Stores the screen size and scales both factors by the smaller ratio to 480x800, e.g. 1.5 at
	 * 720x1280 and 1.0 at 480x800. An empty size is ignored, so the factors stay above 0.
	 */
	private static void setSize(int width, int height)
	{
		if (width <= 0 || height <= 0)
		{
			return;
		}

		mWidth = width;
		mHeight = height;
		mScaleFactor = Math.min(width / REF_WIDTH, height / REF_HEIGHT);
		mBitmapScaleFactor = mScaleFactor;
	}
}
