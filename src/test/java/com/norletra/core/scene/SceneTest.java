/*
 * Checks that Scene.update drops nodes marked finished while keeping the others in order. It also
 * checks that position and alpha modifiers on a Rectangle keep their start values until their
 * delay passes, end at their targets and call their listener once. The second test reads time from
 * Core's Timer, so each node update comes after a timer update.
 */
package com.norletra.core.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.SurfaceView;

import com.norletra.core.Core;
import com.norletra.core.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	@Test
	public void updateDropsFinishedNodesAndKeepsTheRestInOrder() {
		Scene scene = new Scene();
		int[] updates = new int[5];
		SceneNode[] nodes = new SceneNode[5];
		for (int i = 0; i < 5; i++) {
			// The anonymous class can only capture an effectively final copy of the loop index.
			int k = i;
			nodes[i] = new SceneNode() {
				@Override
				public int onUpdate() {
					updates[k]++;
					return 0;
				}
			};
			scene.addNode(nodes[i]);
		}
		nodes[0].setFinish(true);
		nodes[1].setFinish(true);
		nodes[3].setFinish(true);
		assertEquals(0, scene.update());
		assertEquals(List.of(nodes[2], nodes[4]), scene.getNodes());
		// Finished nodes still run onUpdate once in the pass that removes them.
		assertArrayEquals(new int[] {1, 1, 1, 1, 1}, updates);
	}

	@Test
	public void modifiersWaitForTheirDelayEndAtTheirTargetAndFinishOnce() throws InterruptedException {
		// Modifiers take time from Core's Timer, so Core must be initialised first; Robolectric
		// supplies the application and the surface holder.
		Core.init(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder(), RuntimeEnvironment.getApplication());
		Timer timer = Core.getTimer();
		timer.start();
		Rectangle node = new Rectangle(5, 5, 10, 10);
		int[] finished = {0};
		ModifierPosition move = new ModifierPosition(ModifierInterpolator.AnimationType.LINEAR,
				new Vector3d(0, 0, 0), new Vector3d(100, 50, 0), 1000, 300);
		move.addListener(() -> finished[0]++);
		node.addModifier(move);
		node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.LINEAR, 255, 0, 1000, 300));
		timer.update();
		node.update();
		assertEquals("5.0,5.0,255", node.getCoordsX() + "," + node.getCoordsY() + "," + node.getAlpha());
		// The loop is capped at five seconds, so a modifier that never ends fails the assertions
		// instead of hanging the test.
		for (long end = System.currentTimeMillis() + 5000; node.areModifiersActive() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			timer.update();
			node.update();
		}
		// One more tick after the modifiers end checks that the values stay at the target and the
		// listener does not fire again.
		Thread.sleep(20);
		timer.update();
		node.update();
		assertEquals("100.0,50.0,0", node.getCoordsX() + "," + node.getCoordsY() + "," + node.getAlpha());
		assertFalse(node.areModifiersActive());
		assertEquals(1, finished[0]);
	}
}
