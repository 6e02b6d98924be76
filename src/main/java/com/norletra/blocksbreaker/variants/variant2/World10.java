/*
 * Defines another world's levels from a {rows, cols, types} table. generateLevel stores one table
 * row in mCurrentLevel, then adds rows until the world's height is filled at the block size the
 * table's dimensions allow, and only then splits the resulting fields among block types. getBoard
 * builds a BoardDoubleNormal6Cascade from those counts, and isLevelFinished reads the stored type
 * count to decide how many remaining fields end the level. The splits are a halved last type for 4
 * types, two randomly shrunk types for 5, and an even split for any other count.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleNormal6Cascade;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World10 extends World
{
    // {rows, cols, types count} per level
    private static final int[][] mLevelsWorld10 = {
            {6  ,  5  , 2  },										//1
            {6  ,  5  , 3  },										//2
            {8  ,  6  , 2  },									    //3
            {8  ,  6  , 3  },									    //4
            {9  ,  7  , 2  },											//5
            {9  ,  7  , 3  },										//6
            {9  ,  7  , 4  },									    //7
            {9  ,  7  , 5  },									    //8
            {10 ,  8  , 2  },										//9
            {10 ,  8  , 3  },									    //10
            {10 ,  8  , 4  },									    //11
            {10 ,  8  , 5  },									    //12
            {12 ,  9  , 2  },										//13
            {12 ,  9  , 3  },									    //14
            {12 ,  9  , 4  },									    //15
            {12 ,  9  , 5  },									    //16
            {13 ,  10 , 2  },										//17
            {13 ,  10 , 3  },									    //18
            {13 ,  10 , 4  },									    //19
            {13 ,  10 , 5  },									    //20
            {15 ,  11 , 2  },										//21
            {15 ,  11 , 3  },									    //22
            {15 ,  11 , 4  },									    //23
            {15 ,  11 , 5  },									    //24
            {16 ,  12 , 2  },										//25
            {16 ,  12 , 3  },									    //26
            {16 ,  12 , 4  },									    //27
            {16 ,  12 , 5  },									    //28
            {18 ,  13 , 2  },										//29
            {18 ,  13 , 3  },									    //30
            {18 ,  13 , 4  },									    //31
            {18 ,  13 , 5  },									    //32
            {19 ,  14 , 3  },										//33
            {19 ,  14 , 4  },									    //34
            {19 ,  14 , 5  },									    //35
            {20 , 15  , 3  },									    //36
            {20 ,  15 , 4  },									    //37
            {20 ,  15 , 5  },									    //38
            {21 ,  16 , 3  },									    //39
            {21 ,  16 , 4  },									    //40
            {21 ,  16 , 5  },									    //41
            {23 ,  17 , 3  },									    //42
            {23 ,  17 , 4  },									    //43
            {23 ,  17 , 5  },									    //44
            {25 ,  18 , 3  },									    //45
            {25 ,  18 , 4  },									    //46
            {25 ,  18 , 5  },									    //47
            {25 ,  18 , 6  },									    //48
            {26 ,  19 , 3  },									    //49
            {26 ,  19 , 4  },									    //50
            {26 ,  19 , 5  },									    //51
            {26 ,  19 , 6  },									    //52
            {27 ,  20 , 3  },									    //53
            {27 ,  20 , 4  },									    //54
            {27 ,  20 , 5  },									    //55
            {27 ,  20 , 6  },									    //56
            {29  ,  21 , 3  },										//57
            {29  ,  21 , 4  },									    //58
            {29  ,  21 , 5  },									    //59
            {29  ,  21 , 6  },									    //60
    };


    /**
     * Sets mMaxLevels from the 60-row static table through getLevelsSize.
     */
    public World10(int width, int height, int skinId, boolean isLocked, int cols, int rows, int blockSize)
    {
        super(width, height, skinId, isLocked, cols, rows, blockSize);
        mMaxLevels = getLevelsSize(mLevelsWorld10);
    }

    /**
     * The inset leaves 10 scaled pixels of margin on each side of the given area; the skin comes
     * from getSkin().
     */
    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        // width shrinks by 20 scaled pixels and offsetX moves 10 scaled pixels right.
        return new BoardDoubleNormal6Cascade(getSkin(), rows, cols, width - (int)Core.getScaled(20), height, fieldsTypesCount, offsetX + (int)Core.getScaled(10), offsetY);
    }

    /**
     * Only the number of remaining fields decides whether the level ends, and once it is low
     * enough checkStars picks the star. The allowed leftover grows with the type count: up to 4
     * fields for 6 types, 3 for 5, and 2 for 4 or fewer.
     */
    @Override
    public boolean isLevelFinished(boolean isGameOver, Player player)
    {
        // A lost game never finishes a level, whatever is left on the board.
        if(isGameOver) return false;

        //checking score
        int types = getCurrentLevel().getTypesCount();


        if(types == 6)
        {
            if(player.getRemainedFields() > 4) return false;
        }
        else if(types == 5)
        {
            if(player.getRemainedFields() > 3) return false;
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
     * id is the 1-based level number, and ids outside 1..60 make the table access throw
     * ArrayIndexOutOfBoundsException. Table entry 0 is stored as the row count and entry 1 as the
     * column count.
     */
    @Override
    public void generateLevel(int id)
    {
        int cols = mLevelsWorld10[id - 1][0];
        int rows = mLevelsWorld10[id - 1][1];

        //saving data to CurrentLevel from mLevelsWorld10
        mCurrentLevel.setRows(cols);
        mCurrentLevel.setCols(rows);
        mCurrentLevel.setTypesCount(mLevelsWorld10[id - 1][2]);
        mCurrentLevel.setNumber(id);

        //getting adaptive square size
        int board_width = mWidth;
        int board_height = mHeight;

        // The block edge is the smaller of width per column and height per row, so the table's
        // grid fits both ways. Example with mWidth 600 and mHeight 1000 for level 1 (6 rows, 5
        // columns): 600 / 5 = 120 and 1000 / 6 = 166, so the block is 120.
        int block = board_width / mCurrentLevel.getCols();
        int block2 = board_height / mCurrentLevel.getRows();
        block = block < block2 ? block : block2;

        // Rows are added while one more still fits. Continuing the example, 7 x 120 = 840 and 8 x
        // 120 = 960 fit in 1000 but 9 x 120 = 1080 does not, so the level gets 8 rows instead of
        // 6, and the column count stays as it was.
        int count = mCurrentLevel.getRows();
        while((count + 1) * block <= board_height) count++;

        //filling the board height with rows
        mCurrentLevel.setRows(count);


        // Runs after the rows are added, so the split covers every added row: 8 x 5 = 40 fields
        // over two types gives 20 each.
        initializeFieldsTypes();
    }


    /**
     * Four types use the halved-last-type split, five use the random split, and 2, 3 and 6 use the
     * even split.
     */
    private void initializeFieldsTypes()
    {
        if(mCurrentLevel.getTypesCount() == 4) initializeFieldsTypes44();
        else if(mCurrentLevel.getTypesCount() == 5) initializeFieldsTypes45();
        else initializeFieldsTypesElse();
    }

    /**
     * Halves the last of four types and shares the freed fields over the other three, with the
     * truncated remainder on the first type. Example for 63 fields: the even split is 15,15,15,18;
     * the last type drops to 9 and frees 9, and each other type gains 3, giving 18,18,18,9 with
     * sum 63.
     */
    private void initializeFieldsTypes44()
    {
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

        {
            // halve the last type and spread the difference over the others
            int typesCount = mCurrentLevel.getTypesCount();
            int baseType = typesCount - 1; 								// step 1 index of the last type
            int lessFields = types[baseType];							//  	  2 remember its field count

            types[baseType] = types[baseType] / 2;							//  	  3 halve it
            lessFields -= types[baseType];							//  	  4 fields taken away from it

            int devide = lessFields / baseType;						//  	  5 share for each other type
            for(int i = 0; i < baseType; i++) types[i] += devide;

            //putting the rounding remainder into the first type
            sum = 0;
            for(int i = 0; i < typesCount; i++)
            {
                sum += types[i];
            }

            types[0] += (fields - sum);
        }

        mCurrentLevel.setFieldsTypesCount(types);
    }

    /**
     * Shrinks types 4 and 5 by divisors from Misc.nextIntMinMax and shares what they lose among
     * the first three, with the truncated remainder on the first type. Example for 63 fields: the
     * even split is 12,12,12,12,15; with draws of 2 and 5 the last two become 6 and 3; the 18
     * freed fields give each of the first three 6, for 18,18,18,6,3 with sum 63.
     */
    private void initializeFieldsTypes45()
    {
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

        /*random initialization*/
        {
            int typesCount = mCurrentLevel.getTypesCount();

            // reducing the second to last type
            int divide = Misc.nextIntMinMax(2, 4);

            int baseType = typesCount - 2;
            types[baseType] = types[baseType] / divide;

            // reducing the last type
            divide = Misc.nextIntMinMax(4, 7);

            baseType = typesCount - 1;
            types[baseType] = types[baseType] / divide;

            //getting diff fields number
            sum = fields;
            // sum ends up holding the fields removed from the last two types, which only the first
            // three types absorb.
            for(int i = 0; i < typesCount; i++) sum -= types[i];

            //setting diff fields
            divide = sum / (mCurrentLevel.getTypesCount() - 2);
            for(int i = 0; i < typesCount - 2; i++) types[i] += divide;

            //putting the rounding remainder into the first type
            sum = 0;
            for(int i = 0; i < typesCount; i++) sum += types[i];

            types[0] += (fields - sum);
        }



        mCurrentLevel.setFieldsTypesCount(types);
    }

    /**
     * Even split with the remainder on the last type, used for 2, 3 and 6 types. Example: 61
     * fields over 6 types gives 10 five times and then 11.
     */
    private void initializeFieldsTypesElse()
    {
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

        mCurrentLevel.setFieldsTypesCount(types);
    }
}
