/*
 * A locked variant that shows the shared IDS_VARIANT_NAME_SOON name and adds no worlds, so its
 * world list stays empty.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;

public class Variant3 extends Variant {

	public Variant3() {
		super(GameConfig.DEF_VARIANT_3, Core.getString(R.string.IDS_VARIANT_NAME_SOON), Core.getString(R.string.IDS_VARIANT_DESC_3));
		setUnlocked(false);
	}
}
