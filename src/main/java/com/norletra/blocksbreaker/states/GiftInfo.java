/*
 * Renders one gift slot as a sprite: a background picked by the unlocked and current flags, a gift
 * icon centered on it, and a panel near its bottom edge showing a coin icon beside the coin
 * amount. The constructor only stores state, and init must run before rendering so the background,
 * gift, panel, coin and text objects exist. Each onRender call recomputes child positions from
 * this sprite's own coordinates and size, so moving the slot moves its children. updateCoordsXY
 * repositions the gift and panel at once when the slot is moved.
 */
package com.norletra.blocksbreaker.states;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class GiftInfo extends Sprite {

	private boolean mUnlocked;

	private int mNumber;

	/**
	 * Index into both gift image tables, so it must be 0 to 7 or loadGift throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int mGiftId;

	private int mCoins;

	/**
	 * Only affects unlocked slots; locked slots use the disabled images whatever this is.
	 */
	private boolean mCurrent;

	/** gift images for unlocked state */
	private static final int[] mGifts = {
		R.drawable.gift_1,
		R.drawable.gift_2,
		R.drawable.gift_3,
		R.drawable.gift_4,
		R.drawable.gift_5,
		R.drawable.gift_6,
		R.drawable.gift_7,
		R.drawable.gift_8,
	};

	/** gift images for locked state */
	private static final int[] mGiftsDisabled = {
		R.drawable.gift_1_disabled,
		R.drawable.gift_2_disabled,
		R.drawable.gift_3_disabled,
		R.drawable.gift_4_disabled,
		R.drawable.gift_5_disabled,
		R.drawable.gift_6_disabled,
		R.drawable.gift_7_disabled,
		R.drawable.gift_8_disabled,
	};

	private Sprite mImagePanel;

	private Sprite mImageCoin;

	private Sprite mImageGift;

	private Text mTextCoins;

	public GiftInfo(int number, int giftId, int coins, boolean unlocked, boolean current) {
		super(0, 0);
		mNumber = number;
		mGiftId = giftId;
		mCoins = coins;
		mUnlocked = unlocked;
		mCurrent = current;
	}

	/**
	 * loadImage runs first so this sprite has the width and height used to center the gift and
	 * panel.
	 */
	public void init() {
		loadImage();
		loadGift();
		loadPanel();
	}

	@Override
	public int onRender() {
		super.onRender();

		/* render background coin */
		if ( mImageCoin != null && mTextCoins == null ) {
			mImageCoin.render();
		}

		/* render gift */
		if ( mImageGift != null ) {
			float x = getCoordsX() + getWidth() * 0.5f - mImageGift.getWidth() * 0.5f;
			float y = getCoordsY() + getHeight() * 0.5f - mImageGift.getHeight() * 0.5f;
			mImageGift.setCoordsXY(x, y);
			mImageGift.render();
		}

		/* render gift panel */
		if ( mImagePanel != null ) {
			float x = getCoordsX() + getWidth() * 0.5f - mImagePanel.getWidth() * 0.5f;
			// Aligns the panel's top at the slot's bottom minus 65% of the panel height, so 35%
			// hangs below; e.g. slot at y 0 with height 100 and a 40-high panel gives y 74,
			// spanning 74 to 114.
			float y = getCoordsY() + getHeight() * 1f - mImagePanel.getHeight() * 0.65f;
			mImagePanel.setCoordsXY(x, y);
			mImagePanel.render();
		}

		// Reached once init has run, since loadPanel always creates both the coin and the text.
		if ( mImageCoin != null && mTextCoins != null ) {
			float x = mImagePanel.getCoordsX() + mImagePanel.getWidth() * 0.5f - mTextCoins.getWidth() * 0.5f;
			float y = mImagePanel.getCoordsY() + mImagePanel.getHeight() * 0.5f + mTextCoins.getHeight() * 0.5f - 1f;

			/* coin */
			x += mImageCoin.getWidth() * 0.35f;
			mTextCoins.setCoordsXY(x, y);
			mImageCoin.setCoordsXY(mTextCoins.getCoordsX() - mImageCoin.getWidth() * 1.10f, mImagePanel.getCoordsY() + mImagePanel.getHeight() * 0.5f - mImageCoin.getHeight() * 0.5f);
			mImageCoin.render();
			mTextCoins.render();
		}

		/* render text */
		if ( mTextCoins != null ) {
			mTextCoins.render();
		}

		return 0;
	}

	public boolean isCurrent() {
		return mCurrent;
	}

	/** load the background image depending on the state */
	private void loadImage() {
		int resId = -1;
		if ( mUnlocked ) {
			resId = mCurrent ? R.drawable.gift_bkg_current : R.drawable.gift_bkg;
		} else {
			resId = R.drawable.gift_bkg_disabled;
		}
		load(resId);
	}

	@Override
	public void updateCoordsXY(float x, float y) {
		super.updateCoordsXY(x, y);

		/* position gift */
		if ( mImageGift != null ) {
			float px = getCoordsX() + getWidth() * 0.5f - mImageGift.getWidth() * 0.5f;
			float py = getCoordsY() + getHeight() * 0.5f - mImageGift.getHeight() * 0.5f;
			mImageGift.setCoordsXY(px, py);
		}

		/* position gift panel */
		if ( mImagePanel != null ) {
			float px = getCoordsX() + getWidth() * 0.5f - mImagePanel.getWidth() * 0.5f;
			float py = getCoordsY() + getHeight() * 1f - mImagePanel.getHeight() * 0.65f;
			mImagePanel.setCoordsXY(px, py);
		}
	}

	private void loadGift() {
		int resId = -1;

		/* state */
		if ( mUnlocked ) {
			// Unlocked and locked slots use the same index into parallel tables of equal length.
			resId = mGifts[mGiftId];
		} else {
			resId = mGiftsDisabled[mGiftId];
		}

		/* load image */
		mImageGift = new Sprite(0, 0);
		mImageGift.load(resId);
	}

	private void loadPanel() {
		int resId = -1;

		/* state */
		if ( mUnlocked ) {
			resId = mCurrent ? R.drawable.gift_panel_current : R.drawable.gift_panel;
		} else {
			resId = R.drawable.gift_panel_disabled;
		}

		/* load panel */
		mImagePanel = new Sprite(0, 0);
		mImagePanel.load(resId);

		/* load coin */
		mImageCoin = new Sprite(0, 0);
		mImageCoin.load(R.drawable.gift_panel_coin);

		Text textCoins = new Text(Integer.toString(mCoins));
		// Font size 18 is passed through Core.getScaled before the int cast, so text scales with
		// the screen.
		textCoins.setSize((int)Core.getScaled(18));
		textCoins.setTypeface(Typeface.DEFAULT);
		textCoins.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		textCoins.setStrokeWidth(0);
		textCoins.setStrokeColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		textCoins.setStrokeEnable(false);
		textCoins.setShadowEnable(false);
		mTextCoins = textCoins;
	}
	
	@Override
	public int onUpdate() {
		// Returns 0 with no per-frame logic; all layout happens in onRender and updateCoordsXY.
		return 0;
	}
}
