/*
 * Supplies the level data and finishing rules for one world of the block game. Three parallel
 * tables, indexed by level number minus one, give each level's rows, columns and number of block
 * types, its board layout and its skin id. generateLevel must run first: it writes rows, columns,
 * type count and level number into the inherited mCurrentLevel, then fills in how many fields each
 * type gets, using a split chosen by layout and type count. getBoard then reads that level number
 * back to build the matching board. isLevelFinished grades the fields the player has left into a
 * star, with limits scaled by the level's field count.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardHorizontal;
import com.norletra.blocksbreaker.boards.def.single.BoardVertical;
import com.norletra.blocksbreaker.boards.def.single.BoardVerticalHexa;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Misc;

public class World1 extends World {

    /**
     * One row per level, read as {rows, cols, block types}; level 1 is {5, 4, 2}, a 5 by 4 grid of
     * 20 fields in 2 types. The three tables hold 70 entries each and are looked up with the same
     * level number, so they must stay the same length.
     */
    private static final int[][] mLevelsWorld1 = new int[][] {
            {5, 4, 2}, {5, 4, 3}, {6, 4, 3}, {6, 5, 2}, {6, 5, 3},
            {8, 5, 3}, {8, 6, 2}, {8, 6, 3}, {7, 5, 3}, {9, 7, 2},
            {9, 7, 3}, {9, 6, 3}, {10, 7, 2}, {10, 7, 3}, {9, 7, 3},
            {11, 8, 2}, {11, 8, 3}, {10, 7, 4}, {12, 8, 2}, {12, 8, 3},
            {12, 7, 3}, {12, 7, 4}, {13, 9, 2}, {13, 9, 3}, {12, 8, 3},
            {12, 8, 4}, {14, 9, 2}, {14, 9, 3}, {13, 9, 4}, {14, 9, 3},
            {14, 9, 4}, {15, 11, 2}, {15, 11, 3}, {14, 10, 4}, {14, 10, 3},
            {14, 10, 4}, {16, 11, 2}, {16, 11, 3}, {15, 10, 4}, {15, 10, 5},
            {15, 10, 3}, {15, 10, 4}, {16, 12, 2}, {16, 12, 3}, {15, 11, 4},
            {15, 11, 5}, {15, 11, 3}, {15, 11, 4}, {17, 12, 2}, {17, 12, 3},
            {16, 11, 4}, {16, 11, 5}, {16, 11, 3}, {16, 11, 4}, {18, 13, 2},
            {18, 13, 3}, {17, 12, 4}, {17, 12, 5}, {17, 12, 4}, {17, 12, 5},
            {19, 13, 2}, {19, 13, 3}, {18, 12, 4}, {18, 12, 5}, {20, 12, 4},
            {20, 12, 5}, {20, 14, 3}, {20, 14, 4}, {20, 14, 5}, {20, 14, 6}
    };

    /**
     * Board layout per level. Any layout other than BOARD_NORMAL, BOARD_VERTICAL and
     * BOARD_VERTICAL_HEXA falls through to the horizontal branches of getBoard and generateLevel.
     */
    private static final BoardNormal.BoardType[] mBoardsWorld1 = new BoardNormal.BoardType[] {
            BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL,
            BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL, BoardNormal.BoardType.BOARD_NORMAL,
            BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_HORIZONTAL_CASCADE,
            BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL,
            BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL,
            BoardNormal.BoardType.BOARD_VERTICAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL_HEXA,
            BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_HORIZONTAL_CASCADE,
            BoardNormal.BoardType.BOARD_HORIZONTAL_CASCADE, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL,
            BoardNormal.BoardType.BOARD_VERTICAL, BoardNormal.BoardType.BOARD_VERTICAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL,
            BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL,
            BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_HORIZONTAL_CASCADE, BoardNormal.BoardType.BOARD_HORIZONTAL_CASCADE, BoardNormal.BoardType.BOARD_NORMAL,
            BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL, BoardNormal.BoardType.BOARD_VERTICAL,
            BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_VERTICAL_HEXA,
            BoardNormal.BoardType.BOARD_VERTICAL_HEXA, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL, BoardNormal.BoardType.BOARD_NORMAL
    };

    /**
     * Skin id per level. In this table each value follows the layout at the same index: 1 for
     * BOARD_NORMAL, 2 for BOARD_VERTICAL, 5 for BOARD_VERTICAL_HEXA and 6 for
     * BOARD_HORIZONTAL_CASCADE. Keep both tables in step when editing a level.
     */
    private static final int[] mBoardSkinsWorld1 = new int[] {
            1, 1, 2, 1, 1,
            5, 1, 1, 2, 1,
            1, 5, 1, 1, 6,
            1, 1, 2, 1, 1,
            5, 5, 1, 1, 2,
            2, 1, 1, 1, 5,
            5, 1, 1, 1, 6,
            6, 1, 1, 1, 1,
            2, 2, 1, 1, 1,
            1, 5, 5, 1, 1,
            1, 1, 6, 6, 1,
            1, 1, 1, 2, 2,
            1, 1, 1, 1, 5,
            5, 1, 1, 1, 1
    };

    public World1(int levelWidth, int levelHeight, int borderSize, boolean landscape, int screenHalfW, int screenHalfH, int safeAreaOffsetTop) {
        super(levelWidth, levelHeight, borderSize, landscape, screenHalfW, screenHalfH, safeAreaOffsetTop);

        // The level count comes from the levels table through the inherited getLevelsSize, while
        // the board and skin lookups use the same level numbers.
        mMaxLevels = getLevelsSize(mLevelsWorld1);

    }

    /**
     * Builds the board class for the current level's layout, using the caller's size and offsets.
     */
    @Override
    public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
        // Reads the number stored by generateLevel, so generateLevel must already have run for
        // this level. The skin is kept in the inherited mBoardSkin as well as being passed to the
        // board.
        BoardNormal.BoardType boardType = getBoardType(mCurrentLevel.getNumber());
        mBoardSkin = getBoardSkinType(mCurrentLevel.getNumber());
        if (boardType == BoardNormal.BoardType.BOARD_NORMAL) {
            // Only the normal board is narrowed: width shrinks by 20 and offsetX moves right by 10
            // scaled units. The other layouts get width and offsetX unchanged.
            return new BoardNormal(mBoardSkin, rows, cols, width-(int)Core.getScaled(20.0f), height, fieldsTypesCount, offsetX + (int)Core.getScaled(10.0f), offsetY);

        } else if (boardType == BoardNormal.BoardType.BOARD_VERTICAL) {
            return new BoardVertical(mBoardSkin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);

        } else if (boardType == BoardNormal.BoardType.BOARD_VERTICAL_HEXA) {
            return new BoardVerticalHexa(mBoardSkin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);

        } else {
            // Every remaining layout gets a BoardHorizontal; in these tables that is
            // BOARD_HORIZONTAL_CASCADE.
            return new BoardHorizontal(mBoardSkin, rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
        }
    }

    /**
     * Returns true when the level ends. In the 4, 5 and 6 type branches it also sets the player's
     * star, and fewer remaining fields earn a better star.
     */
    @Override
    public boolean isLevelFinished(boolean puzzleCleaned, Player player) {
        // The grading below runs only when puzzleCleaned is false; a cleaned puzzle returns false
        // without setting any star.
        if (puzzleCleaned)
            return false;

        int countTypes = getCurrentLevel().getTypesCount();
        float countFields = getCurrentLevel().getFieldsCount();

        // With 5 or 6 types the four limits are 0.9%, 1.4%, 1.9% and 2.4% of the field count, plus
        // one, truncated. Each limit is raised to at least one above the one before it. Example
        // with 150 fields: the limits come out as 2, 3, 3 raised to 4, and 4 raised to 5. So 0-1
        // remaining gives gold, 2 silver, 3 bronze, 4 to 8 no star, and 9 or more returns false.
        if (countTypes == 5 || countTypes == 6) {
            int firstStar = (int)((9.0 * 0.001) * countFields + 1);
            int secondStar = (int)((14.0 * 0.001) * countFields + 1);
            if (secondStar <= firstStar)
                secondStar = firstStar + 1;
            int thirdStar = (int)((19.0 * 0.001) * countFields + 1);
            if (thirdStar <= secondStar)
                thirdStar = secondStar + 1;
            int fourthStar = (int)((24.0 * 0.001) * countFields + 1);
            if (fourthStar <= thirdStar)
                fourthStar = thirdStar + 1;
            if (player.getRemainedFields() < firstStar) {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;

            } else if (player.getRemainedFields() >= firstStar && player.getRemainedFields() < secondStar) {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;

            } else if (player.getRemainedFields() >= secondStar && player.getRemainedFields() < thirdStar) {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;

            } else if ((player.getRemainedFields() >= thirdStar && player.getRemainedFields() < fourthStar) || player.getRemainedFields() < 9) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;

            } else // impossible for level to complete
                return false;

        } else if (countTypes == 4) {
            // With 4 types the limits are 0.5%, 1%, 1.5% and 2% of the field count, plus one. For
            // 120 fields they come out as 1, 2, 2 raised to 3, and 3 raised to 4. So 0 remaining
            // gives gold, 1 silver, 2 bronze, 3 no star, and 4 or more returns false.
            int firstStar = (int)((5.0 * 0.001) * countFields + 1);
            int secondStar = (int)((10.0 * 0.001) * countFields + 1);
            if (secondStar <= firstStar)
                secondStar = firstStar + 1;
            int thirdStar = (int)((15.0 * 0.001) * countFields + 1);
            if (thirdStar <= secondStar)
                thirdStar = secondStar + 1;
            int fourthStar = (int)((20.0 * 0.001) * countFields + 1);
            if (fourthStar <= thirdStar)
                fourthStar = thirdStar + 1;
            if (player.getRemainedFields() < firstStar) {
                player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
                return true;

            } else if (player.getRemainedFields() >= firstStar && player.getRemainedFields() < secondStar) {
                player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
                return true;

            } else if (player.getRemainedFields() >= secondStar && player.getRemainedFields() < thirdStar) {
                player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
                return true;

            } else if ((player.getRemainedFields() >= thirdStar && player.getRemainedFields() < fourthStar) || player.getRemainedFields() < 4) {
                player.setReceivedStar(GameConfig.DEF_STAR_NONE);
                return true;

            } else // impossible for level to complete
                return false;

        } else {
            // For any other type count, such as 2 or 3, the level ends once 2 or fewer fields
            // remain, and the inherited checkStars chooses the star.
            if (player.getRemainedFields() > 2)
                return false;
            else { // level completed
                checkStars(player);
                return true;
            }
        }
    }

    /**
     * Builds the level data for a 1-based level number; this must happen before getBoard is called
     * for that level.
     */
    @Override
    public void generateLevel(int level) {
        // Vertical and hexagonal vertical layouts share one generator, and every layout other than
        // these and BOARD_NORMAL uses the horizontal cascade generator.
        BoardNormal.BoardType boardType = getBoardType(level);
        if (boardType == BoardNormal.BoardType.BOARD_NORMAL)
            generateLevelNormal(level);
        else if (boardType == BoardNormal.BoardType.BOARD_VERTICAL || boardType == BoardNormal.BoardType.BOARD_VERTICAL_HEXA)
            generateLevelVertical(level);
        else
            generateLevelHorizontalCascade(level);
    }

    /**
     * Rows, columns and type count are set before the initializer runs because it reads them back.
     * The level number is stored so that getBoard can find the layout and skin later.
     */
    protected void generateLevelNormal(int level){
        int countRows = mLevelsWorld1[level-1][0];
        int countCols = mLevelsWorld1[level-1][1];
        mCurrentLevel.setRows(countRows);
        mCurrentLevel.setCols(countCols);
        mCurrentLevel.setTypesCount(mLevelsWorld1[level-1][2]);
        mCurrentLevel.setNumber(level);
        initializeFieldsTypes();
    }

    /**
     * Same setup as generateLevelNormal, ending in the vertical split.
     */
    protected void generateLevelVertical(int level){
        int countRows = mLevelsWorld1[level-1][0];
        int countCols = mLevelsWorld1[level-1][1];
        mCurrentLevel.setRows(countRows);
        mCurrentLevel.setCols(countCols);
        mCurrentLevel.setTypesCount(mLevelsWorld1[level-1][2]);
        mCurrentLevel.setNumber(level);
        initializeFieldsTypesVertical();
    }

    /**
     * Shares rows*cols fields evenly over the types and gives the integer-division remainder to
     * the last type. With exactly 6 types, the last type is divided by a random coefficient from
     * Misc.nextIntMinMax(2, 4). The removed fields go in equal shares to the other five, and the
     * leftover of that division goes to type 0, so the total still equals rows*cols. Example for
     * 280 fields: 46 each with 50 last; coefficient 3 leaves 16 and removes 34, adding 6 to each
     * of five for a sum of 276, so type 0 gets 4 more, giving {56, 52, 52, 52, 52, 16}.
     */
    protected void initializeFieldsTypesVertical() {
        int coefficient = Misc.nextIntMinMax(2, 4);
        int countFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fieldsTypes = new int[mCurrentLevel.getTypesCount()];
        int countFieldsType = countFields / mCurrentLevel.getTypesCount();
        int count = 0;
        for (int i=0; i<mCurrentLevel.getTypesCount(); i++) {
            fieldsTypes[i] = countFieldsType;
            count += countFieldsType;
        }
        if (count != countFields) {
            fieldsTypes[mCurrentLevel.getTypesCount() - 1] += countFields - count;
        }

        // Type counts other than 6 keep the plain even split.
        if (mCurrentLevel.getTypesCount() == 6)
        {
            count=0;
            int temp = fieldsTypes[5]-(fieldsTypes[5]/coefficient);
            fieldsTypes[5]/=coefficient;
            for (int i=0; i<mCurrentLevel.getTypesCount()-1; i++)
            {
                fieldsTypes[i]+=temp/(mCurrentLevel.getTypesCount()-1);
            }
            for (int i=0; i<mCurrentLevel.getTypesCount(); i++)
                count += fieldsTypes[i];
            fieldsTypes[0]+=countFields-count;
        }
        mCurrentLevel.setFieldsTypesCount(fieldsTypes);
    }

    /**
     * Same setup as generateLevelNormal, ending in the horizontal cascade split.
     */
    protected void generateLevelHorizontalCascade(int level){
        int countRows = mLevelsWorld1[level-1][0];
        int countCols = mLevelsWorld1[level-1][1];
        mCurrentLevel.setRows(countRows);
        mCurrentLevel.setCols(countCols);
        mCurrentLevel.setTypesCount(mLevelsWorld1[level-1][2]);
        mCurrentLevel.setNumber(level);

        initializeFieldsTypesHorizontalCascade();
    }

    /**
     * Computes the same split as initializeFieldsTypesVertical: even shares, remainder on the last
     * type, and for exactly 6 types the last type divided by a coefficient from
     * Misc.nextIntMinMax(2, 4), with the removed fields spread over the rest.
     */
    private void initializeFieldsTypesHorizontalCascade() {
        int coefficient = Misc.nextIntMinMax(2, 4);
        int countFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fieldsTypes = new int[mCurrentLevel.getTypesCount()];
        int countFieldsType = countFields / mCurrentLevel.getTypesCount();
        int count = 0;
        for (int i=0; i<mCurrentLevel.getTypesCount(); i++) {
            fieldsTypes[i] = countFieldsType;
            count += countFieldsType;
        }
        if (count != countFields) {
            fieldsTypes[mCurrentLevel.getTypesCount() - 1] += countFields - count;
        }

        if (mCurrentLevel.getTypesCount() == 6)
        {
            count=0;
            int temp = fieldsTypes[5]-(fieldsTypes[5]/coefficient);
            fieldsTypes[5]/=coefficient;
            for (int i=0; i<mCurrentLevel.getTypesCount()-1; i++)
            {
                fieldsTypes[i]+=temp/(mCurrentLevel.getTypesCount()-1);
            }
            for (int i=0; i<mCurrentLevel.getTypesCount(); i++)
                count += fieldsTypes[i];
            fieldsTypes[0]+=countFields-count;
        }
        mCurrentLevel.setFieldsTypesCount(fieldsTypes);
    }

    /**
     * Normal layouts choose a split by type count. With 4 or 5 types the last types are thinned
     * out; any other count, such as 2, 3 or 6, keeps an even split.
     */
    private void initializeFieldsTypes() {
        if (mCurrentLevel.getTypesCount() == 4) {
            initializeFieldsTypes14();

        } else if (mCurrentLevel.getTypesCount() == 5) {
            initializeFieldsTypes15();

        } else {
            initializeFieldsTypesElse();
        }
    }

    /**
     * Unlike the other splits this one uses no random value, so a 4-type normal level always gets
     * the same counts.
     */
    private void initializeFieldsTypes14() {
        int countFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fieldsTypes = new int[mCurrentLevel.getTypesCount()];
        int countFieldsType = countFields / mCurrentLevel.getTypesCount();
        int count = 0;
        for (int i=0; i<mCurrentLevel.getTypesCount(); i++) {
            fieldsTypes[i] = countFieldsType;
            count += countFieldsType;
        }
        if (count != countFields) {
            fieldsTypes[mCurrentLevel.getTypesCount() - 1] += countFields - count;
        }
        int length = mCurrentLevel.getTypesCount();
        count=0;
        // Halves the last type and shares the removed fields among the others, with the division
        // leftover going to type 0. For 70 fields: 17, 17, 17, 19; 10 are removed and 3 added to
        // each of the first three, giving 20, 20, 20, 9; type 0 then takes the missing 1, giving
        // {21, 20, 20, 9}.
        int temp = fieldsTypes[length-1]-(fieldsTypes[length-1]/2);
        fieldsTypes[length-1]/=2;
        for (int i=0; i<length-1; i++)
        {
            fieldsTypes[i]+=temp/(length-1);
        }
        for (int i=0; i<length; i++)
            count += fieldsTypes[i];
        fieldsTypes[0]+=countFields-count;
        mCurrentLevel.setFieldsTypesCount(fieldsTypes);
    }

    private void initializeFieldsTypes15() {
        int countFields = mCurrentLevel.getRows() * mCurrentLevel.getCols();
        int[] fieldsTypes = new int[mCurrentLevel.getTypesCount()];
        int countFieldsType = countFields / mCurrentLevel.getTypesCount();
        int typesCount = mCurrentLevel.getTypesCount();
        int count = 0;
        for (int i=0; i<typesCount; i++) {
            fieldsTypes[i] = countFieldsType;
            count += countFieldsType;
        }
        if (count != countFields) {
            fieldsTypes[typesCount - 1] += countFields - count;
        }
        // The second-to-last type is divided by a coefficient from Misc.nextIntMinMax(2, 4) and
        // the last type by one from Misc.nextIntMinMax(4, 7).
        int sixCoefficient = Misc.nextIntMinMax(2, 4);
        fieldsTypes[typesCount-2]/=sixCoefficient;
        sixCoefficient = Misc.nextIntMinMax(4, 7);
        fieldsTypes[typesCount-1]/=sixCoefficient;

        // count starts at the total and ends as the number of fields removed by the two divisions.
        // That number is shared equally among the first typesCount-2 types, and the division
        // leftover goes to type 0. Example for 150 fields in 5 types: 30 each; coefficients 3 and
        // 4 give 10 and 7 and remove 43; adding 14 to each of three gives a total of 149, so type
        // 0 ends at 45.
        count = countFields;
        for (int i=0; i<typesCount; i++) {
            count -= fieldsTypes[i];
        }
        for (int i=0; i<typesCount-2; i++)
        {
            fieldsTypes[i]+=count/(typesCount-2);
        }
        count=0;
        for (int i=0; i<typesCount; i++) {
            count+=fieldsTypes[i];
        }

        fieldsTypes[0]+=countFields-count;
        mCurrentLevel.setFieldsTypesCount(fieldsTypes);
    }

    /**
     * Plain even split with the remainder on the last type; 280 fields in 6 types gives five types
     * of 46 and one of 50.
     */
    private void initializeFieldsTypesElse() {
        int countFields = mCurrentLevel.getRows()*mCurrentLevel.getCols();
        int fieldsTypes[] = new int[mCurrentLevel.getTypesCount()];
        int sum = countFields / mCurrentLevel.getTypesCount();
        int countFieldsType = sum;
        int count = 0;
        for (int i=0; i<mCurrentLevel.getTypesCount(); i++)
        {
            fieldsTypes[i] = countFieldsType;
            count += countFieldsType;
        }
        if (count != countFields)
        {
            fieldsTypes[mCurrentLevel.getTypesCount()-1] += countFields-count;
        }
        mCurrentLevel.setFieldsTypesCount(fieldsTypes);
    }

    /**
     * Level numbers start at 1, so level 0, or any level past the table's 70 entries, throws
     * ArrayIndexOutOfBoundsException.
     */
    private BoardNormal.BoardType getBoardType(int level) {
        return mBoardsWorld1[level - 1];
    }

    /**
     * Same 1-based lookup as getBoardType, reading from the skin table.
     */
    private int getBoardSkinType(int level) {
        return mBoardSkinsWorld1[level - 1];
    }

}
