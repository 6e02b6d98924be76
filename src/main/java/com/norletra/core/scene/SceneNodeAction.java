package com.norletra.core.scene;

/**
 * Action callback of a scene node, see SceneNode.setActionCallback().
 */
public interface SceneNodeAction
{

	/**
	 * Called on a node action.
	 * 
	 * @param node
	 *            node the action happened on.
	 * @param code
	 *            action code (0 for setFinish).
	 */
	void notify(SceneNode node, int code);
}
