package com.norletra.core.scene;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Updates and renders a group of particle systems. Its owner drives it.
 */
public class SceneParticleSystemManager
{

	protected ArrayList<SceneParticleSystem> mParticleSystems;

	public SceneParticleSystemManager()
	{
		mParticleSystems = new ArrayList<SceneParticleSystem>();
	}

	public void addSystem(SceneParticleSystem system)
	{
		mParticleSystems.add(system);
	}

	/**
	 * Updates every system and drops the dead ones.
	 */
	public void update()
	{
		Iterator<SceneParticleSystem> iterator = mParticleSystems.iterator();

		while (iterator.hasNext())
		{
			SceneParticleSystem system = iterator.next();
			system.update();

			if (system.isDead())
			{
				iterator.remove();
			}
		}
	}

	public void render()
	{
		for (SceneParticleSystem system : mParticleSystems)
		{
			system.render();
		}
	}

	/** Removes all systems. */
	public void clean()
	{
		mParticleSystems.clear();
	}
}
