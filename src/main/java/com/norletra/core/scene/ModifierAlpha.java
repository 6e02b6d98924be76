package com.norletra.core.scene;

/**
 * Fades the node's alpha from one value to another over time.
 */
public class ModifierAlpha extends ModifierInterpolator
{

	private int mFrom;
	private int mTo;

	/**
	 * @param animationType
	 *            specifies how animation performs
	 * @param from
	 *            alpha at the start [0...255]
	 * @param to
	 *            alpha at the end [0...255]
	 * @param startTime
	 *            delay before the start (in millis)
	 * @param endTime
	 *            duration (in millis)
	 */
	public ModifierAlpha(AnimationType animationType, int from, int to, long startTime, long endTime)
	{
		super(animationType, startTime, endTime);

		mFrom = from;
		mTo = to;
	}

	@Override
	protected void onUpdate(SceneNode node)
	{
		node.setAlpha((int) interpolate(mFrom, mTo));
	}
}
