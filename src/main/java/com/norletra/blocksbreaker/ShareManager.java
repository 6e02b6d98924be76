/*
 * Shares the store link from GameConfig as plain text, through a platform chooser started with the
 * context given at construction.
 */
package com.norletra.blocksbreaker;

import android.content.Context;
import android.content.Intent;

/**
 * Shares the game's store link through the platform's share chooser.
 */
public class ShareManager {
    private Context mContext;

    public ShareManager(Context context) {
        mContext = context;
    }

    public void shareGeneral() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, GameConfig.getInstance().getMarketUrl());
        // A null title leaves the chooser with the platform's default heading.
        mContext.startActivity(Intent.createChooser(intent, null));
    }
}
