package com.norletra.blocksbreaker.misc;

import com.norletra.core.scene.Modifier;
import com.norletra.core.scene.SceneNode;

/**
 * Frame-stepped fade in: each update raises the node's alpha by a fixed step. One instance may
 * serve many nodes, so a node's progress is its own alpha. A fully shown node starts again from 0;
 * on reaching 255 the node is marked done and the modifier removes itself from it.
 */
public class ModifierAlpha implements Modifier {

    private int mStep;

    public ModifierAlpha(int step) {
        mStep = step;
    }

    @Override
    public int update(SceneNode node) {
        int alpha = node.getAlpha() >= 255 ? 0 : node.getAlpha() + mStep;

        if (alpha >= 255) {
            node.setAlpha(255);
            node.done();
            node.removeModifier(this);
        } else {
            node.setAlpha(alpha);
        }

        return 0;
    }

    @Override
    public int start() {
        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }
}
