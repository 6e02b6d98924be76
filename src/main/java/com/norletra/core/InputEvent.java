package com.norletra.core;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Key or touch event passed from CoreView to Core. Type 1 is a key event with action 1 down and
 * 2 up; type 2 is a touch event with action 3 down, 4 move and 5 up. Events are reused from the
 * pool they were created for.
 */
public class InputEvent
{
	/** Pool this event returns to, or null */
	private ArrayBlockingQueue<InputEvent> mPool;
	/** Event type: 1 key, 2 touch */
	private int mType;
	/** Event action */
	private int mAction;
	/** Key code of a key event */
	private int mKeyCode;
	/** Touch coordinates */
	private float mX;
	private float mY;

	/** Creates an event without a pool. */
	public InputEvent()
	{
	}

	/**
	 * Creates an event belonging to the given pool.
	 * 
	 * @param pool
	 *            the event goes back there in returnToPool().
	 */
	public InputEvent(ArrayBlockingQueue<InputEvent> pool)
	{
		mPool = pool;
	}

	/**
	 * Fills the event from a key event; the action is taken from the event, so key down and key up
	 * are told apart.
	 */
	public void useEvent(int keyCode, KeyEvent event)
	{
		mType = 1;
		mAction = (event.getAction() == KeyEvent.ACTION_DOWN) ? 1 : 2;
		mKeyCode = keyCode;
	}

	/**
	 * Fills the event from a touch event. A cancelled gesture ends as an up (5); other actions
	 * get 0.
	 */
	public void useEvent(MotionEvent event)
	{
		mType = 2;

		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mAction = 3;
				break;
			case MotionEvent.ACTION_MOVE:
				mAction = 4;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mAction = 5;
				break;
			default:
				mAction = 0;
				break;
		}

		mX = event.getX();
		mY = event.getY();
	}

	/**
	 * Copies another event into this one; the pool is not copied.
	 */
	public void useEvent(InputEvent event)
	{
		mType = event.mType;
		mAction = event.mAction;
		mKeyCode = event.mKeyCode;
		mX = event.mX;
		mY = event.mY;
	}

	/** Gives this event back to its pool, if it has one. */
	public void returnToPool()
	{
		if (mPool != null)
		{
			mPool.offer(this);
		}
	}

	public int getType()
	{
		return (mType);
	}

	public int getAction()
	{
		return (mAction);
	}

	public int getKeyCode()
	{
		return (mKeyCode);
	}

	public float getX()
	{
		return (mX);
	}

	public float getY()
	{
		return (mY);
	}

	public void setX(float x)
	{
		mX = x;
	}

	public void setY(float y)
	{
		mY = y;
	}
}
