package com.norletra.core;

/**
 * Names of the GameState state codes, for log output.
 */
public class StateCode
{
	/**
	 * Returns the name of a state code: 0 uninitialized, 2 running, 4 paused.
	 * 
	 * @param code
	 *            state code.
	 * @return readable name of the code.
	 */
	public static String toString(int code)
	{
		switch (code)
		{
			case 0:
				return ("UNINITIALIZED");
			case 2:
				return ("RUNNING");
			case 4:
				return ("PAUSED");
			default:
				return ("UNKNOWN(" + code + ")");
		}
	}
}
