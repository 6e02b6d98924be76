package com.norletra.core.scene;

import android.graphics.Rect;

import com.norletra.core.Debug;

/**
 * Scene node is the core of the scene graph. It is basic implementation.
 */
public class SceneNode
{

	private static final String TAG = "SceneNode";

	/**
	 * Fixed capacity of simultaneous modifiers per node.
	 */
	protected static final int MAX_MODIFIERS = 6;

	public final static int NODE_TYPE_UKNOWN = 0;
	public final static int NODE_TYPE_LINE = 1;
	public final static int NODE_TYPE_POINT = 2;
	public final static int NODE_TYPE_CIRCLE = 3;
	public final static int NODE_TYPE_RECT = 4;
	public final static int NODE_TYPE_SPRITE = 5;
	public final static int NODE_TYPE_SPRITE_ANIMATED = 6;
	public final static int NODE_TYPE_TEXT = 7;

	protected Vector3d mCoords;
	protected int mAlpha;

	protected Rect mBounds;

	protected boolean mFinished;
	protected boolean mDone;
	private int mType;
	private SceneNodeAction mActionCallback;

	protected boolean mVisible;
	protected int mNumOfModifiers;

	/**
	 * Empty slots hold null; mNumOfModifiers counts the non-null ones.
	 */
	protected Modifier[] mModifiers = new Modifier[MAX_MODIFIERS];

	/** Basic constructor, initializes node at default coords. */
	public SceneNode()
	{
		mCoords = new Vector3d();
		mType = NODE_TYPE_UKNOWN;
		mVisible = true;
		mAlpha = 255;
		mBounds = new Rect();
		mNumOfModifiers = 0;

		mFinished = false;
		mDone = false;
	}

	public SceneNode(Vector3d coords)
	{
		mCoords = coords;
		mType = NODE_TYPE_UKNOWN;
		mVisible = true;
		mAlpha = 255;
		mBounds = new Rect();

		mFinished = false;
		mDone = false;
	}

	/**
	 * Returns node type.
	 * 
	 * @return node type.
	 */
	public final int getType()
	{
		return (mType);
	}

	/** Mark node as a done. */
	public final void done()
	{
		mDone = true;
	}

	/** Mark node as not done (it's default state). */
	public final void notDone()
	{
		mDone = false;
	}

	/**
	 * Check if node has been marked as done earlier.
	 * 
	 * @return True if node is marked as done, false otherwise
	 */
	public final boolean isDone()
	{
		return (mDone);
	}

	/**
	 * Check if any modifiers are active on this node.
	 * 
	 * @return True if node is animated at the moment, false otherwise.
	 */
	public final boolean areModifiersActive()
	{
		return (mNumOfModifiers > 0);
	}

	/**
	 * Attaches node to this node. Subclasses should override this.
	 * 
	 * @param node
	 *            node to attach.
	 * 
	 * @return error code.
	 */
	public int attach(SceneNode node)
	{
		Debug.inf(TAG, "attach, currently disabled.");
		// Always returns 2 without attaching anything.
		return (2);
	}

	/**
	 * Removes all attached nodes.
	 * 
	 * @return error code.
	 */
	public final int clear()
	{
		Debug.inf(TAG, "clear, currently disabled.");
		return (0);
	}

	// ====================================================
	// Update methods
	// ====================================================

	/**
	 * Scene node (+ attached scene nodes) update.
	 * 
	 * @return error code.
	 */
	public final int update()
	{
		// process modifiers
		if (mNumOfModifiers > 0)
		{
			Modifier modifier;

			// All slots are scanned, not just the first mNumOfModifiers, because removals leave
			// gaps. A modifier may remove itself during its update; that only nulls its slot, so
			// the loop continues safely.
			for (int i = 0; i < MAX_MODIFIERS; i++)
			{
				modifier = mModifiers[i];
				if (modifier != null)
				{
					modifier.update(this);
				}
			}
		}

		return (onUpdate());
	}

	/**
	 * On update event, called inside update() method;
	 */
	public int onUpdate()
	{
		return (0);
	}

	// ====================================================
	// Render methods
	// ====================================================

	/**
	 * Scene node (+ attached nodes) render.
	 * 
	 * @return error code.
	 */
	public final int render()
	{
		return (onRender());
	}

	/**
	 * On render event, called inside render() method;
	 */
	public int onRender()
	{
		return (0);
	}

	// ====================================================
	// Modifier methods
	// ====================================================
	/**
	 * Adds modifier to the node.
	 * 
	 * @param modifier
	 *            object.
	 * 
	 * @return error code (0 if everything goes alright).
	 */
	public int addModifier(Modifier modifier)
	{
		if (modifier == null)
		{
			Debug.err(TAG, "Bad parameter!");
			return (2);
		}

		// Returns 1 when full and 2 for null. The same modifier can be added twice and then takes
		// two slots.
		if (mNumOfModifiers >= MAX_MODIFIERS)
		{
			Debug.err(TAG, "Modifiers pool full!");
			return (1);
		}

		// take free slot
		for (int i = 0; i < MAX_MODIFIERS; i++)
		{
			if (mModifiers[i] == null)
			{
				mModifiers[i] = modifier;
				mNumOfModifiers++;
				break;
			}
		}

		return (0);
	}

	/**
	 * Removes modifier from the node.
	 * 
	 * @param modifier
	 *            object.
	 * 
	 * @return error code (0 if everything goes alright).
	 */
	public int removeModifier(Modifier modifier)
	{
		if (modifier == null)
		{
			Debug.err(TAG, "Bad parameter!");
			return (2);
		}

		// free the slot holding this modifier
		for (int i = 0; i < MAX_MODIFIERS; i++)
		{
			// Compares by reference and frees only the first matching slot. An unknown modifier
			// leaves the count unchanged and still returns 0.
			if (mModifiers[i] == modifier)
			{
				mModifiers[i] = null;
				mNumOfModifiers--;
				break;
			}
		}

		return (0);
	}

	// -------------------------------------------------------------
	// Coords methods
	// -------------------------------------------------------------
	/**
	 * Returns node coords.
	 * 
	 * @return node coords.
	 */
	public final Vector3d getCoords()
	{
		return (mCoords);
	}

	/**
	 * Sets node coords to specified values.
	 * 
	 * @param coords
	 *            of the node. coords - vector3d
	 */
	public void setCoords(Vector3d coords)
	{
		mCoords = coords;
		calcBounds();
	}

	/**
	 * Set x coordinate of the node's position.
	 * 
	 * @param x
	 */
	public void setCoordsX(float x)
	{
		mCoords.x = x;
		calcBounds();
	}

	/**
	 * Get x coordinate of the node's position.
	 * 
	 * @return x coordinate of the node's position
	 */
	public final float getCoordsX()
	{
		return (mCoords.x);
	}

	/**
	 * Set y coordinate of the node's position.
	 * 
	 * @param y
	 */
	public void setCoordsY(float y)
	{
		mCoords.y = y;
		calcBounds();
	}

	/**
	 * Get y coordinate of the node's position.
	 * 
	 * @return y coordinate of the node's position
	 */
	public final float getCoordsY()
	{
		return (mCoords.y);
	}

	/**
	 * Set z coordinate of the node's position.
	 * 
	 * @param z
	 */
	public void setCoordsZ(float z)
	{
		// Bounds are two-dimensional, so z changes do not recalculate them.
		mCoords.z = z;
	}

	/**
	 * Get z coordinate of the node's position.
	 * 
	 * @return z coordinate of the node's position
	 */
	public final float getCoordsZ()
	{
		return (mCoords.z);
	}

	/**
	 * Set x,y coordinates of the node's position
	 * 
	 * @param x
	 *            coordinate of the position.
	 * @param y
	 *            coordinate of the position.
	 */
	public void setCoordsXY(float x, float y)
	{
		mCoords.x = x;
		mCoords.y = y;
		calcBounds();
	}

	/**
	 * Increases node coords by specified value.
	 * 
	 * @param values
	 *            to add to the current node coords.
	 */
	public void updateCoords(Vector3d values)
	{
		mCoords.x += values.x;
		mCoords.y += values.y;
		mCoords.z += values.z;

		// Bounds are recalculated from the accumulated coords, so fractional steps are kept.
		// Example: two moves of 0.5 shift the coords by 1.0 and the bounds by 1.
		calcBounds();
	}

	/**
	 * Increases coords by given values in x and y dimensions.
	 * 
	 * @param vx
	 *            - x coordinate.
	 * 
	 * @param vy
	 *            - y coordinate.
	 */
	public void updateCoordsXY(float vx, float vy)
	{
		mCoords.x += vx;
		mCoords.y += vy;

		calcBounds();
	}

	// -------------------------------------------------------------
	// Final methods
	// -------------------------------------------------------------

	/**
	 * Check if specified coordinates are overlapping (hitting) node.
	 * 
	 * @param x
	 *            coordinate.
	 * @param y
	 *            coordinate.
	 * 
	 * @return true if specified values are overlapping (hitting) clipping node, otherwise false
	 */
	public boolean isCollisionPoint(float x, float y)
	{
		// Uses coords plus getWidth()/getHeight(), not mBounds; edges are inclusive. With the base
		// size of 0, only the exact position hits.
		return (x >= mCoords.x) && (x <= mCoords.x + getWidth()) && (y >= mCoords.y)
				&& (y <= mCoords.y + getHeight());
	}

	/**
	 * Checks if specified coordinates is inside node bounds shrunk by given offsets.
	 * 
	 * @param x
	 *            coordinate to check.
	 * @param y
	 *            coordinate to check.
	 * @param nodeScaleX
	 *            offset taken from the left and right bound.
	 * @param nodeScaleY
	 *            offset taken from the top and bottom bound.
	 * 
	 * @return true if check point is inside of specified area, false otherwise
	 */
	public boolean isCollisionPointOffset(float x, float y, float nodeScaleX, float nodeScaleY)
	{
		// Uses mBounds, shrunk on each side. Example: bounds 0..100 with offset 10 accept 10..90;
		// negative offsets grow the area.
		return (x >= mBounds.left + nodeScaleX) && (x <= mBounds.right - nodeScaleX)
				&& (y >= mBounds.top + nodeScaleY) && (y <= mBounds.bottom - nodeScaleY);
	}

	/**
	 * Check if rectangle overlaps node.
	 * 
	 * @param rect
	 *            rectangle to check.
	 * 
	 * @return true if checked rectangle overlaps node, false otherwise
	 */
	public boolean isCollisionRect(Rect rect)
	{
		// The four corners are tested first, then the rectangle's extent, so a rectangle that
		// covers or crosses the node without any corner inside it also counts.
		if (isCollisionPoint(rect.left, rect.top))
		{
			return (true);
		}

		if (isCollisionPoint(rect.right, rect.top))
		{
			return (true);
		}

		if (isCollisionPoint(rect.left, rect.bottom))
		{
			return (true);
		}

		if (isCollisionPoint(rect.right, rect.bottom))
		{
			return (true);
		}

		return (rect.left <= mCoords.x + getWidth()) && (rect.right >= mCoords.x)
				&& (rect.top <= mCoords.y + getHeight()) && (rect.bottom >= mCoords.y);
	}

	// -------------------------------------------------------------
	// Visibility methods
	// -------------------------------------------------------------

	/**
	 * Check if node is visible flag.
	 * 
	 * @return visible flags.
	 */
	public final boolean isVisible()
	{
		return (mVisible);
	}

	/** Hides node. */
	public final void hide()
	{
		mVisible = false;
	}

	/** Makes node visible. */
	public final void show()
	{
		mVisible = true;
	}

	/**
	 * Show/hide node.
	 * 
	 * @param visible
	 *            Visible flag.
	 */
	public final void setVisible(boolean visible)
	{
		mVisible = visible;
	}

	// -------------------------------------------------------------
	// Alpha methods
	// -------------------------------------------------------------
	/**
	 * [0...255] Sets alpha for this node.
	 * 
	 * @param alpha
	 *            value.
	 */
	public void setAlpha(int alpha)
	{
		mAlpha = alpha;
	}

	/**
	 * Returns alpha of the node.
	 * 
	 * @return alpha of the node.
	 */
	public final int getAlpha()
	{
		return (mAlpha);
	}

	// -------------------------------------------------------------
	// Size methods
	// -------------------------------------------------------------
	/**
	 * Returns current width of the node.
	 * 
	 * @return Current width of the node.
	 */
	public int getWidth()
	{
		// Subclasses override the size; with 0 here, the base node's bounds are empty.
		return (0);
	}

	/**
	 * Returns current height of the node.
	 * 
	 * @return Current height of the node.
	 */
	public int getHeight()
	{
		return (0);
	}

	// -------------------------------------------------------------
	// Bounds methods
	// -------------------------------------------------------------
	/**
	 * Return bounding rectangle of the node.
	 * 
	 * @return bounding rectangle of the node.
	 */
	public Rect getBounds()
	{
		return (mBounds);
	}

	/**
	 * Sets new bounding rectangle.
	 * 
	 * @param bounds
	 *            of the node.
	 */
	public void setBounds(Rect bounds)
	{
		// Stores the given Rect itself, so later updateBounds() calls modify the caller's object.
		mBounds = bounds;
	}

	/**
	 * Moves bounding rectangle by given offsets.
	 */
	public void updateBounds(float x, float y)
	{
		mBounds.left += (int) x;
		mBounds.top += (int) y;

		mBounds.right += (int) x;
		mBounds.bottom += (int) y;
	}

	public Modifier[] getModifiers()
	{
		// Returns the internal array, including null slots; changes to it affect the node
		// directly.
		return mModifiers;
	}

	/**
	 * Triggers finish action for specified node.
	 * 
	 * @param finish
	 */
	public void setFinish(boolean finish)
	{
		mFinished = finish;
		if (mActionCallback != null)
		{
			// The callback is notified with code 0 on every call, whether finish is true or false.
			mActionCallback.notify(this, 0);
		}
	}

	/**
	 * Check if specified node has been finished.
	 * 
	 * @return true if node is finished, false otherwise
	 */
	public boolean isFinished()
	{
		return (mFinished);
	}

	/**
	 * Sets or removes action callback for this node.
	 * 
	 * @param callback
	 *            to call during some action. Could be null.
	 */
	public void setActionCallback(SceneNodeAction callback)
	{
		mActionCallback = callback;
	}

	/**
	 * Method sets node type.
	 * 
	 * @param type
	 *            nodes type.
	 */
	protected final void setType(int type)
	{
		mType = type;
	}

	/** Recalculates bounds from the node's coords and size. */
	protected void calcBounds()
	{
		// The int cast truncates toward zero, e.g. x = 12.7 gives left 12, and the width is added
		// to the truncated value.
		mBounds.left = (int) mCoords.x;
		mBounds.top = (int) mCoords.y;
		mBounds.right = mBounds.left + getWidth();
		mBounds.bottom = mBounds.top + getHeight();
	}
}
