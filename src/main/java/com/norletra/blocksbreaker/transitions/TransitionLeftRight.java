/*
 * Reveals the board one column per update call from left to right, and the fields of a column
 * share one started ModifierAlpha.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionLeftRight extends Transition
{
	protected int mCurrentCol;
	
	public TransitionLeftRight(FieldSprite[][] fields, int rows, int cols)
	{
		super(fields, rows, cols);
		
		mCurrentCol = 0;
		setFieldsVisible(false);
	}
	
	public void start()
	{
		setFieldsVisible(false);
		mCurrentCol = 0;
	}
	
	public void stop()
	{
		mCurrentCol = 0;
	}
	
	/**
	 * Returns false on the call that reveals the last column: with 3 columns the calls return
	 * true, true, false.
	 */
	public boolean update()
	{
		if (mCurrentCol == mCols)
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
		
		mCurrentCol++;
		
		return (mCurrentCol != mCols);
	}
}
