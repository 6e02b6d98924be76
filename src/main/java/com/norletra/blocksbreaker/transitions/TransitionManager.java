/*
 * Drives one randomly chosen Transition at a time and paces its steps with a timer. next picks
 * mCurrent from the registered list, start restarts the timer and the chosen transition, and each
 * update by the caller advances one step once mDelay milliseconds have elapsed. When the
 * transition has no steps left and isActive finds every field done, the manager stops itself.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Timer;

import java.util.Vector;

public class TransitionManager
{
	private static final String TAG = "TransitionManager";
	
	protected FieldSprite[][] mFields;
	protected int mRows, mCols;
	protected int mDelay;

	protected boolean mActive;
	protected Transition mCurrent;
	protected Vector<Transition> mTransitions;
	protected Timer mTimer;
	
	/**
	 * Registers the nine built-in transitions on the same field array. Several of their
	 * constructors hide every field, so building the manager hides the board. mCurrent stays null
	 * until next or add sets it.
	 */
	public TransitionManager(FieldSprite[][] fields, int rows, int cols, int delay)
	{
		mFields = fields;
		mRows = rows;
		mCols = cols;
		mDelay = delay;
		
		mCurrent = null;
		mActive = false;
		mTimer = new Timer();
	
		mTransitions = new Vector<Transition>();
		
		mTransitions.add(new TransitionUpDown(fields, rows, cols));
		mTransitions.add(new TransitionDownUp(fields, rows, cols));
		mTransitions.add(new TransitionRightLeft(fields, rows, cols));
		mTransitions.add(new TransitionLeftRight(fields, rows, cols));
		mTransitions.add(new TransitionDownUpMiddle(fields, rows, cols));
		mTransitions.add(new TransitionDownUpMiddleOut(fields, rows, cols));
		mTransitions.add(new TransitionLeftRightMiddle(fields, rows, cols));
		mTransitions.add(new TransitionLeftRightMiddleOut(fields, rows, cols));
		mTransitions.add(new TransitionRandom(fields, rows, cols));
	}
	
	public void start()
	{
		mTimer.start();
		mActive = true;
		
		if (mCurrent != null)
		{ mCurrent.start(); }
	}
	
	public void stop()
	{
		mTimer.stop();
		mActive = false;
		
		if (mCurrent != null)
		{ mCurrent.stop(); }
	}
	
	public void restart()
	{
		stop();
		start();
	}
	
	public void next()
	{
		if (mTransitions == null)
		{
			Debug.warn(TAG, "No active transitions!");
			return;
		}
		
		// Picks a random index into mTransitions, and nothing prevents picking the same transition
		// again.
		int num = Core.getRandom().nextInt(mTransitions.size());
		mCurrent = mTransitions.elementAt(num);
	}
	
	/**
	 * Example with mDelay 100: every call advances the timer, but a step runs only once 100 ms
	 * have passed, and goNext restarts the timer so the next step waits another 100 ms. With
	 * mCurrent null, the first due call stops the manager.
	 */
	public void update()
	{
		// Always update the timer
		mTimer.update();
		
		// Delay not completed yet? Do nothing.
		if (mTimer.getTimeElapsedMillis() < mDelay)
		{ return; }

		// If update() returned true, or the fields are still fading in,
		// wait for the next step
		if (mCurrent != null && true == mCurrent.update())
		{ goNext(); }
		else if (mCurrent != null && mCurrent.isActive())
		{ goNext(); }
		else
		// If transition was completed, stop it
		{ stop(); }
	}
	
	public boolean isActive()
	{
		return mActive;
	}
	
	public int getDelay()
	{
		return mDelay;
	}
	
	public void setDelay(int delay)
	{
		mDelay = delay;
	}
	
	/**
	 * Restarting the timer is what spaces successive steps mDelay apart.
	 */
	protected void goNext()
	{
		mTimer.stop();
		mTimer.start();
	}
	
	/**
	 * Rejects null, and the first transition added becomes mCurrent when none is chosen yet.
	 */
	protected void add(Transition transition)
	{
		if (transition == null)
		{			
			Debug.err(TAG, "Wrong parameter!");
			return;
		}
		
		mTransitions.add(transition);
		
		if (mCurrent == null)
		{
			Debug.warn(TAG, "Setting default transition");
			mCurrent = transition;
		}
	}
	
	/**
	 * Empties the list but leaves mCurrent unchanged.
	 */
	protected void clear()
	{
		mTransitions.clear();
	}
}
