/*
 * Sprite that spins: each update adds mSpeedAngle degrees to its angle, and render draws the
 * texture rotated about its own centre at its position.
 */
package com.norletra.blocksbreaker.misc;

import android.graphics.Matrix;

import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;

public class SpriteRotated extends Sprite {

    private float mAngle;
    private float mSpeedAngle;
    private Matrix mMatrix;

    public SpriteRotated(float speedAngle) {
        super(0f, 0f);

        mSpeedAngle = speedAngle;

        mMatrix = new Matrix();
    }

    @Override
    public int onUpdate() {
        mAngle += mSpeedAngle;

        // Past 360 the angle restarts at 0 instead of keeping the remainder.
        if (mAngle > 360) mAngle = 0;

        return 0;
    }

    @Override
    public int onRender() {
        mMatrix.reset();
        // Rotation pivots on the texture's local centre before translation, so the sprite turns in
        // place.
        mMatrix.setRotate(mAngle, getWidth()/2, getHeight()/2);
        mMatrix.postTranslate(mCoords.x, mCoords.y);

        Renderer.setAlpha(mAlpha);
        Renderer.drawTextureMtx(getTexture(), mMatrix);

        return 0;
    }

    public float getSpeedAngle() {
        return mSpeedAngle;
    }
}
