/*
 * Keeps a last-in-first-out history of board states as grids of field type codes, sized by the
 * rows and columns given at construction. push copies every cell's type, and pop returns the
 * newest copy, or logs an error and returns null when the history is empty.
 */
package com.norletra.blocksbreaker.boards;

import com.norletra.core.Debug;

import java.util.EmptyStackException;
import java.util.Stack;

public class UndoManager {
	private static final String TAG = UndoManager.class.getSimpleName();
	private Stack<int[][]> mElements = new Stack<int[][]>();
	private int mRows, mCols;
	
	public UndoManager(int rows, int cols) {
		mRows = rows;
		mCols = cols;
	}
	
	public void push(FieldSprite[][] board) {
		if(board == null) {
			Debug.err(TAG, "Bada parameters!");
			return;
		}
		
		// The board needs at least mRows by mCols non-null cells.
		int[][] elem = new int[mRows][mCols];
		
		for(int row = 0; row < mRows; ++row) {
			for(int col = 0; col < mCols; ++col) {
				elem[row][col] = board[row][col].getFieldType();
			}
		}
		
		mElements.push(elem);
	}
	
	public int[][] pop() {
		try {
			return mElements.pop();
		} catch(EmptyStackException e) {
			Debug.err(TAG, "No elements!");
		}
		
		return null;
	}
	
	public int size() {
		return mElements.size();
	}
	
	public boolean isAvailable() {
		return (size() > 0);
	}
	
	public void clean() {
		mElements.clear();
	}
}
