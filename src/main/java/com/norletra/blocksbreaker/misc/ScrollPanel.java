/*
 * Vertical scrolling container around a Menu. touchEvent treats a gesture as a press forwarded to
 * the menu until it moves past a threshold, and after that as a drag that shifts every item
 * directly. When a drag is released, the smoothed drag speed becomes momentum, and update() decays
 * it each call. Items are arranged in rows by relayout on each add unless manual layout is
 * enabled. The first and last nodes bound scrolling against mTopOffsetY and mBottomOffsetY, and
 * verifyScrolledItems snaps them back after momentum or scrollToItem.
 */
package com.norletra.blocksbreaker.misc;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.scene.SceneNode;

import java.util.Enumeration;

public class ScrollPanel {

    private static final String TAG = "ScrollPanel";

    /**
     * Direction of the latest drag step: DOWN when the pointer moved toward larger y, UP
     * otherwise; NONE only until the first drag step.
     */
    private enum ScrollDirection {
        UP,
        DOWN,
        NONE
    }

    private Menu mPanel = new Menu();
    private boolean mManualLayout;
    private boolean mIsOnClick;
    private boolean mScrollMovementEnabled;

    /**
     * Distance on either axis, scaled by Core.getScale(), that the pointer must move from its
     * start point before a press becomes a drag.
     */
    private float mScrollThreshold;
    private float mDownX;
    private float mDownY;
    private float mScrollOldY;
    /**
     * Smoothed per-event drag step; on release it is added to mScrollVelocity to start momentum.
     */
    private float mScrollY;
    private float mScrollMovementY;
    /**
     * Momentum in pixels per update, applied by updateScrollMovement only while
     * mScrollMovementEnabled is set.
     */
    private float mScrollVelocity;
    private ScrollDirection mScrollDirection;

    private int mWidth;
    private int mHeight;

    /**
     * Y where relayout starts the first row; mTopOffsetY and mBottomOffsetY are the limits that
     * the first item's top and the last item's bottom are held to.
     */
    private int mDefaultOffsetY;
    private int mTopOffsetY;
    private int mBottomOffsetY;

    public ScrollPanel(int width, int height, int defaultOffsetY, int topOffsetY, int bottomOffsetY) {
        mPanel.setPositionType(9);
        mScrollOldY = 0;

        mWidth = width;
        mHeight = height;
        mScrollThreshold = Core.getScale() * 10;
        mDefaultOffsetY = defaultOffsetY;
        mTopOffsetY = topOffsetY;
        mBottomOffsetY = bottomOffsetY;

        mScrollMovementEnabled = false;
        mScrollVelocity = 0;
        mScrollDirection = ScrollDirection.NONE;
        mManualLayout = false;
    }

    public void update() {
        mPanel.update();
        updateScrollMovement();
    }

    public void render() {
        mPanel.render();
    }

    public Menu getPanel() {
        return mPanel;
    }

    /**
     * Only actions 3, 4 and 5 are handled. Any other action leaves all state unchanged.
     */
    public void touchEvent(InputEvent e) {
        if (e.getAction() == 3) {
            mScrollOldY = e.getY();
            mDownX = e.getX();
            mDownY = e.getY();

            mScrollY = 0;

            mIsOnClick = true;

            // pass the event to the panel
            mPanel.onTouchEvent(e);
            mScrollMovementY = 0;

            // Momentum pauses here but mScrollVelocity keeps its value, so a drag released in the
            // same direction adds to the remaining speed.
            mScrollMovementEnabled = false;
        } else if (e.getAction() == 5) {
            // If the pointer never left the threshold, the menu receives this event; otherwise
            // momentum starts from the smoothed drag step.
            if (mIsOnClick) {
                // pass the event to the panel
                mPanel.onTouchEvent(e);
                mScrollMovementEnabled = false;
            } else {
                mScrollMovementEnabled = true;
                mScrollVelocity += mScrollY;
            }
        } else if (e.getAction() == 4) {
            // if button is pressed then check if it is a drag event
            if ( mIsOnClick && (Math.abs(mDownX - e.getX()) > mScrollThreshold ||
                    Math.abs(mDownY - e.getY()) > mScrollThreshold) ) {
                // Once past the threshold the gesture stays a drag until the next action 3 event,
                // and off() resets the menu's pressed item.
                mIsOnClick = false;
                // reset press button state to normal
                mPanel.off();
            }

            // if after checking for click it turns-out it's a drag event then scroll the menu
            if (!mIsOnClick) {
                mScrollMovementY = e.getY() - mScrollOldY;

                // Averaging with the previous step smooths the speed: a previous step of 10 and a
                // new step of 20 give 15.
                if (mScrollY != 0) {
                    mScrollY = (mScrollY + mScrollMovementY) / 2;
                } else {
                    mScrollY = mScrollMovementY;
                }

                mScrollOldY = e.getY();
                // The movability check still sees the direction from the previous move event,
                // since mScrollDirection is only updated below.
                if (areItemsMovable()) {
                    scrollItems(mScrollMovementY);
                }

                // stop the momentum when the drag direction changes
                if (mScrollMovementY > 0 && mScrollDirection == ScrollDirection.UP) {
                    mScrollVelocity = 0;
                    mScrollY = 0;
                } else if (mScrollMovementY <= 0 && mScrollDirection == ScrollDirection.DOWN) {
                    mScrollVelocity = 0;
                    mScrollY = 0;
                }

                if (mScrollMovementY > 0) {
                    mScrollDirection = ScrollDirection.DOWN;
                } else {
                    mScrollDirection = ScrollDirection.UP;
                }
            }
        }
    }

    /**
     * Each call keeps 15/16 of the velocity, so 16 falls to 15, then 14.0625, and drops below 0.1
     * after about 79 calls.
     */
    private void updateScrollMovement() {
        if (mScrollMovementEnabled) {
            mScrollVelocity -= (mScrollVelocity / 16);
            // Clamping stops momentum from ever carrying the list opposite to the last drag
            // direction.
            if (mScrollDirection == ScrollDirection.DOWN) {
                // if move up then check if mScrollVelocity below 0 -> velocity=0
                if (mScrollVelocity < 0) mScrollVelocity = 0;
            }
            if (mScrollDirection == ScrollDirection.UP) {
                // if move down then check if velocity above 0 -> velocity=0
                if (mScrollVelocity > 0) mScrollVelocity = 0;
            }

            // Reaching an end stops momentum at once, and verifyScrolledItems then pulls any item
            // that overshot back to its limit.
            if (areItemsMovable()) {
                scrollItems(mScrollVelocity);
            } else {
                mScrollVelocity = 0;
            }

            verifyScrolledItems();
        }

        // check if there is no movement to turn off movement loop
        if (Math.abs(mScrollVelocity) < 0.1f) {
            mScrollMovementEnabled = false;
        }
    }

    // check if items can be moved by manually touched event
    private boolean areItemsMovable() {
        // With direction NONE both checks are skipped, so nothing scrolls before the first drag
        // step.
        return (mScrollDirection == ScrollDirection.UP && isScrollUpPossible()) ||
                (mScrollDirection == ScrollDirection.DOWN && isScrollDownPossible());
    }

    /**
     * Content can move down while the first node's top is above mTopOffsetY; this relies on the
     * first node lying in the top row, as relayout places it.
     */
    private boolean isScrollDownPossible() {
        SceneNode node = mPanel.getFirst();

        boolean ret = false;
        if (node != null) {
            float coordsY = node.getCoordsY();

            if (coordsY < mTopOffsetY) ret = true;
        }

        return ret;
    }

    /**
     * Content can move up while the last item's bottom extends past mBottomOffsetY; a null last
     * item means no scrolling.
     */
    private boolean isScrollUpPossible() {
        MenuItem item = (MenuItem) mPanel.getLast();

        boolean ret = false;
        if (item != null) {
            float coordsY = item.getCoordsY();
            float itemBottom = coordsY + item.getHeight();

            if (itemBottom > mBottomOffsetY) ret = true;
        }

        return ret;
    }

    /**
     * Without manual layout, every add repositions all items from mDefaultOffsetY, discarding any
     * scroll offset already applied.
     */
    public void addMenuItem(MenuItem item) {
        mPanel.addItem(item);

        if (!mManualLayout) relayout();
    }

    // turn off automatic reposition of items
    public void enableManualLayout() {
        mManualLayout = true;
    }

    /**
     * Centres item nr within mHeight. With mHeight 800 and an item at y 1000 of height 100,
     * itemCenter is 1050 and move is 650, so after scrollItems(-650) the item's centre sits at
     * 400. verifyScrolledItems may then pull the list back to keep its ends inside the limits.
     */
    public void scrollToItem(int nr) {
        if (nr < 0 || nr >= mPanel.getNodes().size()) {
            Debug.err(TAG, "Wrong index: " + nr);
            return;
        }

        MenuItem item = null;
        try {
            item = (MenuItem) mPanel.getNodes().get(nr);
        } catch (ArrayIndexOutOfBoundsException e) {
            Debug.err(TAG, "e: " + e.getMessage());
            return;
        }

        if (item == null) return;

        // reset of scroll states
        mScrollMovementY = 0;
        mScrollY = 0;
        mScrollDirection = ScrollDirection.DOWN;

        int screenCenter = mHeight / 2;
        float itemCenter = item.getCoordsY() + (item.getHeight() / 2);
        int move = (int) (itemCenter - screenCenter);
        scrollItems(-move);

        verifyScrolledItems();
    }

    // check if boundary items have correct positions, if not then re-position them
    private void verifyScrolledItems() {
        // check for the bottom item
        MenuItem item = (MenuItem) mPanel.getLast();
        // Bottom is fixed first and top second, so when the content is shorter than the space
        // between the limits, the top limit wins.
        if (item != null) {
            float itemBottom = item.getCoordsY() + item.getHeight();
            if (itemBottom < mBottomOffsetY) {
                scrollItems(mBottomOffsetY - itemBottom);
            }
        }

        // check for the top item
        item = (MenuItem) mPanel.getFirst();
        if (item != null) {
            float itemCoordsY = item.getCoordsY();
            // Example: with mTopOffsetY 100 and the first item at 150, this calls
            // scrollItems(-50).
            if (itemCoordsY > mTopOffsetY) {
                scrollItems(-(itemCoordsY - mTopOffsetY));
            }
        }
    }

    // align menu items to the screen width, if item width +x >= screen then new row
    private void relayout() {
        int itemMaxLimit = mWidth;
        int currentSize = 0;
        int entriesCount = mPanel.getSize();

        int margin = 0;

        int offsetX = 0;
        int offsetY = mDefaultOffsetY;

        int i;

        // Sums widths until the row would reach mWidth; i ends as the number of items that fit in
        // the first row, or entriesCount if all fit.
        for (i = 0; i < entriesCount; ++i) {
            SceneNode node = mPanel.getNodes().get(i);

            currentSize += node.getWidth();
            if (currentSize < itemMaxLimit) continue;
            else {
                currentSize -= node.getWidth();
                break;
            }
        }

        // Leftover width is split into i+1 equal integer gaps. With mWidth 1000 and items 300
        // wide, three fit (900), so margin is 100/4 = 25 and x positions are 25, 350 and 675. With
        // no items, margin equals mWidth.
        margin = (mWidth - currentSize) / (i+1);

        offsetX = margin;
        offsetY += margin;

        for (i = 0; i < entriesCount; ++i) {
            SceneNode node = mPanel.getNodes().get(i);

            // Later rows wrap by the same limit but reuse the first row's margin, and the row step
            // uses the height of the item that starts the new row.
            if (offsetX + node.getWidth() >= itemMaxLimit) {
                offsetX = margin;
                offsetY += node.getHeight() + margin;
            }

            node.setCoordsXY(offsetX, offsetY);
            offsetX += node.getWidth() + margin;
        }
    }

    /**
     * Shifts every node by offset on y only; each node is cast to MenuItem.
     */
    private void scrollItems(float offset) {
        Enumeration<SceneNode> nodes = mPanel.getNodes().elements();
        while (nodes.hasMoreElements()) {
            MenuItem node = (MenuItem) nodes.nextElement();
            node.updateCoordsXY(0, offset);
        }
    }
}
