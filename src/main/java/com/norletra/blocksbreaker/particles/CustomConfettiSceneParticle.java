/*
 * Confetti particle that does not call the base reset. Instead it loads one of seven confetti
 * drawables, and gives the particle its own life speed of 5 to 8, a steady vertical acceleration
 * and a bitmap-scaled start velocity.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;
import com.norletra.core.Misc;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector2d;

public class CustomConfettiSceneParticle extends CustomSceneParticle {
    public CustomConfettiSceneParticle(Vector2d location) {
        super(location);
    }

    @Override
    public void reset() {
        final int[] particles = {
                R.drawable.particle_confetti_1,
                R.drawable.particle_confetti_2,
                R.drawable.particle_confetti_3,
                R.drawable.particle_confetti_4,
                R.drawable.particle_confetti_5,
                R.drawable.particle_confetti_6,
                R.drawable.particle_confetti_7
        };
        
        // Created once and reused. The base update and render read it, so reset must run before
        // either of them.
        if (mSprite == null) {
            mSprite = new Sprite(0, 0);
        }
        int idx = particles[Misc.nextInt(particles.length)];
        mSprite.load(idx);

        setLifeSpanSpeed(Misc.nextFloatMinMax(5.0f, 8.0f));
        // Steady pull toward larger y, which is the bottom edge where the base update kills the
        // particle. Unlike the velocity, this value is not multiplied by the bitmap scale.
        setOrgAcceleration(0.0f, 0.3f);
        setOrgVelocity(Misc.nextFloatMinMax(-4.0f * Core.getBitmapScale(), 4.0f * Core.getBitmapScale()), Misc.nextFloatMinMax(0.0f * Core.getBitmapScale(), -4.0f * Core.getBitmapScale()));
        resetWithOrgs();
    }
}
