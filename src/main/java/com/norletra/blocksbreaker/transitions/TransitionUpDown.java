/*
 * Reveals the board one row per update call from top to bottom, and the fields of a row share one
 * started ModifierAlpha.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionUpDown extends Transition
{
	protected int mCurrentRow;
	
	public TransitionUpDown(FieldSprite[][] fields, int rows, int cols)
	{
		super(fields, rows, cols);
		
		mCurrentRow = 0;
		setFieldsVisible(false);
	}
	
	public void start()
	{
		setFieldsVisible(false);
		mCurrentRow = 0;
	}
	
	public void stop()
	{
		mCurrentRow = 0;
	}
	
	/**
	 * Returns false on the call that reveals the last row: with 3 rows the calls return true,
	 * true, false.
	 */
	public boolean update()
	{
		if (mCurrentRow == mRows)
		{ return false; }
		
		ModifierAlpha alpha = new ModifierAlpha(10);
		alpha.start();

		// Here y runs over columns and is the second index.
		for (int y = 0; y < mCols; y++)
		{
			mFields[mCurrentRow][y].setVisible(true);
			mFields[mCurrentRow][y].notDone();
			mFields[mCurrentRow][y].addModifier(alpha);			
		}
		
		mCurrentRow++;
		
		return (mCurrentRow != mRows);
	}


}
