/*
 * Particle system that creates one kind of custom particle, chosen by a ParticleType fixed at
 * construction. onAddParticle maps the type to a particle subclass, passes it the system's
 * mLocation and appends it to mParticles.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.core.scene.SceneParticleSystem;

public class CustomSceneParticleSystem extends SceneParticleSystem {
    public enum ParticleType {
        PARTICLE_LEVEL_FINISHED,
        PARTICLE_CHOOSE_LEVEL,
        PARTICLE_CHOOSE_WORLD,
        PARTICLE_LOGO,
        PARTICLE_TOUCH,
        PARTICLE_CONFETTI
    }

    private ParticleType mParticleType;

    public CustomSceneParticleSystem(float originX, float originY, ParticleType particleType) {
        super(originX, originY);

        // Default of 40 particles. Callers such as CustomConfettiManager replace it through
        // setParticlesCount.
        setParticlesCount(40);
        mParticleType = particleType;
    }

    @Override
    protected void onAddParticle() {
        CustomSceneParticle particle = null;

        if (mParticleType == ParticleType.PARTICLE_LEVEL_FINISHED) {
            particle = new CustomLevelFinishedSceneParticle(mLocation);
        }
        else if (mParticleType == ParticleType.PARTICLE_CHOOSE_LEVEL) {
            particle = new CustomChooseLevelSceneParticle(mLocation);
        }
        else if (mParticleType == ParticleType.PARTICLE_CHOOSE_WORLD) {
            particle = new CustomChooseWorldSceneParticle(mLocation);
        }
        else if (mParticleType == ParticleType.PARTICLE_LOGO) {
            particle = new CustomLogoSceneParticle(mLocation);
        }
        else if (mParticleType == ParticleType.PARTICLE_TOUCH) {
            particle = new CustomTouchSceneParticle(mLocation);
        }
        else if (mParticleType == ParticleType.PARTICLE_CONFETTI) {
            particle = new CustomConfettiSceneParticle(mLocation);
        }

        // Every enum value has a branch above. A new ParticleType value needs its own branch, or
        // null is appended here.
        mParticles.add(particle);
    }
}
