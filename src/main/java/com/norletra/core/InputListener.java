package com.norletra.core;

/**
 * Receiver of the input events Core passes on. A handler returns true when it consumed the event.
 */
public interface InputListener
{
	public boolean onKeyEvent(InputEvent event);

	public boolean onTouchEvent(InputEvent event);
}
