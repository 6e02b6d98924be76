/*
 * Holds a fixed table of level layouts using 3, 4 or 5 block types and copies the chosen row into
 * the inherited mCurrentLevel. It then divides the rows*cols fields among the types with a rule
 * per type count. Three-type levels get an even split, four-type levels a halved last type, and
 * five-type levels two randomly cut last types. getBoard builds a BoardDoubleNormal9 inset within
 * the given area. isLevelFinished grades 4- and 5-type levels against thresholds scaled to the
 * field count and leaves the rest to checkStars.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleNormal9;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World4 extends World {

    /**
     * Each row is {rows, cols, types count}, and row i describes level i+1; the constructor
     * derives mMaxLevels from this table.
     */
    private static final int[][] mLevelsWorld4={
            //rows,cols,type
            {5,4,3},//1
            {6,5,3},//2
            {8,6,3},//3
            {9,7,3},{9,7,4},//4,5
            {10,8,3},{10,8,4},//6,7
            {12,9,3},{12,9,4},//8,9
            {13,10,3},{13,10,4},//10,11
            {15,11,3},{15,11,4},{15,11,5},//12,13,14
            {16,12,3},{16,12,4},{16,12,5},//15,16,17
            {18,13,3},{18,13,4},{18,13,5},//18,19,20
            {19,14,3},{19,14,4},{19,14,5},//21,22,23
            {20,15,3},{20,15,4},{20,15,5},//24,25,26
            {21,16,3},{21,16,4},{21,16,5},//27,28,29
            {23,17,3},{23,17,4},{23,17,5},//30,31,32
            {25,18,3},{25,18,4},{25,18,5},//33,34,35
            {26,19,3},{26,19,4},{26,19,5},//36,37,38
            {27,20,3},{27,20,4},{27,20,5},//39,40,41
            {29,21,3},{29,21,4},{29,21,5},//42,43,44
            {31,22,3},{31,22,4},{31,22,5},//45,46,47
            {32,23,3},{32,23,4},{32,23,5},//48,49,50
    };

    public World4(int skinNumber, int rows, int cols, boolean freeMode, int screenWidth, int screenHeight,
                  int boardTopMargin) {
        super(skinNumber, rows, cols, freeMode, screenWidth, screenHeight, boardTopMargin);

        mMaxLevels=getLevelsSize(mLevelsWorld4);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount,
                                int offsetX, int offsetY) {
        // The board loses a scaled 20 from its width and moves right by a scaled 10, which leaves
        // an equal scaled 10 margin on each side of the given area.
        return new BoardDoubleNormal9(getSkin(), rows, cols, width-(int)Core.getScaled(20.0F), height, fieldsTypesCount, offsetX+(int)Core.getScaled(10.0F), offsetY);
    }

    @Override
    public boolean isLevelFinished(boolean isFreePlay, Player player) {

        if (!isFreePlay) {

            int currentTypes=getCurrentLevel().getTypesCount();
            float fieldsCount=getCurrentLevel().getFieldsCount();

            if (currentTypes==6 || currentTypes==5) {

                // Each threshold is truncated to int and lifted above the previous one. With a
                // field count of 165, the values 2.155, 2.98, 3.805 and 4.63 give 2, 2, 3, 4 and
                // then 2, 3, 4, 5. So 0 or 1 remaining is gold, 2 silver, 3 bronze and 4 no star.
                // 5 or 6 also give no star through the "< 7" test, and 7 or more returns false.
                int oneStarPoints = (int)(fieldsCount * 0.007 + 1);
                int twoStarsPoints = (int)(fieldsCount * 0.012 + 1);
                if (twoStarsPoints <= oneStarPoints) twoStarsPoints = oneStarPoints + 1;
                int threeStarsPoints = (int)(fieldsCount * 0.017 + 1);
                if (threeStarsPoints <= twoStarsPoints) threeStarsPoints = twoStarsPoints + 1;
                int fourStarsPoints = (int)(fieldsCount * 0.022 + 1);
                if (fourStarsPoints <= threeStarsPoints) fourStarsPoints = threeStarsPoints + 1;

                if (player.getRemainedFields() < oneStarPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                } else if (player.getRemainedFields() >= oneStarPoints && player.getRemainedFields() < twoStarsPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                } else if (player.getRemainedFields() >= twoStarsPoints && player.getRemainedFields() < threeStarsPoints) {
                    player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                } else if ((player.getRemainedFields() >= threeStarsPoints && player.getRemainedFields() < fourStarsPoints) || player.getRemainedFields() < 7) {
                    player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                } else {return false;}
            } else if (currentTypes==4) {

                // Same banding for 4 types. With a field count of 63, the values 1.315, 1.63,
                // 1.945 and 2.26 truncate to 1, 1, 1, 2 and become 1, 2, 3, 4. Then 4 or more
                // remaining returns false, since the "< 4" floor adds no case here.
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
                } else if ((player.getRemainedFields() >= threeStarsPoints && player.getRemainedFields() < fourStarsPoints) || player.getRemainedFields() < 4) {
                    player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                } else {return false;}
            } else {
                // Other type counts (3 in the table) end at 2 or fewer remaining and take their
                // star from checkStars. In free play the method returns false with no star.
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
        // ArrayIndexOutOfBoundsException; the setters must precede initializeFieldsTypes.
        mCurrentLevel.setRows(mLevelsWorld4[number-1][0]);
        mCurrentLevel.setCols(mLevelsWorld4[number-1][1]);
        mCurrentLevel.setTypesCount(mLevelsWorld4[number-1][2]);
        mCurrentLevel.setNumber(number);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {

        // Picks the split rule by type count; the 3-type levels in the table fall through to
        // initializeFieldsTypesElse.
        if (mCurrentLevel.getTypesCount()==4) {
            initializeFieldsTypes44();
        } else if (mCurrentLevel.getTypesCount()==5) {
            initializeFieldsTypes45();
        } else {
            initializeFieldsTypesElse();
        }
    }

    private void initializeFieldsTypes44() {

        int fieldsCount=mCurrentLevel.getRows()*mCurrentLevel.getCols();
        int[] typesCount=new int[mCurrentLevel.getTypesCount()];
        // Each type gets an even share, and the division remainder goes to the last type.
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

        // halve the last type and spread the rest over the others
        int count2=mCurrentLevel.getTypesCount()-1;
        // The last type keeps half its count, and the other half is spread over the first count2
        // types. Example: 10x8 = 80 fields with 4 types, 20 each. Type 3 drops to 10, and each
        // other type gains 10/3 = 3, for a sum of 79. The fixup gives type 0 the missing 1: {24,
        // 23, 23, 10}.
        int delta=typesCount[count2]-typesCount[count2]/2;
        typesCount[count2]/=2;
        for (int i=0; i<count2; i++) {
            typesCount[i] += delta / count2;
        }

        total=0;
        for (int i=0; i<mCurrentLevel.getTypesCount(); i++) total+=typesCount[i];
        typesCount[0]+=fieldsCount-total;

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }

    private void initializeFieldsTypes45() {

        int fieldsCount=mCurrentLevel.getRows()*mCurrentLevel.getCols();
        int[] typesCount=new int[mCurrentLevel.getTypesCount()];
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

        // reduce the last two types and spread the rest over the others
        int d1 = Misc.nextIntMinMax(2, 4);
        // The second-to-last type is divided by d1 from Misc.nextIntMinMax(2, 4), and the last
        // type by d2 from Misc.nextIntMinMax(4, 7); both are drawn on each call.
        int ind0 = mCurrentLevel.getTypesCount() - 2;
        typesCount[ind0] /= d1;

        int d2 = Misc.nextIntMinMax(4, 7);
        ind0 = mCurrentLevel.getTypesCount() - 1;
        typesCount[ind0] /= d2;

        // delta counts every field freed by both cuts and is spread over the first typesCount-2
        // types. Example: 15x11 = 165 fields with 5 types, 33 each, d1 = 3 and d2 = 5. Types 3 and
        // 4 become 11 and 6, and delta 49 adds 16 to each of types 0 to 2. The fixup puts the last
        // field on type 0: {50, 49, 49, 11, 6}.
        int delta=fieldsCount;
        for (int i=0; i<mCurrentLevel.getTypesCount(); i++) delta-=typesCount[i];

        for (int i=0; i<mCurrentLevel.getTypesCount()-2; i++) {
            typesCount[i] += delta / (mCurrentLevel.getTypesCount() - 2);
        }

        total=0;
        for (int i=0; i<mCurrentLevel.getTypesCount(); i++) total+=typesCount[i];
        typesCount[0]+=fieldsCount-total;

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }

    private void initializeFieldsTypesElse() {

        int fieldsCount=mCurrentLevel.getRows()*mCurrentLevel.getCols();
        int[] typesCount=new int[mCurrentLevel.getTypesCount()];
        // This is a plain even split with no reduction, and the division remainder goes to the
        // last type: 5x4 = 20 fields with 3 types gives {6, 6, 8}.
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

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }
}
