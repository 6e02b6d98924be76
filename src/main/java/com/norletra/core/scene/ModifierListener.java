package com.norletra.core.scene;

/**
 * Listener notified when a modifier finishes.
 */
public interface ModifierListener
{

	void onFinish();
}
