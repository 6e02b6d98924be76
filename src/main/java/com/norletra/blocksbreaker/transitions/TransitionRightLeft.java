/*
 * Reveals the board one column per update call from right to left, and the fields of a column
 * share one started ModifierAlpha.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionRightLeft extends Transition
{
	protected int mCurrentCol;
	
	public TransitionRightLeft(FieldSprite[][] fields, int rows, int cols)
	{
		super(fields, rows, cols);
		
		mCurrentCol = mCols - 1;
		setFieldsVisible(false);
	}
	
	public void start()
	{
		setFieldsVisible(false);
		mCurrentCol = mCols - 1;
	}
	
	public void stop()
	{
		mCurrentCol = mCols - 1;
	}
	
	/**
	 * Returns false on the call that reveals column 0: with 3 columns the calls return true, true,
	 * false.
	 */
	public boolean update()
	{
		if (mCurrentCol < 0)
		{ return false; }
		
		ModifierAlpha alpha = new ModifierAlpha(10);
		alpha.start();

		// Here x runs over rows and is the first index.
		for (int x = 0; x < mRows; x++)
		{
			mFields[x][mCurrentCol].setVisible(true);
			mFields[x][mCurrentCol].notDone();
			mFields[x][mCurrentCol].addModifier(alpha);			
		}
		
		mCurrentCol--;
		
		return (mCurrentCol >= 0);
	}
}
