package com.norletra.core;

/**
 * Callbacks of a MenuItem: touch down, move over and release on the item.
 */
public interface MenuHandler
{
	public void onUp();

	public void onDown();

	public void onMove();
}
