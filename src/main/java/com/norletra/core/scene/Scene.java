package com.norletra.core.scene;

import com.norletra.core.Debug;

import java.util.Vector;

/**
 * Ordered collection of nodes, updated and rendered in insertion order. Whoever owns a scene
 * updates and renders it.
 */
public class Scene
{

	private static final String TAG = "Scene";

	protected Vector<SceneNode> mNodes;
	protected boolean mVisible;

	public Scene()
	{
		mNodes = new Vector<SceneNode>();
		mVisible = true;
	}

	/**
	 * Appends node to the scene.
	 * 
	 * @return 0 if everything goes alright, 2 for a null node.
	 */
	public int addNode(SceneNode node)
	{
		if (node == null)
		{
			Debug.err(TAG, "Bad parameter!");
			return (2);
		}

		mNodes.add(node);
		return (0);
	}

	/**
	 * Inserts node at the given position.
	 * 
	 * @return 0 if everything goes alright, 2 for a null node or a bad position.
	 */
	public int insertNode(int position, SceneNode node)
	{
		if (node == null || position < 0 || position > mNodes.size())
		{
			Debug.err(TAG, "Bad parameter!");
			return (2);
		}

		mNodes.add(position, node);
		return (0);
	}

	/**
	 * Replaces the node at the given position.
	 * 
	 * @return 0 if everything goes alright, 2 for a null node or a bad position.
	 */
	public int replaceNode(int position, SceneNode node)
	{
		if (node == null || position < 0 || position >= mNodes.size())
		{
			Debug.err(TAG, "Bad parameter!");
			return (2);
		}

		mNodes.set(position, node);
		return (0);
	}

	/**
	 * Removes node from the scene.
	 * 
	 * @return 0 if everything goes alright, 2 for a null node or one not in the scene.
	 */
	public int removeNode(SceneNode node)
	{
		if (node == null || !mNodes.remove(node))
		{
			Debug.err(TAG, "Bad parameter!");
			return (2);
		}

		return (0);
	}

	/**
	 * Updates every node, then drops the nodes marked as finished.
	 * 
	 * @return 0 if everything goes alright, the first error code otherwise.
	 */
	public int update()
	{
		int ret = 0;

		// Removing at i shifts the next node into i, so i grows only for kept nodes. The loop
		// ends at the first failure.
		for (int i = 0; i < mNodes.size();)
		{
			SceneNode node = mNodes.get(i);

			if ((ret = node.update()) != 0)
			{
				Debug.err(TAG, "Problem with updating the node!");
				break;
			}

			if (node.isFinished())
			{
				mNodes.remove(i);
			}
			else
			{
				i++;
			}
		}

		return (ret);
	}

	/**
	 * Renders the visible nodes in order.
	 * 
	 * @return 0 if everything goes alright, the first error code otherwise.
	 */
	public int render()
	{
		int ret = 0;

		for (int i = 0; i < mNodes.size(); i++)
		{
			SceneNode node = mNodes.get(i);

			if (node.isVisible() && (ret = node.render()) != 0)
			{
				Debug.err(TAG, "Problem with rendering the node!");
				break;
			}
		}

		return (ret);
	}

	public boolean isVisible()
	{
		return (mVisible);
	}

	public Vector<SceneNode> getNodes()
	{
		return (mNodes);
	}

	/**
	 * @return first node, or null if the scene is empty.
	 */
	public SceneNode getFirst()
	{
		return (mNodes.isEmpty() ? null : mNodes.firstElement());
	}

	/**
	 * @return last node, or null if the scene is empty.
	 */
	public SceneNode getLast()
	{
		return (mNodes.isEmpty() ? null : mNodes.lastElement());
	}

	public int getSize()
	{
		return (mNodes.size());
	}

	/**
	 * @return true if any node is animated at the moment.
	 */
	public boolean areModifiersActive()
	{
		for (int i = 0; i < mNodes.size(); i++)
		{
			if (mNodes.get(i).areModifiersActive())
			{
				return (true);
			}
		}

		return (false);
	}

	/**
	 * @return true if every node is marked as done (also for an empty scene).
	 */
	public boolean areNodesDone()
	{
		for (int i = 0; i < mNodes.size(); i++)
		{
			if (!mNodes.get(i).isDone())
			{
				return (false);
			}
		}

		return (true);
	}
}
