package com.norletra.blocksbreaker.misc;

import com.norletra.blocksbreaker.Resources;
import com.norletra.core.MenuHandler;

/**
 * Menu handler with the click sound. Subclasses call super.onUp() to play it.
 */
public class MenuHandlerFx implements MenuHandler {

    @Override
    public void onUp() {
        Resources.playSound(3, 0);
    }

    @Override
    public void onDown() {
    }

    @Override
    public void onMove() {
    }
}
