/*
 * Keeps one shared set of scaled board field textures for a chosen skin: six single icons and, for
 * the double skin type, fifteen pair icons. scale turns the skin constant into a row index, looks
 * up drawable ids in the two static tables, loads and scales each texture, then caches the four
 * arguments so repeat calls with the same values do nothing. getFieldIcon maps a field code to one
 * of the loaded textures, and gc releases them all. restore resets the cached arguments so the
 * next scale reloads even with unchanged values.
 */
package com.norletra.blocksbreaker.boards;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.core.Debug;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

public class BoardSkin {
	private static String TAG = "BoardSkin";
	private static BoardSkin mInstance = null;
	
	/**
	 * Single icons; mTex1 to mTex6 come from columns 0 to 5 of the chosen row of mSkinsMain.
	 */
	private Texture mTex1;
	private Texture mTex2;
	private Texture mTex3;
	private Texture mTex4;
	private Texture mTex5;
	private Texture mTex6;
	
	/**
	 * Pair icons, whose two digits name the single icons they combine; they are loaded only for
	 * the double skin type and stay null otherwise.
	 */
	private Texture mTex_12;
	private Texture mTex_13;
	private Texture mTex_23;
	private Texture mTex_14;
	private Texture mTex_24;
	private Texture mTex_34;
	private Texture mTex_15;
	private Texture mTex_25;
	private Texture mTex_35;
	private Texture mTex_45;
	private Texture mTex_16;
	private Texture mTex_26;
	private Texture mTex_36;
	private Texture mTex_46;
	private Texture mTex_56;
	
	/**
	 * Arguments of the last completed scale; -1 means nothing is loaded, so any first call to
	 * scale reloads.
	 */
	private int mOldWidth;
	private int mOldHeight;
	private int mOldSkin;
	private int mOldSkinType;
	
	public static synchronized BoardSkin getInstance() {
		if (mInstance == null)
			mInstance = new BoardSkin();
		return mInstance;
	}
	
	/**
	 * Calls restore so the cached keys start at -1 and the first scale always loads.
	 */
	private BoardSkin() {
		//prevent from external instantiation
		restore();
	}
	
	/**
	 * Only resets the cached keys and releases no textures; the next scale still calls gc before
	 * loading, so nothing is leaked.
	 */
	public void restore() {
		mOldWidth = -1;
		mOldHeight = -1;
		mOldSkin = -1;
		mOldSkinType = -1;
	}
	
	/**
	 * Uses the single skin type, so only the six main icons are loaded.
	 */
	public void scale (int skin, int width, int height) {
		scale (skin, GameConfig.DEF_SKIN_TYPE_SINGLE, width, height);
	}
	
	public void scale (int skin, int skinType, int width, int height) {
		// Reloads only when at least one of the four arguments differs from the cached ones; for
		// example scale(s, t, 64, 64) called twice loads once, while a change to 64x80 loads
		// again.
		if (mOldSkin != skin || mOldSkinType != skinType || width != mOldWidth || height != mOldHeight) {
			// Releases the previous textures first, so switching from double to single leaves
			// every pair texture null.
			gc();
			// Stays 0 for an unrecognized skin, so after the error log the first row of both
			// tables is used.
			int index = 0;
			if (skin == GameConfig.DEF_SKIN_2)
				index = 1;
			else if (skin == GameConfig.DEF_SKIN_3)
				index = 2;
			else if (skin == GameConfig.DEF_SKIN_4)
				index = 3;
			else if (skin == GameConfig.DEF_SKIN_5)
				index = 4;
			else if (skin == GameConfig.DEF_SKIN_6)
				index = 5;
			else if (skin == GameConfig.DEF_SKIN_1)
				index = 0;
			else {
				// Only logs; loading continues with index 0.
				Debug.err(TAG, "Wrong skin indicator!");
			}						
			
			// Both known types need the six single icons; any other skinType loads nothing yet
			// still updates the cached keys, so getFieldIcon returns null until the arguments
			// change.
			if (skinType == GameConfig.DEF_SKIN_TYPE_SINGLE || skinType == GameConfig.DEF_SKIN_TYPE_DOUBLE) {
				//load main icons
				mTex1 = TextureManager.load(mSkinsMain[index][0]).scaleToTexture(width, height);
				mTex2 = TextureManager.load(mSkinsMain[index][1]).scaleToTexture(width, height);
				mTex3 = TextureManager.load(mSkinsMain[index][2]).scaleToTexture(width, height);
				mTex4 = TextureManager.load(mSkinsMain[index][3]).scaleToTexture(width, height);
				mTex5 = TextureManager.load(mSkinsMain[index][4]).scaleToTexture(width, height);
				mTex6 = TextureManager.load(mSkinsMain[index][5]).scaleToTexture(width, height);
			}
			
			if (skinType == GameConfig.DEF_SKIN_TYPE_DOUBLE) {
				//load double icons
				mTex_12 = TextureManager.load(mSkinsMainDouble[index][0]).scaleToTexture(width, height);
				mTex_13 = TextureManager.load(mSkinsMainDouble[index][1]).scaleToTexture(width, height);
				mTex_14 = TextureManager.load(mSkinsMainDouble[index][2]).scaleToTexture(width, height);
				mTex_15 = TextureManager.load(mSkinsMainDouble[index][3]).scaleToTexture(width, height);
				mTex_16 = TextureManager.load(mSkinsMainDouble[index][4]).scaleToTexture(width, height);
				mTex_23 = TextureManager.load(mSkinsMainDouble[index][5]).scaleToTexture(width, height);
				mTex_24 = TextureManager.load(mSkinsMainDouble[index][6]).scaleToTexture(width, height);
				mTex_25 = TextureManager.load(mSkinsMainDouble[index][7]).scaleToTexture(width, height);
				mTex_26 = TextureManager.load(mSkinsMainDouble[index][8]).scaleToTexture(width, height);
				mTex_34 = TextureManager.load(mSkinsMainDouble[index][9]).scaleToTexture(width, height);
				mTex_35 = TextureManager.load(mSkinsMainDouble[index][10]).scaleToTexture(width, height);
				mTex_36 = TextureManager.load(mSkinsMainDouble[index][11]).scaleToTexture(width, height);
				mTex_45 = TextureManager.load(mSkinsMainDouble[index][12]).scaleToTexture(width, height);
				mTex_46 = TextureManager.load(mSkinsMainDouble[index][13]).scaleToTexture(width, height);
				mTex_56 = TextureManager.load(mSkinsMainDouble[index][14]).scaleToTexture(width, height);
			}
			// Keys are stored only after every load succeeds; if a load throws, the old keys
			// remain and a repeated call with the new arguments tries again.
			mOldWidth = width;
			mOldHeight = height;
			mOldSkin = skin;
			mOldSkinType = skinType;
		}
	}
	
	/**
	 * Codes 0 and 1 both give mTex1. A pair (a, b) with a < b has code 50 + (b-1)(b-2)/2 + (a-1);
	 * for example (3, 4) gives 50 + 3 + 2 = 55, mTex_34, and (5, 6) gives 50 + 10 + 4 = 64.
	 * Returns null if the matching texture is not loaded.
	 */
	public Texture getFieldIcon (int field) {
		Texture tex = null;
		switch (field) {
			case 0: tex = mTex1; break;
			case 1: tex = mTex1; break;
			case 2: tex = mTex2; break;
			case 3: tex = mTex3; break;
			case 4: tex = mTex4; break;
			case 5: tex = mTex5; break;
			case 6: tex = mTex6; break;
			
			case 50: tex = mTex_12; break;
			case 51: tex = mTex_13; break;
			case 52: tex = mTex_23; break;
			case 53: tex = mTex_14; break;
			case 54: tex = mTex_24; break;
			case 55: tex = mTex_34; break;
			case 56: tex = mTex_15; break;
			case 57: tex = mTex_25; break;
			case 58: tex = mTex_35; break;
			case 59: tex = mTex_45; break;
			case 60: tex = mTex_16; break;
			case 61: tex = mTex_26; break;
			case 62: tex = mTex_36; break;
			case 63: tex = mTex_46; break;
			case 64: tex = mTex_56; break;
			
			// Unknown codes fall back to mTex1 rather than null.
			default: tex = mTex1; break;
		}
		return tex;
	}
	
	/**
	 * Nulls every field after release, so a second gc releases nothing twice. It leaves the cached
	 * keys unchanged, so a caller that runs gc directly must call restore before a scale with
	 * unchanged arguments, or that scale will skip loading and every icon stays null.
	 */
	public void gc() {
		if (mTex1 != null) mTex1.release();
		if (mTex2 != null) mTex2.release();
		if (mTex3 != null) mTex3.release();
		if (mTex4 != null) mTex4.release();
		if (mTex5 != null) mTex5.release();
		if (mTex6 != null) mTex6.release();
		mTex1 = mTex2 = mTex3 = mTex4 = mTex5 = mTex6 = null;
		
		if (mTex_12 != null) mTex_12.release();
		if (mTex_13 != null) mTex_13.release();
		if (mTex_14 != null) mTex_14.release();
		if (mTex_15 != null) mTex_15.release();
		if (mTex_16 != null) mTex_16.release();
		if (mTex_23 != null) mTex_23.release();
		if (mTex_24 != null) mTex_24.release();
		if (mTex_25 != null) mTex_25.release();
		if (mTex_26 != null) mTex_26.release();
		if (mTex_34 != null) mTex_34.release();
		if (mTex_35 != null) mTex_35.release();
		if (mTex_36 != null) mTex_36.release();
		if (mTex_45 != null) mTex_45.release();
		if (mTex_46 != null) mTex_46.release();
		if (mTex_56 != null) mTex_56.release();
		mTex_12 = mTex_13 = mTex_14 = mTex_15 = mTex_16 = mTex_23 = mTex_24 = mTex_25 = mTex_26
				= mTex_34 = mTex_35 = mTex_36 = mTex_45 = mTex_46 = mTex_56 = null;
		
		// Only asks the runtime for a collection; the VM decides whether to run one.
		Runtime.getRuntime().gc();
	}
	
	//resource for icons
	private static int mSkinsMain [][] = {
		{ R.drawable.skin_field_1_1, 
		  R.drawable.skin_field_1_2, 
		  R.drawable.skin_field_1_3, 
		  R.drawable.skin_field_1_4,
		  R.drawable.skin_field_1_5,
		  R.drawable.skin_field_1_6 },
		  
		{ R.drawable.skin_field_2_1, 
		  R.drawable.skin_field_2_2, 
		  R.drawable.skin_field_2_3, 
		  R.drawable.skin_field_2_4,
		  R.drawable.skin_field_2_5,
		  R.drawable.skin_field_2_6 },

		{ R.drawable.skin_field_3_1, 
		  R.drawable.skin_field_3_2, 
		  R.drawable.skin_field_3_3, 
		  R.drawable.skin_field_3_4,
		  R.drawable.skin_field_3_5,
		  R.drawable.skin_field_3_6 }, 
		  
		{ R.drawable.skin_field_4_1, 
		  R.drawable.skin_field_4_2, 
		  R.drawable.skin_field_4_3, 
		  R.drawable.skin_field_4_4,
		  R.drawable.skin_field_4_5,
		  R.drawable.skin_field_4_6 }, 
		  
		{ R.drawable.skin_field_5_1, 
		  R.drawable.skin_field_5_2, 
		  R.drawable.skin_field_5_3, 
		  R.drawable.skin_field_5_4,
		  R.drawable.skin_field_5_5,
		  R.drawable.skin_field_5_6 },
		
		{ R.drawable.skin_field_6_1, 
		  R.drawable.skin_field_6_2, 
		  R.drawable.skin_field_6_3, 
		  R.drawable.skin_field_6_4,
		  R.drawable.skin_field_6_5,
		  R.drawable.skin_field_6_6 }
	};
	
	//resources for double icons
	private static int [][] mSkinsMainDouble = {
		
		{
			R.drawable.skin_field_1_12,
			R.drawable.skin_field_1_13,
			R.drawable.skin_field_1_14,
			R.drawable.skin_field_1_15,
			R.drawable.skin_field_1_16,
			R.drawable.skin_field_1_23,
			R.drawable.skin_field_1_24,
			R.drawable.skin_field_1_25,
			R.drawable.skin_field_1_26,
			R.drawable.skin_field_1_34,
			R.drawable.skin_field_1_35,
			R.drawable.skin_field_1_36,
			R.drawable.skin_field_1_45,
			R.drawable.skin_field_1_46,
			R.drawable.skin_field_1_56,
		},
		
		{
			R.drawable.skin_field_2_12,
			R.drawable.skin_field_2_13,
			R.drawable.skin_field_2_14,
			R.drawable.skin_field_2_15,
			R.drawable.skin_field_2_16,
			R.drawable.skin_field_2_23,
			R.drawable.skin_field_2_24,
			R.drawable.skin_field_2_25,
			R.drawable.skin_field_2_26,
			R.drawable.skin_field_2_34,
			R.drawable.skin_field_2_35,
			R.drawable.skin_field_2_36,
			R.drawable.skin_field_2_45,
			R.drawable.skin_field_2_46,
			R.drawable.skin_field_2_56,
		},
		
		{
			R.drawable.skin_field_3_12,
			R.drawable.skin_field_3_13,
			R.drawable.skin_field_3_14,
			R.drawable.skin_field_3_15,
			R.drawable.skin_field_3_16,
			R.drawable.skin_field_3_23,
			R.drawable.skin_field_3_24,
			R.drawable.skin_field_3_25,
			R.drawable.skin_field_3_26,
			R.drawable.skin_field_3_34,
			R.drawable.skin_field_3_35,
			R.drawable.skin_field_3_36,
			R.drawable.skin_field_3_45,
			R.drawable.skin_field_3_46,
			R.drawable.skin_field_3_56,
		},
		
		{
			R.drawable.skin_field_4_12,
			R.drawable.skin_field_4_13,
			R.drawable.skin_field_4_14,
			R.drawable.skin_field_4_15,
			R.drawable.skin_field_4_16,
			R.drawable.skin_field_4_23,
			R.drawable.skin_field_4_24,
			R.drawable.skin_field_4_25,
			R.drawable.skin_field_4_26,
			R.drawable.skin_field_4_34,
			R.drawable.skin_field_4_35,
			R.drawable.skin_field_4_36,
			R.drawable.skin_field_4_45,
			R.drawable.skin_field_4_46,
			R.drawable.skin_field_4_56,
		},
		
		{
			R.drawable.skin_field_5_12,
			R.drawable.skin_field_5_13,
			R.drawable.skin_field_5_14,
			R.drawable.skin_field_5_15,
			R.drawable.skin_field_5_16,
			R.drawable.skin_field_5_23,
			R.drawable.skin_field_5_24,
			R.drawable.skin_field_5_25,
			R.drawable.skin_field_5_26,
			R.drawable.skin_field_5_34,
			R.drawable.skin_field_5_35,
			R.drawable.skin_field_5_36,
			R.drawable.skin_field_5_45,
			R.drawable.skin_field_5_46,
			R.drawable.skin_field_5_56,
		},
		
		{
			R.drawable.skin_field_6_12,
			R.drawable.skin_field_6_13,
			R.drawable.skin_field_6_14,
			R.drawable.skin_field_6_15,
			R.drawable.skin_field_6_16,
			R.drawable.skin_field_6_23,
			R.drawable.skin_field_6_24,
			R.drawable.skin_field_6_25,
			R.drawable.skin_field_6_26,
			R.drawable.skin_field_6_34,
			R.drawable.skin_field_6_35,
			R.drawable.skin_field_6_36,
			R.drawable.skin_field_6_45,
			R.drawable.skin_field_6_46,
			R.drawable.skin_field_6_56,
		},
		
	};
}
