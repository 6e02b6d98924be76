/*
 * Builds the twelve worlds of the second variant under variant id 1, in unlock order. It then
 * restores the stored current world and recomputes locks.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.variants.variant2.World1;
import com.norletra.blocksbreaker.variants.variant2.World10;
import com.norletra.blocksbreaker.variants.variant2.World11;
import com.norletra.blocksbreaker.variants.variant2.World12;
import com.norletra.blocksbreaker.variants.variant2.World2;
import com.norletra.blocksbreaker.variants.variant2.World3;
import com.norletra.blocksbreaker.variants.variant2.World4;
import com.norletra.blocksbreaker.variants.variant2.World5;
import com.norletra.blocksbreaker.variants.variant2.World6;
import com.norletra.blocksbreaker.variants.variant2.World7;
import com.norletra.blocksbreaker.variants.variant2.World8;
import com.norletra.blocksbreaker.variants.variant2.World9;
import com.norletra.core.Core;

public class Variant2 extends Variant {

	public Variant2() {
		super(GameConfig.DEF_VARIANT_2, Core.getString(R.string.IDS_VARIANT_NAME_2), Core.getString(R.string.IDS_VARIANT_DESC_2));
		setUnlocked(true);
	}
	
	@Override
	public void loadWorlds(int ceilWidth, int ceilHeight) {
		// World ids restart at 1, but the different variant id makes World build different
		// preference keys, so this progress is stored apart from the first variant's worlds.
		addWorld(new World1(  1,  1,  2, true,  40, ceilWidth, ceilHeight));
		addWorld(new World2(  1,  2,  4, false, 50, ceilWidth, ceilHeight));
		// Pass conditions rise from 40 and 50 to a steady 60 from this world on, while skins
		// follow their own order rather than the world number.
		addWorld(new World3(  1,  3,  6, true,  60, ceilWidth, ceilHeight));
		addWorld(new World4(  1,  4,  1, false, 60, ceilWidth, ceilHeight));
		addWorld(new World5(  1,  5,  3, true,  60, ceilWidth, ceilHeight));
		addWorld(new World6(  1,  6,  2, false, 60, ceilWidth, ceilHeight));
		
		addWorld(new World7(  1,  7,  1, true,  60, ceilWidth, ceilHeight));
		addWorld(new World8(  1,  8,  4, false, 60, ceilWidth, ceilHeight));
		addWorld(new World9(  1,  9,  6, true,  60, ceilWidth, ceilHeight));
		addWorld(new World10( 1, 10,  2, false, 60, ceilWidth, ceilHeight));
		addWorld(new World11( 1, 11,  5, true,  60, ceilWidth, ceilHeight));
		addWorld(new World12( 1, 12, 3, false, 60, ceilWidth, ceilHeight));		
		
		// Must follow all addWorld calls, because both methods only walk worlds already in the
		// list.
		initCurrentWorld();
		checkWorlds();
	}
}
