/*
 * Defines a world whose levels come from a {rows, cols, types} table with 3 to 6 block types, and
 * whose board is a BoardDoubleVertical6Cascade built on the full given area. generateLevel copies
 * one table row into mCurrentLevel and splits its fields among types. isLevelFinished then reads
 * the type count from mCurrentLevel to decide how many leftover fields end the level, leaving the
 * star choice to checkStars. Only six-type levels can get an uneven split.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleVertical6Cascade;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World11 extends World
{
    // {rows, cols, types count} per level
    private static final int[][] mLevelsWorld11 = {
            {5  ,  4  , 3},										    //1
            {5  ,  4  , 4},										    //2
            {5  ,  4  , 5},										    //3
            {7  ,  5  , 3},										    //4
            {7  ,  5  , 4},										    //5
            {7  ,  5  , 5},										    //6
            {7  ,  5  , 6},										    //7
            {8  ,  6  , 3},										    //8
            {8  ,  6  , 4},										    //9
            {8  ,  6  , 5},										    //10
            {8  ,  6  , 6},										    //11
            {9  ,  7  , 3},										    //12
            {9  ,  7  , 4},										    //13
            {9  ,  7  , 5},										    //14
            {9  ,  7  , 6},										    //15
            {11 ,  8  , 3},										    //16
            {11 ,  8  , 4},										    //17
            {11 ,  8  , 5},										    //18
            {11 ,  8  , 6},										    //19
            {12 ,  9  , 3},										    //20
            {12 ,  9  , 4},										    //21
            {12 ,  9  , 5},										    //22
            {12 ,  9  , 6},										    //23
            {13 ,  10 , 3},										    //24
            {13 ,  10 , 4},										    //25
            {13 ,  10 , 5},										    //26
            {13 ,  10 , 6},										    //27
            {14 ,  11 , 3},										    //28
            {14 ,  11 , 4},										    //29
            {14 ,  11 , 5},										    //30
            {14 ,  11 , 6},										    //31
            {15 ,  12 , 3},										    //32
            {15 ,  12 , 4},										    //33
            {15 ,  12 , 5},										    //34
            {15 ,  12 , 6},										    //35
            {16 ,  13 , 3},										    //36
            {16 ,  13 , 4},										    //37
            {16 ,  13 , 5},										    //38
            {16 ,  13 , 6},										    //39
            {17 ,  14 , 3},										    //40
            {17 ,  14 , 4},										    //41
            {17 ,  14 , 5},										    //42
            {17 ,  14 , 6},										    //43
            {18 ,  15 , 3},										    //44
            {18 ,  15 , 4},										    //45
            {18 ,  15 , 5},										    //46
            {18 ,  15 , 6},										    //47
            {20 ,  16 , 3},										    //48
            {20 ,  16 , 4},										    //49
            {20 ,  16 , 5},										    //50
            {20 ,  16 , 6},										    //51
            {22 ,  17 , 3},										    //52
            {22 ,  17 , 4},										    //53
            {22 ,  17 , 5},										    //54
            {22 ,  17 , 6},										    //55
    };


    /**
     * Sets mMaxLevels from the 55-row static table through getLevelsSize.
     */
    public World11(int width, int height, int skinId, boolean isLocked, int cols, int rows, int blockSize)
    {
        super(width, height, skinId, isLocked, cols, rows, blockSize);
        mMaxLevels = getLevelsSize(mLevelsWorld11);
    }

    /**
     * Unlike the other boards built here, this one keeps no side margin.
     */
    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        // Sizes and offsets are passed through without shifting.
        return new BoardDoubleVertical6Cascade(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Six-type levels end with up to 3 fields left, and every other type count ends with up to 2.
     * A lost game returns false before any check.
     */
    @Override
    public boolean isLevelFinished(boolean isGameOver, Player player)
    {
        if(isGameOver) return false;

        //checking score
        int types = getCurrentLevel().getTypesCount();


        if(types == 6)
        {
            if(player.getRemainedFields() > 3) return false;
        }
        else if(types == 5)
        {
            if(player.getRemainedFields() > 2) return false;
        }
        else if(types == 4)
        {
            if(player.getRemainedFields() > 2) return false;
        }
        else
        {
            if(player.getRemainedFields() > 2) return false;
        }

        checkStars(player);
        return true;
    }

    /**
     * Stores table row id - 1, with entry 0 as the row count and entry 1 as the column count,
     * before the split reads them back. An id outside 1..55 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void generateLevel(int id)
    {
        int cols = mLevelsWorld11[id - 1][0];
        int rows = mLevelsWorld11[id - 1][1];

        //saving data to CurrentLevel from mLevelsWorld11
        mCurrentLevel.setRows(cols);
        mCurrentLevel.setCols(rows);
        mCurrentLevel.setTypesCount(mLevelsWorld11[id - 1][2]);
        mCurrentLevel.setNumber(id);

        initializeFieldsTypes();
    }


    /**
     * Builds an even split with the remainder on the last type. For six types it also shrinks that
     * last type by a random divider and shares the freed fields over the other five. Example for 7
     * x 5 = 35 fields: the even split is 5,5,5,5,5,10; with a divider of 2 the last type drops to
     * 5, and the 5 freed fields give each other type 1, so 6,6,6,6,6,5 totals 35.
     */
    private void initializeFieldsTypes()
    {
        // The divider is drawn on every call but only used for six types. If it is 1, the last
        // type keeps its count and no fields move.
        int divider = Misc.nextIntMinMax(1, 3);

        int fields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] types = new int[mCurrentLevel.getTypesCount()];
        int mean = fields / mCurrentLevel.getTypesCount();
        int sum = 0;
        for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
        {
            types[i] = mean;
            sum += mean;
        }

        if(sum != fields)
        {
            types[mCurrentLevel.getTypesCount() - 1] += (fields - sum);
        }

        if(mCurrentLevel.getTypesCount() == 6)
        {
            // reduce the last type and spread the difference over the others
            int baseType = 5; 								// step 1 index of the last type
            int lessFields = types[baseType];							//  	  2 remember its field count

            types[baseType] = types[baseType] / divider;							//  	  3 reduce it
            lessFields -= types[baseType];							//  	  4 fields taken away from it

            // The five-way share truncates, and the up to 4 fields it drops go back to the first
            // type below.
            int devide = lessFields / (mCurrentLevel.getTypesCount() - 1);						//  	  5 share for each other type
            for(int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++) types[i] += devide;

            //putting the rounding remainder into the first type
            sum = 0;
            for(int i = 0; i < mCurrentLevel.getTypesCount(); i++)
            {
                sum += types[i];
            }

            types[0] += (fields - sum);
        }

        mCurrentLevel.setFieldsTypesCount(types);
    }
}
