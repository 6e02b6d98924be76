/*
 * Describes a series of levels as row count, column count and number of field types, turns a
 * chosen level into per-type field counts, supplies the board that shows them, and decides when
 * play ends and which star is earned. generateLevel copies one table row into mCurrentLevel and
 * then fills its per-type counts, so it has to run before getBoard receives those counts and
 * before isLevelFinished reads the level's type and field counts. With four or five types, the
 * finish check grades the player by comparing remaining fields against limits that scale with the
 * board size. With any other type count it waits until two or fewer fields remain and leaves the
 * grading to checkStars.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardNormal9;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World4 extends World {

    /**
     * Each row is {rows, cols, typesCount} and is indexed by level number minus one; boards grow
     * down the table while the type count steps up from 2 within each board size.
     */
    private static final int[][] mLevelsWorld4 = {
            {5, 4, 2}, {5, 4, 3}, {6, 5, 2}, {6, 5, 3}, {8, 6, 2}, {8, 6, 3}, {9, 7, 2}, {9, 7, 3},
            {9, 7, 4}, {10, 8, 2}, {10, 8, 3}, {10, 8, 4}, {12, 9, 2}, {12, 9, 3}, {12, 9, 4},
            {13, 10, 2}, {13, 10, 3}, {13, 10, 4}, {15, 11, 2}, {15, 11, 3}, {15, 11, 4}, {15, 11, 5},
            {16, 12, 2}, {16, 12, 3}, {16, 12, 4}, {16, 12, 5}, {18, 13, 2}, {18, 13, 3}, {18, 13, 4},
            {18, 13, 5}, {19, 14, 2}, {19, 14, 3}, {19, 14, 4}, {19, 14, 5}, {20, 15, 2}, {20, 15, 3},
            {20, 15, 4}, {20, 15, 5}, {21, 16, 2}, {21, 16, 3}, {21, 16, 4}, {21, 16, 5}, {23, 17, 2},
            {23, 17, 3}, {23, 17, 4}, {23, 17, 5}, {25, 18, 2}, {25, 18, 3}, {25, 18, 4}, {25, 18, 5},
            {26, 19, 2}, {26, 19, 3}, {26, 19, 4}, {26, 19, 5}, {27, 20, 2}, {27, 20, 3}, {27, 20, 4},
            {27, 20, 5}, {29, 21, 2}, {29, 21, 3}, {29, 21, 4}, {29, 21, 5}, {31, 22, 2}, {31, 22, 3},
            {31, 22, 4}, {31, 22, 5}, {32, 23, 2}, {32, 23, 3}, {32, 23, 4}, {32, 23, 5}
    };

    public World4(int currentWorld, int width, int height, boolean isSkinChanged, int widgetX, int widgetY, int numberOfNeighboringFields) {
        super(currentWorld, width, height, isSkinChanged, widgetX, widgetY, numberOfNeighboringFields);

        // The level count comes from this world's own table, as measured by getLevelsSize.
        mMaxLevels = getLevelsSize(mLevelsWorld4);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        // The board gets width reduced by a scaled 20 and offsetX moved right by a scaled 10,
        // unlike World5 and World6, which pass both through unchanged.
        return new BoardNormal9(getSkin(), rows, cols, width - (int) Core.getScaled(20.0F), height, fieldsTypesCount, offsetX + (int) Core.getScaled(10.0F), offsetY);
    }

    @Override
    public boolean isLevelFinished(boolean isFinishedByFloatButton, Player player) {
        // A finish requested through the float button never ends the level here; only the
        // remaining-field count can end it.
        if (isFinishedByFloatButton)
            return false;

        int typesCount = getCurrentLevel().getTypesCount();
        float fieldsCount = getCurrentLevel().getFieldsCount();

        // Each limit is the fields count times a rate, plus one, truncated; each is then pushed
        // above the previous one so the gold, silver, bronze and no-star bands each cover at least
        // one value. For 165 fields the raw limits 2, 2, 3, 4 become 2, 3, 4, 5, so 0 or 1 left
        // gives gold, 2 silver, 3 bronze and 4 no star.
        if ((typesCount == 5) || (typesCount == 6)) {
            int firstLimit = (int) ((0.007 * fieldsCount) + 1);
            int secondLimit = (int) ((0.012 * fieldsCount) + 1);
            if (secondLimit <= firstLimit) secondLimit = firstLimit + 1;
            int thirdLimit = (int) ((0.017 * fieldsCount) + 1);
            if (thirdLimit <= secondLimit) thirdLimit = secondLimit + 1;
            int fourthLimit = (int) ((0.022 * fieldsCount) + 1);
            if (fourthLimit <= thirdLimit) fourthLimit = thirdLimit + 1;

            if (player.getRemainedFields() < firstLimit) {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;
            }
            if ((player.getRemainedFields() >= firstLimit) && (player.getRemainedFields() < secondLimit)) {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;
            }
            if ((player.getRemainedFields() >= secondLimit) && (player.getRemainedFields() < thirdLimit)) {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;
            }
            // The "< 7" alternative ends the level without a star whenever fewer than seven fields
            // remain, even at or above the fourth limit; with 165 fields it is what makes 5 and 6
            // remaining finish. At 736 fields the limits are 6, 9, 13, 17, so 13 to 16 left ends
            // starless and 17 or more keeps play going.
            if (((player.getRemainedFields() >= thirdLimit) && (player.getRemainedFields() < fourthLimit)) || (player.getRemainedFields() < 7)) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
            // More fields remain than any band allows, so play continues.
            return false;
        } else if (typesCount == 4) {
            // Same scheme with smaller rates and a floor of four. For 80 fields the raw limits 1,
            // 1, 2, 2 become 1, 2, 3, 4, so 0 left is gold, 1 silver, 2 bronze and 3 no star,
            // while 4 or more reaches the final return false.
            int firstLimit = (int) ((0.005 * fieldsCount) + 1);
            int secondLimit = (int) ((0.01 * fieldsCount) + 1);
            if (secondLimit <= firstLimit) secondLimit = firstLimit + 1;
            int thirdLimit = (int) ((0.015 * fieldsCount) + 1);
            if (thirdLimit <= secondLimit) thirdLimit = secondLimit + 1;
            int fourthLimit = (int) ((0.02 * fieldsCount) + 1);
            if (fourthLimit <= thirdLimit) fourthLimit = thirdLimit + 1;

            if (player.getRemainedFields() < firstLimit) {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;
            }
            if ((player.getRemainedFields() >= firstLimit) && (player.getRemainedFields() < secondLimit)) {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;
            }
            if ((player.getRemainedFields() >= secondLimit) && (player.getRemainedFields() < thirdLimit)) {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;
            }
            if (((player.getRemainedFields() >= thirdLimit) && (player.getRemainedFields() < fourthLimit)) || (player.getRemainedFields() < 4)) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;
            }
        } else {
            // The remaining type counts, which in this table are two and three, finish once two or
            // fewer fields remain, and checkStars then settles the star.
            if (player.getRemainedFields() > 2) {
                return false;
            }

            checkStars(player);

            return true;
        }

        return false;
    }

    @Override
    public void generateLevel(int currentLevel) {
        // currentLevel is 1-based, so level 1 reads {5, 4, 2} and gives a 5 by 4 board with two
        // types; 0 or a level past the table's end throws ArrayIndexOutOfBoundsException.
        int rows = mLevelsWorld4[currentLevel - 1][0];
        int cols = mLevelsWorld4[currentLevel - 1][1];
        mCurrentLevel.setRows(rows);
        mCurrentLevel.setCols(cols);

        mCurrentLevel.setTypesCount(mLevelsWorld4[currentLevel - 1][2]);
        mCurrentLevel.setNumber(currentLevel);

        // Must come after the setters above, because it reads the rows, columns and type count
        // just stored.
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {
        // Four types get one halved type, five types get two randomly shrunk types, and every
        // other count gets a plain even split.
        if (mCurrentLevel.getTypesCount() == 4)
            initializeFieldsTypes44();
        else if (mCurrentLevel.getTypesCount() == 5)
            initializeFieldsTypes45();
        else
            initializeFieldsTypesElse();
    }

    private void initializeFieldsTypes44() {
        // Each initializer starts from the same even split: every type gets fieldsCount /
        // typesCount and the last type takes the division remainder, so the array sums to rows *
        // cols.
        int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();

        int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
        int fieldsCountPerType = fieldsCount / mCurrentLevel.getTypesCount();
        int carry = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            fieldsTypesCount[i] = fieldsCountPerType;
            carry += fieldsCountPerType;
        }

        if (carry != fieldsCount) {
            fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += (fieldsCount - carry);
        }

        // Halve the last type and spread the removed fields over the others
        int lastIndex = mCurrentLevel.getTypesCount() - 1;
        // divisor first holds the last type's count and then the number of fields that halving
        // removed. For 80 fields the split is 20 each; the last type drops to 10, freeing 10, and
        // 10 / 3 = 3 goes to each other type, giving 23, 23, 23, 10.
        int divisor = fieldsTypesCount[lastIndex];
        fieldsTypesCount[lastIndex] /= 2;
        divisor = divisor - fieldsTypesCount[lastIndex];

        for (int i = 0; i < lastIndex; i++) {
            fieldsTypesCount[i] += (divisor / lastIndex);
        }

        // Spreading by integer division can lose fields, so the shortfall (1 in the example) is
        // added to type 0, giving 24, 23, 23, 10 and restoring the total of 80.
        carry = 0;
        for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            carry += fieldsTypesCount[i];
        }
        fieldsTypesCount[0] += (fieldsCount - carry);

        mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
    }

    private void initializeFieldsTypes45() {
        int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();

        int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
        int fieldsCountPerType = fieldsCount / mCurrentLevel.getTypesCount();
        int carry = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            fieldsTypesCount[i] = fieldsCountPerType;
            carry += fieldsCountPerType;
        }

        if (carry != fieldsCount) {
            fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += (fieldsCount - carry);
        }

        // Shrink the last two types by random factors and spread the rest over the others
        int divisor = Misc.nextIntMinMax(2, 4);
        fieldsTypesCount[mCurrentLevel.getTypesCount() - 2] /= divisor;
        divisor = Misc.nextIntMinMax(4, 7);
        fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] /= divisor;

        // carry now counts the fields freed by both shrinks. For 165 fields the split is 33 each;
        // if the draws give 3 and 5, the last two types become 11 and 6, which frees 49, and 49 /
        // 3 = 16 goes to each of the first three, giving 49, 49, 49, 11, 6.
        carry = fieldsCount;
        for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            carry -= fieldsTypesCount[i];
        }

        for (int i = 0; i < (mCurrentLevel.getTypesCount() - 2); i++) {
            fieldsTypesCount[i] += (carry / (mCurrentLevel.getTypesCount() - 2));
        }

        // The one field lost in 49 / 3 is added to type 0, so the counts become 50, 49, 49, 11, 6
        // and sum to 165 again.
        carry = 0;
        for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            carry += fieldsTypesCount[i];
        }
        fieldsTypesCount[0] += (fieldsCount - carry);

        mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
    }

    private void initializeFieldsTypesElse() {
        // Plain even split for two, three or any other type count not handled above; 20 fields
        // over three types gives 6, 6, 8.
        int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();

        int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
        int fieldsCountPerType = fieldsCount / mCurrentLevel.getTypesCount();
        int carry = 0;
        for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
            fieldsTypesCount[i] = fieldsCountPerType;
            carry += fieldsCountPerType;
        }

        if(carry != fieldsCount) {
            fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += (fieldsCount - carry);
        }

        mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
    }
}
