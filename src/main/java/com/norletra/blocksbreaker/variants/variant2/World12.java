/*
 * Holds a fixed table of level layouts indexed by 1-based level number and turns a level number
 * into the current level's rows, columns and count of block types. generateLevel writes that row
 * into the inherited mCurrentLevel and then splits the rows*cols fields among the types, cutting
 * the sixth type by a random divisor. getBoard builds a BoardDoubleHorizontal26 from the sizes and
 * per-type counts it is given. isLevelFinished grades a finished level from the player's remaining
 * fields, against thresholds scaled to the field count.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleHorizontal26;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World12 extends World {

    /**
     * Each row is {rows, cols, types count}, and row i describes level i+1; the constructor
     * derives mMaxLevels from this table.
     */
    private static final int[][] mLevelsWorld12={

            //rows,cols,type
            {5,4,2},{5,4,3},//1,2
            {6,5,2},{6,5,3},//3,4
            {8,6,2},{8,6,3},{8,6,4},//5,6,7
            {9,7,2},{9,7,3},{9,7,4},//8,9,10
            {10,8,2},{10,8,3},{10,8,4},{10,8,5},//11,12,13,14
            {12,9,2},{12,9,3},{12,9,4},{12,9,5},//15,16,17,18
            {13,10,2},{13,10,3},{13,10,4},{13,10,5},//19,20,21,22
            {15,11,2},{15,11,3},{15,11,4},{15,11,5},{15,11,6},//23,24,25,26,27
            {16,12,2},{16,12,3},{16,12,4},{16,12,5},{16,12,6},//28,29,30,31,32
            {18,13,2},{18,13,3},{18,13,4},{18,13,5},{18,13,6},//33,34,35,36,37
            {19,14,2},{19,14,3},{19,14,4},{19,14,5},{19,14,6},//38,39,40,41,42
            {20,15,2},{20,15,3},{20,15,4},{20,15,5},{20,15,6},//43,44,45,46,47
            {21,16,2},{21,16,3},{21,16,4},{21,16,5},{21,16,6},//48,49,50,51,52
            {23,17,2},{23,17,3},{23,17,4},{23,17,5},{23,17,6},//53,54,55,56,57
    };

    public World12(int skinNumber, int rows, int cols, boolean freeMode, int screenWidth, int screenHeight,
                   int boardTopMargin) {
        super(skinNumber, rows, cols, freeMode, screenWidth, screenHeight, boardTopMargin);

        mMaxLevels=getLevelsSize(mLevelsWorld12);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount,
                                int offsetX, int offsetY) {
        return new BoardDoubleHorizontal26(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    public boolean isLevelFinished(boolean isFreePlay, Player player) {

        // In free play the method returns false and sets no star.
        if (!isFreePlay) {

            int currentTypes=getCurrentLevel().getTypesCount();
            float fieldsCount=getCurrentLevel().getFieldsCount();

            if (currentTypes==6 || currentTypes==5) {

                // Thresholds are truncated to int, and each is lifted above the one before so that
                // no band is empty. With a field count of 80, the values 1.72, 2.12, 2.52 and 2.92
                // truncate to 1, 2, 2, 2 and become 1, 2, 3, 4.
                int oneStarPoints = (int)(fieldsCount * 0.009 + 1);
                int twoStarsPoints = (int)(fieldsCount * 0.014 + 1);
                if (twoStarsPoints <= oneStarPoints) twoStarsPoints = oneStarPoints + 1;
                int threeStarsPoints = (int)(fieldsCount * 0.019 + 1);
                if (threeStarsPoints <= twoStarsPoints) threeStarsPoints = twoStarsPoints + 1;
                int fourStarsPoints = (int)(fieldsCount * 0.024 + 1);
                if (fourStarsPoints <= threeStarsPoints) fourStarsPoints = threeStarsPoints + 1;

                // With thresholds 1, 2, 3, 4, 0 remaining gives gold, 1 silver, 2 bronze and 3 no
                // star. The "< 9" test also ends the level with no star for 4 to 8 remaining, and
                // 9 or more returns false.
                if (player.getRemainedFields() < oneStarPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                } else if (player.getRemainedFields() >= oneStarPoints && player.getRemainedFields() < twoStarsPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                } else if (player.getRemainedFields() >= twoStarsPoints && player.getRemainedFields() < threeStarsPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                } else if ((player.getRemainedFields() >= threeStarsPoints && player.getRemainedFields() < fourStarsPoints) || player.getRemainedFields() < 9) {
                    player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                } else {return false;}
            } else if (currentTypes==4) {

                // Same banding with smaller factors and a "< 5" floor. A field count of 48 gives
                // thresholds 1, 2, 3, 4, so 4 remaining still ends the level with no star, and 5
                // or more returns false.
                int oneStarPoints = (int)(fieldsCount * 0.005 + 1);
                int twoStarsPoints = (int)(fieldsCount * 0.01 + 1);
                if (twoStarsPoints <= oneStarPoints) twoStarsPoints = oneStarPoints + 1;
                int threeStarsPoints = (int)(fieldsCount * 0.015 + 1);
                if (threeStarsPoints <= twoStarsPoints) threeStarsPoints = twoStarsPoints + 1;
                int fourStarsPoints = (int)(fieldsCount * 0.02 + 1);
                if (fourStarsPoints <= threeStarsPoints) fourStarsPoints = threeStarsPoints + 1;

                if (player.getRemainedFields() < oneStarPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                } else if (player.getRemainedFields() >= oneStarPoints && player.getRemainedFields() < twoStarsPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                } else if (player.getRemainedFields() >= twoStarsPoints && player.getRemainedFields() < threeStarsPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                } else if ((player.getRemainedFields() >= threeStarsPoints && player.getRemainedFields() < fourStarsPoints) || player.getRemainedFields() < 5) {
                    player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                } else {return false;}
            } else {
                // Any other type count (2 or 3 in the table) ends once at most 2 fields remain,
                // and the inherited checkStars sets the star.
                if (player.getRemainedFields() > 2) return false;
                else {
                    checkStars(player);
                }
            }
        } else {return false;}

        return true;
    }

    @Override
    public void generateLevel(int number) {
        // number is 1-based, and values outside 1 to the table length throw
        // ArrayIndexOutOfBoundsException. The setters run before initializeFieldsTypes because it
        // reads rows, cols and types back from mCurrentLevel.
        mCurrentLevel.setRows(mLevelsWorld12[number-1][0]);
        mCurrentLevel.setCols(mLevelsWorld12[number-1][1]);
        mCurrentLevel.setTypesCount(mLevelsWorld12[number-1][2]);
        mCurrentLevel.setNumber(number);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {

        int difficulty = Misc.nextIntMinMax(1,3);
        int fieldsCount=mCurrentLevel.getRows()*mCurrentLevel.getCols();
        int[] typesCount=new int[mCurrentLevel.getTypesCount()];
        // Each type gets an even share, and the division remainder goes to the last one: 9x7 = 63
        // fields with 2 types gives {31, 32}.
        int count=fieldsCount/mCurrentLevel.getTypesCount();
        int total=0;

        for (int i=0; i<mCurrentLevel.getTypesCount(); i++) {
            typesCount[i]=count;
            total+=count;
        }

        if (total!=fieldsCount) {
            int delta=fieldsCount-total;
            typesCount[mCurrentLevel.getTypesCount()-1]+=delta;
        }

        // with six types the last type is reduced and the rest spread over the others
        if (mCurrentLevel.getTypesCount()==6) {
            // Type 5 keeps typesCount[5]/difficulty, and the removed part is spread over types 0
            // to 4. Example: 16x12 = 192 fields, 32 each, difficulty 3. Type 5 drops to 10, and
            // delta 22 adds 4 to each other type, for a sum of 190. A difficulty of 1 changes
            // nothing.
            int delta=typesCount[5]-typesCount[5]/difficulty;
            typesCount[5]/=difficulty;
            for (int i=0; i<mCurrentLevel.getTypesCount()-1; i++) {
                typesCount[i] += delta / (mCurrentLevel.getTypesCount() - 1);
            }

            // Integer division in the spread can lose fields, 2 in the example above. Type 0 takes
            // the shortfall so the counts sum to rows*cols again: {38, 36, 36, 36, 36, 10}.
            total=0;
            for (int i=0; i<mCurrentLevel.getTypesCount(); i++) total+=typesCount[i];
            typesCount[0]+=fieldsCount-total;
        }

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }
}
