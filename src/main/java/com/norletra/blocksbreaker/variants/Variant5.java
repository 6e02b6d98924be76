/*
 * A locked variant named by IDS_VARIANT_NAME_SOON with its own description, and an empty world
 * list.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;

public class Variant5 extends Variant {

	public Variant5() {
		super(GameConfig.DEF_VARIANT_5, Core.getString(R.string.IDS_VARIANT_NAME_SOON), Core.getString(R.string.IDS_VARIANT_DESC_5));
		setUnlocked(false);
	}

}
