/*
 * Reveals the board one row per update call, from the bottom row upward, and the fields of each
 * row fade in through one shared ModifierAlpha.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionDownUp extends Transition
{
	protected int mCurrentRow;
	
	public TransitionDownUp(FieldSprite[][] fields, int rows, int cols)
	{
		super(fields, rows, cols);
		
		mCurrentRow = mRows - 1;
		setFieldsVisible(false);
	}
	
	public void start()
	{
		setFieldsVisible(false);
		mCurrentRow = mRows - 1;
	}
	
	public void stop()
	{
		mCurrentRow = mRows - 1;		
	}
	
	/**
	 * Example with 3 rows: three calls reveal rows 2, 1 and 0 and return true, and the fourth sees
	 * mCurrentRow at -1 and returns false.
	 */
	public boolean update()
	{
		if (mCurrentRow < 0)
		{ return false; }
		
		ModifierAlpha alpha = new ModifierAlpha(10);
		alpha.start();

		for (int x = 0; x < mCols; x++)
		{
			mFields[mCurrentRow][x].setVisible(true);
			mFields[mCurrentRow][x].notDone();
			mFields[mCurrentRow][x].addModifier(alpha);			
		}
		
		mCurrentRow--;
		
		return true;
	}
}
