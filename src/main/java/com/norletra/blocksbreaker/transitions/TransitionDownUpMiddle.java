/*
 * Reveals rows in pairs from the top and bottom edges inward until they meet, one pair per update
 * call. The constructor leaves every counter at zero, so start must run first to hide the fields
 * and call init.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionDownUpMiddle extends Transition
{
	protected int mCurrentRow, mCurrentRowBottom;
	protected int mMiddleRow, mMiddleRowBottom;
	
	public TransitionDownUpMiddle(FieldSprite[][] fields, int rows, int cols)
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
		// After the last rows appear, one more call still returns true before this check ends the
		// transition.
		if ((mCurrentRow > mMiddleRow) &&
			(mCurrentRowBottom < mMiddleRowBottom))
		{ return false; }
		
		ModifierAlpha alpha = new ModifierAlpha(10);
		alpha.start();

		if (mCurrentRow < mMiddleRow)
		{
			for (int x = 0; x < mCols; x++)
			{
				mFields[mCurrentRow][x].setVisible(true);
				mFields[mCurrentRow][x].notDone();
				mFields[mCurrentRow][x].addModifier(alpha);			
			}
		}

		if (mCurrentRowBottom >= mMiddleRowBottom)
		{
			for (int x = 0; x < mCols; x++)
			{
				mFields[mCurrentRowBottom][x].setVisible(true);
				mFields[mCurrentRowBottom][x].notDone();
				mFields[mCurrentRowBottom][x].addModifier(alpha);			
			}
		}
		
		mCurrentRow++;
		mCurrentRowBottom--;
		
		return true;
	}
	
	private void init()
	{
		mCurrentRow = 0;
		mCurrentRowBottom = mRows - 1;
		
		// Top rows are shown while below mMiddleRow, bottom rows while at or above
		// mMiddleRowBottom. With 5 rows: 5/2=2 and the bottom limit is 3, which differ, so
		// mMiddleRow becomes 3; top shows 0,1,2 and bottom shows 4,3. With 4 rows both limits are
		// 2: top shows 0,1 and bottom shows 3,2.
		mMiddleRow = mRows / 2; // Even or uneven...
		mMiddleRowBottom = mRows - mMiddleRow;
		
		if (mMiddleRow != mMiddleRowBottom)
		{ mMiddleRow++; }
		
	}
}
