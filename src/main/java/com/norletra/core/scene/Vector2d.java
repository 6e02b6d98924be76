package com.norletra.core.scene;

/**
 * Two-dimensional vector with public coordinates.
 */
public class Vector2d
{

	public float x;
	public float y;

	/** Creates a zero vector. */
	public Vector2d()
	{
	}

	public Vector2d(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Adds the given vector to this one, in place.
	 * 
	 * @param v
	 *            vector to add.
	 */
	public void add(Vector2d v)
	{
		x += v.x;
		y += v.y;
	}

	/**
	 * Adds the given values to this vector, in place.
	 */
	public void addXY(float x, float y)
	{
		this.x += x;
		this.y += y;
	}
}
