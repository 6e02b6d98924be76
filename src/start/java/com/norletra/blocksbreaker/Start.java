package com.norletra.blocksbreaker;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Starts the game on a phone played by Robolectric and runs steps from the file given by
 * -Dsteps on a screen of -Dsize (480x800 by default):
 * tap X Y, back, menu, wait MS, press TEXT (a button or item of the dialog on screen),
 * clock MS (moves the main looper's clock on), shot NAME (writes target/NAME.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String[] size = System.getProperty("size", "480x800").split("x");
		String steps = System.getProperty("steps");
		Host host = new Host(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		if (host.activity.isFinishing())
			System.out.println("The package check refused this package and asked the activity to finish;"
					+ " Robolectric keeps it alive, so the start goes on.");
		System.out.print(host.report());
		try (BufferedReader in = new BufferedReader(new FileReader(steps))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] w = line.trim().split("\\s+", 2);
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				System.out.println("> " + line.trim());
				switch (w[0]) {
					case "tap":
						String[] xy = w[1].split("\\s+");
						host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
						break;
					case "back":
						host.key(KeyEvent.KEYCODE_BACK);
						break;
					case "menu":
						host.key(KeyEvent.KEYCODE_MENU);
						break;
					case "wait":
						host.run(Long.parseLong(w[1]));
						break;
					case "press":
						host.press(w[1]);
						break;
					case "clock":
						host.clock(Long.parseLong(w[1]));
						host.run(0);
						break;
					case "shot":
						System.out.println("screen: " + host.shot(w[1]));
						break;
					default:
						System.out.println("unknown step: " + w[0]);
				}
				System.out.print(host.report());
			}
		}
		host.close();
	}
}
