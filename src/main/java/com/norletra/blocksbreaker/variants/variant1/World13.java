/*
 * Defines one world's levels as rows, columns and block-type counts, builds a vertically cascading
 * board for them, and decides when a level ends and which star it earns. generateLevel copies one
 * table row into the inherited mCurrentLevel and then fills its per-type block counts.
 * isLevelFinished reads the current level's type count to pick a rule. With four to six types, the
 * level ends once the remaining block count drops below thresholds derived from the field count.
 * With fewer types, it ends only at two or fewer remaining blocks, and checkStars picks the star.
 */
package com.norletra.blocksbreaker.variants.variant1;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.Player;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.boards.def.single.BoardVertical26Cascade;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Misc;

public class World13 extends World {
	/**
	 * Each row is {rows, cols, typesCount}, and level N uses row N-1; a grid's block total is rows
	 * times cols, for example 20 by 16 gives 320.
	 */
	private static final int[][] mLevelsWorld13 = {
		{5, 4, 2},
		{5, 4, 3},
		{5, 4, 4},
		{7, 5, 2},
		{7, 5, 3},
		{7, 5, 4},
		{8, 6, 2},
		{8, 6, 3},
		{8, 6, 4},
		{9, 7, 2},
		
		{9, 7, 3},
		{9, 7, 4},
		{9, 7, 5},
		{11, 8, 2},
		{11, 8, 3},
		{11, 8, 4},
		{11, 8, 5},
		{12, 9, 2},
		{12, 9, 3},
		{12, 9, 4},
		
		{12, 9, 5},
		{13, 10, 2},
		{13, 10, 3},
		{13, 10, 4},
		{13, 10, 5},
		{14, 11, 2},
		{14, 11, 3},
		{14, 11, 4},
		{14, 11, 5},
		{15, 12, 2},
		
		{15, 12, 3},
		{15, 12, 4},
		{15, 12, 5},
		{16, 13, 2},
		{16, 13, 3},
		{16, 13, 4},
		{16, 13, 5},
		{17, 14, 2},
		{17, 14, 3},
		{17, 14, 4},
		
		{17, 14, 5},
		{18, 15, 2},
		{18, 15, 3},
		{18, 15, 4},
		{18, 15, 5},
		{18, 15, 6},
		{20, 16, 3},
		{20, 16, 4},
		{20, 16, 5},
		{20, 16, 6},
	};
	
	
	public World13(int x, int y, int sizeIcon, boolean closeDialog, int levelsAdd, int width, int height) {
		super(x, y, sizeIcon, closeDialog, levelsAdd, width, height);
		
		// The level count comes from the table, so adding or removing a row changes how many
		// levels this world offers.
		mMaxLevels = getLevelsSize(mLevelsWorld13);
	}

	/**
	 * Get board for concrete world level
	 * 
	 * @return board for level
	 */
	@Override
	public BoardNormal getBoard(int rows, int cols, int width, int height, int[] fieldsTypesCount, int offsetX, int offsetY) {
		return new BoardVertical26Cascade(getSkin(), rows, cols, width, height, fieldsTypesCount, offsetX, offsetY);
	}

	/**
	 * false - continue playing
	 * true - level is finished
	 */
	@Override
	public boolean isLevelFinished(boolean forceFinish, Player player) {
		
		// A forced finish returns false here and sets no star.
		if (forceFinish) {
			return false;
		}

		int typesCount = getCurrentLevel().getTypesCount();
		double fieldsCount = getCurrentLevel().getFieldsCount();

		// The thresholds m1 to m4 grow with the field count and are truncated to int; each one is
		// bumped to one above the previous when truncation would make it equal or lower, so the
		// four bands stay strictly increasing. For fieldsCount 20 the raw values all truncate to 1
		// and become 1, 2, 3 and 4; for 270 they are 3, 4, 6 and 7.
		if ((typesCount == 5) || (typesCount == 6)) {
			int m1 = (int) (fieldsCount * 0.009 + 1);
			int m2 = (int) (fieldsCount * 0.014 + 1);
			if (m2 <= m1) {
				m2 = m1 + 1;
			}
			
			int m3 = (int) (fieldsCount * 0.019 + 1);
			if (m3 <= m2) {
				m3 = m2 + 1;
			}
			
			int m4 = (int) (fieldsCount * 0.024 + 1);
			if (m4 <= m3) {
				m4 = m3 + 1;
			}
			
			// With thresholds 3, 4, 6, 7, a remainder of 0 to 2 gives gold, 3 gives silver, 4 or 5
			// gives bronze, and 6 gives no star. Any remainder below 9 also ends the level with no
			// star, so 7 and 8 finish too even though they are past m4.
			if (player.getRemainedFields() < m1) {
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			} else if ((player.getRemainedFields() >= m1) && (player.getRemainedFields() < m2)) {
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			} else if ((player.getRemainedFields() >= m2) && (player.getRemainedFields() < m3)) {
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			} else if (((player.getRemainedFields() >= m3) && (player.getRemainedFields() < m4))
					|| (player.getRemainedFields() < 9)) {
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
		} else if (typesCount == 4) {
			int m1 = (int) (fieldsCount * 0.005 + 1);
			int m2 = (int) (fieldsCount * 0.01 + 1);
			if (m2 <= m1) {
				m2 = m1 + 1;
			}
			
			int m3 = (int) (fieldsCount * 0.015 + 1);
			if (m3 <= m2) {
				m3 = m2 + 1;
			}
			
			int m4 = (int) (fieldsCount * 0.02 + 1);
			if (m4 <= m3) {
				m4 = m3 + 1;
			}
			
			if (player.getRemainedFields() < m1) {
				player.setReceivedStar(GameConfig.DEF_STAR_GOLD);
				return true;
			} else if ((player.getRemainedFields() >= m1) && (player.getRemainedFields() < m2)) {
				player.setReceivedStar(GameConfig.DEF_STAR_SILVER);
				return true;
			} else if ((player.getRemainedFields() >= m2) && (player.getRemainedFields() < m3)) {
				player.setReceivedStar(GameConfig.DEF_STAR_BRONZE);
				return true;
			} else if (((player.getRemainedFields() >= m3) && (player.getRemainedFields() < m4))
					|| (player.getRemainedFields() < 5)) {
				player.setReceivedStar(GameConfig.DEF_STAR_NONE);
				return true;
			}
		} else {
			// Levels with two or three types must be cleared to at most two blocks, and checkStars
			// decides the star.
			if (player.getRemainedFields() > 2) {
				return false;
			}
			checkStars(player);
			
			return true;
		}

		// Reached only when a banded rule found the remainder at or above both m4 and its floor,
		// so play continues.
		return false;
	}

	@Override
	public void generateLevel(int requestedLevel) {
		// requestedLevel is 1-based; 0 or a value past the table length throws
		// ArrayIndexOutOfBoundsException.
		mCurrentLevel.setRows(mLevelsWorld13[requestedLevel - 1][0]);
		mCurrentLevel.setCols(mLevelsWorld13[requestedLevel - 1][1]);
		mCurrentLevel.setTypesCount(mLevelsWorld13[requestedLevel - 1][2]);
		mCurrentLevel.setNumber(requestedLevel);
		
		initializeFieldsTypes();
	}
	
	private void initializeFieldsTypes() {
		// n divides the last type's count in the six-type case; when n is 1 the counts are left as
		// they were.
		int n = Misc.nextIntMinMax(1, 3);
		int fc = mCurrentLevel.getRows() * mCurrentLevel.getCols();
		int[] tc = new int[mCurrentLevel.getTypesCount()];
		// Every type first gets an equal share and the integer-division remainder goes to the last
		// type. For 320 fields and 6 types, that gives 53 each with 55 for the last.
		int divisions = fc / mCurrentLevel.getTypesCount();
		int fields = 0;
		
		for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
			tc[i] = divisions;
			fields += divisions;
		}
		
		if (fields != fc) {
			tc[mCurrentLevel.getTypesCount() - 1] += (fc - fields);
		}
		
		// Continuing the 320-field example with n equal to 2: the last type drops to 27, and the
		// 28 removed are split as 5 to each other type, making 58. That leaves 317 in total, so
		// tc[0] takes the missing 3 and ends at 61.
		if (mCurrentLevel.getTypesCount() == 6) {
			int l = mCurrentLevel.getTypesCount() - 1;
			int last = tc[l];
			tc[l] /= n;
			fields = last - tc[l];
			
			// Spread the removed fields over the other types
			for (int i = 0; i < mCurrentLevel.getTypesCount() - 1; i++) {
				tc[i] += fields / (mCurrentLevel.getTypesCount() - 1);
			}
			
			fields = 0;
			for (int i = 0; i < mCurrentLevel.getTypesCount(); i++) {
				fields += tc[i];
			}
			// Putting the division leftover into the first type keeps the counts summing exactly
			// to rows times cols.
			tc[0] += fc - fields;
		}
		mCurrentLevel.setFieldsTypesCount(tc);
	}
}
