/*
 * Owns one powerup of each type, refreshes their usability from the wallet, and switches them so
 * that, through activate(), at most one is active at a time. Callers look up a powerup by type,
 * toggle it with activate and ask which one is active. Because every powerup starts unusable and
 * activate returns early for unusable ones, update must run before any activation can succeed.
 * Load and save are passed on to each powerup.
 */
package com.norletra.blocksbreaker.powerups;

import com.norletra.blocksbreaker.GameManager;

public class PowerupsManager
{
	protected Powerup  mPowerupHammer;
	protected Powerup  mPowerupLine;
	protected Powerup  mPowerupBomb;


	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	public PowerupsManager()
	{
		mPowerupHammer = new Powerup( Powerup.TYPE_HAMMER );
		mPowerupLine   = new Powerup( Powerup.TYPE_LINE );
		mPowerupBomb   = new Powerup( Powerup.TYPE_BOMB );
	}

	//-------------------------------------------------------------------------
	// Get powerup of the given type
	//-------------------------------------------------------------------------
	public Powerup getPowerup( int aType )
	{
		switch ( aType )
		{
			case Powerup.TYPE_HAMMER: return mPowerupHammer;
			case Powerup.TYPE_LINE:   return mPowerupLine;
			case Powerup.TYPE_BOMB:   return mPowerupBomb;
		}

		// Any value other than the three type constants, such as 0, gives null.
		return null;
	}

	//-------------------------------------------------------------------------
	// Get active powerup
	//-------------------------------------------------------------------------
	public Powerup getActivePowerup()
	{
		// Checked in a fixed order, so if more than one were active, for example after
		// Powerup.activate was called directly, the hammer wins over the line and the line over
		// the bomb.
		if ( mPowerupHammer.isActive() ) return mPowerupHammer;
		if ( mPowerupLine.isActive() ) return mPowerupLine;
		if ( mPowerupBomb.isActive() ) return mPowerupBomb;

		return null;
	}

	//-------------------------------------------------------------------------
	// Update powerups' usability from the wallet
	//-------------------------------------------------------------------------
	public void update()
	{
		// Only the usable flag changes here; an active powerup whose wallet check now fails stays
		// active, though its use() will return false.
		mPowerupHammer.setUsable( GameManager.getInstance().getWalletManager().canBuyPowerupHammer() );
		mPowerupLine.setUsable( GameManager.getInstance().getWalletManager().canBuyPowerupLine() );
		mPowerupBomb.setUsable( GameManager.getInstance().getWalletManager().canBuyPowerupBomb() );
	}

	//-------------------------------------------------------------------------
	// Activate or deactivate given powerup
	//-------------------------------------------------------------------------
	public void activate( Powerup aPowerup )
	{
		// An unusable powerup is neither activated nor deactivated here; deactivateAll can still
		// clear it.
		if ( !aPowerup.isUsable() )
		{
			return;
		}

		// Acts as a toggle: an active powerup is turned off. Otherwise all three are cleared
		// first, and the activate that follows succeeds because the powerup is now inactive and
		// usable.
		if ( aPowerup.isActive() )
		{
			aPowerup.deactivate();
		}
		else
		{
			mPowerupHammer.deactivate();
			mPowerupLine.deactivate();
			mPowerupBomb.deactivate();
			
			aPowerup.activate();
		}
	}

	//-------------------------------------------------------------------------
	// Deactivate all powerups
	//-------------------------------------------------------------------------
	public void deactivateAll()
	{
		// Unlike activate, this clears every powerup whether or not it is usable.
		mPowerupHammer.deactivate();
		mPowerupLine.deactivate();
		mPowerupBomb.deactivate();
	}


	//-------------------------------------------------------------------------
	// Load manager's state
	//-------------------------------------------------------------------------
	public void load()
	{
		if ( mPowerupHammer != null ) mPowerupHammer.load();
		if ( mPowerupLine != null ) mPowerupLine.load();
		if ( mPowerupBomb != null ) mPowerupBomb.load();
	}

	//-------------------------------------------------------------------------
	// Save manager's state
	//-------------------------------------------------------------------------
	public void save()
	{
		if ( mPowerupHammer != null ) mPowerupHammer.save();
		if ( mPowerupLine != null ) mPowerupLine.save();
		if ( mPowerupBomb != null ) mPowerupBomb.save();
	}
}
