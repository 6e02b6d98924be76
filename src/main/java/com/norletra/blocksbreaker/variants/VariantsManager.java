/*
 * Owns the list of variants. loadVariants builds each variant and loads its worlds in order, then
 * restores the current variant id kept in GameConfig. setCurrentVariant flags only the variant
 * with that id. reset forwards to every variant in turn.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;

import java.util.ArrayList;

public class VariantsManager {
	private ArrayList<Variant> mVariants;
	private Variant mCurrentVariant;
	
	public VariantsManager() {
		mVariants = new ArrayList<>();
	}
	
	public void loadVariants(int ceilWidth, int ceilHeight) {
		loadVariant1(ceilWidth, ceilHeight);
		loadVariant2(ceilWidth, ceilHeight);
		loadVariant3(ceilWidth, ceilHeight);
		
		// Must run after the variants are added; otherwise no id could match and mCurrentVariant
		// would stay null.
		setCurrentVariant(GameConfig.getInstance().getCurrentVariant());
	}
	
	public Variant getCurrentVariant() {
		return mCurrentVariant;
	}
	
	public ArrayList<Variant> getVariants() {
		return mVariants;
	}
	
	public void setCurrentVariant(int id) {
		// The id is saved before matching, so an id with no loaded variant is still stored while
		// mCurrentVariant keeps its previous value.
		GameConfig.getInstance().setCurrentVariant(id);
		
		for (Variant variant : mVariants) {
			if (variant.getId() == id) {
				mCurrentVariant = variant;
				variant.setCurrent(true);
			}
			else
				variant.setCurrent(false);
		}
	}	
	
	public void reset() {
		for (Variant variant : mVariants) {
			variant.reset();
		}
	}	
	
	private void loadVariant1(int ceilWidth, int ceilHeight) {
		Variant variant = new Variant1();
		// Worlds are loaded before the variant is listed. For a variant that does not override
		// loadWorlds, the base method adds nothing.
		variant.loadWorlds(ceilWidth, ceilHeight);
		mVariants.add(variant);
	}	

	private void loadVariant2(int ceilWidth, int ceilHeight) {
		Variant variant = new Variant2();
		variant.loadWorlds(ceilWidth, ceilHeight);
		mVariants.add(variant);
	}	
	
	private void loadVariant3(int ceilWidth, int ceilHeight) {
		Variant variant = new Variant3();
		variant.loadWorlds(ceilWidth, ceilHeight);
		mVariants.add(variant);
	}		

	private void loadVariant4(int ceilWidth, int ceilHeight) {
		Variant variant = new Variant4();
		variant.loadWorlds(ceilWidth, ceilHeight);
		mVariants.add(variant);
	}	

	private void loadVariant5(int ceilWidth, int ceilHeight) {
		Variant variant = new Variant5();
		variant.loadWorlds(ceilWidth, ceilHeight);
		mVariants.add(variant);
	}	

}
