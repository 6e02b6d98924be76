/*
 * Shows a modal dialog that offers to charge a powerup by watching a rewarded video. It draws a
 * dimmed full-screen rectangle, a background sprite, a percentage text, an exit button and a video
 * button. onInit builds the background first, then the menu and texts whose positions are taken
 * from it, then slides everything in from the left. The video button and a loading text follow the
 * rewarded-ad state: isRewardAvailable at startup and the onAdRewarded callbacks later enable or
 * disable the button. The options menu stays disabled while the state is active, and exiting pops
 * the state.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.GameManager;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.misc.MenuHandlerFx;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

public class StateChargePowerup
        extends GameState {

    private static final String TAG = "StateChargePowerup";

    /**
     * Set once by the constructor; it selects the percentage shown in mText1 and the branch taken
     * in onMenuWatchVideo.
     */
    private int mPowerupType;
    private int mHelpTextSize;
    private int mHelpTextSize2;
    private int mHelpTextSpace;

    private Menu mMenu;

    private MenuItem mMenuItemExit;
    private MenuItem mMenuItemVideo;

    private Sprite mBkgDialog;

    private Text mText1;

    private Text mTextVideoLoading;

    private Rectangle mRect;

    public StateChargePowerup(final int type) {
        mPowerupType = type;
    }

    public int getPowerupType() {
        return mPowerupType;
    }

    @Override
    public int onInit() {
        super.onInit();

        // Full-screen black rectangle with the dialog alpha, drawn first in onRender so it dims
        // the scene underneath.
        mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
        mRect.setColor(Color.BLACK);
        mRect.setAlpha(GameConfig.DEF_DLG_RECT_ALPHA);

        // Sizes scale with Core.getScale(); for example, at scale 2.0 mHelpTextSize2 is (int)(36 *
        // 2.0) = 72.
        mHelpTextSize = (int) (24 * Core.getScale());
        mHelpTextSize2 = (int) (36 * Core.getScale());
        mHelpTextSpace = (int) (5 * Core.getScale());

        mBkgDialog = new Sprite(0.0f, 0.0f);
        mBkgDialog.load(R.drawable.bkg_dialog_video_powerup);
        // Centers the dialog: on a 1080-wide screen with an 800-wide sprite, x = (1080 - 800) *
        // 0.5 = 140.
        float x = (Renderer.getWidth() - mBkgDialog.getWidth()) * 0.5f;
        float y = (Renderer.getHeight() - mBkgDialog.getHeight()) * 0.5f;
        mBkgDialog.setCoordsXY(x, y);

        // The background must be loaded and placed before this point, because prepareMenu
        // positions both buttons from its coordinates. prepareMenu must also run before
        // prepareText, which sizes and places the loading text from the video button.
        prepareMenu();
        prepareText();

        // Re-enabled in onTerm, so the two calls stay paired over the state's lifetime.
        GameManager.getInstance().disableOptionsMenu();

        // Runs after every node has its final position, because the animation reads the current
        // coordinates as the end point. Called earlier, the nodes would slide to where they were
        // first created.
        initMenuInAnimation();

        // Hidden by default; it is shown again below only when no reward is ready yet.
        if (mTextVideoLoading != null) {
            mTextVideoLoading.setVisible(false);
        }

        // Asks for a rewarded video load. The onAdRewarded callbacks later report the result and
        // update the button and the loading text.
        Core.sendMessage(GameConfig.DEF_MSG_LOAD_REWARDED_VIDEO_FORCE, null);

        if (!GameManager.getInstance().isRewardAvailable()) {
            if (mMenuItemVideo != null) {
                mMenuItemVideo.disable();
            }

            if (mTextVideoLoading != null) {
                mTextVideoLoading.setVisible(true);
            }
        }// if

        return 0;
    }// onInit

    @Override
    public int onTerm() {
        super.onTerm();

        Debug.inf(getClass().getName(), "onTerm()");

        GameManager.getInstance().enableOptionsMenu();

        return 0;
    }// onTerm

    @Override
    public int onPause() {
        super.onPause();

        Debug.inf(getClass().getName(), "onPause()");

        return 0;
    }// onPause

    @Override
    public int onResume() {
        super.onResume();

        return 0;
    }// onResume

    @Override
    public int onUpdate() {

        if (mMenu != null) {
            mMenu.update();
        }// if

        if (mText1 != null) {
            mText1.update();
        }// if

        if (mTextVideoLoading != null) {
            mTextVideoLoading.update();
        }// if

        if (mBkgDialog != null) {
            mBkgDialog.update();
        }// if

        return 0;

    }// onUpdate

    @Override
    public int onRender() {

        if (mRect != null) {
            mRect.render();
        }

        // mBkgDialog and mMenu are created in every onInit, so they are not null-checked here,
        // unlike mRect. The texts are drawn over the background and the menu last, on top.
        mBkgDialog.render();

        drawText();

        mMenu.render();

        return 0;

    }// onRender

    @Override
    public boolean onTouchEvent(InputEvent event) {
        return mMenu.onTouchEvent(event);
    }// onTouchEvent

    @Override
    public boolean onKeyDown(final InputEvent event) {
        // BACK on key down acts like the exit button and pops this state.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onMenuExit();
            return true;
        }// if

        return false;
    }// onKeyDown

    @Override
    public boolean onKeyUp(final InputEvent event) {
        // BACK is still reported as handled on key up, so that release is consumed here as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Debug.inf(getClass().getName(), "Blocking the BACK key!");

            return true;
        }// if

        Debug.inf(getClass().getName(), "onKeyUp");

        return false;
    }// onKeyUp


    private boolean isAnimating() {
        return (mMenu.areModifiersActive() ||
                mBkgDialog.areModifiersActive());
    }// isAnimating

    private void prepareMenu() {

        mMenu = new Menu();
        // The exit and video buttons are added in that order.
        mMenu.setPositionType(9);
        Sprite node = null;

        // Exit
        {

            MenuHandlerFx fx = new MenuHandlerFx() {
                @Override
                public void onDown() {
                }

                @Override
                public void onMove() {
                }

                @Override
                public void onUp() {
                    super.onUp();

                    onMenuExit();
                }
            };

            node = new Sprite(R.drawable.menu_dlg_exit,
                    Core.getScaledX(163),
                    Core.getScaled(420));

            // The exit button is left-aligned with the dialog and raised by a third of its own
            // height above the dialog's top edge.
            float x = mBkgDialog.getCoordsX() - node.getWidth() * 0f;
            float y = mBkgDialog.getCoordsY() - node.getHeight() * 0.33f;
            node.setCoordsXY(x, y);

            Sprite node1 = node;
            // The hover sprite fills both of the last two sprite slots, at the same position as
            // the normal sprite.
            Sprite node2 = new Sprite(R.drawable.menu_dlg_exit_hover, x, y);
            Sprite node3 = node2;

            mMenuItemExit = new MenuItem(node1, node2, node3, fx);
            mMenu.addItem(mMenuItemExit);
        }

        // --- Video Button

        {

            MenuHandlerFx fx = new MenuHandlerFx() {
                @Override
                public void onDown() {
                }

                @Override
                public void onMove() {
                }

                @Override
                public void onUp() {
                    super.onUp();

                    onMenuWatchVideo();
                }
            };

            node = new Sprite(R.drawable.menu_dlg_video_big,
                    Core.getScaledX(290),
                    Core.getScaled(370));

            // Places the video button with a gap of 0.35 of its width from the dialog's right
            // edge, centered vertically on the dialog.
            float x = mBkgDialog.getCoordsX() + mBkgDialog.getWidth() - node.getWidth() * 1.35f;
            float y = mBkgDialog.getCoordsY() + mBkgDialog.getHeight() * 0.5f - node.getHeight() * 0.5f;
            node.setCoordsXY(x, y);

            Sprite node1 = node;
            Sprite node2 = new Sprite(R.drawable.menu_dlg_video_big_hover, x, y);
            Sprite node3 = node2;

            mMenuItemVideo = new MenuItem(node1, node2, node3, fx);

            {
                // Drawn in place of the normal sprite while the item is disabled.
                Sprite disabledSprite = new Sprite(R.drawable.menu_dlg_video_big_disabled, x, y);
                mMenuItemVideo.setNodeDisabled(disabledSprite);
            }

            mMenu.addItem(mMenuItemVideo);

        }// Video Button

        // --- disable again the video button if the advertisement is not loaded anymore
        if (!GameManager.getInstance().isRewardAvailable()) {
            mMenuItemVideo.disable();
        }// if
    }// prepareMenu

    private void onMenuExit() {
        // A non-zero code from popState is only logged, and the state remains in place.
        final int errCode = Core.popState();
        if (errCode != 0) {
            Debug.err(getClass().getName(), "Problem with poping the state!");
        }// if
    }// onMenuExit

    private void onMenuWatchVideo() {

        // Taps while no reward is ready do nothing.
        if (GameManager.getInstance().isRewardAvailable()) {

            // A powerup type other than 1, 2 or 3 sends no message, but the button is still
            // disabled and the loading text shown below.
            switch (getPowerupType()) {
                case 1:
                    Core.sendMessage(GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_1, null);
                    break;

                case 2:
                    Core.sendMessage(GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_1, null);
                    break;

                case 3:
                    Core.sendMessage(GameConfig.DEF_MSG_SHOW_REWARD_VIDEO_CHARGE_POWERUP_1, null);
                    break;
            }// switch

            // Keeps the button disabled after the request; only onAdRewardedLoaded enables it
            // again, which stops repeated taps.
            if (mMenuItemVideo != null) {
                mMenuItemVideo.disable();
            }// if

            if (mTextVideoLoading != null) {
                mTextVideoLoading.setVisible(true);
            }// if

        } // if

    }// onMenuWatchVideo

    private void initMenuInAnimation() {
        SceneNode node = null;
        Vector3d p0 = null;
        Vector3d p1 = null;

        {
            node = mText1;

            if (node != null) {

                // Each node starts one screen width to its left and moves back to its laid-out
                // position (p1). All five blocks pass the same interpolation and numeric
                // arguments, so the nodes move in step.
                p0 = new Vector3d(node.getCoordsX() - Renderer.getWidth(),
                        node.getCoordsY(),
                        0);
                p1 = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                // The node is moved off-screen at once, so it is not drawn at its final spot
                // before the modifier starts.
                node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
                node.addModifier(new ModifierPosition(
                        ModifierInterpolator.AnimationType.BACKOUT,
                        p0,
                        p1,
                        100,
                        600));
            }// if

        }// Percentage text

        {
            node = mTextVideoLoading;

            if (node != null) {

                p0 = new Vector3d(node.getCoordsX() - Renderer.getWidth(),
                        node.getCoordsY(),
                        0);
                p1 = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
                node.addModifier(new ModifierPosition(
                        ModifierInterpolator.AnimationType.BACKOUT,
                        p0,
                        p1,
                        100,
                        600));
            }// if

        }// Loading dialog text

        {
            node = mBkgDialog;

            if (node != null) {

                p0 = new Vector3d(node.getCoordsX() - Renderer.getWidth(),
                        node.getCoordsY(),
                        0);
                p1 = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
                node.addModifier(new ModifierPosition(
                        ModifierInterpolator.AnimationType.BACKOUT,
                        p0,
                        p1,
                        100,
                        600));
            }// if

        }// Dialog

        {
            node = mMenuItemExit;

            if (node != null) {

                p0 = new Vector3d(node.getCoordsX() - Renderer.getWidth(),
                        node.getCoordsY(),
                        0);
                p1 = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
                node.addModifier(new ModifierPosition(
                        ModifierInterpolator.AnimationType.BACKOUT,
                        p0,
                        p1,
                        100,
                        600));
            }// if

        }// mMenuItemExit

        {
            node = mMenuItemVideo;

            if (node != null) {

                p0 = new Vector3d(node.getCoordsX() - Renderer.getWidth(),
                        node.getCoordsY(),
                        0);
                p1 = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                node.setCoordsX(node.getCoordsX() - Renderer.getWidth());
                node.addModifier(new ModifierPosition(
                        ModifierInterpolator.AnimationType.BACKOUT,
                        p0,
                        p1,
                        100,
                        600));
            }// if

        }// mMenuItemVideo

    }// initMenuInAnimation

    private void prepareText() {

        int r = mHelpTextSize2;
        String str = "";
        float x = 0;
        float y = 0;

        {
            // Builds text such as "+25%" from the percentage GameManager reports for this powerup
            // type.
            str = "+" + GameManager.getInstance().getChargePowerupPercentage(getPowerupType()) + "%";

            mText1 = new Text(str,
                    0f,
                    0f,
                    r,
                    Color.WHITE);
            mText1.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mText1.setStrokeWidth(1);
            mText1.setStrokeEnable(false);
            mText1.setStrokeColor(Color.DKGRAY);

            mText1.setShadowEnable(true);
            mText1.setShadow(2, 0, 0, Color.DKGRAY);

            // initTextSize may shrink the font to fit the screen width minus the margin. The size
            // is then read back into r, so the layout below uses the size actually applied.
            GameConfig.getInstance().initTextSize(mText1, r, Renderer.getWidth(), (int) (GameConfig.DEF_DLG_FONT_MARGIN * Core.getBitmapScale() * 1.5f));
            r = mText1.getSize();

            // Places the text at 30% of the free horizontal space, left of center. With a
            // 1080-wide screen and a 200-wide text, x = (1080 - 200) * 0.3 = 264.
            x = (int) ((Renderer.getWidth() - mText1.getWidth()) * 0.3f);
            // Puts the text a quarter of its size below the dialog's vertical center.
            y = (int) ((int) (mBkgDialog.getCoordsY() + mBkgDialog.getHeight() * 0.5f) + r * 0.25f);

            mText1.setCoordsXY(x, y);
        }// Percentage

        {
            int h = (int) (14 * Core.getScale());

            str = Core.getString(R.string.IDS_WATCH_VIDEO_MESSAGE_3);

            // Created at the percentage text's position, then moved below the video button once
            // its size is known.
            mTextVideoLoading = new Text(str,
                    x,
                    y,
                    h,
                    Color.WHITE);
            mTextVideoLoading.setTypeface(GameConfig.getInstance().isStrokeEnabled() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTextVideoLoading.setStrokeWidth(1);
            mTextVideoLoading.setStrokeEnable(false);
            mTextVideoLoading.setStrokeColor(Color.DKGRAY);

            mTextVideoLoading.setShadowEnable(true);
            mTextVideoLoading.setShadow(2, 0, 0, Color.DKGRAY);

            // The width limit is the space from the dialog's left edge to the video button's left
            // edge.
            int wMax = (int) (mMenuItemVideo.getCoordsX() - mBkgDialog.getCoordsX());
            GameConfig.getInstance().initTextSize(mTextVideoLoading, h, wMax, (int) Core.getScaled(20));
            h = mTextVideoLoading.getSize();

            // Centers the text under the video button, three quarters of its own size below the
            // button's bottom edge.
            x = (int) (mMenuItemVideo.getCoordsX() + mMenuItemVideo.getWidth() * 0.5f - mTextVideoLoading.getWidth() * 0.5f);
            y = (int) (mMenuItemVideo.getCoordsY() + mMenuItemVideo.getHeight() + h * 0.75f);

            mTextVideoLoading.setCoordsXY(x, y);

        }// Watch a video to obtain ...

    }// prepareText

    private void drawText() {

        if (mText1 != null) {
            mText1.render();
        }// if

        if (mTextVideoLoading != null) {
            mTextVideoLoading.render();
        }// if

    }// drawText

    @Override
    public void onAdRewardedLoading() {
        // Keeps the button off while a load is in progress and shows the loading text.
        if (mMenuItemVideo != null) {
            mMenuItemVideo.disable();
        }// if

        if (mTextVideoLoading != null) {
            mTextVideoLoading.setVisible(true);
        }// if
    }// onAdRewardedLoading

    @Override
    public void onAdRewardedLoaded() {

        // A loaded video is the only case where the video button is enabled again.
        if (mMenuItemVideo != null) {
            mMenuItemVideo.enable();
        }// if

        if (mTextVideoLoading != null) {
            mTextVideoLoading.setVisible(false);
        }// if
    }// onAdRewardedLoaded

    @Override
    public void onAdRewardedFailedToLoad() {

        // On a failed load the button stays disabled and the loading text is hidden, so the dialog
        // shows neither option.
        if (mMenuItemVideo != null) {
            mMenuItemVideo.disable();
        }// if

        if (mTextVideoLoading != null) {
            mTextVideoLoading.setVisible(false);
        }// if

    }// onAdRewardedFailedToLoad
}// StateChargePowerup
