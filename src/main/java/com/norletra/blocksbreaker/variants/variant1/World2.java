/*
 * Holds the second world's level data as four tables that line up by index, one entry per level
 * with row i belonging to level i + 1: grid size with type count, board layout, skin and gravity.
 * generateLevel copies a level's rows, columns and type count into mCurrentLevel and then splits
 * the grid cells among the types. getBoard later reads the same level number to pick, size and
 * skin a board class. isLevelFinished decides completion from how many fields the player still has
 * left, and awards stars only when it returns true.
 */
package com.norletra.blocksbreaker.variants.variant1;

import static com.norletra.blocksbreaker.boards.def.BoardNormal.BoardGravity.*;
import static com.norletra.blocksbreaker.boards.def.BoardNormal.BoardType.*;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardNormal.BoardGravity;
import com.norletra.blocksbreaker.boards.def.BoardNormal.BoardType;
import com.norletra.blocksbreaker.boards.def.single.BoardHorizontal2;
import com.norletra.blocksbreaker.boards.def.single.BoardNormal9;
import com.norletra.blocksbreaker.boards.def.single.BoardVertical;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World2 extends World {

    /**
     * Each row is {rows, cols, types count} for one level; the three tables below must keep the
     * same length and order, since all four are read with the same index.
     */
    private static final int[][] mLevelsWorld2 =
    {
        {5, 4, 2}, {5, 4, 3},   {5, 4, 4},
        {5, 4, 2}, {5, 4, 3},   {6, 5, 2},
        {6, 5, 3}, {6, 5, 4},   {6, 5, 2},
        {6, 5, 3}, {7, 5, 2},   {7, 5, 3},
        {7, 5, 4}, {7, 5, 5},   {7, 5, 2},
        {7, 5, 3}, {8, 6, 2},   {8, 6, 3},
        {8, 6, 4}, {8, 6, 5},   {8, 6, 2},
        {8, 6, 3}, {9, 7, 2},   {9, 7, 3},
        {9, 7, 4}, {9, 7, 5},   {9, 7, 2},
        {9, 7, 3}, {10, 8, 2},  {10, 8, 3},
        {10, 8, 4}, {10, 8, 5}, {10, 8, 3},
        {10, 8, 4}, {12, 9, 2}, {12, 9, 3},
        {12, 9, 4}, {12, 9, 5}, {12, 9, 6},
        {12, 9, 2}, {12, 9, 3}, {12, 9, 4},
        {13, 10, 2}, {13, 10, 3}, {13, 10, 4},
        {13, 10, 5}, {13, 10, 6}, {13, 10, 3},
        {13, 10, 4}, {13, 10, 5}, {14, 11, 2},
        {14, 11, 3}, {14, 11, 4}, {14, 11, 5},
        {14, 11, 6}, {14, 11, 2}, {14, 11, 3},
        {14, 11, 4}, {15, 12, 2}, {15, 12, 3},
        {15, 12, 4}, {15, 12, 5}, {15, 12, 6},
    };

    /**
     * Board layout per level; every BOARD_NORMAL entry pairs with BOARD_GRAVITY_MIDDLE and every
     * BOARD_VERTICAL with BOARD_GRAVITY_DOWN_MIDDLE, which is what getBoard tests to choose a
     * class.
     */
    private static final BoardNormal.BoardType mBoardsWorld2[] =
    {
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_NORMAL, BOARD_NORMAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_HORIZONTAL_CASCADE,
        BOARD_HORIZONTAL_CASCADE, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_NORMAL,
        BOARD_NORMAL, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_HORIZONTAL_CASCADE,
        BOARD_HORIZONTAL_CASCADE, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_NORMAL,
        BOARD_NORMAL, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_HORIZONTAL_CASCADE,
        BOARD_HORIZONTAL_CASCADE, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_NORMAL, BOARD_NORMAL, BOARD_NORMAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_HORIZONTAL_CASCADE,
        BOARD_HORIZONTAL_CASCADE, BOARD_HORIZONTAL_CASCADE, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_NORMAL, BOARD_NORMAL,
        BOARD_NORMAL, BOARD_VERTICAL, BOARD_VERTICAL,
        BOARD_VERTICAL, BOARD_VERTICAL, BOARD_VERTICAL,
    };

    /**
     * Skin number per level, passed to the board constructor; in these tables vertical levels use
     * 2, normal levels 4 and horizontal cascade levels 3.
     */
    private static final int mBoardSkinsWorld2[] =
    {
        2, 2, 2,
        4, 4, 2,
        2, 2, 3,
        3, 2, 2,
        2, 2, 4,
        4, 2, 2,
        2, 2, 3,
        3, 2, 2,
        2, 2, 4,
        4, 2, 2,
        2, 2, 3,
        3, 2, 2,
        2, 2, 2,
        4, 4, 4,
        2, 2, 2,
        2, 2, 3,
        3, 3, 2,
        2, 2, 2,
        2, 4, 4,
        4, 2, 2,
        2, 2, 2,
    };

    /**
     * Gravity per level, read together with the board type in getBoard.
     */
    private final static BoardNormal.BoardGravity mBoardGravitiesWorld2[] =
    {
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_UP_MIDDLE,
        BOARD_GRAVITY_UP_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_MIDDLE,
        BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_UP_MIDDLE,
        BOARD_GRAVITY_UP_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_MIDDLE,
        BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_UP_MIDDLE,
        BOARD_GRAVITY_UP_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_UP_MIDDLE,
        BOARD_GRAVITY_UP_MIDDLE, BOARD_GRAVITY_UP_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_MIDDLE,
        BOARD_GRAVITY_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
        BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE, BOARD_GRAVITY_DOWN_MIDDLE,
    };

    public World2(int worldNumber, int previousLevel, int currentStars,
                  boolean completed, int levelCoins, int gotStars, int beforeConfigure)
    {
        super(worldNumber, previousLevel, currentStars, completed,
                levelCoins, gotStars, beforeConfigure);
        // mMaxLevels is derived from the levels table only, so a new row there also needs matching
        // entries in the board, skin and gravity tables.
        mMaxLevels = getLevelsSize(mLevelsWorld2);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width,
                                int height, int[] fieldsTypesCount, int offsetX, int offsetY)
    {
        // mCurrentLevel must already hold the 1-based number set by generateLevel; a number of 0
        // or past the end of the tables would index out of bounds.
        BoardType boardType = getBoardType(mCurrentLevel.getNumber());
        BoardGravity boardGravity = getBoardGravityType(mCurrentLevel.getNumber());
        mBoardSkin = getBoardSkinType(mCurrentLevel.getNumber());
        BoardNormal board;

        // Only two type and gravity pairs get their own classes; any other pair, which in these
        // tables means the horizontal cascade levels with UP_MIDDLE gravity, falls through to
        // BoardHorizontal2.
        if(boardType == BoardType.BOARD_NORMAL &&
                boardGravity == BoardGravity.BOARD_GRAVITY_MIDDLE)
        {
            // This layout is 20 scaled units narrower, and its offsetX sits 10 scaled units
            // further right.
            board = new BoardNormal9(mBoardSkin, rows, cols,
                    (width - (int) Core.getScaled(20.0F)), height, fieldsTypesCount,
                    offsetX + (int) Core.getScaled(10.0F), offsetY);
        }
        else if(boardType == BoardType.BOARD_VERTICAL &&
                boardGravity == BoardGravity.BOARD_GRAVITY_DOWN_MIDDLE)
        {
            board = new BoardVertical(mBoardSkin, rows, cols,
                    width, height, fieldsTypesCount, offsetX, offsetY);
        }
        else
        {
            board = new BoardHorizontal2(mBoardSkin, rows, cols,
                    width, height, fieldsTypesCount, offsetX, offsetY);
        }

        return board;
    }

    @Override
    public boolean isLevelFinished(boolean isSkipped, Player player)
    {
        // A skipped level never counts as finished, and returning here also skips checkStars.
        if(isSkipped)
        {
            return false;
        }

        // Levels with 5 or 6 types accept up to 3 leftover fields and all others up to 2; for
        // example a 4-type level with 3 fields left is not finished.
        int types = getCurrentLevel().getTypesCount();
        if(types == 6)
        {
            if (player.getRemainedFields() > 3)
            {
                return false;
            }
        }
        else if(types == 5)
        {
            if (player.getRemainedFields() > 3)
            {
                return false;
            }
        }
        else if(types == 4)
        {
            if (player.getRemainedFields() > 2)
            {
                return false;
            }
        }
        else
        {
            if (player.getRemainedFields() > 2)
            {
                return false;
            }
        }
        // Stars are evaluated only after the leftover test has passed.
        checkStars(player);
        return true;
    }

    @Override
    public void generateLevel(int level)
    {
        // level is 1-based; the setters must run before initializeFieldsTypes, which reads rows,
        // cols and types count back from mCurrentLevel.
        int rows = mLevelsWorld2[level - 1][0];
        int cols = mLevelsWorld2[level - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);
        mCurrentLevel.setTypesCount(mLevelsWorld2[level - 1][2]);
        mCurrentLevel.setNumber(level);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes()
    {
        int fieldsCounter = 0;
        // Divisor that shrinks the last type's share in six-type levels; it is unused for other
        // type counts.
        int percentage = Misc.nextIntMinMax(2, 4);
        int rows = mCurrentLevel.getRows();
        int cols = mCurrentLevel.getCols();
        int total = rows * cols;
        int[] types = new int[mCurrentLevel.getTypesCount()];
        // Even share per type; integer division can leave a remainder, for example 7x5 with 3
        // types gives 35 / 3 = 11.
        int temp = total / mCurrentLevel.getTypesCount();

        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
        {
            types[i] = temp;
            fieldsCounter += temp;
        }

        if (fieldsCounter != total)
        {
            // The remainder goes to the last type, so 11, 11, 11 becomes 11, 11, 13 and the counts
            // sum to total again.
            types[mCurrentLevel.getTypesCount() - 1] += total - fieldsCounter;
        }

        if (mCurrentLevel.getTypesCount() == 6)
        {
            // Shrink the last type and spread the removed fields over the other types.
            int one = types[5];
            // For example 12x9 with 6 types starts at 18 each; a percentage of 2 leaves types[5]
            // at 9 and frees 9 fields.
            types[5] /= percentage;
            int two = one - types[5];

            for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++)
            {
                // Integer division drops part of the freed fields: 9 / 5 adds 1 to each of the
                // five other types, leaving 4 unassigned.
                types[i] += two / (mCurrentLevel.getTypesCount() - 1);
            }

            fieldsCounter = 0;

            for (int i = 0; i < mCurrentLevel.getTypesCount(); i++)
            {
                fieldsCounter += types[i];
            }

            // Whatever the rounding lost goes to the first type, so the example ends as 23, 19,
            // 19, 19, 19, 9, summing to 108.
            types[0] += total - fieldsCounter;
        }

        mCurrentLevel.setFieldsTypesCount(types);
    }

    private BoardType getBoardType(int level)
    {
        // This lookup and the two below share the level - 1 index, so all three must be given the
        // same 1-based level number.
        return mBoardsWorld2[level - 1];
    }

    private int getBoardSkinType(int level)
    {
        return mBoardSkinsWorld2[level - 1];
    }

    private BoardGravity getBoardGravityType(int level)
    {
        return mBoardGravitiesWorld2[level - 1];
    }
}
