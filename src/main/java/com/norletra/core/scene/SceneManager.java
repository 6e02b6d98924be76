package com.norletra.core.scene;

import com.norletra.core.Debug;

import java.util.Vector;

/**
 * Registry of scenes that Core updates and renders every frame. All members are static.
 */
public class SceneManager
{

	private static final String TAG = "SceneManager";

	/** Scenes maintained by the manager */
	private static Vector<Scene> mScenes;

	/**
	 * Initializes the scenes container.
	 * 
	 * @return 0 if everything goes alright.
	 */
	public static int init()
	{
		mScenes = new Vector<Scene>();

		Debug.inf(TAG, "SceneManager initialized");
		return (0);
	}

	/**
	 * Clears the scenes container.
	 * 
	 * @return 0 if everything goes alright.
	 */
	public static int term()
	{
		mScenes.clear();

		Debug.inf(TAG, "SceneManager terminated");
		return (0);
	}

	/**
	 * Updates all scenes; stops at the first failure.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public static int update()
	{
		int ret = 0;

		for (int i = 0; i < mScenes.size(); i++)
		{
			if ((ret = mScenes.get(i).update()) != 0)
			{
				Debug.err(TAG, "Problem with updating the scene!");
				break;
			}
		}

		return (ret);
	}

	/**
	 * Renders all visible scenes; stops at the first failure.
	 * 
	 * @return 0 if everything goes alright, error code otherwise.
	 */
	public static int render()
	{
		int ret = 0;

		for (int i = 0; i < mScenes.size(); i++)
		{
			Scene scene = mScenes.get(i);

			if (scene.isVisible() && (ret = scene.render()) != 0)
			{
				Debug.err(TAG, "Problem with rendering the scene!");
				break;
			}
		}

		return (ret);
	}
}
