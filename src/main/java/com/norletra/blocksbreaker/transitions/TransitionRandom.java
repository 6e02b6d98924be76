/*
 * Reveals the whole board at once in start, giving each field its own ModifierAlpha whose argument
 * is drawn separately from Misc.nextInt(10) + 5. update has no steps and returns false, so
 * TransitionManager simply waits on isActive until every field is done.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.misc.ModifierAlpha;
import com.norletra.core.Misc;

public class TransitionRandom extends Transition
{
	public TransitionRandom(FieldSprite[][] fields, int rows, int cols)
	{
		super(fields, rows, cols);
		
		setFieldsVisible(false);
	}
	
	boolean first = true;
	
	public void start()
	{
		setFieldsVisible(false);
		
		// Here x indexes rows and y indexes columns, the reverse of the other transitions.
		for (int x = 0; x < mRows; x++)
		{
		for (int y = 0; y < mCols; y++)
		{
			ModifierAlpha alpha = new ModifierAlpha(Misc.nextInt(10) + 5);
			alpha.start();

			mFields[x][y].setVisible(true);
			mFields[x][y].notDone();
			mFields[x][y].addModifier(alpha);			
		}		
		}
	}
	
	public void stop()
	{
	}
	
	public boolean update()
	{
		
		return false;
	}
}
