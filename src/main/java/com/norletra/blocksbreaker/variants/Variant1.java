/*
 * Builds the twenty worlds of the first variant in a fixed order, which is also their unlock
 * chain. It then restores the stored current world and recomputes locks.
 */
package com.norletra.blocksbreaker.variants;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.variants.variant1.World1;
import com.norletra.blocksbreaker.variants.variant1.World10;
import com.norletra.blocksbreaker.variants.variant1.World11;
import com.norletra.blocksbreaker.variants.variant1.World12;
import com.norletra.blocksbreaker.variants.variant1.World13;
import com.norletra.blocksbreaker.variants.variant1.World14;
import com.norletra.blocksbreaker.variants.variant1.World15;
import com.norletra.blocksbreaker.variants.variant1.World16;
import com.norletra.blocksbreaker.variants.variant1.World17;
import com.norletra.blocksbreaker.variants.variant1.World18;
import com.norletra.blocksbreaker.variants.variant1.World19;
import com.norletra.blocksbreaker.variants.variant1.World2;
import com.norletra.blocksbreaker.variants.variant1.World20;
import com.norletra.blocksbreaker.variants.variant1.World3;
import com.norletra.blocksbreaker.variants.variant1.World4;
import com.norletra.blocksbreaker.variants.variant1.World5;
import com.norletra.blocksbreaker.variants.variant1.World6;
import com.norletra.blocksbreaker.variants.variant1.World7;
import com.norletra.blocksbreaker.variants.variant1.World8;
import com.norletra.blocksbreaker.variants.variant1.World9;
import com.norletra.core.Core;

public class Variant1 extends Variant {

	public Variant1() {
		super(GameConfig.DEF_VARIANT_1, Core.getString(R.string.IDS_VARIANT_NAME_1), Core.getString(R.string.IDS_VARIANT_DESC_1));
		setUnlocked(true);
	}
	
	@Override
	public void loadWorlds(int ceilWidth, int ceilHeight) {
		// Arguments are variant id, world id, skin, flipped, pass condition in percent, then
		// ceilWidth and ceilHeight. Here pass condition 40 means world 1 needs 40% status before
		// world 2 unlocks.
		addWorld(new World1(  0,  1,  1, true,  40, ceilWidth, ceilHeight));
		addWorld(new World2(  0,  2,  2, false, 50, ceilWidth, ceilHeight));
		addWorld(new World3(  0,  3,  3, true,  60, ceilWidth, ceilHeight));
		addWorld(new World4(  0,  4,  4, false, 50, ceilWidth, ceilHeight));
		addWorld(new World5(  0,  5,  5, true,  60, ceilWidth, ceilHeight));
		addWorld(new World6(  0,  6,  6, false, 70, ceilWidth, ceilHeight));
		
		// Skins restart at 1, so worlds 7 to 12 reuse the six skins of worlds 1 to 6, while
		// flipped keeps alternating true and false.
		addWorld(new World7(  0,  7,  1, true,  60, ceilWidth, ceilHeight));
		addWorld(new World8(  0,  8,  2, false, 60, ceilWidth, ceilHeight));
		addWorld(new World9(  0,  9,  3, true,  60, ceilWidth, ceilHeight));
		addWorld(new World10( 0, 10,  4, false, 60, ceilWidth, ceilHeight));
		addWorld(new World11( 0, 11,  5, true,  70, ceilWidth, ceilHeight));
		addWorld(new World12( 0, 12, 6, false, 60, ceilWidth, ceilHeight));
		
		// In this group skins 2 and 1 come in swapped order, and the later worlds ask for 60 or 70
		// percent.
		addWorld(new World13( 0, 13, 2, true, 60, ceilWidth, ceilHeight));
		addWorld(new World14( 0, 14, 1, false, 60, ceilWidth, ceilHeight));
		addWorld(new World15( 0, 15, 3, true, 60, ceilWidth, ceilHeight));
		addWorld(new World16( 0, 16, 4, false, 60, ceilWidth, ceilHeight));
		addWorld(new World17( 0, 17, 5, true, 70, ceilWidth, ceilHeight));
		addWorld(new World18( 0, 18, 6, false, 70, ceilWidth, ceilHeight));
		
		addWorld(new World19( 0, 19, 2, true, 70, ceilWidth, ceilHeight));
		addWorld(new World20( 0, 20, 3, false, 70, ceilWidth, ceilHeight));
		
		// Both calls walk mWorlds, so they must come after every addWorld. A world added later
		// would get no current flag or lock state from them.
		initCurrentWorld();
		checkWorlds();
	}
}
