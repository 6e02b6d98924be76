/*
 * Reveals columns in pairs from the left and right edges inward, one pair per update call. The
 * constructor leaves every counter at zero, so start must run first to hide the fields and call
 * init.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;

public class TransitionLeftRightMiddle extends Transition
{
	protected int mCurrentCol, mCurrentColRight;
	protected int mMiddleCol, mMiddleColRight;
	
	public TransitionLeftRightMiddle(FieldSprite[][] fields, int rows, int cols)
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
		// After the last columns appear, one more call still returns true before this check ends
		// the transition.
		if ((mCurrentCol > mMiddleCol) &&
			(mCurrentColRight < mMiddleColRight))
		{ return false; }
		
		ModifierAlpha alpha = new ModifierAlpha(10);
		alpha.start();

		if (mCurrentCol < mMiddleCol)
		{
			for (int y = 0; y < mRows; y++)
			{
				mFields[y][mCurrentCol].setVisible(true);
				mFields[y][mCurrentCol].notDone();
				mFields[y][mCurrentCol].addModifier(alpha);			
			}
		}

		if (mCurrentColRight >= mMiddleColRight)
		{
			for (int y = 0; y < mRows; y++)
			{
				mFields[y][mCurrentColRight].setVisible(true);
				mFields[y][mCurrentColRight].notDone();
				mFields[y][mCurrentColRight].addModifier(alpha);			
			}
		}
		
		mCurrentCol++;
		mCurrentColRight--;
		
		return true;
	}
	
	private void init()
	{
		mCurrentCol = 0;
		mCurrentColRight = mCols - 1;
		
		// Left columns are shown while below mMiddleCol, right columns while at or above
		// mMiddleColRight. With 5 columns: 5/2=2 and the right limit is 3, which differ, so
		// mMiddleCol becomes 3; left shows 0,1,2 and right shows 4,3. With 4 columns both limits
		// are 2: left shows 0,1 and right shows 3,2.
		mMiddleCol = mCols / 2; // Even or uneven...
		mMiddleColRight = mCols - mMiddleCol;
		
		if (mMiddleCol != mMiddleColRight)
		{ mMiddleCol++; }
		
	}
}
