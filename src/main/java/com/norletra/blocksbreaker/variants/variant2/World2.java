/*
 * Holds a fixed table of level layouts indexed by 1-based level number and copies the chosen row
 * into the inherited mCurrentLevel. It then divides the rows*cols fields among the block types,
 * giving a six-type level a randomly reduced last type. getBoard builds a BoardDoubleVertical with
 * mBoardSkin. isLevelFinished ends a non-free-play level once few enough fields remain and leaves
 * the star to checkStars.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleVertical;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World2 extends World {

    /**
     * Each row is {rows, cols, types count}, and row i describes level i+1; the constructor
     * derives mMaxLevels from this table.
     */
    private static final int[][] mLevelsWorld2={
            //rows,cols,type
            {5,4,2},{5,4,3},{5,4,4},//1,2,3
            {6,5,2},{6,5,3},{6,5,4},//4,5,6
            {7,5,2},{7,5,3},{7,5,4},{7,5,5},//7,8,9,10
            {8,6,2},{8,6,3},{8,6,4},{8,6,5},{8,6,6},//11,12,13,14,15
            {9,7,2},{9,7,3},{9,7,4},{9,7,5},{9,7,6},//16,17,18,19,20
            {10,8,2},{10,8,3},{10,8,4},{10,8,5},{10,8,6},//21,22,23,24,25
            {12,9,2},{12,9,3},{12,9,4},{12,9,5},{12,9,6},//26,27,28,29,30
            {13,10,2},{13,10,3},{13,10,4},{13,10,5},{13,10,6},//31,32,33,34,35
            {14,11,2},{14,11,3},{14,11,4},{14,11,5},{14,11,6},//36,37,38,39,40
            {15,12,2},{15,12,3},{15,12,4},{15,12,5},{15,12,6},//41,42,43,44,45
            {16,13,2},{16,13,3},{16,13,4},{16,13,5},{16,13,6},//46,47,48,49,50
    };

    public World2(int skinNumber, int rows, int cols, boolean freeMode, int screenWidth, int screenHeight,
                  int boardTopMargin) {
        super(skinNumber, rows, cols, freeMode, screenWidth, screenHeight, boardTopMargin);

        mMaxLevels=getLevelsSize(mLevelsWorld2);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount,
                                int offsetX, int offsetY) {
        return new BoardDoubleVertical(mBoardSkin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    public boolean isLevelFinished(boolean isFreePlay, Player player) {

        if (!isFreePlay) {

            int currentTypes=getCurrentLevel().getTypesCount();

            // Levels with 5 or 6 types end at 3 or fewer remaining fields, and all others at 2 or
            // fewer. In free play the method returns false at once and no star is set.
            if (currentTypes==6) {
                if (player.getRemainedFields() > 3) return false;
            } else if (currentTypes==5) {
                if (player.getRemainedFields() > 3) return false;
            } else if (currentTypes==4) {
                if (player.getRemainedFields() > 2) return false;
            } else if (player.getRemainedFields() > 2) {
                return false;
            }

            checkStars(player);
        } else {return false;}

        return true;
    }
    
    @Override
    public void generateLevel(int number) {
        // number is 1-based, and values outside 1 to the table length throw
        // ArrayIndexOutOfBoundsException; rows, cols and types must be set before
        // initializeFieldsTypes reads them.
        mCurrentLevel.setRows(mLevelsWorld2[number-1][0]);
        mCurrentLevel.setCols(mLevelsWorld2[number-1][1]);
        mCurrentLevel.setTypesCount(mLevelsWorld2[number-1][2]);
        mCurrentLevel.setNumber(number);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {

        // Divisor for the sixth type's count; only the six-type branch below reads it.
        int difficulty = Misc.nextIntMinMax(2,4);
        int fieldsCount=mCurrentLevel.getRows()*mCurrentLevel.getCols();
        int[] typesCount=new int[mCurrentLevel.getTypesCount()];
        // Each type gets an even share, and any division remainder is added to the last type.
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
            // Example: 8x6 = 48 fields with 6 types, 8 each, difficulty 2. Type 5 drops to 4, and
            // delta 4 adds 4/5 = 0 to the others, for a sum of 44. The fixup below then gives type
            // 0 the missing 4: {12, 8, 8, 8, 8, 4}.
            int delta=typesCount[5]-typesCount[5]/difficulty;
            typesCount[5]/=difficulty;
            for (int i=0; i<mCurrentLevel.getTypesCount()-1; i++) {
                typesCount[i] += delta / (mCurrentLevel.getTypesCount() - 1);
            }

            total=0;
            for (int i=0; i<mCurrentLevel.getTypesCount(); i++) total+=typesCount[i];
            typesCount[0]+=fieldsCount-total;
        }

        mCurrentLevel.setFieldsTypesCount(typesCount);
    }
}
