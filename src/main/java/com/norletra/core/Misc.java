package com.norletra.core;

import java.util.Random;

/**
 * Random helpers with their own generator, usable before the core is initialized.
 */
public class Misc
{
	/** Random generator */
	private static final Random mRandom = new Random();

	/**
	 * Returns a random int in [min, max), like Core.getNextInt. With max not above min, min is
	 * returned.
	 */
	public static int nextIntMinMax(int min, int max)
	{
		if (max <= min)
		{
			return (min);
		}

		return (min + mRandom.nextInt(max - min));
	}

	/**
	 * Returns a random float between a and b; a may be greater than b.
	 */
	public static float nextFloatMinMax(float a, float b)
	{
		return (a + mRandom.nextFloat() * (b - a));
	}

	/** Returns a random int in [0, n). */
	public static int nextInt(int n)
	{
		return (mRandom.nextInt(n));
	}

	/** Returns a random boolean. */
	public static boolean nextBoolean()
	{
		return (mRandom.nextBoolean());
	}
}
