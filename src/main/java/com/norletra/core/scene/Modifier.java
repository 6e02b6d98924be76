package com.norletra.core.scene;

/**
 * Modifier changes a node over time. SceneNode.update() calls update() on each of its modifiers
 * before the node's own onUpdate().
 */
public interface Modifier
{

	/**
	 * Applies the modifier to the node.
	 * 
	 * @param node
	 *            node the modifier is attached to.
	 * 
	 * @return error code.
	 */
	int update(SceneNode node);

	int start();

	int stop();
}
