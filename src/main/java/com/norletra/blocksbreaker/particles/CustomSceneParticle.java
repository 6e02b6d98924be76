/*
 * Base sprite-backed particle for the game's effects. reset picks a random particle drawable and
 * random motion, update kills the particle once its sprite leaves the screen, and render draws the
 * sprite using the truncated life span as alpha. Subclasses call this reset first to get the
 * sprite, and then replace the life speed and velocity.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;
import com.norletra.core.Misc;
import com.norletra.core.Renderer;
import com.norletra.core.scene.SceneParticle;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector2d;

public class CustomSceneParticle extends SceneParticle {
    protected Sprite mSprite;

    public CustomSceneParticle(Vector2d location) {
        super(location);
    }

    @Override
    public void update() {
        super.update();

        // Uses the sprite coordinates set in render, so the test sees the last drawn position
        // rather than the location just updated. The top edge is not tested.
        if (mSprite.getCoordsX() > Renderer.getWidth() ||
            mSprite.getCoordsY() > Renderer.getHeight() ||
            mSprite.getCoordsX() + mSprite.getWidth() < 0) {
            die();
        }
    }

    @Override
    public void render() {
        mSprite.setAlpha((int) mLifeSpan);
        mSprite.setCoordsXY(mLocation.x, mLocation.y);
        mSprite.render();
    }

    @Override
    public void reset() {
        final int[] particles = {
                R.drawable.particle_1,
                R.drawable.particle_2,
                R.drawable.particle_3,
                R.drawable.particle_4,
                R.drawable.particle_5,
                R.drawable.particle_6,
                R.drawable.particle_7
        };

        // Created lazily once and reused across resets. update and render depend on it, so reset
        // must run before them.
        if (mSprite == null) {
            mSprite = new Sprite(0, 0);
        }
        int idx = particles[Misc.nextInt(particles.length)];
        mSprite.load(idx);

        setLifeSpanSpeed(Misc.nextFloatMinMax(1.0f, 5.0f));
        setOrgAcceleration(0.0f, 0.0f);
        setOrgVelocity(Misc.nextFloatMinMax(-2.0f * Core.getBitmapScale(), 2.0f * Core.getBitmapScale()), Misc.nextFloatMinMax(-2.0f * Core.getBitmapScale(), 2.0f * Core.getBitmapScale()));
        resetWithOrgs();
    }
}
