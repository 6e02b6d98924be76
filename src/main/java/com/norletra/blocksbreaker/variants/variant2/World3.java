/*
 * Holds a fixed table of level layouts indexed by 1-based level number and copies the chosen row
 * into the inherited mCurrentLevel. It then divides the rows*cols fields among the block types,
 * with a randomly reduced last type when there are six. getBoard builds a BoardDoubleHorizontal
 * with mBoardSkin. isLevelFinished ends a non-free-play level once few enough fields remain and
 * lets checkStars pick the star.
 */
package com.norletra.blocksbreaker.variants.variant2;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.doubles.BoardDoubleHorizontal;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World3 extends World {

    /**
     * Each row is {rows, cols, types count}, and row i describes level i+1; the constructor
     * derives mMaxLevels from this table.
     */
    private static final int[][] mLevelsWorld3={
            //rows,cols,type
            {6,4,2},{6,4,3},{6,4,4},{6,4,5},//1,2,3,4
            {7,5,2},{7,5,3},{7,5,4},{7,5,5},//5,6,7,8
            {8,6,2},{8,6,3},{8,6,4},{8,6,5},{8,6,6},//9,10,11,12,13
            {9,7,2},{9,7,3},{9,7,4},{9,7,5},{9,7,6},//14,15,16,17,18
            {11,8,2},{11,8,3},{11,8,4},{11,8,5},{11,8,6},//19,20,21,22,23
            {12,9,2},{12,9,3},{12,9,4},{12,9,5},{12,9,6},//24,25,26,27,28
            {13,10,2},{13,10,3},{13,10,4},{13,10,5},{13,10,6},//29,30,31,32,33
            {15,11,2},{15,11,3},{15,11,4},{15,11,5},{15,11,6},//34,35,36,37,38
            {16,12,2},{16,12,3},{16,12,4},{16,12,5},{16,12,6},//39,40,41,42,43
            {17,13,2},{17,13,3},{17,13,4},{17,13,5},{17,13,6},//44,45,46,47,48
            {18,14,2},{18,14,3},{18,14,4},{18,14,5},{18,14,6},//49,50,51,52,53
    };

    public World3(int skinNumber, int rows, int cols, boolean freeMode, int screenWidth, int screenHeight,
                  int boardTopMargin) {
        super(skinNumber, rows, cols, freeMode, screenWidth, screenHeight, boardTopMargin);

        mMaxLevels=getLevelsSize(mLevelsWorld3);
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount,
                                int offsetX, int offsetY) {
        return new BoardDoubleHorizontal(mBoardSkin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
    }

    @Override
    public boolean isLevelFinished(boolean isFreePlay, Player player) {

        if (!isFreePlay) {

            int currentTypes=getCurrentLevel().getTypesCount();

            // Only 6-type levels allow 3 remaining fields; every other type count ends at 2 or
            // fewer before checkStars runs. In free play the method returns false and sets no
            // star.
            if (currentTypes==6) {
                if (player.getRemainedFields() > 3) return false;
            } else if (currentTypes==5) {
                if (player.getRemainedFields() > 2) return false;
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
        // ArrayIndexOutOfBoundsException; the setters must run before initializeFieldsTypes reads
        // them.
        mCurrentLevel.setRows(mLevelsWorld3[number-1][0]);
        mCurrentLevel.setCols(mLevelsWorld3[number-1][1]);
        mCurrentLevel.setTypesCount(mLevelsWorld3[number-1][2]);
        mCurrentLevel.setNumber(number);
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes() {

        // Divisor for the sixth type's count; only the six-type branch below reads it.
        int difficulty = Misc.nextIntMinMax(2,4);
        int fieldsCount=mCurrentLevel.getRows()*mCurrentLevel.getCols();
        int[] typesCount=new int[mCurrentLevel.getTypesCount()];
        // Each type gets an even share, and the division remainder goes to the last type: 7x5 = 35
        // fields with 3 types gives {11, 11, 13}.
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
            // Example: 11x8 = 88 fields with 6 types gives 14 each, and the remainder 4 makes type
            // 5 18. Difficulty 4 cuts it to 4, and delta 14 adds 2 to each other type, for a sum
            // of 84. The fixup adds 4 to type 0: {20, 16, 16, 16, 16, 4}.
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
