package com.norletra.core.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Renderer;

/**
 * Text node. Its y coordinate is the baseline. It measures and draws with its own Paint, so
 * measuring works before any canvas exists and leaves the shared Renderer paint alone.
 */
public class Text extends SceneNode
{

	private static final int DEF_SIZE = 20;

	private String mText;
	private int mSize;
	private int mColor;

	private boolean mStrokeEnabled;
	private int mStrokeWidth;
	private int mStrokeColor;

	private boolean mShadowEnabled;
	private float mShadowRadius;
	private float mShadowDx;
	private float mShadowDy;
	private int mShadowColor;

	/** Measured size of the current text. */
	private int mWidth;
	private int mHeight;

	private Paint mPaint;

	/**
	 * Creates white text of the default size at (0, 0).
	 */
	public Text(String text)
	{
		this(text, 0.0f, 0.0f, DEF_SIZE, Color.WHITE);
	}

	/**
	 * @param text
	 *            string to draw.
	 * @param x
	 *            left coordinate.
	 * @param y
	 *            baseline coordinate.
	 * @param size
	 *            text size in pixels.
	 * @param color
	 *            argb colour of the fill.
	 */
	public Text(String text, float x, float y, int size, int color)
	{
		super(new Vector3d(x, y, 0.0f));
		setType(NODE_TYPE_TEXT);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(Typeface.DEFAULT);
		mText = text;
		mColor = color;
		setSize(size);
	}

	public void setText(String text)
	{
		mText = text;
		measure();
	}

	/**
	 * Sets the text size in pixels; the width and height follow at once.
	 */
	public void setSize(int size)
	{
		mSize = size;
		mPaint.setTextSize(size);
		measure();
	}

	public int getSize()
	{
		return (mSize);
	}

	/**
	 * Sets the fill colour; its alpha is replaced by the node's alpha when drawing.
	 */
	public void setColor(int color)
	{
		mColor = color;
	}

	public void setTypeface(Typeface typeface)
	{
		mPaint.setTypeface(typeface);
		measure();
	}

	/**
	 * Enables the outline, drawn before the fill.
	 */
	public void setStrokeEnable(boolean enable)
	{
		mStrokeEnabled = enable;
	}

	public void setStrokeWidth(int width)
	{
		mStrokeWidth = width;
	}

	public void setStrokeColor(int color)
	{
		mStrokeColor = color;
	}

	public void setShadowEnable(boolean enable)
	{
		mShadowEnabled = enable;
	}

	public void setShadow(float radius, float dx, float dy, int color)
	{
		mShadowRadius = radius;
		mShadowDx = dx;
		mShadowDy = dy;
		mShadowColor = color;
	}

	/**
	 * Returns the advance width of the text.
	 */
	@Override
	public int getWidth()
	{
		return (mWidth);
	}

	/**
	 * Returns the height of the text's bounding box.
	 */
	@Override
	public int getHeight()
	{
		return (mHeight);
	}

	@Override
	public int onRender()
	{
		Canvas canvas = Renderer.getCanvas();

		if (mVisible && canvas != null)
		{
			if (mShadowEnabled)
			{
				mPaint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
			}
			else
			{
				mPaint.clearShadowLayer();
			}

			if (mStrokeEnabled)
			{
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(mStrokeWidth);
				mPaint.setColor(mStrokeColor);
				mPaint.setAlpha(mAlpha);
				canvas.drawText(mText, mCoords.x, mCoords.y, mPaint);
			}

			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mColor);
			mPaint.setAlpha(mAlpha);
			canvas.drawText(mText, mCoords.x, mCoords.y, mPaint);
		}

		return (0);
	}

	/** Measures the text with the current paint and updates the bounds. */
	private void measure()
	{
		Rect bounds = new Rect();

		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		mWidth = (int) mPaint.measureText(mText);
		mHeight = bounds.height();
		calcBounds();
	}
}
