/*
 * Holds one level's grid size, block-type counts and number. Each new Level takes the next id from
 * a static counter, starting at 1, unless setId replaces it.
 */
package com.norletra.blocksbreaker;

public class Level {
    private static int mNextId = 0;
    private int mId = ++mNextId;

    private int mRows = 5;
    private int mCols = 5;
    /**
     * Kept equal to rows times cols, which is 25 for the default 5x5 grid. Both setters recompute
     * it.
     */
    private int mFieldsCount = mRows * mCols;
    private int mTypesCount = 3;
    private int[] mFieldsTypesCount = null;
    /**
     * Stays -1 until setNumber is called.
     */
    private int mNumber = -1;

    public void setId (int value) {
        mId = value;
    }

    public int getId() {
        return mId;
    }

    public void setRows(int value) {
        mRows = value;
        mFieldsCount = mCols * mRows;
    }

    public int getRows() {
        return mRows;
    }

    public void setCols(int value) {
        mCols = value;
        mFieldsCount = mCols * mRows;
    }

    public int getCols() {
        return mCols;
    }

    public int getFieldsCount() {
        return mFieldsCount;
    }

    public void setTypesCount(int value) {
        mTypesCount = value;
    }

    public int getTypesCount() {
        return mTypesCount;
    }

    public void setNumber(int value) {
        mNumber = value;
    }

    public int getNumber() {
        return mNumber;
    }

    /**
     * Silently ignores an array whose length differs from mTypesCount, which defaults to 3, so
     * setTypesCount must come first. The array is stored by reference.
     */
    public void setFieldsTypesCount(int[] types) {
        if(types.length != mTypesCount)
            return;
        mFieldsTypesCount = types;
    }

    public int[] getFieldsTypesCount() {
        return mFieldsTypesCount;
    }
}
