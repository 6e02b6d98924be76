package com.norletra.core.scene;

import java.util.ArrayList;

/**
 * Emits particles at its location. Particles are kept once created: while emitting, a dead
 * particle is started again at the current location.
 */
public class SceneParticleSystem
{

	protected Vector2d mLocation;
	protected ArrayList<SceneParticle> mParticles;

	/** Number of particles to hold. */
	protected int mParticlesCount;
	protected boolean mEmitting;

	public SceneParticleSystem(float x, float y)
	{
		mLocation = new Vector2d(x, y);
		mParticles = new ArrayList<SceneParticle>();
	}

	/**
	 * Creates one particle at the current location and adds it to mParticles.
	 */
	protected void onAddParticle()
	{
		mParticles.add(new SceneParticle(mLocation));
	}

	public void setParticlesCount(int count)
	{
		mParticlesCount = count;
	}

	/**
	 * Turns continuous emission on: one particle is added per update until the count is reached,
	 * and dead particles are started again.
	 */
	public void enableEmmiting()
	{
		mEmitting = true;
	}

	public void disableEmmiting()
	{
		mEmitting = false;
	}

	/**
	 * Moves the emitter; particles already flying keep their course.
	 */
	public void setLocation(float x, float y)
	{
		mLocation.x = x;
		mLocation.y = y;
	}

	/**
	 * Starts count particles at once at the current location.
	 * 
	 * @param count
	 *            number of particles to start.
	 * @param emit
	 *            whether emission continues afterwards.
	 */
	public void setupAtOnce(int count, boolean emit)
	{
		while (mParticles.size() < count)
		{
			onAddParticle();
		}

		for (SceneParticle particle : mParticles)
		{
			restart(particle);
		}

		mEmitting = emit;
	}

	/**
	 * @return number of particles held, dead ones included.
	 */
	public int getCount()
	{
		return (mParticles.size());
	}

	public int getDeadParticlesCount()
	{
		int count = 0;

		for (SceneParticle particle : mParticles)
		{
			if (particle.isDead())
			{
				count++;
			}
		}

		return (count);
	}

	/**
	 * A system reuses its particles and can always be started again, so it never dies on its
	 * own; its manager drops it in clean().
	 * 
	 * @return false.
	 */
	public boolean isDead()
	{
		return (false);
	}

	public void update()
	{
		if (mEmitting && mParticles.size() < mParticlesCount)
		{
			onAddParticle();
		}

		for (SceneParticle particle : mParticles)
		{
			if (!particle.isDead())
			{
				particle.update();
			}
			else if (mEmitting)
			{
				restart(particle);
			}
		}
	}

	public void render()
	{
		for (SceneParticle particle : mParticles)
		{
			if (!particle.isDead())
			{
				particle.render();
			}
		}
	}

	/** Starts the particle again at the current location, like a new one. */
	private void restart(SceneParticle particle)
	{
		particle.setOrgLocation(mLocation.x, mLocation.y);
		particle.reset();
		particle.resetWithOrgs();
	}
}
