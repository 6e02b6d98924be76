/*
 * Sprite with a side label: the text is vertically centred on the sprite and placed to its left,
 * or to its right when flipped. Each coordinate setter writes mCoords, repositions the label and
 * then calls calcBounds.
 */
package com.norletra.blocksbreaker.misc;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector2d;

public class StarsInfo extends Sprite {

    protected Text mText;
    protected Vector2d mTextOffset;
    protected boolean mFlipped;

    public StarsInfo(int texture, float x, float y, boolean flipped) {
        super(texture, x, y);

        mFlipped = flipped;
        mTextOffset = new Vector2d();
    }

    public void setText(Text text, Vector2d offset) {
        mText = text;
        mTextOffset.x = offset.x;
        mTextOffset.y = offset.y;

        layout();
    }

    /**
     * Builds a bold white label with a small dark grey shadow at the given size, then places it.
     */
    public void setTextString(String text, int textSize, Vector2d offset) {
        mText = new Text(text, 0, 0, textSize, Color.WHITE);
        mText.setTypeface(Typeface.DEFAULT_BOLD);
        mText.setStrokeEnable(false);
        mText.setAlpha(255);

        mText.setShadowEnable(true);
        mText.setShadow(2, 0, 0, Color.DKGRAY);

        mTextOffset = offset;

        layout();
    }

    @Override
    public int onRender() {
        super.onRender();

        if (isVisible()) {
            if (mText != null) mText.render();
        }

        return 0;
    }

    /**
     * These setters write mCoords directly instead of calling the superclass, then lay out the
     * label and call calcBounds.
     */
    @Override
    public void setCoordsX(float x) {
        mCoords.x = x;
        layout();
        calcBounds();
    }

    @Override
    public void setCoordsY(float y) {
        mCoords.y = y;
        layout();
        calcBounds();
    }

    @Override
    public void setCoordsXY(float x, float y) {
        mCoords.x = x;
        mCoords.y = y;
        layout();
        calcBounds();
    }

    private void layout() {
        if (mText != null) {
            float nodeCoordsX = 0;
            float nodeWidth = 0;

            nodeCoordsX = mCoords.x;

            nodeWidth = getWidth();

            float nodeCoordsY = mCoords.y;
            float nodeHeight = getHeight();
            float textHeight = mText.getHeight();

            // text is vertically centered on the item; horizontally it sits left or right of it
            float textCoordsX = 0;
            // Example: a sprite at y 100 with height 40 and text height 20 gives 100 + 10 + 20 =
            // 130 before the offset, which is the lower edge of a text box centred on the sprite.
            float textCoordsY = nodeCoordsY + ((nodeHeight - textHeight) / 2) + textHeight + mTextOffset.y;

            // Unflipped, the label's right edge ends 4 scaled units left of the sprite; flipped,
            // its left edge starts 4 scaled units right of the sprite's right edge, each plus
            // mTextOffset.x.
            if (!mFlipped) {
                textCoordsX = (nodeCoordsX + mTextOffset.x) - mText.getWidth() - Core.getScaled(4);
            } else {
                textCoordsX = (nodeCoordsX + nodeWidth + mTextOffset.x) + Core.getScaled(4);
            }

            mText.setCoordsXY(textCoordsX, textCoordsY);
        }
    }
}
