/*
 * Spawns particle nodes into a scene by effect type. Type 1 gives three debris particles at half
 * scale, type 2 one spinning icon and type 3 one scaling icon, all at the same point with the same
 * icon and delay.
 */
package com.norletra.blocksbreaker.particles;

import com.norletra.core.scene.Scene;

public class Particles extends Scene
{
	//=========================================================================
	// Particle type constants
	//-------------------------------------------------------------------------
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;
	public static final int TYPE_3 = 2;
	//=========================================================================

	
	//=========================================================================
	// Engine object
	//-------------------------------------------------------------------------
	private int mType;
	//=========================================================================

	
	//-------------------------------------------------------------------------
	// Add particles of the given type
	//-------------------------------------------------------------------------
	public void addParticles( float aX, float aY, int aIconTileId, int aType, boolean aFlipY, int aDelay )
	{
		// The type is stored before the switch, so getType reports the last requested type even
		// when it matched no case and no node was added.
		mType = aType;
		switch ( aType )
		{
			case TYPE_1: 
				// Each of the three particles gets its own random speeds in its constructor, so
				// they spread apart from a single spot.
				addNode( new Particle( aX, aY, aIconTileId, aDelay, 0.5f ) );
				addNode( new Particle( aX, aY, aIconTileId, aDelay, 0.5f ) );
				addNode( new Particle( aX, aY, aIconTileId, aDelay, 0.5f ) );
				break;
			
			case TYPE_2: 
				addNode( new Particle2( aX, aY, aIconTileId, aFlipY, aDelay ) );
				break;
			
			case TYPE_3: 
				addNode( new Particle3( aX, aY, aIconTileId, aFlipY, aDelay ) );
				break;
			
			// An unknown type adds nothing and raises no error.
			default: break;
		}
	}


	public int getType() { return mType; }
	
}
