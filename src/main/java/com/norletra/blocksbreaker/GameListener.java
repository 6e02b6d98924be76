/*
 * Callbacks from GameManager: numbered notifications plus save and load results.
 */
package com.norletra.blocksbreaker;

public interface GameListener {
    void notify(GameManager sender, int notificationId);
    void gameSavedSuccess();
    void gameSavedFailed();
    void gameLoadingSuccess();
    void gameLoadingFailed();
}
