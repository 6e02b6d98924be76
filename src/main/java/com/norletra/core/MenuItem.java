package com.norletra.core;

import android.graphics.Rect;

import com.norletra.core.scene.SceneNode;

/**
 * Menu entry made of state nodes: normal, hover (touch moved over it), pressed (touch down on it)
 * and an optional disabled node. The item takes its position from the normal node and moves all
 * its nodes with it. Touches on the item are passed to its MenuHandler.
 */
public class MenuItem extends SceneNode
{
	private static final int STATE_NORMAL = 0;
	private static final int STATE_HOVER = 1;
	private static final int STATE_PRESSED = 2;

	private SceneNode mNodeNormal;
	private SceneNode mNodeHover;
	private SceneNode mNodePressed;
	/** Node shown while disabled, or null */
	private SceneNode mNodeDisabled;

	private MenuHandler mHandler;

	/** Hit rectangle relative to the item position, or null to test the normal node */
	private Rect mCollisionBounds;

	private int mState;
	private boolean mEnabled;

	/**
	 * Creates an enabled item at the position of the normal node. The hover and pressed nodes may
	 * be the same object.
	 */
	public MenuItem(SceneNode normal, SceneNode hover, SceneNode pressed, MenuHandler handler)
	{
		mNodeNormal = normal;
		mNodeHover = hover;
		mNodePressed = pressed;
		mHandler = handler;

		mCoords.x = normal.getCoordsX();
		mCoords.y = normal.getCoordsY();
		calcBounds();

		mState = STATE_NORMAL;
		mEnabled = true;
	}

	/** Touch down on the item: shows the pressed node. */
	public void down()
	{
		mState = STATE_PRESSED;
		mHandler.onDown();
	}

	/** Touch moved over the item: shows the hover node. */
	public void move()
	{
		mState = STATE_HOVER;
		mHandler.onMove();
	}

	/** Touch released on the item. */
	public void up()
	{
		mHandler.onUp();
		mState = STATE_NORMAL;
	}

	/** Back to the normal node, without a callback. */
	public void moveOff()
	{
		mState = STATE_NORMAL;
	}

	/**
	 * Check if the item takes touches. A disabled item shows its disabled node, if it has one.
	 */
	public boolean isEnabled()
	{
		return (mEnabled);
	}

	public void enable()
	{
		mEnabled = true;
	}

	public void disable()
	{
		mEnabled = false;
	}

	/**
	 * Sets the node shown while disabled. It follows later moves of the item.
	 */
	public void setNodeDisabled(SceneNode node)
	{
		mNodeDisabled = node;
	}

	/**
	 * Sets the hit rectangle, relative to the item position.
	 */
	public void setCollisionBounds(int left, int top, int right, int bottom)
	{
		mCollisionBounds = new Rect(left, top, right, bottom);
	}

	@Override
	public boolean isCollisionPoint(float x, float y)
	{
		if (mCollisionBounds == null)
		{
			return (mNodeNormal.isCollisionPoint(x, y));
		}

		// Edges are inclusive, as in SceneNode.
		x -= mCoords.x;
		y -= mCoords.y;
		return (x >= mCollisionBounds.left) && (x <= mCollisionBounds.right)
				&& (y >= mCollisionBounds.top) && (y <= mCollisionBounds.bottom);
	}

	@Override
	public int getWidth()
	{
		return (mNodeNormal.getWidth());
	}

	@Override
	public int getHeight()
	{
		return (mNodeNormal.getHeight());
	}

	@Override
	public void setCoordsX(float x)
	{
		super.setCoordsX(x);
		moveNodes();
	}

	@Override
	public void setCoordsY(float y)
	{
		super.setCoordsY(y);
		moveNodes();
	}

	@Override
	public void setCoordsXY(float x, float y)
	{
		super.setCoordsXY(x, y);
		moveNodes();
	}

	@Override
	public void updateCoordsXY(float vx, float vy)
	{
		super.updateCoordsXY(vx, vy);
		moveNodes();
	}

	/** Sets the alpha of the item and all its nodes. */
	@Override
	public void setAlpha(int alpha)
	{
		super.setAlpha(alpha);

		mNodeNormal.setAlpha(alpha);
		mNodeHover.setAlpha(alpha);
		mNodePressed.setAlpha(alpha);
		if (mNodeDisabled != null)
		{
			mNodeDisabled.setAlpha(alpha);
		}
	}

	/** Updates each node once, also when one node serves several states. */
	@Override
	public int onUpdate()
	{
		mNodeNormal.update();
		if (mNodeHover != mNodeNormal)
		{
			mNodeHover.update();
		}
		if (mNodePressed != mNodeNormal && mNodePressed != mNodeHover)
		{
			mNodePressed.update();
		}
		if (mNodeDisabled != null)
		{
			mNodeDisabled.update();
		}

		return (0);
	}

	/** Renders the node of the current state, if the item is visible. */
	@Override
	public int onRender()
	{
		if (!mVisible)
		{
			return (0);
		}

		if (!mEnabled && mNodeDisabled != null)
		{
			return (mNodeDisabled.render());
		}

		if (mState == STATE_PRESSED)
		{
			return (mNodePressed.render());
		}

		if (mState == STATE_HOVER)
		{
			return (mNodeHover.render());
		}

		return (mNodeNormal.render());
	}

	/**
	 * Places every node at the item position. Absolute positions keep a node that serves several
	 * states from being moved twice.
	 */
	private void moveNodes()
	{
		mNodeNormal.setCoordsXY(mCoords.x, mCoords.y);
		mNodeHover.setCoordsXY(mCoords.x, mCoords.y);
		mNodePressed.setCoordsXY(mCoords.x, mCoords.y);
		if (mNodeDisabled != null)
		{
			mNodeDisabled.setCoordsXY(mCoords.x, mCoords.y);
		}
	}
}
