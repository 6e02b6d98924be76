/*
 * Level-finished particle that keeps the base sprite and sets a life speed of 4 to 8, no
 * acceleration, and a velocity within ±4 on each axis, scaled by the bitmap scale.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.core.Core;
import com.norletra.core.Misc;
import com.norletra.core.scene.Vector2d;

public class CustomLevelFinishedSceneParticle extends CustomSceneParticle {
    public CustomLevelFinishedSceneParticle(Vector2d location) {
        super(location);
    }

    @Override
    public void reset() {
        super.reset();

        setLifeSpanSpeed(Misc.nextFloatMinMax(4.0f, 8.0f));
        setOrgAcceleration(0.0f, 0.0f);
        setOrgVelocity(Misc.nextFloatMinMax(-4.0f * Core.getBitmapScale(), 4.0f * Core.getBitmapScale()), Misc.nextFloatMinMax(-4.0f * Core.getBitmapScale(), 4.0f * Core.getBitmapScale()));
        resetWithOrgs();
    }
}
