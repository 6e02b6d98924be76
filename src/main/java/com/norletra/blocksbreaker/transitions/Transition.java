/*
 * Base for board transitions that reveal a shared FieldSprite grid indexed [row][col]. Subclasses
 * override start, stop and update, where update performs one step and returns true while steps
 * remain. isActive then polls until every field reports done.
 */
package com.norletra.blocksbreaker.transitions;

import com.norletra.blocksbreaker.boards.FieldSprite;

public class Transition
{
	protected FieldSprite[][] mFields;
	protected int mRows, mCols;
	
	public Transition(FieldSprite[][] fields, int rows, int cols)
	{
		mFields = fields;
		mRows = rows;
		mCols = cols;
	}
	
	public void restart()
	{
		stop();
		start();
	}
	
	public void start()
	{
	}
	
	public void stop()
	{
	}
	
	public boolean update()
	{
		return false;
	}
	
	/**
	 * Once no field is pending, this also calls disableTransition on each field before returning
	 * false.
	 */
	public boolean isActive()
	{
		for (int y = 0; y < mRows; y++)
		{			
			for (int x = 0; x < mCols; x++)
			{
				if (mFields[y][x].isDone() == false)
				{ return true; }
			}			
		}

		// When the transition has completed, disable transition on fields
		for (int x = 0; x < mCols; x++)
		{
			for (int y = 0; y < mRows; y++)
			{
				mFields[y][x].disableTransition();
			}			
		}
		
		return false;
	}
	
	/**
	 * Resets every field: it sets visibility, marks the field not done and re-arms its transition,
	 * so isActive waits on all of them.
	 */
	protected void setFieldsVisible(boolean visible)
	{
		for (int y = 0; y < mRows; y++)
		{			
			for (int x = 0; x < mCols; x++)
			{
				mFields[y][x].setVisible(visible);
				mFields[y][x].notDone();
				mFields[y][x].activateTransition();
			}			
		}	
	}
}
