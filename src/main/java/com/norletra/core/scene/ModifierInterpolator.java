package com.norletra.core.scene;

import com.norletra.core.Core;

/**
 * Basic node modifier implementation.
 */
public class ModifierInterpolator implements Modifier
{

	/** Animation types. */
	public enum AnimationType
	{
		LINEAR, QUADRATICIN, QUADRATICOUT, BACKIN, BACKOUT
	};

	protected float mTime;
	protected long mStartTime;
	protected long mEndTime;
	protected AnimationType mAnimType;

	private ModifierListener mListener;

	/**
	 * Basic animation constructor.
	 * 
	 * @param animationType
	 *            specifies how animation performs
	 * @param startTime
	 *            start time of the modifier (in millis), relative to the core time
	 * @param endTime
	 *            end time of the modifier (in millis)
	 */
	public ModifierInterpolator(AnimationType animationType,
								long startTime,
								long endTime)
	{
		// The start time becomes absolute on the core timer (now plus delay), while mEndTime stays
		// a duration measured from that start. Example: created at 10000 with 500 and 2000, it
		// starts at 10500 and finishes after 12500.
		this.mStartTime = Core.getTimer().getTimeElapsedMillis() + startTime;
		this.mEndTime = endTime;
		this.mAnimType = animationType;

		mListener = null;
	}

	@Override
	public int update(SceneNode node)
	{
		long currentTime = Core.getTimer().getTimeElapsedMillis();

		if (currentTime < mStartTime)
		{
			return (0);
		}

		// updateTime() runs only after the start time is reached, so mTime is never negative.
		updateTime();
		onUpdate(node);

		// onUpdate() runs before removal, so the last frame is applied at t clamped to 1. Removal
		// happens only once elapsed strictly exceeds the duration.
		if ((currentTime - mStartTime) > mEndTime)
		{
			node.removeModifier(this);

			if (mListener != null)
			{
				mListener.onFinish();
			}
		}

		return (0);
	}

	@Override
	public int start()
	{
		return (0);
	}

	@Override
	public int stop()
	{
		return (0);
	}

	public void addListener(ModifierListener listener)
	{
		mListener = listener;
	}

	protected void updateTime()
	{
		mTime = ((float) (Core.getTimer().getTimeElapsedMillis() - mStartTime)) / ((float) mEndTime);
		// clamp interpolation time to at most 1
		if (mTime > 1.0f)
		{
			mTime = 1.0f;
		}
	}

	protected float interpolate(float min, float max)
	{
		return (min + ((max - min) * calcTime(mTime)));
	}

	protected void onUpdate(SceneNode node)
	{

	}

	protected float calcTime(float t)
	{
		switch (mAnimType)
		{
			case LINEAR:
			{
				return (t);
			}
			case QUADRATICIN:
			{
				return t * t;
			}
			case QUADRATICOUT:
			{
				// Example: t = 0.5 gives 0.75.
				return t * (2.0f - t);
			}
			case BACKIN:
			{
				// 2.70158 is 1 + 1.70158, the overshoot amount. The curve dips below 0 early and
				// still gives exactly 1 at t = 1.
				return t * t * (2.70158f * t - 1.70158f);
			}
			case BACKOUT:
			{
				return 1.0f - (1.0f - t) * (1.0f - t) * (2.70158f * (1.0f - t) - 1.70158f);
			}
			default:
			{
				return (0.0f);
			}
		}
	}

}
