/*
 * A locked variant with the shared IDS_VARIANT_NAME_SOON name and its own description, and no
 * worlds.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;

public class Variant4 extends Variant {

	public Variant4() {
		super(GameConfig.DEF_VARIANT_4, Core.getString(R.string.IDS_VARIANT_NAME_SOON), Core.getString(R.string.IDS_VARIANT_DESC_4));
		setUnlocked(false);
	}
}
