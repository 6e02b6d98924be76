package com.norletra.core.scene;

/**
 * Moves the node from one position to another over time. Only x and y are animated.
 */
public class ModifierPosition extends ModifierInterpolator
{

	private Vector3d mFrom;
	private Vector3d mTo;

	/**
	 * @param animationType
	 *            specifies how animation performs
	 * @param from
	 *            position at the start
	 * @param to
	 *            position at the end
	 * @param startTime
	 *            delay before the start (in millis)
	 * @param endTime
	 *            duration (in millis)
	 */
	public ModifierPosition(AnimationType animationType, Vector3d from, Vector3d to, long startTime, long endTime)
	{
		super(animationType, startTime, endTime);

		mFrom = from;
		mTo = to;
	}

	@Override
	protected void onUpdate(SceneNode node)
	{
		// The overridable setter is used, so nodes with children move them too.
		node.setCoordsXY(interpolate(mFrom.x, mTo.x), interpolate(mFrom.y, mTo.y));
	}
}
