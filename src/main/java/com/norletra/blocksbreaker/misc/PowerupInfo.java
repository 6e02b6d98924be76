package com.norletra.blocksbreaker.misc;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.powerups.Powerup;
import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

/**
 * Top bar button of one powerup: its icon with the price over the icon's lower edge. An active
 * powerup gets a light backing; one the wallet can't pay for is drawn half transparent.
 */
public class PowerupInfo extends Sprite {

    /** icons by powerup type 1 hammer, 2 line, 3 bomb */
    private static final int[] mIcons = {
        R.drawable.powerup_hammer,
        R.drawable.powerup_line,
        R.drawable.powerup_bomb,
    };

    private Powerup mPowerup;
    private int mPrice;
    private Text mPriceText;

    public PowerupInfo(Powerup powerup, int price) {
        super(0, 0);

        mPowerup = powerup;
        mPrice = price;
    }

    /**
     * Must run before the size is read or the node is rendered.
     */
    public void init() {
        load(mIcons[mPowerup.getType() - 1]);

        mPriceText = new Text(Integer.toString(mPrice), 0, 0, (int) Core.getScaled(14), Color.WHITE);
        mPriceText.setTypeface(Typeface.DEFAULT_BOLD);
        mPriceText.setShadowEnable(true);
        mPriceText.setShadow(2, 0, 0, Color.DKGRAY);
    }

    @Override
    public int onRender() {
        if (!isVisible()) return 0;

        if (mPowerup.isActive()) {
            Renderer.setStyle(Paint.Style.FILL);
            Renderer.setColor(Color.WHITE);
            Renderer.setAlpha(mAlpha / 3);
            Renderer.drawRect(mCoords.x, mCoords.y, mCoords.x + getWidth(), mCoords.y + getHeight());
        }

        int alpha = mPowerup.isUsable() ? mAlpha : mAlpha / 2;
        Renderer.setAlpha(alpha);
        Renderer.drawTexture(mTexture, mCoords.x, mCoords.y);

        // The text is drawn from its baseline, 2 scaled units above the icon's bottom.
        mPriceText.setAlpha(alpha);
        mPriceText.setCoordsXY(mCoords.x + (getWidth() - mPriceText.getWidth()) * 0.5f,
                mCoords.y + getHeight() - Core.getScaled(2));
        mPriceText.render();

        return 0;
    }
}
