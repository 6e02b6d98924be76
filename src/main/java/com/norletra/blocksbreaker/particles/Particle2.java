/*
 * Animates a field icon that spins in place at its spawn point, turning faster each frame while it
 * fades out. The spin direction is chosen at random for each instance, and each update widens the
 * angle step by one degree. onRender rotates the image about its own center and then moves it to
 * the node position. An optional delay keeps the particle unchanged until it has passed, and a
 * missing icon ends the node on its first update.
 */
package com.norletra.blocksbreaker.particles;

import android.graphics.Matrix;

import com.norletra.blocksbreaker.boards.BoardSkin;
import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector3d;

public class Particle2 extends SceneNode
{
	//=========================================================================
	// Static constants
	//-------------------------------------------------------------------------
	private static final float  DEF_ANGLE_SPEED = 1.0f;
	/**
	 * Alpha drop per active frame: from 255 the node finishes on the 26th frame (255 - 25*10 = 5,
	 * then -5 clamped to 0).
	 */
	private static final int DEF_ALPHA_SPEED =   10;
	//=========================================================================

	//=========================================================================
	// Static variables
	//-------------------------------------------------------------------------
	private static BoardSkin mSkin = BoardSkin.getInstance();
	//=========================================================================

	//=========================================================================
	// Engine object
	//-------------------------------------------------------------------------
	private float	mAngle;
	/**
	 * Degrees added to mAngle each frame; its magnitude grows by one per frame while its sign
	 * stays fixed.
	 */
	private float	mSpeedAngle;

	private Matrix  mMatrix;

	private int       mDelay;
	private long      mStartTime;

	private Texture  mPic;

	/**
	 * Half the icon size in pixels, found by integer division (a 33-pixel width gives 16), and
	 * used as the rotation pivot.
	 */
	private int mHalfWidth;
	private int mHalfHeight;
	//=========================================================================

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	public Particle2( float aX, float aY, int aIconTileId, boolean aFlipY, int aDelay )
	{
		super( new Vector3d( aX, aY, 0 ) );

		mAlpha = 255;

		mMatrix = new Matrix();
		mAngle  = 0f;
		mSpeedAngle = DEF_ANGLE_SPEED;
		// A coin flip decides the spin direction for this particle.
		if ( Core.getRandom().nextBoolean() )
		{
			mSpeedAngle = -mSpeedAngle;
		}

		mDelay  = aDelay;
		mStartTime = Core.getTimer().getTimeElapsedMillis();

		mPic = mSkin.getFieldIcon( aIconTileId );
		if ( mPic != null )
		{
			mHalfWidth  = mPic.getWidth()/2;
			mHalfHeight = mPic.getHeight()/2;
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
			done();
			setFinish( true );

			return 0;
		}

		if ( mDelay > 0 )
		{
			if ( (Core.getTimer().getTimeElapsedMillis() - mStartTime) < mDelay )
			{
				return 0;
			}
		}

		// The step is used before it grows, so with a start of 1 the angle runs 1, 3, 6, 10, ...
		// degrees.
		mAngle += mSpeedAngle;
		if ( mSpeedAngle > 0 )
		{
			mSpeedAngle += 1;
		}
		else
		{
			mSpeedAngle -= 1;
		}

		mAlpha -= DEF_ALPHA_SPEED;
		// done() is reached on the first active frame, since 255 - 10 = 245 is already below 250.
		if ( mAlpha < 250 )
		{
			done();
		}
		if ( mAlpha <= 0 )
		{
			mAlpha = 0;
			setFinish( true );
		}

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

		// Rotating about the half sizes before translating keeps the icon turning around its own
		// center rather than its top-left corner.
		mMatrix.postRotate( mAngle, mHalfWidth, mHalfHeight );

		mMatrix.postTranslate(
			  mCoords.x
			, mCoords.y
		);

		Renderer.setAlpha( mAlpha );

		Renderer.drawTextureMtx( mPic, mMatrix );

		return 0;
	}
}
