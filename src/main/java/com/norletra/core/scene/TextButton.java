package com.norletra.core.scene;

/**
 * Button node: a caption centred over an image. The node's position is the image's top-left
 * corner and its size is the image's size.
 */
public class TextButton extends SceneNode
{

	private Text mCaption;
	private Sprite mImage;
	private Vector2d mOffset;

	/**
	 * Creates an empty button; init() gives it its caption and image. The sizes only describe the
	 * button: the caption keeps the size set on it and is centred over the image.
	 * 
	 * @param textSize
	 *            caption size the button is made for.
	 * @param margin
	 *            margin of the caption (callers pass 0).
	 */
	public TextButton(int textSize, int margin)
	{
	}

	/**
	 * Sets the caption and the image, and places both at the button's position.
	 * 
	 * @param caption
	 *            text drawn over the image.
	 * @param image
	 *            image of the button.
	 * @param offset
	 *            caption offset from the centred position.
	 */
	public void init(Text caption, Sprite image, Vector2d offset)
	{
		mCaption = caption;
		mImage = image;
		mOffset = offset;

		layout();
	}

	@Override
	public void setCoordsX(float x)
	{
		super.setCoordsX(x);
		layout();
	}

	@Override
	public void setCoordsY(float y)
	{
		super.setCoordsY(y);
		layout();
	}

	@Override
	public void setCoordsXY(float x, float y)
	{
		super.setCoordsXY(x, y);
		layout();
	}

	@Override
	public void updateCoordsXY(float vx, float vy)
	{
		super.updateCoordsXY(vx, vy);
		layout();
	}

	@Override
	public void setAlpha(int alpha)
	{
		super.setAlpha(alpha);
		mImage.setAlpha(alpha);
		mCaption.setAlpha(alpha);
	}

	@Override
	public int getWidth()
	{
		return (mImage.getWidth());
	}

	@Override
	public int getHeight()
	{
		return (mImage.getHeight());
	}

	@Override
	public int onUpdate()
	{
		mImage.update();
		mCaption.update();

		return (0);
	}

	@Override
	public int onRender()
	{
		if (mVisible)
		{
			mImage.render();
			mCaption.render();
		}

		return (0);
	}

	/** Moves the image to the button's position and centres the caption (baseline) over it. */
	private void layout()
	{
		mImage.setCoordsXY(mCoords.x, mCoords.y);
		mCaption.setCoordsXY(mCoords.x + (mImage.getWidth() - mCaption.getWidth()) * 0.5f + mOffset.x,
								mCoords.y + (mImage.getHeight() + mCaption.getHeight()) * 0.5f + mOffset.y);
		calcBounds();
	}
}
