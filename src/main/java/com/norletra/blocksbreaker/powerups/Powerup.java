/*
 * Holds the two flags that gate a powerup. Usable is set from outside, and active is switched by
 * activate and deactivate. A powerup can only become active while it is usable, and use() reports
 * true only while it is both. The type is fixed at construction.
 */
package com.norletra.blocksbreaker.powerups;

public class Powerup
{
	//=========================================================================
	// Powerup type constants
	//-------------------------------------------------------------------------
	public static final int TYPE_HAMMER = 1;
	public static final int TYPE_LINE   = 2;
	public static final int TYPE_BOMB   = 3;
	//=========================================================================


	//=========================================================================
	// Engine object
	//-------------------------------------------------------------------------
	protected int mType;

	protected boolean mActive;
	protected boolean mUsable;
	//=========================================================================


	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	public Powerup( int aType )
	{
		mType = aType;
		// Every powerup starts neither active nor usable, so activate fails until setUsable(true)
		// has been called.
		mActive = false;
		mUsable = false;
	}

	//-------------------------------------------------------------------------
	// Get if this powerup can be used now
	//-------------------------------------------------------------------------
	public boolean use()
	{
		// Both flags are checked, because setUsable can clear usability while the powerup stays
		// active; in that case this returns false.
		return mActive && mUsable;
	}

	//-------------------------------------------------------------------------
	// Activate this powerup
	//-------------------------------------------------------------------------
	public boolean activate()
	{
		// Returns true only when the state actually changes; activating a powerup that is already
		// active or is unusable returns false and leaves the state alone.
		if ( !mActive && mUsable )
		{
			mActive = true;
			return true;
		}

		return false;
	}

	//-------------------------------------------------------------------------
	// Deactivate this powerup
	//-------------------------------------------------------------------------
	public boolean deactivate()
	{
		// Deactivation ignores mUsable, so an active powerup that has since become unusable can
		// still be turned off; returns false if it was already inactive.
		if ( mActive )
		{
			mActive = false;
			return true;
		}

		return false;
	}

	//-------------------------------------------------------------------------
	// Get powerup type
	//-------------------------------------------------------------------------
	public int getType() { return mType; }
	//-------------------------------------------------------------------------
	// Get if this powerup is active
	//-------------------------------------------------------------------------
	public boolean   isActive() { return mActive; }

	//-------------------------------------------------------------------------
	// Set if this powerup is usable
	//-------------------------------------------------------------------------
	public void setUsable( boolean aFlag ) { mUsable = aFlag; }

	//-------------------------------------------------------------------------
	// Get if this powerup is usable
	//-------------------------------------------------------------------------
	public boolean isUsable() { return mUsable; }


	//-------------------------------------------------------------------------
	// Load powerup's state
	//-------------------------------------------------------------------------
	public void load()
	{
	}

	//-------------------------------------------------------------------------
	// Save powerup's state
	//-------------------------------------------------------------------------
	public void save()
	{
	}
}
