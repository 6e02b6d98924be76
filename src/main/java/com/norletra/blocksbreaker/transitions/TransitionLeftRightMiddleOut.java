/*
 * Reveals columns from the middle outward, one to the left and one to the right per update call,
 * until both edges are reached. Only init sets the column counters, so start must run before
 * update.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionLeftRightMiddleOut extends Transition
{
	protected int mCurrentCol, mCurrentColRight;
	protected int mMiddleRow, mMiddleRowRight;
	
	public TransitionLeftRightMiddleOut(FieldSprite[][] fields, int rows, int cols)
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
		// Both fronts must have moved past their edges; the right counter must exceed mCols, not
		// merely reach it.
		if ((mCurrentCol < 0) &&
			(mCurrentColRight > mCols))
		{ return false; }
		
		ModifierAlpha alpha = new ModifierAlpha(10);
		alpha.start();

		if (mCurrentCol >= 0) // Left
		{
			for (int y = 0; y < mRows; y++)
			{
				mFields[y][mCurrentCol].setVisible(true);
				mFields[y][mCurrentCol].notDone();
				mFields[y][mCurrentCol].addModifier(alpha);			
			}
		}

		if (mCurrentColRight < mCols)  // Right
		{
			for (int y = 0; y < mRows; y++)
			{
				mFields[y][mCurrentColRight].setVisible(true);
				mFields[y][mCurrentColRight].notDone();
				mFields[y][mCurrentColRight].addModifier(alpha);			
			}
		}
		
		mCurrentCol--;
		mCurrentColRight++;
		
		return true;
	}
	
	private void init()
	{
		// With 4 columns: 4/2=2 equals the right start 2, so the left counter drops to 1 and steps
		// show 1+2, then 0+3. With 5 columns: 2 and 3 differ, so steps show 2+3, then 1+4, then
		// column 0 alone.
		mCurrentCol = mCols / 2;
		mCurrentColRight = mCols - mCurrentCol;
		
		if (mCurrentCol == mCurrentColRight)
		{ mCurrentCol--; }
	}
}
