/*
 * Turns a 1-based level number into a board setup and decides when a level is over. generateLevel
 * copies rows, columns and type count from the static table into mCurrentLevel, grows the row
 * count to fill mHeight, then calls initializeFieldsTypes to split the grid's cells among the
 * types. getBoard builds a BoardVertical26Cascade, and isLevelFinished compares the player's
 * remaining cells with limits that grow with the field count once no move is left, then sets the
 * star.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardVertical26Cascade;
import com.norletra.core.Misc;

public class World13 extends World {

    //rows, cols, types count
    private final static int[][] mLevelsWorld13 = {
            {5,4,2},{5,4,3},{5,4,4},
            {7,5,2},{7,5,3},{7,5,4},
            {8,6,2},{8,6,3},{8,6,4},
            {9,7,2},{9,7,3},{9,7,4},{9,7,5},
            {11,8,2},{11,8,3},{11,8,4},{11,8,5},
            {12,9,2},{12,9,3},{12,9,4},{12,9,5},
            {13,10,2},{13,10,3},{13,10,4},{13,10,5},
            {14,11,2},{14,11,3},{14,11,4},{14,11,5},
            {15,12,2},{15,12,3},{15,12,4},{15,12,5},
            {16,13,2},{16,13,3},{16,13,4},{16,13,5},
            {17,14,2},{17,14,3},{17,14,4},{17,14,5},
            {18,15,2},{18,15,3},{18,15,4},{18,15,5},{18,15,6},
            {20,16,3},{20,16,4},{20,16,5},{20,16,6},
    };

    public World13(int id, int boardSkin, boolean isFromTower, int passConditionIndex, int width, int height ) {
        super( id, boardSkin, isFromTower, passConditionIndex, width, height );
        // mMaxLevels comes from this class's own table through getLevelsSize, so adding or
        // removing table rows feeds into it.
        mMaxLevels = getLevelsSize( mLevelsWorld13 );
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY  ) {
        return new BoardVertical26Cascade( getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY );
    }

    @Override
    public boolean isLevelFinished( boolean moveIsPossible, Player player ) {
        boolean isLevelFinished = false;
        if(!moveIsPossible) { //autosolved
            int uniqueWorldLevelPercent1Star = 1;
            int uniqueWorldLevelPercent2Star = 1;
            int uniqueWorldLevelPercent3Star = 1;
            int uniqueWorldLevelPercent0Star = 1;
            float fieldsCount = getCurrentLevel().getFieldsCount();
            if( getCurrentLevel().getTypesCount() == 5 || getCurrentLevel().getTypesCount() == 6 ){
                // Each += narrows the double sum back to int, so limits are truncated: fieldsCount
                // 320 gives 1 + 2.88 = 3 for uniqueWorldLevelPercent1Star and 1 + 4.48 = 5 for
                // uniqueWorldLevelPercent2Star.
                uniqueWorldLevelPercent1Star += 0.009 * (double)fieldsCount;
                uniqueWorldLevelPercent2Star += 0.014 * (double)fieldsCount;
                // Each limit is forced at least one above the one before so every band holds a
                // value; with fieldsCount 100 the raw limits 1, 2, 2, 3 become 1, 2, 3, 4.
                if( uniqueWorldLevelPercent2Star <= uniqueWorldLevelPercent1Star ){
                    uniqueWorldLevelPercent2Star = uniqueWorldLevelPercent1Star + 1;
                }
                uniqueWorldLevelPercent3Star += 0.019 * (double)fieldsCount;
                if( uniqueWorldLevelPercent3Star <= uniqueWorldLevelPercent2Star ){
                    uniqueWorldLevelPercent3Star = uniqueWorldLevelPercent2Star + 1;
                }
                uniqueWorldLevelPercent0Star += 0.024 * (double)fieldsCount;
                if( uniqueWorldLevelPercent0Star <= uniqueWorldLevelPercent3Star ){
                    uniqueWorldLevelPercent0Star = uniqueWorldLevelPercent3Star + 1;
                }
                // Bands by cells left: below the first limit sets star 1, then star 2, then star
                // 3; with limits 1, 2, 3, 4 that is 0 cells for star 1, 1 for star 2 and 2 for
                // star 3.
                if (player.getRemainedFields() < uniqueWorldLevelPercent1Star) {
                    player.setReceivedStar(1);
                    isLevelFinished = true;
                } else if ( player.getRemainedFields() >= uniqueWorldLevelPercent1Star && player.getRemainedFields() < uniqueWorldLevelPercent2Star ){
                    player.setReceivedStar(2);
                    isLevelFinished = true;
                } else if ( player.getRemainedFields() >= uniqueWorldLevelPercent2Star && player.getRemainedFields() < uniqueWorldLevelPercent3Star ){
                    player.setReceivedStar(3);
                    isLevelFinished = true;
                } else if ( (player.getRemainedFields() >= uniqueWorldLevelPercent3Star && player.getRemainedFields() < uniqueWorldLevelPercent0Star ) || ( player.getRemainedFields() < 9 ) ){
                    // Star 0 needs at least the third limit and either less than the last limit or
                    // fewer than 9 cells, so with limits 1, 2, 3, 4 any count from 3 to 8 ends the
                    // level; a count at or above both 9 and the last limit leaves it running.
                    player.setReceivedStar(0);
                    isLevelFinished = true;
                }
            } else if ( getCurrentLevel().getTypesCount() == 4 ){
                // Four types use smaller fractions, the same bump rule and bands, and a floor of 5
                // instead of 9 for star 0.
                uniqueWorldLevelPercent1Star += 0.005 * (double)fieldsCount;
                uniqueWorldLevelPercent2Star += 0.01 * (double)fieldsCount;
                if( uniqueWorldLevelPercent2Star <= uniqueWorldLevelPercent1Star ){
                    uniqueWorldLevelPercent2Star = uniqueWorldLevelPercent1Star + 1;
                }
                uniqueWorldLevelPercent3Star += 0.015 * (double)fieldsCount;
                if( uniqueWorldLevelPercent3Star <= uniqueWorldLevelPercent2Star ){
                    uniqueWorldLevelPercent3Star = uniqueWorldLevelPercent2Star + 1;
                }
                uniqueWorldLevelPercent0Star += 0.02 * (double)fieldsCount;
                if( uniqueWorldLevelPercent0Star <= uniqueWorldLevelPercent3Star ){
                    uniqueWorldLevelPercent0Star = uniqueWorldLevelPercent3Star + 1;
                }
                if (player.getRemainedFields() < uniqueWorldLevelPercent1Star) {
                    player.setReceivedStar(1);
                    isLevelFinished = true;
                } else if ( player.getRemainedFields() >= uniqueWorldLevelPercent1Star && player.getRemainedFields() < uniqueWorldLevelPercent2Star ){
                    player.setReceivedStar(2);
                    isLevelFinished = true;
                } else if ( player.getRemainedFields() >= uniqueWorldLevelPercent2Star && player.getRemainedFields() < uniqueWorldLevelPercent3Star ){
                    player.setReceivedStar(3);
                    isLevelFinished = true;
                } else if ( (player.getRemainedFields() >= uniqueWorldLevelPercent3Star && player.getRemainedFields() < uniqueWorldLevelPercent0Star ) || ( player.getRemainedFields() < 5 ) ){
                    player.setReceivedStar(0);
                    isLevelFinished = true;
                }
            } else {
                // Other type counts skip the bands: the level ends only with at most 2 cells left,
                // and the inherited checkStars sets the star.
                if( player.getRemainedFields() <= 2 ) {
                    isLevelFinished = true;
                    checkStars( player );
                }
            }
        }
        return isLevelFinished;
    }

    @Override
    public void generateLevel(int level ){
        // The table row is level - 1, so levels are 1-based; 0 or a level past the table's end
        // throws ArrayIndexOutOfBoundsException.
        int rows = mLevelsWorld13[ level - 1 ][ 0 ];
        int cols = mLevelsWorld13[ level - 1 ][ 1 ];
        mCurrentLevel.setRows( rows );
        mCurrentLevel.setCols( cols );
        mCurrentLevel.setTypesCount( mLevelsWorld13[ level - 1 ][ 2 ] );
        mCurrentLevel.setNumber( level );
        // Cell size is the smaller of width per column and height per rows + 1; these locals only
        // feed the row count below.
        int width = mWidth / cols;
        int height = mHeight / (rows + 1);
        if( width < height ){
            height = width;
        }
        int newRows = rows;
        // Finds the most rows of this cell height that fit in mHeight, never fewer than the table
        // gives; height must be positive for the loop to end. With mWidth 1080, mHeight 1920 and
        // level 1, height 320 drops to width 270, and 8 rows would need 2160, so rows becomes 7.
        do{
            newRows++;
        }while ( newRows * height <= mHeight );
        newRows--;
        rows = newRows;
        // initializeFieldsTypes reads rows back from mCurrentLevel, so this store makes the type
        // counts cover the grown grid.
        mCurrentLevel.setRows( rows );
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes(){
        //initialize fields types count for level
        int divisorForLastType = Misc.nextIntMinMax( 1, 3 );
        int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fieldsTypesCount = new int[ mCurrentLevel.getTypesCount() ];
        // Each type gets an equal share and the remainder goes to the last type, keeping the sum
        // at fieldsCount; 28 cells and 3 types give 9, 9, 10.
        int typeValue = fieldsCount / mCurrentLevel.getTypesCount();
        int counter = 0;
        for ( int i = 0 ; i < mCurrentLevel.getTypesCount() ; i++ ){
            fieldsTypesCount[ i ] = typeValue;
            counter += typeValue;
        }
        if ( counter != fieldsCount ){
            fieldsTypesCount[ mCurrentLevel.getTypesCount() - 1 ] += fieldsCount - counter;
        }
        // Six types thin the last one: it keeps lastTypeCount / divisorForLastType, the removed
        // part is spread evenly over the other five, and type 0 takes what integer division drops.
        // With 270 cells and divisor 2, type 5 keeps 22 of 45, each other type gains 4, and type 0
        // ends at 52; divisor 1 moves nothing.
        if ( mCurrentLevel.getTypesCount() == 6 ){
            int lastTypeCount = fieldsTypesCount[ 5 ];
            fieldsTypesCount[ 5 ] = lastTypeCount / divisorForLastType;
            lastTypeCount -= lastTypeCount / divisorForLastType;
            for ( int i = 0 ; i < mCurrentLevel.getTypesCount() - 1 ; i++ ){
                fieldsTypesCount[ i ] += lastTypeCount / ( mCurrentLevel.getTypesCount() - 1 );
            }
            counter = 0;
            for ( int i = 0 ; i < mCurrentLevel.getTypesCount() ; i++ ){
                counter += fieldsTypesCount[ i ];
            }
            fieldsTypesCount[ 0 ] += fieldsCount - counter;
        }
        mCurrentLevel.setFieldsTypesCount( fieldsTypesCount );
    }
}
