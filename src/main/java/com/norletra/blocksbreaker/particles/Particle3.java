/*
 * Animates a field icon that shrinks, or grows when aFlipY is true, about its own center while it
 * fades out. The constructor derives a per-frame position shift from the icon size and the scale
 * step. onUpdate applies the scale step, the shift and the fade together, and onRender scales the
 * image and places it at the shifted position. Nothing changes until the delay passes, and a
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

public class Particle3 extends SceneNode
{
	//=========================================================================
	// Static constants
	//-------------------------------------------------------------------------
	private static final float  DEF_SCALE_SPEED = 0.04f;
	/**
	 * Alpha drop per active frame; from 255 the node finishes on the 26th active frame (255 -
	 * 25*10 = 5, then -5 clamped to 0).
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
	private float mScale;
	private float mScaleSpeed;

	private float mSpeedX;
	private float mSpeedY;

	private Matrix  mMatrix;

	private int       mDelay;
	private long      mStartTime;

	private Texture  mPic;
	//=========================================================================

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	public Particle3( float aX, float aY, int aIconTileId, boolean aFlipY, int aDelay )
	{
		super( new Vector3d( aX, aY, 0 ) );

		mScale = 1.0f;
		// The step is negative by default, so the icon shrinks; aFlipY flips the sign so it grows
		// instead.
		mScaleSpeed = -DEF_SCALE_SPEED;

		if ( aFlipY )
		{
			mScaleSpeed = -mScaleSpeed;
		}

		mAlpha = 255;

		mMatrix = new Matrix();

		mDelay  = aDelay;
		mStartTime = Core.getTimer().getTimeElapsedMillis();

		mPic = mSkin.getFieldIcon( aIconTileId );
		if ( mPic != null )
		{
			// Move by half the size change so the scaling stays centered
			mSpeedX = -mPic.getWidth()*mScaleSpeed/2;
			// Example: a 64-pixel icon shrinking by 0.04 loses 2.56 pixels per frame, so the
			// origin moves by +1.28 on each axis; when growing, the shift is -1.28. Both stay zero
			// if there is no icon.
			mSpeedY = -mPic.getHeight()*mScaleSpeed/2;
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

		// Until the delay has passed, scale, position and alpha all stay at their starting values.
		if ( mDelay > 0 )
		{
			if ( (Core.getTimer().getTimeElapsedMillis() - mStartTime) < mDelay )
			{
				return 0;
			}
		}

		// Scale, fade and position change on the same frame, so the centering shift stays in step
		// with the size change.
		mScale += mScaleSpeed;
		mAlpha -= DEF_ALPHA_SPEED;

		mCoords.x += mSpeedX;
		mCoords.y += mSpeedY;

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

		// Scaling happens before the translation, so it is taken about the icon's top-left corner;
		// the position shift from the constructor is what keeps the icon centered.
		mMatrix.postScale( mScale, mScale );

		mMatrix.postTranslate(
			  mCoords.x
			, mCoords.y
		);

		Renderer.setAlpha( mAlpha );

		Renderer.drawTextureMtx( mPic, mMatrix );

		return 0;
	}
}
