/*
 * Sets up levels for a world drawn on a BoardVertical. generateLevel copies a 1-based level's
 * rows, columns and type count from the static table into mCurrentLevel, then calls
 * initializeFieldsTypes, which splits rows times cols cells among the types. isLevelFinished ends
 * a level only when no move is left and few enough cells remain, then lets the inherited
 * checkStars set the stars.
 */
package com.norletra.blocksbreaker.worlds;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.BoardVertical;
import com.norletra.core.Misc;

public class World2 extends World {

    //rows, cols, types count
    private final static int[][] mLevelsWorld2 = {
            {5,4,2},{5,4,3},{5,4,4},{5,4,5},
            {7,5,2},{7,5,3},{7,5,4},{7,5,5},
            {8,6,2},{8,6,3},{8,6,4},{8,6,5},
            {9,7,2},{9,7,3},{9,7,4},{9,7,5},
            {11,8,2},{11,8,3},{11,8,4},{11,8,5},
            {12,9,2},{12,9,3},{12,9,4},{12,9,5},
            {13,10,2},{13,10,3},{13,10,4},{13,10,5},
            {14,11,2},{14,11,3},{14,11,4},{14,11,5},{14,11,6},
            {15,12,2},{15,12,3},{15,12,4},{15,12,5},{15,12,6},
            {16,13,2},{16,13,3},{16,13,4},{16,13,5},{16,13,6},
            {17,14,2},{17,14,3},{17,14,4},{17,14,5},{17,14,6},
            {18,15,2},{18,15,3},{18,15,4},{18,15,5},{18,15,6},
            {20,16,2},{20,16,3},{20,16,4},{20,16,5},{20,16,6},
            {22,17,2},{22,17,3},{22,17,4},{22,17,5},{22,17,6}
    };

    public World2(int id, int boardSkin, boolean isFromTower, int passConditionIndex, int width, int height ) {
        super( id, boardSkin, isFromTower, passConditionIndex, width, height );
        mMaxLevels = getLevelsSize( mLevelsWorld2 );
    }

    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY  ) {
        return new BoardVertical( getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY );
    }

    @Override
    public boolean isLevelFinished( boolean moveIsPossible, Player player ) {
        boolean isLevelFinished = false;
        if(!moveIsPossible) { //autosolved
            // The allowed leftover depends on the type count: up to 3 cells for five or six types,
            // up to 2 for four, and up to 2 for two, three or any other count.
            if(getCurrentLevel().getTypesCount() == 6){
                if( player.getRemainedFields() <= 3 ) {
                    isLevelFinished = true;
                }
            } else if( getCurrentLevel().getTypesCount() == 5 ){
                if( player.getRemainedFields() <= 3 ){
                    isLevelFinished = true;
                }
            } else if( getCurrentLevel().getTypesCount() == 4 ){
                if( player.getRemainedFields() <= 2 ){
                    isLevelFinished = true;
                }
            } else {
                if( player.getRemainedFields() <= 2 ){
                    isLevelFinished = true;
                }
            }
            // Stars are set only for a finished level and only through checkStars; no star value
            // is chosen here.
            if( isLevelFinished ) {
                checkStars( player );
            }
        }
        return isLevelFinished;
    }

    @Override
    public void generateLevel(int level ){
        // The table row is level - 1, so levels are 1-based; 0 or a level past the table's end
        // throws ArrayIndexOutOfBoundsException.
        int rows = mLevelsWorld2[ level - 1 ][ 0 ];
        int cols = mLevelsWorld2[ level - 1 ][ 1 ];
        mCurrentLevel.setRows( rows );
        mCurrentLevel.setCols( cols );
        mCurrentLevel.setTypesCount( mLevelsWorld2[ level - 1 ][ 2 ] );
        mCurrentLevel.setNumber( level );
        int width = mWidth / cols;
        int height = mHeight / (rows + 1);
        if( width < height ){
            height = width;
        }
        int newRows = rows;
        do{
            newRows++;
        }while ( newRows * height <= mHeight );
        newRows--;
        rows = newRows;
        initializeFieldsTypes();
    }

    private void initializeFieldsTypes(){
        //initialize fields types count for level
        int divisorForLastType = Misc.nextIntMinMax( 2, 4 );
        int fieldsCount = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fieldsTypesCount = new int[ mCurrentLevel.getTypesCount() ];
        // Each type gets an equal share and the remainder goes to the last type; 20 cells and 3
        // types give 6, 6, 8.
        int typeValue = fieldsCount / mCurrentLevel.getTypesCount();
        int counter = 0;
        for ( int i = 0 ; i < mCurrentLevel.getTypesCount() ; i++ ){
            fieldsTypesCount[ i ] = typeValue;
            counter += typeValue;
        }
        if ( counter != fieldsCount ){
            fieldsTypesCount[ mCurrentLevel.getTypesCount() - 1 ] += fieldsCount - counter;
        }
        // Six types thin the last one by the divisor from Misc.nextIntMinMax(2, 4), and the
        // removed part is spread over the other five. At 154 cells each type starts at 25 with 29
        // for the last; divisor 2 leaves 14 there and adds 3 to each other type, summing to 154.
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
            // Cells lost to integer division in that spread go to type 0 so the counts add back to
            // fieldsCount.
            fieldsTypesCount[ 0 ] += fieldsCount - counter;
        }
        mCurrentLevel.setFieldsTypesCount( fieldsTypesCount );
    }
}
