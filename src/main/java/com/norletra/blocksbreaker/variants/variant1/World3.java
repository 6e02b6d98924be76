/*
 * Defines the 63 levels of world 3 as four parallel tables, each indexed by level number minus
 * one: board size with tile type count, board class, skin number and gravity. generateLevel loads
 * one row into the inherited current level and splits its rows times cols fields among the tile
 * types. getBoard then reads the same level number to pick and build the board. isLevelFinished
 * judges the player's leftover fields once play stops. generateLevel must run before getBoard,
 * because getBoard reads the number stored in mCurrentLevel, and every level number must lie in 1
 * to 63 or the table lookups throw ArrayIndexOutOfBoundsException.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardNormal.BoardGravity;
import com.norletra.blocksbreaker.boards.def.BoardNormal.BoardType;
import com.norletra.blocksbreaker.boards.def.single.BoardHorizontal;
import com.norletra.blocksbreaker.boards.def.single.BoardNormal6Cascade;
import com.norletra.blocksbreaker.boards.def.single.BoardVertical9;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

// World 3 - 63 levels: {rows, cols, types count}, board type, skin and gravity per level
public class World3 extends World
{
    /**
     * Each row holds rows, cols and the number of distinct tile types for one level. The types
     * count stays between 2 and 6, so the division in initializeFieldsTypes has no zero divisor,
     * and the 6-type case gets its own split and a looser finish rule.
     */
    private static final int[][] mLevelsWorld3 =
    {
        {6, 4, 2},   // 1
        {6, 4, 3},   // 2
        {6, 4, 4},   // 3
        {6, 4, 2},   // 4
        {6, 4, 3},   // 5
        {6, 4, 4},   // 6
        {7, 5, 2},   // 7
        {7, 5, 3},   // 8
        {7, 5, 4},   // 9
        {7, 5, 5},   // 10
        {7, 5, 2},   // 11
        {7, 5, 3},   // 12
        {8, 6, 2},   // 13
        {8, 6, 3},   // 14
        {8, 6, 4},   // 15
        {8, 6, 5},   // 16
        {8, 6, 2},   // 17
        {8, 6, 3},   // 18
        {8, 6, 4},   // 19
        {9, 7, 2},   // 20
        {9, 7, 3},   // 21
        {9, 7, 4},   // 22
        {9, 7, 5},   // 23
        {9, 7, 6},   // 24
        {9, 7, 2},   // 25
        {9, 7, 3},   // 26
        {9, 7, 4},   // 27
        {11, 8, 2},  // 28
        {11, 8, 3},  // 29
        {11, 8, 4},  // 30
        {11, 8, 5},  // 31
        {11, 8, 6},  // 32
        {11, 8, 2},  // 33
        {11, 8, 3},  // 34
        {11, 8, 4},  // 35
        {11, 8, 5},  // 36
        {12, 9, 2},  // 37
        {12, 9, 3},  // 38
        {12, 9, 4},  // 39
        {12, 9, 5},  // 40
        {12, 9, 6},  // 41
        {12, 9, 2},  // 42
        {12, 9, 3},  // 43
        {12, 9, 4},  // 44
        {14, 10, 2}, // 45
        {14, 10, 3}, // 46
        {14, 10, 4}, // 47
        {14, 10, 5}, // 48
        {14, 10, 6}, // 49
        {14, 10, 3}, // 50
        {14, 10, 4}, // 51
        {14, 10, 5}, // 52
        {15, 11, 3}, // 53
        {15, 11, 4}, // 54
        {15, 11, 5}, // 55
        {15, 11, 6}, // 56
        {15, 11, 2}, // 57
        {15, 11, 3}, // 58
        {15, 11, 4}, // 59
        {16, 12, 3}, // 60
        {16, 12, 4}, // 61
        {16, 12, 5}, // 62
        {16, 12, 6}  // 63
    };
    /**
     * Board class per level, parallel to mLevelsWorld3; all four tables must keep the same length
     * and order because they are read with the same index. Here every vertical hexa level has
     * middle gravity and every normal cascade level has down-middle gravity, which is what routes
     * them to their own branches in getBoard.
     */
    private static final BoardType[] mBoardsWorld3 =
    {
        BoardType.BOARD_HORIZONTAL_CASCADE, // 1
        BoardType.BOARD_HORIZONTAL_CASCADE, // 2
        BoardType.BOARD_HORIZONTAL_CASCADE, // 3
        BoardType.BOARD_VERTICAL_HEXA, // 4
        BoardType.BOARD_VERTICAL_HEXA, // 5
        BoardType.BOARD_VERTICAL_HEXA, // 6
        BoardType.BOARD_HORIZONTAL_CASCADE, // 7
        BoardType.BOARD_HORIZONTAL_CASCADE, // 8
        BoardType.BOARD_HORIZONTAL_CASCADE, // 9
        BoardType.BOARD_HORIZONTAL_CASCADE, // 10
        BoardType.BOARD_NORMAL_CASCADE, // 11
        BoardType.BOARD_NORMAL_CASCADE, // 12
        BoardType.BOARD_HORIZONTAL_CASCADE, // 13
        BoardType.BOARD_HORIZONTAL_CASCADE, // 14
        BoardType.BOARD_HORIZONTAL_CASCADE, // 15
        BoardType.BOARD_HORIZONTAL_CASCADE, // 16
        BoardType.BOARD_VERTICAL_HEXA, // 17
        BoardType.BOARD_VERTICAL_HEXA, // 18
        BoardType.BOARD_VERTICAL_HEXA, // 19
        BoardType.BOARD_HORIZONTAL_CASCADE, // 20
        BoardType.BOARD_HORIZONTAL_CASCADE, // 21
        BoardType.BOARD_HORIZONTAL_CASCADE, // 22
        BoardType.BOARD_HORIZONTAL_CASCADE, // 23
        BoardType.BOARD_HORIZONTAL_CASCADE, // 24
        BoardType.BOARD_NORMAL_CASCADE, // 25
        BoardType.BOARD_NORMAL_CASCADE, // 26
        BoardType.BOARD_NORMAL_CASCADE, // 27
        BoardType.BOARD_HORIZONTAL_CASCADE, // 28
        BoardType.BOARD_HORIZONTAL_CASCADE, // 29
        BoardType.BOARD_HORIZONTAL_CASCADE, // 30
        BoardType.BOARD_HORIZONTAL_CASCADE, // 31
        BoardType.BOARD_HORIZONTAL_CASCADE, // 32
        BoardType.BOARD_VERTICAL_HEXA, // 33
        BoardType.BOARD_VERTICAL_HEXA, // 34
        BoardType.BOARD_VERTICAL_HEXA, // 35
        BoardType.BOARD_VERTICAL_HEXA, // 36
        BoardType.BOARD_HORIZONTAL_CASCADE, // 37
        BoardType.BOARD_HORIZONTAL_CASCADE, // 38
        BoardType.BOARD_HORIZONTAL_CASCADE, // 39
        BoardType.BOARD_HORIZONTAL_CASCADE, // 40
        BoardType.BOARD_HORIZONTAL_CASCADE, // 41
        BoardType.BOARD_NORMAL_CASCADE, // 42
        BoardType.BOARD_NORMAL_CASCADE, // 43
        BoardType.BOARD_NORMAL_CASCADE, // 44
        BoardType.BOARD_HORIZONTAL_CASCADE, // 45
        BoardType.BOARD_HORIZONTAL_CASCADE, // 46
        BoardType.BOARD_HORIZONTAL_CASCADE, // 47
        BoardType.BOARD_HORIZONTAL_CASCADE, // 48
        BoardType.BOARD_HORIZONTAL_CASCADE, // 49
        BoardType.BOARD_VERTICAL_HEXA, // 50
        BoardType.BOARD_VERTICAL_HEXA, // 51
        BoardType.BOARD_VERTICAL_HEXA, // 52
        BoardType.BOARD_HORIZONTAL_CASCADE, // 53
        BoardType.BOARD_HORIZONTAL_CASCADE, // 54
        BoardType.BOARD_HORIZONTAL_CASCADE, // 55
        BoardType.BOARD_HORIZONTAL_CASCADE, // 56
        BoardType.BOARD_NORMAL_CASCADE, // 57
        BoardType.BOARD_NORMAL_CASCADE, // 58
        BoardType.BOARD_NORMAL_CASCADE, // 59
        BoardType.BOARD_HORIZONTAL_CASCADE, // 60
        BoardType.BOARD_HORIZONTAL_CASCADE, // 61
        BoardType.BOARD_HORIZONTAL_CASCADE, // 62
        BoardType.BOARD_HORIZONTAL_CASCADE // 63
    };
    /**
     * Skin number per level, passed unchanged to whichever board getBoard builds and also kept in
     * mBoardSkin.
     */
    private static final int[] mBoardSkinsWorld3 =
    {
        3, // 1
        3, // 2
        3, // 3
        5, // 4
        5, // 5
        5, // 6
        6, // 7
        6, // 8
        6, // 9
        6, // 10
        2, // 11
        2, // 12
        3, // 13
        3, // 14
        3, // 15
        3, // 16
        5, // 17
        5, // 18
        5, // 19
        6, // 20
        6, // 21
        6, // 22
        6, // 23
        6, // 24
        1, // 25
        1, // 26
        1, // 27
        3, // 28
        3, // 29
        3, // 30
        3, // 31
        3, // 32
        5, // 33
        5, // 34
        5, // 35
        5, // 36
        6, // 37
        6, // 38
        6, // 39
        6, // 40
        6, // 41
        2, // 42
        2, // 43
        2, // 44
        3, // 45
        3, // 46
        3, // 47
        3, // 48
        3, // 49
        5, // 50
        5, // 51
        5, // 52
        6, // 53
        6, // 54
        6, // 55
        6, // 56
        1, // 57
        1, // 58
        1, // 59
        3, // 60
        3, // 61
        3, // 62
        3 // 63
    };
    /**
     * Gravity per level; getBoard uses it only together with the board type to choose a branch.
     */
    private static final BoardGravity[] mBoardGravitiesWorld3 =
    {
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 1
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 2
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 3
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 4
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 5
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 6
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 7
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 8
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 9
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 10
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 11
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 12
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 13
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 14
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 15
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 16
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 17
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 18
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 19
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 20
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 21
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 22
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 23
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 24
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 25
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 26
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 27
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 28
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 29
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 30
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 31
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 32
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 33
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 34
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 35
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 36
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 37
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 38
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 39
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 40
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 41
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 42
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 43
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 44
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 45
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 46
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 47
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 48
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 49
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 50
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 51
        BoardGravity.BOARD_GRAVITY_MIDDLE, // 52
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 53
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 54
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 55
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 56
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 57
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 58
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 59
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 60
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 61
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE, // 62
        BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE // 63
    };


    /**
     * All colour and progress arguments go straight to World; this class only adds the level
     * count.
     */
    public World3(int number, int progress, int percent, boolean active, int color1, int color2, int color3)
    {
        super(number, progress, percent, active, color1, color2, color3);
        
        // The level count comes from the size table alone, so adding a level there also needs
        // matching entries in the three other tables.
        mMaxLevels = getLevelsSize(mLevelsWorld3);
    }

    /**
     * Builds the board for the level last set by generateLevel. Two type and gravity pairs get
     * special classes: normal cascade with down-middle, and vertical hexa with middle. Every other
     * pair, which in these tables is horizontal cascade with down-middle, gets a BoardHorizontal.
     * Size, type counts and offsets come from the caller rather than from the tables.
     */
    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        BoardType boardType = getBoardType(mCurrentLevel.getNumber());
        BoardGravity boardGravityType = getBoardGravityType(mCurrentLevel.getNumber());
        // Side effect: the inherited mBoardSkin is overwritten with this level's skin before any
        // board is built.
        mBoardSkin = getBoardSkinType(mCurrentLevel.getNumber());

        // cascade boards with down-middle gravity are narrowed by the same amount on the left and the right side
        if (boardType == BoardType.BOARD_NORMAL_CASCADE && boardGravityType == BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE)
        {
            // Taking 20 scaled units off the width and adding 10 to offsetX keeps the narrowed board
            // centred, with a 10-unit gap on each side.
            int boardWidth = width - (int)Core.getScaled(20.0F);
            int boardLeft = offsetX + (int)Core.getScaled(10.0F);
            // Rows, cols and type counts pass through unchanged; only the width and left edge
            // differ from the other branches.
            return new BoardNormal6Cascade(mBoardSkin, rows, cols, boardWidth, height, fieldsTypesCount, boardLeft, offsetY);
        }

        // vertical hexa boards with middle gravity
        if (boardType == BoardType.BOARD_VERTICAL_HEXA && boardGravityType == BoardGravity.BOARD_GRAVITY_MIDDLE)
        {
            return new BoardVertical9(mBoardSkin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
        }

        return new BoardHorizontal(mBoardSkin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    /**
     * Returns false while a game is still running. Afterwards the level counts as finished when
     * few enough fields remain: 6-type levels allow up to 3 and all others up to 2. For example, 3
     * fields left finish level 24 (6 types) but not level 23 (5 types). Star scoring via
     * checkStars runs only on the finished path.
     */
    @Override
    public boolean isLevelFinished(boolean ingame, Player player)
    {
        if (ingame)
            return false;

        // The type count comes from the current level, so generateLevel must already have run for
        // this level.
        int levelTypeCount = getCurrentLevel().getTypesCount();
        if (levelTypeCount == 6)
        {
            if (player.getRemainedFields() > 3)
                return false;
        }
        else if (levelTypeCount == 5)
        {
            if (player.getRemainedFields() > 2)
                return false;
        }
        else if (levelTypeCount == 4)
        {
            if (player.getRemainedFields() > 2)
                return false;
        }
        else
        {
            // Covers 2 and 3 type levels, and any other count.
            if (player.getRemainedFields() > 2)
                return false;
        }

        checkStars(player);

        return true;
    }

    /**
     * Loads a 1-based level number into mCurrentLevel. A number of 0 or above 63 throws before any
     * level field is set, because the table read comes first.
     */
    @Override
    public void generateLevel(int number)
    {
        int rows = 0;
        int cols = 0;

        int[] currectLevel = mLevelsWorld3[number - 1];

        rows = currectLevel[0];
        cols = currectLevel[1];

        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        // setNumber must stay, because getBoard and the three lookups below find type, skin and
        // gravity by this number.
        mCurrentLevel.setTypesCount(mLevelsWorld3[number - 1][2]);
        mCurrentLevel.setNumber(number);

        // Runs last, because it reads the rows, cols and types count just stored above.
        initializeFieldsTypes();
    }
    
    /**
     * Splits rows times cols fields into a count per tile type that sums to the full field count,
     * then stores the array on the current level. Every type gets the floor share and the last
     * type absorbs the remainder: level 8 has 7 by 5 = 35 fields and 3 types, giving 11, 11 and
     * 13.
     */
    private void initializeFieldsTypes()
    {
        int minFieldsOfType = 2;
        int maxFieldsOfType = 4;
        // Random divisor from Misc.nextIntMinMax(2, 4); it is drawn on every call but used only
        // when the level has 6 types.
        int coeficiend = Misc.nextIntMinMax(minFieldsOfType, maxFieldsOfType);
        int fieldsCount = 0;
        int summary = 0;
        int fieldsPerType = 0;
        
        fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fieldsTypeCount = new int[mCurrentLevel.getTypesCount()]; 
        fieldsPerType = fieldsCount / mCurrentLevel.getTypesCount();
        
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
        {
            fieldsTypeCount[i] = fieldsPerType;
            summary += fieldsPerType;
        }
        
        // the remainder of the division goes to the last type
        if (summary != fieldsCount)
        {
            int diff = fieldsCount - summary;
            fieldsTypeCount[mCurrentLevel.getTypesCount() - 1] += diff;
        }
        
        // With 6 types the last type is divided by the random divisor, the fields taken from it
        // are shared equally among the other five, and the integer rounding loss goes to type 0.
        // Level 24 has 9 by 7 = 63 fields. The even split gives 10 each with 13 for the last. With
        // a divisor of 2, 7 fields leave the last type (13 - 6) and each other type gains 1. That
        // makes 61, so type 0 takes the missing 2, giving 13, 11, 11, 11, 11, 6.
        if (mCurrentLevel.getTypesCount() == 6)
        {
            // fields taken away from the last type
            int oneout = fieldsTypeCount[5] - fieldsTypeCount[5] / coeficiend;
            
            // Must come after oneout is computed, because oneout uses the count before shrinking.
            fieldsTypeCount[5] /= coeficiend;
            
            // spread them evenly over the other types
            for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++)
            {
                fieldsTypeCount[i] += oneout / (mCurrentLevel.getTypesCount() - 1);
            }
            
            // count the fields after spreading
            int currentFieldsCount = 0;
            for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
                currentFieldsCount += fieldsTypeCount[i];
            
            // the rounding loss goes to the first type
            fieldsTypeCount[0] += fieldsCount - currentFieldsCount;
        }
        
        // A fresh array is built on each call.
        mCurrentLevel.setFieldsTypesCount(fieldsTypeCount);
    }

    /**
     * Each of these three lookups maps a 1-based level number to its table entry and throws for
     * numbers outside 1 to 63.
     */
    private BoardType getBoardType(int number)
    {
        return mBoardsWorld3[number - 1];
    }
    
    private int getBoardSkinType(int number)
    {
        return mBoardSkinsWorld3[number - 1];
    }
    
    private BoardGravity getBoardGravityType(int number)
    {
        return mBoardGravitiesWorld3[number - 1];
    }
}
