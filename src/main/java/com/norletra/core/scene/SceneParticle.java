/*
 * Simulates one particle that moves under its own velocity and acceleration and fades as its
 * lifespan runs down. Each motion value and the lifespan is kept twice: a live copy that update()
 * changes, and an original copy that resetWithOrgs() copies back into the live one. reset() draws
 * a new random original velocity and fixes gravity-like acceleration, so reset() followed by
 * resetWithOrgs() restarts the particle from its original location.
 */
package com.norletra.core.scene;

import com.norletra.core.Misc;
import com.norletra.core.Renderer;

/**
 * Basic particle implementation.
 */
public class SceneParticle
{

	private static final float DEF_MASS = 1.0f;

	/**
	 * The lifespan is also the alpha used by render(), so 255 starts fully opaque.
	 */
	private static final float DEF_LIFESPAN = 255.0f;
	private static final float DEF_LIFESPAN_SPEED = 50.0f;
	private static final float DEF_LIFESPAN_DEAD = 0.0f;

	protected Vector2d mLocation;
	protected Vector2d mOrgLocation;
	protected Vector2d mVelocity;
	protected Vector2d mOrgVelocity;
	protected Vector2d mAcceleration;
	protected Vector2d mOrgAcceleration;

	protected float mLifeSpan;
	protected float mOrgLifeSpan;
	protected float mLifeSpanSpeed;
	protected float mLifeSpanDead;

	protected float mMass;

	public SceneParticle(Vector2d startPosition)
	{
		mOrgLocation = new Vector2d(startPosition.x, startPosition.y);
		mLocation = new Vector2d();
		mOrgVelocity = new Vector2d();
		mVelocity = new Vector2d();
		mOrgAcceleration = new Vector2d();
		mAcceleration = new Vector2d();

		mLifeSpan = DEF_LIFESPAN;
		mOrgLifeSpan = DEF_LIFESPAN;
		mLifeSpanSpeed = DEF_LIFESPAN_SPEED;
		mLifeSpanDead = DEF_LIFESPAN_DEAD;
		mMass = DEF_MASS;

		// reset() must run first so resetWithOrgs() copies the new random velocity rather than the
		// zero vectors set above.
		reset();
		resetWithOrgs();
	}

	public void setLocation(float x, float y)
	{
		mLocation.x = x;
		mLocation.y = y;
	}

	public void setOrgLocation(float x, float y)
	{
		mOrgLocation.x = x;
		mOrgLocation.y = y;
	}

	public Vector2d getLocation()
	{
		return mLocation;
	}

	public void setVelocity(float velX, float velY)
	{
		mVelocity.x = velX;
		mVelocity.y = velY;
	}

	public void setOrgVelocity(float velX, float velY)
	{
		mOrgVelocity.x = velX;
		mOrgVelocity.y = velY;
	}

	public Vector2d getVelocity()
	{
		return mVelocity;
	}

	public void setAcceleration(float accelX, float accelY)
	{
		mAcceleration.x = accelX;
		mAcceleration.y = accelY;
	}

	public void setOrgAcceleration(float accelX, float accelY)
	{
		mOrgAcceleration.x = accelX;
		mOrgAcceleration.y = accelY;
	}

	public Vector2d getAcceleration()
	{
		return mAcceleration;
	}

	public void setLifeSpan(float lifeSpan)
	{
		mLifeSpan = lifeSpan;
	}

	public void setOrgLifeSpan(float lifeSpan)
	{
		mOrgLifeSpan = lifeSpan;
	}

	public float getLifeSpan()
	{
		return mLifeSpan;
	}

	public void setLifeSpanSpeed(float lifeSpanSpeed)
	{
		mLifeSpanSpeed = lifeSpanSpeed;
	}

	public float getLifeSpanSpeed()
	{
		return mLifeSpanSpeed;
	}

	public void applyForce(float forceX, float forceY)
	{
		// Heavier particles react less: a force of 2 on mass 1 adds 2, but on mass 4 only 0.5.
		// update() never clears acceleration, so the added force stays until resetWithOrgs() or
		// setAcceleration().
		mAcceleration.addXY(forceX / mMass, forceY / mMass);
	}

	public void update()
	{
		// velocity changes according to acceleration
		mVelocity.add(mAcceleration);
		// location changes according to velocity
		mLocation.add(mVelocity);

		// decrease lifespan
		mLifeSpan -= mLifeSpanSpeed;
		// With the defaults, 255 drops by 50 to 205, 155, 105, 55 and 5, then clamps to 0 on the
		// sixth update.
		if (mLifeSpan <= mLifeSpanDead)
		{
			mLifeSpan = mLifeSpanDead;
		}
	}

	public void render()
	{
		// A fractional lifespan is truncated to a whole alpha value.
		Renderer.setAlpha((int) mLifeSpan);
		Renderer.setColor(0xFFFFFFFF);
		Renderer.drawCircle(mLocation.x, mLocation.y, 4.0f);
	}

	/**
	 * Location and live velocity are not touched here, so the new direction takes effect only
	 * after resetWithOrgs().
	 */
	public void reset()
	{
		// random direction
		mOrgVelocity.x = Misc.nextFloatMinMax(-5.0f, 5.0f);
		mOrgVelocity.y = Misc.nextFloatMinMax(-5.0f, 0.0f);

		mOrgAcceleration.x = 0.0f;
		mOrgAcceleration.y = 0.5f;

		mAcceleration.x = mOrgAcceleration.x;
		mAcceleration.y = mOrgAcceleration.y;

		// reset lifespan
		mOrgLifeSpan = DEF_LIFESPAN;
	}

	protected void resetWithOrgs()
	{
		mLocation.x = mOrgLocation.x;
		mLocation.y = mOrgLocation.y;

		mVelocity.x = mOrgVelocity.x;
		mVelocity.y = mOrgVelocity.y;

		mAcceleration.x = mOrgAcceleration.x;
		mAcceleration.y = mOrgAcceleration.y;

		mLifeSpan = mOrgLifeSpan; // reset using original
	}

	public void die()
	{
		mLifeSpan = mLifeSpanDead;
	}

	public boolean isDead()
	{
		return (mLifeSpan <= mLifeSpanDead);
	}
}
