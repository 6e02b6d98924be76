/*
 * Reveals rows from the middle outward, one above and one below per update call, until both edges
 * are reached. Only init sets the counters, so start must run before update.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionDownUpMiddleOut extends Transition
{
	protected int mCurrentRow, mCurrentRowBottom;
	protected int mMiddleRow, mMiddleRowBottom;
	
	public TransitionDownUpMiddleOut(FieldSprite[][] fields, int rows, int cols)
	{
		super(fields, rows, cols);
	}
	
	public void start()
	{
		setFieldsVisible(false);
		init();
	}
	
	public void stop()
	{
		init();
	}
	
	public boolean update()
	{
		// The bottom counter must exceed mRows, not merely reach it, so the pair of counters is
		// compared against both edges before stopping.
		if ((mCurrentRow < 0) &&
			(mCurrentRowBottom > mRows))
		{ return false; }
		
		ModifierAlpha alpha = new ModifierAlpha(10);
		alpha.start();

		if (mCurrentRow >= 0) // Top
		{
			for (int x = 0; x < mCols; x++)
			{
				mFields[mCurrentRow][x].setVisible(true);
				mFields[mCurrentRow][x].notDone();
				mFields[mCurrentRow][x].addModifier(alpha);			
			}
		}

		if (mCurrentRowBottom < mRows)
		{
			for (int x = 0; x < mCols; x++)
			{
				mFields[mCurrentRowBottom][x].setVisible(true);
				mFields[mCurrentRowBottom][x].notDone();
				mFields[mCurrentRowBottom][x].addModifier(alpha);			
			}
		}
		
		mCurrentRow--;
		mCurrentRowBottom++;
		
		return true;
	}
	
	/**
	 * With 4 rows: 4/2=2 equals the bottom start 2, so the top counter drops to 1 and steps show
	 * rows 1+2, then 0+3. With 5 rows: 2 and 3 differ, so steps show 2+3, then 1+4, then row 0
	 * alone.
	 */
	private void init()
	{
		mCurrentRow = mRows / 2;
		mCurrentRowBottom = mRows - mCurrentRow;
		
		if (mCurrentRow == mCurrentRowBottom)
		{ mCurrentRow--; }
	}
}
