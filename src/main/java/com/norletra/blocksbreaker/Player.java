/*
 * Plain mutable record of a player's progress on the current level: level, moves, remaining
 * blocks, stars and coins, with no validation.
 */
package com.norletra.blocksbreaker;

public class Player {
    private int mLevel = 1;
    private int mMoves = 0;
    private int mRemainedFields = 0;
    private int mReceivedStar = 0;
    private int mReceivedCoins = 0;

    public void setCurrentLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setMoves(int value) {
        mMoves = value;
    }

    public int getMoves() {
        return mMoves;
    }

    /**
     * Adds a delta to the move count; for example, 10 moves followed by updateMoves(-1) leaves 9.
     */
    public void updateMoves(int value) {
        mMoves += value;
    }

    /**
     * Writes the same field that getRemainedFields reads.
     */
    public void setRemainedBlocks(int value) {
        mRemainedFields = value;
    }

    public int getRemainedFields() {
        return mRemainedFields;
    }

    public int getReceivedStar() {
        return mReceivedStar;
    }

    public void setReceivedStar(int value) {
        mReceivedStar = value;
    }

    public void setReceivedCoins(int value) {
        mReceivedCoins = value;
    }

    public int getReceivedCoins() {
        return mReceivedCoins;
    }
}
