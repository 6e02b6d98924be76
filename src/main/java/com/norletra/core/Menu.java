/*
 * Menu is a scene whose nodes are menu items, and it lays them out on screen and sends touch input
 * to them. Each change to the items, title, offset, position type or shape type calls recalc(),
 * which picks one position routine; that routine walks mNodes in order and sets each item's
 * coordinates. The routines use the renderer size, getMenuHeight() and getRowWidth(). onTouchEvent
 * sends down, move and up events to the last visible, enabled item hit by the point. update() and
 * render() handle the optional title before handing off to Scene.
 */
package com.norletra.core;

import com.norletra.core.scene.Scene;
import com.norletra.core.scene.SceneNode;

import java.util.Enumeration;

/**
 * Every node in mNodes must be a MenuItem, because the layout and touch loops cast each node to
 * MenuItem; any other node type makes them throw ClassCastException.
 */
public class Menu extends Scene {
    /**
     * The shape constants choose how items are laid out: a column, a row, or SHAPE_CUSTOM, which
     * leaves item coordinates as they are.
     */
    public static final int SHAPE_VERTICAL = 0;

    public static final int SHAPE_HORIZONTAL = 1;

    public static final int SHAPE_CUSTOM = 2;

    /**
     * The position constants run from left to right and then top to bottom, 0 to 8, and each maps
     * to one case in recalc(). POSITION_CUSTOM only logs a message, so items keep whatever
     * coordinates they already have.
     */
    public static final int POSITION_LEFT_TOP = 0;

    public static final int POSITION_CENTER_TOP = 1;

    public static final int POSITION_RIGHT_TOP = 2;

    public static final int POSITION_LEFT_CENTER = 3;

    public static final int POSITION_CENTER_CENTER = 4;

    public static final int POSITION_RIGHT_CENTER = 5;

    public static final int POSITION_LEFT_BOTTOM = 6;

    public static final int POSITION_CENTER_BOTTOM = 7;

    public static final int POSITION_RIGHT_BOTTOM = 8;

    public static final int POSITION_CUSTOM = 9;

    /**
     * TAG is the class's simple name and labels every Debug message written here.
     */
    private static final String TAG;

    /**
     * Both default gaps are 20 pixels, so the two item offsets and both title offsets all start at
     * 20.
     */
    private static final int DEF_ITEMS_HORIZ_OFFSET;

    private static final int DEF_ITEMS_VERT_OFFSET;

    /**
     * Holds one of the POSITION_* values; recalc() logs an error for any other value and moves
     * nothing.
     */
    private int mPosType;

    private int mShapeType;

    private int mVerticalItemsOffset;

    private int mHorizontalItemsOffset;

    /**
     * The menu offset is added to the layout origin. It is stored as a float, but the layout casts
     * it to int, which truncates, so 12.7 becomes 12.
     */
    private float mOffsetY;

    private float mOffsetX;

    /**
     * The title is optional. Only the three vertically centred layouts place it, but
     * getMenuHeight() counts it whenever it is set.
     */
    private SceneNode mTitle;

    private float mTitleOffsetX;

    private float mTitleOffsetY;

    /**
     * mRenderTitle only stops the title from being drawn; the title is still updated and still
     * counted in the layout.
     */
    private boolean mRenderTitle;

    /**
     * mEnabled only gates touch handling. A disabled menu still updates and renders.
     */
    private boolean mEnabled;

    static {
        TAG = Menu.class.getSimpleName();
        DEF_ITEMS_HORIZ_OFFSET = 20;
        DEF_ITEMS_VERT_OFFSET = 20;
    }

    public Menu() {
        mPosType = POSITION_LEFT_TOP;
        mShapeType = SHAPE_VERTICAL;
        mVerticalItemsOffset = DEF_ITEMS_HORIZ_OFFSET;
        mHorizontalItemsOffset = DEF_ITEMS_VERT_OFFSET;
        mOffsetY = 0f;
        mOffsetX = 0f;
        mTitle = null;
        mTitleOffsetX = DEF_ITEMS_HORIZ_OFFSET;
        mTitleOffsetY = DEF_ITEMS_HORIZ_OFFSET;
        mRenderTitle = true;
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    public void enable() {
        mEnabled = true;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Returns the status code from addNode, where 0 means success. Passing recalculate=false lets
     * a caller add several items and then call recalc() once. On failure the method logs, returns
     * the code and skips the relayout.
     */
    public int addItem(MenuItem item, boolean recalculate) {
        int opRes = addNode(item);

        if (opRes != 0) {
            Debug.err(TAG, "Problem with adding item!");

            return opRes;
        }

        if (recalculate) {
            recalc();
        }

        return opRes;
    }

    public int addItem(MenuItem item) {
        return addItem(item, true);
    }

    /**
     * Any nonzero status from the scene is logged and returned without a relayout, so the existing
     * positions are kept.
     */
    public int insertItem(int position, MenuItem item) {
        int opRes = insertNode(position, item);

        if (opRes != 0) {
            Debug.err(TAG, "Problem with inserting item!");

            return opRes;
        }

        recalc();

        return opRes;
    }

    public int replaceItem(int position, MenuItem item) {
        int opRes = replaceNode(position, item);

        if (opRes != 0) {
            Debug.err(TAG, "Problem with inserting item!");

            return opRes;
        }

        recalc();

        return opRes;
    }

    public int removeItem(MenuItem item) {
        int opRes = removeNode(item);

        if (opRes != 0) {
            Debug.err(TAG, "Problem with removing item!");

            return opRes;
        }

        recalc();

        return opRes;
    }

    /**
     * Setting the title to null is allowed; the next layout then leaves no room for a title.
     */
    public void setTitle(SceneNode title) {
        mTitle = title;
        recalc();
    }

    /**
     * Only titleOffsetY affects layout or height. The X value is stored and can be read back, but
     * no position routine uses it.
     */
    public void setTitleOffset(float titleOffsetX, float titleOffsetY) {
        mTitleOffsetX = titleOffsetX;
        mTitleOffsetY = titleOffsetY;
        recalc();
    }

    public float getTitleOffsetX() {
        return mTitleOffsetX;
    }

    public float getTitleOffsetY() {
        return mTitleOffsetY;
    }

    public void setPositionType(int type) {
        mPosType = type;
        recalc();
    }

    public void setShapeType(int type) {
        mShapeType = type;
        recalc();
    }

    /**
     * The two gap setters do not call recalc(), so a new gap takes effect only at the next
     * recalc(), which any of the other setters also triggers.
     */
    public void setVerticalItemsOffset(int offset) {
        mVerticalItemsOffset = offset;
    }

    public void setHorizontalItemsOffset(int offset) {
        mHorizontalItemsOffset = offset;
    }

    /**
     * Returns true only when an item under the point consumed the event. Any other action code, or
     * a disabled menu, returns false.
     */
    public boolean onTouchEvent(InputEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Actions 3, 4 and 5 are touch down, move and up.
        if (event.getAction() == 3) {
            return onDown(event.getX(), event.getY());
        } else if (event.getAction() == 4) {
            return onMove(event.getX(), event.getY());
        } else if (event.getAction() == 5) {
            return onUp(event.getX(), event.getY());
        }

        return false;
    }

    public int getPositionType() {
        return mPosType;
    }

    /**
     * Calls moveOff only on visible items, unlike moveOffAll(), which resets every item.
     */
    public void off() {
        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            if (item.isVisible()) {
                item.moveOff();
            }
        }
    }

    public void setOffset(float x, float y) {
        mOffsetX = x;
        mOffsetY = y;

        recalc();
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    /**
     * The title is updated first. A nonzero code from the title stops the update, so
     * Scene.update() does not run for the items in that frame.
     */
    public int update() {
        if (mTitle != null) {
            int opRes = mTitle.update();

            if (opRes != 0) {
                Debug.err(TAG, "Problem with updating the title!");

                return opRes;
            }
        }

        return super.update();
    }

    /**
     * An invisible menu renders nothing and still returns 0. When the title is rendered, it goes
     * before the items, and a title failure skips rendering the items.
     */
    public int render() {
        if (isVisible()) {
            if (mTitle != null && mRenderTitle) {
                int opRes = mTitle.render();

                if (opRes != 0) {
                    Debug.err(TAG, "Problem with rendering the title!");

                    return opRes;
                }
            }

            return super.render();
        }

        return 0;
    }

    public void setRenderTitle(boolean renderTitle) {
        mRenderTitle = renderTitle;
    }

    /**
     * Items are scanned from the end of the list, so when items overlap, the one added last gets
     * the event. The scan stops at the first hit, so at most one item receives down().
     */
    protected boolean onDown(float x, float y) {
        int items = mNodes.size();

        for (int i = items - 1; i >= 0; --i) {
            MenuItem item = (MenuItem) mNodes.get(i);

            if (!item.isVisible() || !item.isEnabled()) {
                continue;
            }

            if (item.isCollisionPoint(x, y)) {
                item.down();
                return true;
            }
        }

        return false;
    }

    /**
     * Every item gets moveOff first, then only the item under the point gets move(). At most one
     * item is left in the moved state, and moving outside all items clears them all.
     */
    protected boolean onMove(float x, float y) {
        moveOffAll();

        int items = mNodes.size();

        for (int i = items - 1; i >= 0; --i) {
            MenuItem item = (MenuItem) mNodes.get(i);

            if (!item.isVisible() || !item.isEnabled()) {
                continue;
            }

            if (item.isCollisionPoint(x, y)) {
                item.move();
                return true;
            }
        }

        return false;
    }

    protected boolean onUp(float x, float y) {
        int items = mNodes.size();

        for (int i = items - 1; i >= 0; --i) {
            MenuItem item = (MenuItem) mNodes.get(i);

            if (!item.isVisible() || !item.isEnabled()) {
                continue;
            }

            if (item.isCollisionPoint(x, y)) {
                item.up();
                return true;
            }
        }

        return false;
    }

    /**
     * This resets every item, visible or not, and enabled or not.
     */
    protected void moveOffAll() {
        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();
            item.moveOff();
        }
    }

    /**
     * Each case places items from scratch using the current offset, shape, gaps and renderer size,
     * so recalc() can be called repeatedly with the same result.
     */
    public void recalc() {
        switch (mPosType) {
            case POSITION_LEFT_TOP:
                positionLeftTop();
                break;
            case POSITION_CENTER_TOP:
                positionCenterTop();
                break;
            case POSITION_RIGHT_TOP:
                positionRightTop();
                break;
            case POSITION_LEFT_CENTER:
                positionLeftCenter();
                break;
            case POSITION_CENTER_CENTER:
                positionCenterCenter();
                break;
            case POSITION_RIGHT_CENTER:
                positionRightCenter();
                break;
            case POSITION_LEFT_BOTTOM:
                positionLeftBottom();
                break;
            case POSITION_CENTER_BOTTOM:
                positionCenterBottom();
                break;
            case POSITION_RIGHT_BOTTOM:
                positionRightBottom();
                break;
            case POSITION_CUSTOM:
                Debug.inf(TAG, "Custom position!");
                break;
            default:
                Debug.err(TAG, "Unsupported position type!");
                break;
        }
    }

    /**
     * In a column, y grows by the item height plus the vertical gap. In a row, x grows by the item
     * width plus the horizontal gap. Heights 40 and 40 with a gap of 20 put items at y 0 and 60.
     */
    protected void positionLeftTop() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY;

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                // An unknown shape logs and returns on the first item, so no item is placed.
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * A column centres each item on its own width; a row is centred as a whole using
     * getRowWidth(). With a 480-wide renderer and a 100-wide item, x = (480 - 100) / 2 = 190
     * before the offset is added.
     */
    protected void positionCenterTop() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY;

        if (mShapeType == SHAPE_HORIZONTAL) {
            // For a row, x is worked out once before the loop and then moves right item by item.
            x = (int) mOffsetX + (Renderer.getWidth() - getRowWidth()) / 2;
        }

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    x = (int) mOffsetX + (Renderer.getWidth() - item.getWidth()) / 2;
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * In a column, each item's right edge meets the renderer's right edge: width 480 with a
     * 100-wide item gives x = 380, plus the offset. A row still starts at mOffsetX and grows to
     * the right.
     */
    protected void positionRightTop() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY;

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    x = (int) mOffsetX + (Renderer.getWidth() - item.getWidth());
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * The block is centred vertically on getMenuHeight(). With height 800 and a menu 150 tall, y =
     * (800 - 150) / 2 = 325. The title sits at that y, and the items start below it at the title
     * height plus titleOffsetY.
     */
    protected void positionLeftCenter() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY + (Renderer.getHeight() - getMenuHeight()) / 2;

        if (mTitle != null) {
            mTitle.setCoordsXY((float) ((int) mOffsetX), (float) y);
            // The int y absorbs a float sum through compound assignment, so any fractional part of
            // the title offset is dropped.
            y += mTitleOffsetY + mTitle.getHeight();
        }

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * The title is centred horizontally using its own width. It is placed before the items so that
     * their starting y can be pushed down by its height and gap.
     */
    protected void positionCenterCenter() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY + (Renderer.getHeight() - getMenuHeight()) / 2;

        if (mTitle != null) {
            mTitle.setCoordsXY((float) ((int) mOffsetX + (Renderer.getWidth() - mTitle.getWidth()) / 2), (float) y);
            y += mTitleOffsetY + mTitle.getHeight();
        }

        // A horizontal row is centred as a whole; on a 480-wide renderer a row 240 wide starts at
        // x = 120.
        if (mShapeType == SHAPE_HORIZONTAL) {
            x = (Renderer.getWidth() - getRowWidth()) / 2;
        }

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    // The column case re-centres x for each item, so items of different widths
                    // share one centre line.
                    x = (int) mOffsetX + (Renderer.getWidth() - item.getWidth()) / 2;
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * In a column, both the title and each item are aligned to the renderer's right edge using
     * their own widths.
     */
    protected void positionRightCenter() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY + (Renderer.getHeight() - getMenuHeight()) / 2;

        if (mTitle != null) {
            mTitle.setCoordsXY((float) ((int) mOffsetX + (Renderer.getWidth() - mTitle.getWidth())), (float) y);
            y += mTitleOffsetY + mTitle.getHeight();
        }

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    x = (int) mOffsetX + (Renderer.getWidth() - item.getWidth());
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * The bottom layouts start at renderer height minus getMenuHeight(). With height 800 and a
     * 100-tall column, the first item sits at y = 700, and the last item's bottom edge touches the
     * screen edge.
     */
    protected void positionLeftBottom() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY + Renderer.getHeight() - getMenuHeight();

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * A column centres each item horizontally, as positionCenterTop does. A row starts at mOffsetX
     * and is not centred.
     */
    protected void positionCenterBottom() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY + Renderer.getHeight() - getMenuHeight();

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    x = (int) mOffsetX + (Renderer.getWidth() - item.getWidth()) / 2;
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * Combines right-edge alignment per item with the bottom start y. For example, width 480,
     * height 800, an item 100 wide and a menu 100 tall place the first item at 380, 700.
     */
    protected void positionRightBottom() {
        int x = (int) mOffsetX;
        int y = (int) mOffsetY + (Renderer.getHeight() - getMenuHeight());

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    x = (int) mOffsetX + (Renderer.getWidth() - item.getWidth());
                    item.setCoordsXY(x, y);
                    y += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    item.setCoordsXY(x, y);
                    x += item.getWidth() + mHorizontalItemsOffset;
                    break;
                case SHAPE_CUSTOM:
                    break;
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return;
            }
        }
    }

    /**
     * The width of a horizontal row: the sum of item widths plus one gap between each pair. Widths
     * 100 and 120 with a gap of 20 give 240. With no items the gap term is negative, but then
     * nothing is placed.
     */
    private int getRowWidth() {
        int itemsWidth = 0;

        Enumeration<SceneNode> widths = mNodes.elements();

        while (widths.hasMoreElements()) {
            itemsWidth += widths.nextElement().getWidth();
        }

        return itemsWidth + (mNodes.size() - 1) * mHorizontalItemsOffset;
    }

    /**
     * Starts at minus one vertical gap so that a column counts gaps only between items. Heights 40
     * and 40 with a gap of 20 give -20 + 60 + 60 = 100, and a 30-tall title with titleOffsetY 20
     * adds 50, for 150.
     */
    public int getMenuHeight() {
        int height = 0;
        int rowHeight = 0;

        height -= mVerticalItemsOffset;

        if (mTitle != null) {
            height += mTitle.getHeight() + mTitleOffsetY;
        }

        Enumeration<SceneNode> e = mNodes.elements();

        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();

            // Rows only track the tallest item. SHAPE_CUSTOM items add nothing, so a custom menu's
            // height is the title part minus one gap.
            switch (mShapeType) {
                case SHAPE_VERTICAL:
                    height += item.getHeight() + mVerticalItemsOffset;
                    break;
                case SHAPE_HORIZONTAL:
                    rowHeight = Math.max(rowHeight, item.getHeight());
                    break;
                case SHAPE_CUSTOM:
                    break;
                // An unknown shape returns 0 at the first item. The position routine then computes
                // the start y as if the menu had no height.
                default:
                    Debug.err(TAG, "Unsupported shape type!");
                    return 0;
            }
        }

        // Adding the gap back cancels the starting minus gap, so a row's height is its tallest
        // item plus any title. Rows of heights 40 and 60 give 60.
        if (mShapeType == SHAPE_HORIZONTAL) {
            height += mVerticalItemsOffset + rowHeight;
        }

        // With no items in a column, the result is the title part minus one gap, which can be
        // negative, such as -20 with no title. The centred layouts then start the title slightly
        // lower.
        return height;
    }
}
