/*
 * Chooses a loader once, in the static initializer, from the platform API level, and decodes
 * drawable resources through it. Below level 4 the options are passed through unchanged. From
 * level 4 on, inScaled is cleared so the bitmap keeps its pixel size instead of being scaled for
 * screen density.
 */
package com.norletra.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public abstract class UnscaledBitmapLoader {

	public static final UnscaledBitmapLoader instance;
	static {
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion < 4)
			instance = new Old();
		else
			instance = new New();
	}

	public static Bitmap loadFromResource(Resources res, int id,
			BitmapFactory.Options opts) {

		return instance.load(res, id, opts);
	}

	abstract Bitmap load(Resources res, int id, BitmapFactory.Options opts);

	private static class Old extends UnscaledBitmapLoader {

		@Override
		Bitmap load(Resources res, int id, BitmapFactory.Options opts) {

			return BitmapFactory.decodeResource(res, id, opts);
		}
	}

	private static class New extends UnscaledBitmapLoader {

		@Override
		Bitmap load(Resources res, int id, BitmapFactory.Options opts) {
			// Null options are replaced so the flags can be set; a caller's non-null options
			// object is changed in place.
			if (opts == null)
				opts = new BitmapFactory.Options();

			opts.inScaled = false;
			opts.inPurgeable = true;

			return BitmapFactory.decodeResource(res, id, opts);
		}
	}
}
