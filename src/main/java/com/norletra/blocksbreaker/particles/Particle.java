/*
 * Animates a small debris sprite taken from a field icon. It launches with a random sideways speed
 * and a negative vertical speed, picks up a constant gravity each frame, turns back at a ceiling
 * set above its start height, and fades out. The scene calls onUpdate each frame to move and fade
 * it, and onRender to draw it. Both methods stop early when the skin has no icon for the tile id,
 * and onUpdate ends the node at once in that case.
 */
package com.norletra.blocksbreaker.particles;

import android.graphics.Matrix;

import com.norletra.blocksbreaker.boards.BoardSkin;
import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector3d;

import java.util.Random;

public class Particle extends SceneNode
{
	//=========================================================================
	// Static constants
	//-------------------------------------------------------------------------
	private static final int    DEF_MAX_SPEED_X    = 3;
	private static final int    DEF_MAX_SPEED_Y    = 8;
	/**
	 * Height above the start y, before Core.getScaled, at which the vertical speed is reversed and
	 * halved.
	 */
	private static final int    DEF_MAX_TOP        = 160;
	private static final float  DEF_GRAVITY        = 0.5f;
	/**
	 * Alpha drop per active frame: from 255 the node finishes on the 32nd frame (255 - 31*8 = 7,
	 * then -1 clamped to 0).
	 */
	private static final int    DEF_ALPHA_SPEED    = 8;
	//=========================================================================

	//=========================================================================
	// Static variables
	//-------------------------------------------------------------------------
	private static Random mRandom = new Random();

	private static BoardSkin mSkin = BoardSkin.getInstance();
	//=========================================================================

	//=========================================================================
	// Engine object
	//-------------------------------------------------------------------------
	private float	mSpeedX;
	private float	mSpeedY;
	/**
	 * Starting y, kept so the ceiling stays fixed relative to the spawn point rather than the
	 * current position.
	 */
	private float	mPosY;
	private float	mScale;

	private float	mMaxTop;
	private float	mGravity;

	private Matrix  mMatrix;

	private int       mDelay;
	private long      mStartTime;

	private Texture  mPic;

	/**
	 * Half the scaled icon size, added to the translation in onRender; zero when no icon was
	 * found.
	 */
	private float	   mOffsX;  
	private	float	   mOffsY;  
	//=========================================================================

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	public Particle( float aX, float aY, int aIconTileId, int aDelay, float aScale )
	{
		super( new Vector3d( aX, aY, 0 ) );

		// Horizontal speed is never zero: it lies between -3 and -1 or between 1 and 3 before
		// scaling, so several particles spawned at one point always drift sideways.
		mSpeedX = Core.getScaled( getRandom( DEF_MAX_SPEED_X ) );
		// nextInt(8)+2 gives 2..9, which is then negated, so the vertical speed always starts
		// negative and gravity later turns it around.
		mSpeedY = -Core.getScaled( mRandom.nextInt( DEF_MAX_SPEED_Y ) + 2 );

		mAlpha  = 255;

		mPosY   = aY;
		mScale  = aScale;

		mMaxTop = Core.getScaled( DEF_MAX_TOP );

		mGravity = Core.getScaled( DEF_GRAVITY );

		mMatrix = new Matrix();

		mDelay  = aDelay;
		// The delay clock starts at construction, not at the first update.
		mStartTime = Core.getTimer().getTimeElapsedMillis();

		mPic = mSkin.getFieldIcon( aIconTileId );
		if ( mPic != null )
		{
			mOffsX = mScale*0.5f * mPic.getWidth();
			mOffsY = mScale*0.5f * mPic.getHeight();
		}
	}

	//-------------------------------------------------------------------------
	// Frame update handler
	//-------------------------------------------------------------------------
	@Override
	public int onUpdate()
	{
		if ( mPic == null )
		{
			// With no icon there is nothing to draw, so the node ends itself on its first update.
			done();
			setFinish( true );

			return 0;
		}

		// Until the delay has passed, the particle neither moves nor fades.
		if ( mDelay > 0 )
		{
			if ( (Core.getTimer().getTimeElapsedMillis() - mStartTime) < mDelay )
			{
				return 0;
			}
		}

		mAlpha -= DEF_ALPHA_SPEED;
		// The first active frame already drops alpha from 255 to 247, so done() is reached on that
		// frame and on every later one.
		if ( mAlpha < 250 )
		{
			done();
		}
		if ( mAlpha <= 0 )
		{
			mAlpha = 0;
			setFinish( true );
		}

		// Once the particle rises mMaxTop above its start, its speed flips sign and halves, so for
		// example -6 becomes 3 and the particle turns back.
		if ( getCoordsY() <= (mPosY - mMaxTop) )
		{
			mSpeedY *= -0.5f;
		}

		// Gravity is added after the ceiling check, so the move made this frame already includes
		// it.
		mSpeedY += mGravity;

		updateCoordsXY( mSpeedX, mSpeedY );

		return 0;
	}

	//-------------------------------------------------------------------------
	// Render handler
	//-------------------------------------------------------------------------
	@Override
	public int onRender()
	{
		if ( mPic == null )
		{
			return 0;
		}

		mMatrix.reset();

		mMatrix.postScale( mScale, mScale );
		mMatrix.postTranslate( mCoords.x + mOffsX, mCoords.y + mOffsY );

		Renderer.setAlpha( mAlpha );

		Renderer.drawTextureMtx( mPic, mMatrix );

		return 0;
	}

	//-------------------------------------------------------------------------
	// Random non-zero value in [-aMax, -1] or [1, aMax]
	//-------------------------------------------------------------------------
	private int getRandom( int aMax )
	{
		// A coin flip picks the sign and nextInt(aMax)+1 picks the magnitude, so aMax must be
		// positive or nextInt throws.
		if ( mRandom.nextBoolean() )
		{
			return mRandom.nextInt( aMax ) + 1;
		}

		return -( mRandom.nextInt( aMax ) + 1 );
	}
}
