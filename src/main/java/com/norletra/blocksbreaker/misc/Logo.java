package com.norletra.blocksbreaker.misc;

import com.norletra.blocksbreaker.R;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;

/**
 * Title logo: the small emblem above the words "Blocks" and "Breaker", each centred within the
 * given width. On the way in the words slide in from both sides and the emblem fades in.
 */
public class Logo {

    private float mX;
    private float mY;
    private int mWidth;

    private Sprite mSmall;
    private Sprite mBlocks;
    private Sprite mBreaker;

    /**
     * (x, y) is the top left corner of the area, and width its width.
     */
    public Logo(float x, float y, int width) {
        mX = x;
        mY = y;
        mWidth = width;
    }

    public void init() {
        mSmall = new Sprite(R.drawable.logo_small, 0, 0);
        mBlocks = new Sprite(R.drawable.logo_title_blocks, 0, 0);
        mBreaker = new Sprite(R.drawable.logo_title_breaker, 0, 0);

        layout();
    }

    /**
     * Moves the logo so that its area starts at x and its vertical middle lies at y. Call it
     * before startAnimationIn, which animates towards the current layout.
     */
    public void setOffset(float x, float y) {
        mX = x;
        mY = y - (mSmall.getHeight() + mBlocks.getHeight() + mBreaker.getHeight()) * 0.5f;

        layout();
    }

    public void startAnimationIn() {
        slideIn(mBlocks, -mBlocks.getWidth(), 100);
        slideIn(mBreaker, mX + mWidth, 250);

        mSmall.setAlpha(0);
        mSmall.addModifier(new ModifierAlpha(8));
    }

    public void update() {
        mSmall.update();
        mBlocks.update();
        mBreaker.update();
    }

    public void render() {
        mSmall.render();
        mBlocks.render();
        mBreaker.render();
    }

    private void layout() {
        float y = place(mSmall, mY);
        y = place(mBlocks, y);
        place(mBreaker, y);
    }

    private float place(Sprite sprite, float y) {
        sprite.setCoordsXY(mX + (mWidth - sprite.getWidth()) * 0.5f, y);

        return y + sprite.getHeight();
    }

    /**
     * The sprite moves to fromX at once and slides back to its place after delay milliseconds.
     */
    private void slideIn(Sprite sprite, float fromX, long delay) {
        Vector3d to = new Vector3d(sprite.getCoordsX(), sprite.getCoordsY(), 0);
        Vector3d from = new Vector3d(fromX, sprite.getCoordsY(), 0);

        sprite.setCoordsX(fromX);
        sprite.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.BACKOUT, from, to, delay, 500));
    }
}
