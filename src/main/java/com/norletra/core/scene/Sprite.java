package com.norletra.core.scene;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

/**
 * Node drawing a texture with its top-left corner at the node's position.
 */
public class Sprite extends SceneNode
{

	protected Texture mTexture;

	/**
	 * Creates a sprite without texture.
	 */
	public Sprite(float x, float y)
	{
		// Coordinates are set directly: subclasses override the setters and are not built yet.
		super(new Vector3d(x, y, 0.0f));
		setType(NODE_TYPE_SPRITE);
	}

	/**
	 * Creates a sprite with the texture of the given resource.
	 */
	public Sprite(int resId, float x, float y)
	{
		this(x, y);
		load(resId);
	}

	/**
	 * Sets the texture of the given resource. TextureManager shares the texture, so the previous
	 * one is not released: the same cached texture may come back.
	 * 
	 * @param resId
	 *            resource id of the texture.
	 */
	public void load(int resId)
	{
		mTexture = TextureManager.load(resId);
		calcBounds();
	}

	public Texture getTexture()
	{
		return (mTexture);
	}

	/**
	 * Sets the texture; the caller keeps owning it.
	 * 
	 * @param texture
	 *            texture, could be null.
	 */
	public void setTexture(Texture texture)
	{
		mTexture = texture;
		calcBounds();
	}

	/**
	 * Replaces the texture with a scaled copy, so a shared texture stays untouched.
	 * 
	 * @param width
	 *            new width.
	 * @param height
	 *            new height.
	 */
	public void scale(int width, int height)
	{
		mTexture = mTexture.scaleToTexture(width, height);
		calcBounds();
	}

	@Override
	public int getWidth()
	{
		return (mTexture != null ? mTexture.getWidth() : 0);
	}

	@Override
	public int getHeight()
	{
		return (mTexture != null ? mTexture.getHeight() : 0);
	}

	@Override
	public int onRender()
	{
		if (mVisible && mTexture != null)
		{
			Renderer.setAlpha(mAlpha);
			Renderer.drawTexture(mTexture, mCoords.x, mCoords.y);
		}

		return (0);
	}
}
