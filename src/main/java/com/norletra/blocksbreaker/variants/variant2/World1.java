/*
 * Defines the levels of one world of a block-clearing game. A table gives each level's row count,
 * column count and number of block types, and generateLevel copies one row of it into the shared
 * mCurrentLevel, then sets how many fields of each type the board gets. getBoard builds a
 * BoardDoubleNormal from those counts, and isLevelFinished later reads the same mCurrentLevel to
 * decide whether the player's remaining fields end the level and which star they earn.
 * generateLevel therefore has to run before isLevelFinished for a level. The per-type counts
 * always add up to rows times cols, because each split method puts its rounding remainder back
 * into one type.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleNormal;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

/**
 * Each table row is one level, looked up as row id - 1. Type counts in the table run from 2 to 6,
 * and the count decides both how fields are split among types and how the level is scored.
 */
public class World1 extends World
{
    // {rows, cols, types count} per level
    private static final int[][] mLevelsWorld1 = {
            {5  ,  4  , 2},                                                //1
            {5  ,  4  , 3},                                                //2
            {6  ,  4  , 2},                                                //3
            {6  ,  4  , 3},                                                //4
            {6  ,  4  , 4},                                                //5
            {6  ,  5  , 2},                                                //6
            {6  ,  5  , 3},                                                //7
            {6  ,  5  , 4},                                                //8
            {8  ,  5  , 2},                                                //9
            {8  ,  5  , 3},                                                //10
            {8  ,  5  , 4},                                                //11
            {8  ,  6  , 2},                                                //12
            {8  ,  6  , 3},                                                //13
            {8  ,  6  , 4},                                                //14
            {8  ,  6  , 5},                                                //15
            {9  ,  7  , 2},                                                //16
            {9  ,  7  , 3},                                                //17
            {9  ,  7  , 4},                                                //18
            {9  ,  7  , 5},                                                //19
            {10 ,  7  , 2},                                                //20
            {10 ,  7  , 3},                                                //21
            {10 ,  7  , 4},                                                //22
            {10 ,  7  , 5},                                                //23
            {11 ,  8  , 2},                                                //24
            {11 ,  8  , 3},                                                //25
            {10 ,  8  , 4},                                                //26
            {10 ,  8  , 5},                                                //27
            {13 , 9   , 2},                                                //28
            {13 , 9   , 3},                                                //29
            {13 , 9   , 4},                                                //30
            {13 , 9   , 5},                                                //31
            {15  ,  11  , 2 },                                                //32
            {15  ,  11  , 3 },                                                //33
            {15  ,  11  , 4  },                                                //34
            {14  ,  10  , 5  },                                                //35
            {14  ,  10  , 2  },                                                //36
            {14  ,  10  , 3  },                                                //37
            {14  ,  10  , 4  },                                                //38
            {14  ,  10  , 5  },                                                //39
            {16  ,  11  , 2  },                                                //40
            {16  ,  11  , 3  },                                                //41
            {16  ,  11  , 4  },                                                //42
            {16  ,  11  , 5  },                                                //43
            {15  ,  10  , 2  },                                                //44
            {15  ,  10  , 3  },                                                //45
            {15  ,  10  , 4  },                                                //46
            {15  ,  10  , 5  },                                                //47
            {17  ,  12  , 2  },                                                //48
            {17  ,  12  , 3  },                                                //49
            {17  ,  12  , 4  },                                                //50
            {17  ,  12  , 5  },                                                //51
            {16  ,  11  , 2  },                                                //52
            {16  ,  11  , 3  },                                                //53
            {16  ,  11  , 4  },                                                //54
            {16  ,  11  , 5  },                                                //55
            {16  ,  11  , 6  },                                                //56
    };


    /**
     * Passes all sizes straight to World, then sets mMaxLevels from this world's static table
     * through getLevelsSize.
     */
    public World1(int width, int height, int skinId, boolean isLocked, int cols, int rows, int blockSize)
    {
        super(width, height, skinId, isLocked, cols, rows, blockSize);
        mMaxLevels = getLevelsSize(mLevelsWorld1);
    }

    /**
     * The narrower width and the shifted offset together leave a margin of 10 scaled pixels on
     * each side of the given area. The skin comes from mBoardSkin.
     */
    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        // The board is 20 scaled pixels narrower than requested, and its offsetX moves 10
        // scaled pixels right.
        return new BoardDoubleNormal(mBoardSkin, rows, cols, width - (int)Core.getScaled(20), height, fieldsTypesCount, offsetX + (int)Core.getScaled(10), offsetY);
    }

    /**
     * Returns true, and for four to six types records a star on the player, once few enough fields
     * remain. Which rule applies depends on the type count of the current level, so mCurrentLevel
     * must already hold the level being played.
     */
    @Override
    public boolean isLevelFinished(boolean isGameOver, Player player)
    {
        if(isGameOver) return false;

        //checking score
        int types = getCurrentLevel().getTypesCount();
        // fields is a float, so the percentage products below are computed in floating point and
        // only then truncated to int.
        float fields = getCurrentLevel().getFieldsCount();

        if(types == 5 || types == 6)
        {
            // Each threshold is 1 plus a truncated share of the field count (0.5%, 1%, 1.5% and
            // 2%), and each is forced at least one above the previous one, so score5 < score4 <
            // score3 < score2. Example with 17 x 12 = 204 fields: score5 = 1 + 1 = 2, score4 = 1 +
            // 2 = 3, score3 = 1 + 3 = 4, score2 = 1 + 4 = 5.
            int score5 = 1 + (int)(0.005 * fields);
            int score4 = 1 + (int)(0.010 * fields);
            // The bumps matter on small boards: with 48 fields all four raw values are 1, and the
            // bumps turn them into 1, 2, 3 and 4, so gold there needs a fully cleared board.
            if(score4 <= score5) score4 = score5 + 1;
            int score3 = 1 + (int)(0.015 * fields);
            if(score3 <= score4) score3 = score4 + 1;
            int score2 = 1 + (int)(0.02 * fields);
            if(score2 <= score3) score2 = score3 + 1;


            // The bands are half-open. With the 204-field numbers, 0 or 1 left gives gold, 2 gives
            // silver, 3 gives bronze, and 4 finishes with no star, while 5 or more keeps the level
            // going.
            if(player.getRemainedFields() < score5)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;
            }
            else if(player.getRemainedFields() >= score5 && player.getRemainedFields() < score4)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;
            }
            else if(player.getRemainedFields() >= score4 && player.getRemainedFields() < score3)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;
            }
            else if(player.getRemainedFields() >= score3 && player.getRemainedFields() < score2)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            else if(player.getRemainedFields() < 4)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            else return false;
        }
        else if(types == 4)
        {
            // Uses the same thresholds and bands as the five- and six-type branch; only the
            // no-star band is written as one combined condition.
            int score5 = 1 + (int)(0.005 * fields);
            int score4 = 1 + (int)(0.010 * fields);
            if(score4 <= score5) score4 = score5 + 1;
            int score3 = 1 + (int)(0.015 * fields);
            if(score3 <= score4) score3 = score4 + 1;
            int score2 = 1 + (int)(0.02 * fields);
            if(score2 <= score3) score2 = score3 + 1;


            if(player.getRemainedFields() < score5)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;
            }
            else if(player.getRemainedFields() >= score5 && player.getRemainedFields() < score4)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;
            }
            else if(player.getRemainedFields() >= score4 && player.getRemainedFields() < score3)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;
            }
            else if(player.getRemainedFields() >= score3 && player.getRemainedFields() < score2
                    || player.getRemainedFields() < 4)
            {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            else return false;
        }
        else
        {
            // For every other type count (2 or 3 in this table), the level ends once at most 2
            // fields remain. The star is then chosen by checkStars, not by the thresholds above.
            if(player.getRemainedFields() > 2) return false;
            else
            {
                checkStars(player);
                return true;
            }
        }
    }

    @Override
    public void generateLevel(int id)
    {
        generateLevelNormal(id);
    }

    /**
     * Copies table row id - 1 into mCurrentLevel and then sets the per-type counts, which need
     * rows, cols and type count to be stored first. id must lie between 1 and the table length, or
     * the array access throws ArrayIndexOutOfBoundsException.
     */
    protected void generateLevelNormal(int id)
    {
        // The local cols holds entry 0 and is stored by setRows, and rows holds entry 1 and is
        // stored by setCols. Level 1 therefore gets 5 rows and 4 columns.
        int cols = mLevelsWorld1[id - 1][0];
        int rows = mLevelsWorld1[id - 1][1];

        //saving data to CurrentLevel from mLevelsWorld1
        mCurrentLevel.setRows(cols);
        mCurrentLevel.setCols(rows);
        mCurrentLevel.setTypesCount(mLevelsWorld1[id - 1][2]);
        mCurrentLevel.setNumber(id);

        // Must come after the setters above, because the split reads rows, cols and type count
        // back from mCurrentLevel.
        initializeFieldsTypes();
    }


    /**
     * Picks the split by type count: 4 uses the halved-last-type split, 5 uses the random split,
     * and every other count, 6 included, uses the even split.
     */
    private void initializeFieldsTypes()
    {
        if(mCurrentLevel.getTypesCount() == 4) initializeFieldsTypes14();
        else if(mCurrentLevel.getTypesCount() == 5) initializeFieldsTypes15();
        else initializeFieldsTypesElse();
    }

    /**
     * Starts from an even split, then halves the last type and gives the freed fields to the other
     * three. Example for 8 x 5 = 40 fields: the mean of 10 gives 10,10,10,10; the last type
     * becomes 5 and frees 5; each other type gets 5 / 3 = 1, giving 11,11,11,5 with sum 38; the
     * missing 2 go to the first type, for 13,11,11,5.
     */
    private void initializeFieldsTypes14()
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

        // Integer division drops up to typesCount - 1 fields. They go to the last type, so the
        // counts sum to fields before any reshaping.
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

            // This method only runs with 4 types, so baseType is 3 and this division has a
            // non-zero divisor.
            int devide = lessFields / baseType;						//  	  5 share for each other type
            for(int i = 0; i < baseType; i++) types[i] += devide;

            //putting the rounding remainder into the first type
            sum = 0;
            for(int i = 0; i < typesCount; i++)
            {
                sum += types[i];
            }

            // fields - sum is never negative here, because the other types received devide =
            // lessFields / baseType each, at most lessFields in total.
            types[0] += (fields - sum);
        }

        mCurrentLevel.setFieldsTypesCount(types);
    }

    /**
     * Starts from an even split, shrinks the fourth and fifth types by divisors from
     * Misc.nextIntMinMax, and spreads the freed fields over the first three. Example for 8 x 6 =
     * 48 fields: the even split is 9,9,9,9,12; if the draws were 3 and 4, the last two types
     * become 3 and 3 and 15 fields are freed; each of the first three then gains 15 / 3 = 5,
     * giving 14,14,14,3,3 with sum 48.
     */
    private void initializeFieldsTypes15()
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

            // Integer division truncates, so a type with 9 fields and a divisor of 2 keeps 4 and
            // frees 5.
            int baseType = typesCount - 2;
            types[baseType] = types[baseType] / divide;

            // reducing the last type
            divide = Misc.nextIntMinMax(4, 7);

            baseType = typesCount - 1;
            types[baseType] = types[baseType] / divide;

            //getting diff fields number
            sum = fields;
            // sum ends up holding the fields removed from the last two types. They are shared over
            // the first typesCount - 2 types, which is 3 because this method only runs with 5
            // types.
            for(int i = 0; i < typesCount; i++) sum -= types[i];

            //setting diff fields
            divide = sum / (mCurrentLevel.getTypesCount() - 2);
            for(int i = 0; i < typesCount - 2; i++) types[i] += divide;

            //putting the rounding remainder into the first type
            sum = 0;
            for(int i = 0; i < typesCount; i++) sum += types[i];

            // Adds back what the three-way share dropped, at most 2 fields, so the counts again
            // total rows times cols.
            types[0] += (fields - sum);
        }



        mCurrentLevel.setFieldsTypesCount(types);
    }

    /**
     * Even split with the integer-division remainder on the last type. Example for 16 x 11 = 176
     * fields and 6 types: the mean is 29 and the sum 174, so the counts are 29 five times and then
     * 31.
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
