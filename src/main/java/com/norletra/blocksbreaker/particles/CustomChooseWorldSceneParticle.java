/*
 * Choose-world particle that keeps the base sprite and sets a life speed of 5 to 10 and no
 * acceleration. Each velocity component is drawn within ±8 times the bitmap scale, and its sign is
 * then flipped at random.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.core.Core;
import com.norletra.core.Misc;
import com.norletra.core.scene.Vector2d;

public class CustomChooseWorldSceneParticle extends CustomSceneParticle {
    public CustomChooseWorldSceneParticle(Vector2d location) {
        super(location);
    }

    @Override
    public void reset() {
        super.reset();

        setLifeSpanSpeed(Misc.nextFloatMinMax(5.0f, 10.0f));
        float vX = Misc.nextFloatMinMax(-8.0f, 8.0f) * Core.getBitmapScale();
        float vY = Misc.nextFloatMinMax(-8.0f, 8.0f) * Core.getBitmapScale();
        setOrgAcceleration(0.0f, 0.0f);
        setOrgVelocity(Misc.nextBoolean() ? vX : -vX, Misc.nextBoolean() ? vY : -vY);
        resetWithOrgs();
    }
}
