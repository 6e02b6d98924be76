package com.norletra.core.scene;

/**
 * Three-dimensional vector with public coordinates; used for node positions.
 */
public class Vector3d
{

	public float x;
	public float y;
	public float z;

	/** Creates a zero vector. */
	public Vector3d()
	{
	}

	public Vector3d(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
