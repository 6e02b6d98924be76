/*
 * Logo particle that keeps the base sprite, with a life speed of 1 to 3 and no acceleration. Its
 * horizontal velocity within ±1 is unscaled, while its vertical velocity bound of 2 is scaled by
 * the bitmap scale.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.core.Core;
import com.norletra.core.Misc;
import com.norletra.core.scene.Vector2d;

public class CustomLogoSceneParticle extends CustomSceneParticle {
    public CustomLogoSceneParticle(Vector2d location) {
        super(location);
    }

    @Override
    public void reset() {
        super.reset();

        setLifeSpanSpeed(Misc.nextFloatMinMax(1.0f, 3.0f));
        setOrgAcceleration(0.0f, 0.0f);
        setOrgVelocity(Misc.nextFloatMinMax(-1.0f, 1.0f),
                Misc.nextFloatMinMax(0.0f, 2.0f * Core.getBitmapScale()));
        resetWithOrgs();
    }
}
