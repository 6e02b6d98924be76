/*
 * Choose-level particle that keeps the base sprite and sets a life speed of 3 to 5, no
 * acceleration, and a small velocity scaled by the bitmap scale, bounded by 2 on each axis.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.core.Core;
import com.norletra.core.Misc;
import com.norletra.core.scene.Vector2d;

public class CustomChooseLevelSceneParticle extends CustomSceneParticle {
    public CustomChooseLevelSceneParticle(Vector2d location) {
        super(location);
    }

    @Override
    public void reset() {
        super.reset();

        setLifeSpanSpeed(Misc.nextFloatMinMax(3.0f, 5.0f));
        setOrgAcceleration(0.0f, 0.0f);
        setOrgVelocity(Misc.nextFloatMinMax(-2.0f * Core.getBitmapScale(), 2.0f * Core.getBitmapScale()), Misc.nextFloatMinMax(2.0f * Core.getBitmapScale(), -2.0f * Core.getBitmapScale()));
        resetWithOrgs();
    }
}
