/*
 * World node drawn as a circle sprite, mirrored horizontally when the world is flipped. It carries
 * a number sprite, and an unlocked world also gets a status label, a percentage sprite and three
 * StarsInfo rows for gold, silver and bronze. layout places all of these from offsets relative to
 * the node and runs on every coordinate change through SpriteCircle. Stars are created after the
 * status label, so a later coordinate change gives them their first placement.
 */
package com.norletra.blocksbreaker.misc;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector2d;

public class WorldInfo extends SpriteCircle {

    private World mWorld;
    private Matrix mMatrix;

    private Vector2d mStarsOffset;
    private Vector2d mStatusOffset;
    private Vector2d mNumberOffset;
    private Vector2d mPercentageOffset;

    private Sprite mNumber;
    private Sprite mPercentage;

    private StarsInfo mStarGold;
    private StarsInfo mStarSilver;
    private StarsInfo mStarBronze;

    /**
     * mNumber and mNumberOffset must be assigned before initStatus, because setText calls layout,
     * which dereferences both.
     */
    public WorldInfo(World world, int texture, int number, int percentage, float x, float y, float radius, boolean unlocked, String percentageText, Vector2d starsOffset, Vector2d statusOffset, Vector2d numberOffset, Vector2d percentageOffset, String goldText, String silverText, String bronzeText) {
        super(texture, x, y, radius);

        mMatrix = new Matrix();

        mWorld = world;

        mStatusOffset = statusOffset;
        mStarsOffset = starsOffset;
        mNumberOffset = numberOffset;

        mNumber = new Sprite(number, 0, 0);

        mPercentageOffset = percentageOffset;

        if (unlocked) {
            initStatus(percentageText, percentage);
            initStars(goldText, silverText, bronzeText);
        }

    }

    @Override
    public int onRender() {
        if (isVisible() && mTexture != null) {
            Renderer.setAlpha(mAlpha);

            // Scaling x by -1 mirrors the image to the left of its origin, so translating by x
            // plus width puts it back over the sprite's own box.
            if (mWorld.isFlipped()) {
                mMatrix.reset();
                mMatrix.setScale(-1, 1);
                mMatrix.postTranslate(mCoords.x+getWidth(), mCoords.y);
                Renderer.drawTextureMtx(getTexture(), mMatrix);
            } else {
                Renderer.drawTexture(mTexture, mCoords.x, mCoords.y);
            }
        }

        // Overlays are drawn after the base texture, with the percentage sprite last and therefore
        // on top.
        if (isVisible()) {
            if (mNumber != null) mNumber.render();

            if (mText != null) mText.render();

            if (mStarGold != null) mStarGold.render();
            if (mStarSilver != null) mStarSilver.render();
            if (mStarBronze != null) mStarBronze.render();

            if (mPercentage != null) mPercentage.render();
        }

        return 0;
    }

    @Override
    public int onUpdate() {
        super.onUpdate();

        if (mStarGold != null) mStarGold.update();
        if (mStarSilver != null) mStarSilver.update();
        if (mStarBronze != null) mStarBronze.update();

        return 0;
    }

    private void initStatus(String text, int percentage) {
        int textSize = (int) getScaled(24);
        Text statusText = new Text(text, 0, 0, textSize, Color.rgb(223, 49, 173));
        statusText.setTypeface(Typeface.DEFAULT_BOLD);
        statusText.setStrokeEnable(false);
        statusText.setAlpha(255);
        setText(statusText, mStatusOffset);

        // The percentage argument serves as this sprite's texture, in the same way number does for
        // mNumber.
        mPercentage = new Sprite(percentage, 0, 0);
    }

    private void initStars(String goldText, String silverText, String bronzeText) {
        float textOffsetY = getScaled(-4);

        int textSize = (int) getScaled(26);

        // Stars start at fixed scaled positions and take the world's flip flag so their labels sit
        // on the matching side; layout later moves them.
        mStarGold = new StarsInfo(R.drawable.stars_info_gold, getScaled(300), getScaled(80), mWorld.isFlipped());
        mStarGold.setTextString(goldText, textSize, new Vector2d(0, textOffsetY));

        textSize = (int) getScaled(26);

        mStarSilver = new StarsInfo(R.drawable.stars_info_silver, getScaled(340), getScaled(140), mWorld.isFlipped());
        mStarSilver.setTextString(silverText, textSize, new Vector2d(0, textOffsetY));

        textSize = (int) getScaled(26);

        mStarBronze = new StarsInfo(R.drawable.stars_info_bronze, getScaled(356), getScaled(200), mWorld.isFlipped());
        mStarBronze.setTextString(bronzeText, textSize, new Vector2d(0, textOffsetY));
    }

    @Override
    protected void layout() {
        // SpriteCircle's layout places the status label first.
        super.layout();

        mNumber.setCoordsXY(getCoordsX()+mNumberOffset.x, getCoordsY()+mNumberOffset.y);

        // Stars and the percentage sprite are placed only when all three stars exist, so a locked
        // world positions just its number. Unflipped, silver is 20 scaled units left of gold and
        // 66 below, and bronze a further 8 right and 66 below. Flipped, silver is 30 right of gold
        // and bronze sits directly under silver.
        if (mStarGold != null && mStarSilver != null && mStarBronze != null) {
            float coordsX = getCoordsX() + mStarsOffset.x;
            float coordsY = getCoordsY() + mStarsOffset.y;

            mStarGold.setCoordsXY(coordsX, coordsY);

            coordsX += Core.getScaled(mWorld.isFlipped() ? 30 : -20);
            coordsY += getScaled(66);

            mStarSilver.setCoordsXY(coordsX, coordsY);

            coordsX += Core.getScaled(mWorld.isFlipped() ? 0 : 8);
            coordsY += getScaled(66);

            mStarBronze.setCoordsXY(coordsX, coordsY);

            if (mPercentage != null) {
                coordsX = getCoordsX() + mPercentageOffset.x;
                coordsY = getCoordsY() + mPercentageOffset.y;

                mPercentage.setCoordsXY(coordsX, coordsY);
            }
        }
    }

    private float getScaled(int value) {
        return Core.getScaled(value);
    }
}
