/*
 * Builds the levels of this world from a table of base rows, columns and type counts, and hands
 * them to a horizontal BoardHorizontal2 board. generateLevel picks the table row, sizes square
 * fields with one extra column of width, grows the rows to fill the height, and then splits the
 * fields among the types. isLevelFinished ends a level once few enough fields remain for the type
 * count and leaves the star to the inherited checkStars.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardHorizontal2;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

/**
 * Available fields types: <b>2</b>, <b>3</b>, <b>4</b>, <b>5</b> or <b>6</b><br><br>
 *
 * Type of the board: <b>BoardHorizontal2</b> - horizontal board<br><br>
 */
public class World9 extends World{


	// data structures for this class
	private static final int[][] mLevelsWorld9 = new int[][] {
			{5, 4, 2},{5, 4, 3},{5, 4, 4},{5, 4, 5},
			{7, 5, 2},{7, 5, 3},{7, 5, 4},{7, 5, 5},
			{8, 6, 2},{8, 6, 3},{8, 6, 4},{8, 6, 5},
			{9, 7, 2},{9, 7, 3},{9, 7, 4},{9, 7, 5},
			{11, 8, 2},{11, 8, 3},{11, 8, 4},{11, 8, 5},
			{12, 9, 2},{12, 9, 3},{12, 9, 4},{12, 9, 5},
			{13, 10, 2},{13, 10, 3},{13, 10, 4},{13, 10, 5},
			{14, 11, 2},{14, 11, 3},{14, 11, 4},{14, 11, 5},{14, 11, 6},
			{15, 12, 2},{15, 12, 3},{15, 12, 4},{15, 12, 5},{15, 12, 6},
			{16, 13, 2},{16, 13, 3},{16, 13, 4},{16, 13, 5},{16, 13, 6},
			{17, 14, 2},{17, 14, 3},{17, 14, 4},{17, 14, 5},{17, 14, 6},
			{18, 15, 2},{18, 15, 3},{18, 15, 4},{18, 15, 5},{18, 15, 6},
			{20, 16, 2},{20, 16, 3},{20, 16, 4},{20, 16, 5},{20, 16, 6},
			{22, 17, 2},{22, 17, 3},{22, 17, 4},{22, 17, 5},{22, 17, 6}
	};


	public World9(int width, int height, int skin, boolean swiped, int level, int sustain, int mode){
		super(width, height, skin, swiped, level, sustain, mode);
		// generateLevel indexes this table with level - 1, so levels are 1-based and bounded by
		// the table's row count.
		mMaxLevels = getLevelsSize(mLevelsWorld9);
	} // World9()



	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY){
		// Width, height and offsets are passed through to the board unchanged.
		return new BoardHorizontal2(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	} // getBoard()



	@Override
	public boolean isLevelFinished(boolean isTutorial, Player player){
		if(isTutorial) return false;

		final int typesCount = getCurrentLevel().getTypesCount();

		if(typesCount == 6) {
			// Up to 4 remaining fields are allowed with 6 types, 3 with 5 types, and 2 otherwise.
			// Above that limit the level keeps running.
			if(player.getRemainedFields() > 4) return false;
		} else if(typesCount == 5) {
			if(player.getRemainedFields() > 3) return false;
		} else if(typesCount == 4) {
			if(player.getRemainedFields() > 2) return false;
		} else {
			if(player.getRemainedFields() > 2) return false;
		} // else

		// Every type count shares this star choice; the type counts differ only in when the level
		// ends.
		checkStars(player);
		return true;
	} // isLevelFinished()



	@Override
	public void generateLevel(int level){
		// The level number is 1-based, so level 1 reads row 0 of mLevelsWorld9.
		int rows = mLevelsWorld9[level - 1][0];
		int cols = mLevelsWorld9[level - 1][1];
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(mLevelsWorld9[level - 1][2]);
		mCurrentLevel.setNumber(level);

		int boardWidth = mWidth;
		int boardHeight = mHeight;
		// The width share is divided by cols + 1, a column more than the table gives. On 400 ×
		// 800, level 1 gives min(80, 160) = 80.
		int fieldWidth = boardWidth / (cols + 1);
		int fieldHeight = boardHeight / rows;
		int fieldSize = (fieldWidth < fieldHeight)? fieldWidth: fieldHeight;

		// add rows while they still fit into the board height
		while((rows + 1) * fieldSize <= boardHeight) {
			// Only rows grow, with columns fixed. In the example, rows go from 5 to 10 because 11
			// × 80 would exceed 800.
			mCurrentLevel.setRows(++rows);
		} // while

		initializeFieldsTypes();
	} // generateLevel()



	// methods for this class
	private void initializeFieldsTypes(){
		// divider for the last type's share
		int rand3rdRest = Misc.nextIntMinMax(1, 3);
		// The split uses the grown row count, which is why this runs after the row loop in
		// generateLevel.
		int fieldsAmout = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] fieldsTypesCount = new int[mCurrentLevel.getTypesCount()];
		// basic distribution
		int amountPerType = fieldsAmout / mCurrentLevel.getTypesCount();
		int allocAmount = 0;
		for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			fieldsTypesCount[i] = amountPerType;
			allocAmount += amountPerType;
		}
		if(allocAmount != fieldsAmout) fieldsTypesCount[mCurrentLevel.getTypesCount() - 1] += fieldsAmout - allocAmount;
		// vary only with six types
		if(mCurrentLevel.getTypesCount() == 6) {
			int partFieldsShare = fieldsTypesCount[5];
			// Only 6-type levels are varied: the last type is divided by the random rand3rdRest,
			// and a divider of 1 leaves it unchanged. The freed fields are spread over the other
			// five types.
			fieldsTypesCount[5] = partFieldsShare / rand3rdRest;
			partFieldsShare -= fieldsTypesCount[5];
			// last field type share rest
			for(int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++)
				fieldsTypesCount[i] += partFieldsShare / (mCurrentLevel.getTypesCount() - 1);
			// first type share rest
			int verifyAmout = 0;
			for(int i = 0; i < mCurrentLevel.getTypesCount(); i++) verifyAmout += fieldsTypesCount[i];
			// The first type takes the rounding leftover, so the counts always sum to rows × cols.
			fieldsTypesCount[0] += fieldsAmout - verifyAmout;
		} // if

		mCurrentLevel.setFieldsTypesCount(fieldsTypesCount);
	} // initializeFieldsTypes()

}
