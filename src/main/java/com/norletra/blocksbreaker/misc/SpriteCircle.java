/*
 * Sprite that hit-tests as a circle of mRadius around its centre and can carry a Text label, which
 * every coordinate setter re-places through layout.
 */
package com.norletra.blocksbreaker.misc;

import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector2d;

public class SpriteCircle extends Sprite {

    protected float mRadius;
    protected Text mText;
    protected Vector2d mTextOffset;

    public SpriteCircle(int texture, float x, float y, float radius) {
        super(texture, x, y);

        mRadius = radius;
        mTextOffset = new Vector2d();
    }

    /**
     * A point is inside when its squared distance to the centre is at most mRadius squared. For a
     * 100x100 sprite at the origin with radius 50, point (90,50) gives 1600 <= 2500 and hits,
     * while (90,90) gives 3200 and misses.
     */
    @Override
    public boolean isCollisionPoint(float x, float y) {
        float dstX = (mCoords.x + (getWidth()/2));
        float dstY = (mCoords.y + (getHeight()/2));

        float r = (mRadius * mRadius);
        float x2 = (dstX - x) * (dstX - x);
        float y2 = (dstY - y) * (dstY - y);

        return r >= (x2 + y2);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    /**
     * The offset's components are copied, so later changes to the caller's vector do not move the
     * label.
     */
    public void setText(Text text, Vector2d offset) {
        mText = text;
        mTextOffset.x = offset.x;
        mTextOffset.y = offset.y;

        layout();
    }

    @Override
    public int onRender() {
        super.onRender();

        if (isVisible()) {
            if (mText != null) mText.render();
        }

        return 0;
    }

    @Override
    public void setCoordsX(float x) {
        super.setCoordsX(x);
        layout();
    }

    @Override
    public void setCoordsY(float y) {
        super.setCoordsY(y);
        layout();
    }

    @Override
    public void setCoordsXY(float x, float y) {
        super.setCoordsXY(x, y);
        layout();
    }

    @Override
    public void updateCoordsXY(float x, float y) {
        super.updateCoordsXY(x, y);
        layout();
    }

    /**
     * The label is centred horizontally on the sprite, then shifted by mTextOffset; its y is the
     * sprite's y plus mTextOffset.y, without vertical centring.
     */
    protected void layout() {
        if (mText != null) {
            float nodeCoordsX = mCoords.x;
            float nodeWidth = getWidth();
            float nodeCoordsY = mCoords.y;

            float coordsX = nodeCoordsX + ((nodeWidth - mText.getWidth())/2) + mTextOffset.x;
            float coordsY = nodeCoordsY + mTextOffset.y;

            mText.setCoordsXY(coordsX, coordsY);
        }
    }
}
