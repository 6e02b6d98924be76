package com.norletra.core.scene;

import android.graphics.Paint;

import com.norletra.core.Renderer;

/**
 * Filled rectangle node.
 */
public class Rectangle extends SceneNode
{

	private int mWidth;
	private int mHeight;
	private int mColor;

	/**
	 * @param x
	 *            left coordinate.
	 * @param y
	 *            top coordinate.
	 * @param width
	 *            width of the rectangle.
	 * @param height
	 *            height of the rectangle.
	 */
	public Rectangle(float x, float y, int width, int height)
	{
		super(new Vector3d(x, y, 0.0f));
		setType(NODE_TYPE_RECT);

		mWidth = width;
		mHeight = height;
		calcBounds();
	}

	/**
	 * Sets the fill colour; its alpha is replaced by the node's alpha when drawing.
	 * 
	 * @param color
	 *            argb colour.
	 */
	public void setColor(int color)
	{
		mColor = color;
	}

	@Override
	public int getWidth()
	{
		return (mWidth);
	}

	@Override
	public int getHeight()
	{
		return (mHeight);
	}

	@Override
	public int onRender()
	{
		if (mVisible)
		{
			Renderer.setStyle(Paint.Style.FILL);
			Renderer.setColor(mColor);
			Renderer.setAlpha(mAlpha);
			Renderer.drawRect(mCoords.x, mCoords.y, mCoords.x + mWidth, mCoords.y + mHeight);
		}

		return (0);
	}
}
