/*
 * Callback interface through which a CoreMsg reaches its receiver.
 */
package com.norletra.core;

public interface CoreMsgListener {
	public void onCoreMsg(CoreMsg msg);
}
