/*
 * Runs a small pool of confetti particle systems that fire staggered bursts at random points
 * inside a rectangle. The constructor creates every system with emitting disabled. Each update
 * advances every system and relaunches any system whose particles are all dead, once the system
 * before it has enough dead particles. It also drops systems that report dead.
 */
package com.norletra.blocksbreaker.particles;

import android.graphics.Rect;

import com.norletra.core.Misc;
import com.norletra.core.scene.SceneParticleSystem;
import com.norletra.core.scene.SceneParticleSystemManager;

import java.util.Iterator;

public class CustomConfettiManager extends SceneParticleSystemManager {
    private static final int DEF_MAX_COUNT = 5;
    private static final int DEF_MAX_CONFETTI_COUNT = 30;

    protected Rect mBounds;
    protected int mCount;
    protected int mParticlesCount;

    public CustomConfettiManager(Rect bounds, int count) {
        // Copied so later changes to the caller's Rect do not move the bursts.
        mBounds = new Rect(bounds);

        mCount = count;
        // Clamped to the range 1 to 5: a count of 0 or 9 becomes 5, and 3 stays 3.
        if (mCount <= 0 || mCount > DEF_MAX_COUNT) {
            mCount = DEF_MAX_COUNT;
        }

        // Drawn once with bounds 10 and 30, and shared by every system both as its size and as the
        // base for the relaunch threshold.
        mParticlesCount = Misc.nextIntMinMax(DEF_MAX_CONFETTI_COUNT / 3, DEF_MAX_CONFETTI_COUNT);

        init();
    }

    private void init() {
        for (int i = 0; i < mCount; ++i) {
            CustomSceneParticleSystem system = new CustomSceneParticleSystem(0.0f, 0.0f, CustomSceneParticleSystem.ParticleType.PARTICLE_CONFETTI);
            system.setParticlesCount(mParticlesCount);
            system.disableEmmiting();

            addSystem(system);
        }
    }

    @Override
    public void update() {
        int maxDeadParticles = mParticlesCount;
        SceneParticleSystem prevSystem = null;

        Iterator<SceneParticleSystem> iterator = mParticleSystems.iterator();
        while (iterator.hasNext()) {
            SceneParticleSystem system = iterator.next();
            system.update();

            // A finished system is relaunched only once the previous one has lost enough particles.
            if ((prevSystem == null || prevSystem.getDeadParticlesCount() >= maxDeadParticles)
                    && system.getDeadParticlesCount() == system.getCount()) {
                system.setLocation(Misc.nextIntMinMax(mBounds.left, mBounds.left + mBounds.width()), Misc.nextIntMinMax(mBounds.top, mBounds.top + mBounds.height()));
                system.setupAtOnce(mParticlesCount, false);
            }
            // Threshold for the next system. With 20 particles it is drawn between 6 and 12. The
            // first system has no predecessor, so it relaunches as soon as it is fully dead.
            maxDeadParticles = Misc.nextIntMinMax(mParticlesCount / 3, (int) (mParticlesCount * 0.6f));

            if (system.isDead()) {
                // Removing through the iterator avoids ConcurrentModificationException while the
                // loop is running.
                iterator.remove();
            }

            prevSystem = system;
        }
    }
}
