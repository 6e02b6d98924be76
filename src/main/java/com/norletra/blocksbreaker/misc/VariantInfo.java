/*
 * Card sprite for a Variant that shows its name and, only when the variant is unlocked, a
 * completion percentage; locked variants get a greyed name. Both labels are built once in the
 * constructor, layout re-places them after every coordinate change, and hit testing uses the
 * card's full rectangle.
 */
package com.norletra.blocksbreaker.misc;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.variants.Variant;
import com.norletra.core.Core;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

import java.util.Locale;

public class VariantInfo extends Sprite {

    private Variant mVariant;
    private Text mText;
    private Text mTextStatus;
    private boolean mFlipped;

    public VariantInfo(Variant variant, int texture, float x, float y, boolean flipped) {
        super(texture, x, y);

        mVariant = variant;
        mFlipped = flipped;

        initName();

        // Status text is created only for unlocked variants, so mTextStatus stays null otherwise
        // and both layout and onRender skip it.
        if (mVariant.isUnlocked()) {
            initStatus();
        }
    }

    @Override
    public int onRender() {
        super.onRender();

        if (isVisible()) {
            if (mText != null) mText.render();
            if (mTextStatus != null) mTextStatus.render();
        }

        return 0;
    }

    @Override
    public int onUpdate() {
        super.onUpdate();

        return 0;
    }

    private void initName() {
        // Text sizes go through Core.getScaled so they follow the screen scale.
        int textSize = (int) getScaled(28);
        Text text = new Text(mVariant.getName(), 0, 0, textSize, Color.rgb(225, 225, 225));

        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setStrokeEnable(false);
        text.setAlpha(255);

        if (!mVariant.isUnlocked()) {
            text.setColor(Color.rgb(100, 100, 120));
        }

        mText = text;
    }

    private void initStars(String goldText, String silverText, String bronzeText) {
    }

    private void initStatus() {
        int textSize = (int) getScaled(25);
        // Locale.US forces a dot separator and one decimal: a status of 42.36 is shown as 42.4%.
        String statusText = String.format(Locale.US, "%.1f", mVariant.getStatusFloat()) + "%";
        Text text = new Text(statusText, 0, 0, textSize, Color.rgb(215, 215, 215));

        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setStrokeEnable(false);
        text.setAlpha(255);

        mTextStatus = text;
    }

    private float getScaled(int value) {
        return Core.getScaled(value);
    }

    @Override
    public void setCoordsX(float x) {
        super.setCoordsX(x);

        layout();
    }

    @Override
    public void setCoordsY(float y) {
        super.setCoordsY(y);

        layout();
    }

    @Override
    public void setCoordsXY(float x, float y) {
        super.setCoordsXY(x, y);

        layout();
    }

    @Override
    public void updateCoordsXY(float x, float y) {
        super.updateCoordsXY(x, y);

        layout();
    }

    /**
     * The name is centred horizontally, with y at 45% of the card height plus half the text
     * height. The status is centred on 33% of the width, or 67% when flipped, at 79% of the
     * height.
     */
    protected void layout() {
        if (mText != null) {
            float coordsX = mCoords.x + (getWidth() - mText.getWidth()) * 0.5f;
            float coordsY = mCoords.y + getHeight() * 0.45f + mText.getHeight() * 0.5f;

            mText.setCoordsXY(coordsX, coordsY);
        }

        if (mTextStatus != null) {
            float coordsX = mCoords.x;
            float coordsY = mCoords.y;

            if (!mFlipped) {
                coordsX += (getWidth() * 0.33f) - (mTextStatus.getWidth() * 0.5f);
                coordsY += (getHeight() * 0.79f);
            } else {
                coordsX += (getWidth() * 0.67f) - (mTextStatus.getWidth() * 0.5f);
                coordsY += (getHeight() * 0.79f);
            }

            mTextStatus.setCoordsXY(coordsX, coordsY);
        }
    }

    /**
     * A point hits when it lies inside the card's axis-aligned rectangle, edges included.
     */
    @Override
    public boolean isCollisionPoint(float x, float y) {
        if ((mCoords.x <= x && x <= mCoords.x+getWidth()) &&
            (mCoords.y <= y && y <= mCoords.y+getHeight())) {
            return true;
        }

        return false;
    }
}
