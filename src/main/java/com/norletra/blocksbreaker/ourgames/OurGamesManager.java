/*
 * Keeps one process-wide list of game entries and marks the ones whose package is installed on the
 * device. It hands entries out either at random or in rotating order that skips installed ones.
 * Callers add entries with addItem, flag them with checkItems, and then read them with getNextItem
 * or getRandomItem. The rotation cursor lives on the single instance and persists across calls.
 */
package com.norletra.blocksbreaker.ourgames;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norletra.core.Misc;

import java.util.List;
import java.util.Vector;

public class OurGamesManager {
    private static OurGamesManager mInstance = null;
    private Vector<OurGameItem> mItems = new Vector<>();
    /**
     * Rotation cursor. It starts at -1 so the first getNextItem moves it to index 0.
     */
    private int mNextItemId = -1;

    /**
     * Created lazily, and synchronized on the class so concurrent first calls get the same
     * instance.
     */
    public synchronized static OurGamesManager getInstance() {
        if (mInstance == null) {
            mInstance = new OurGamesManager();
        }
        return mInstance;
    }

    public void term() {
        mItems.clear();
    }

    public void addItem(int id, String packageId, int resId, String link) {
        OurGameItem item = new OurGameItem(id, packageId, resId, link);
        mItems.add(item);
    }

    /**
     * Returns the live vector, so a caller that changes it changes the manager's list.
     */
    public Vector<OurGameItem> getItems() {
        return mItems;
    }

    public OurGameItem getNextItem() {
        if (mItems.size() == 0) {
            return null;
        }

        // The outer loop only checks that some uninstalled item exists and runs its body at most
        // once. Example with A installed and B and C not: the cursor goes from -1 to 0 and the
        // scan finds B at 1. The next call moves to 2 and returns C. The call after that wraps to
        // 0, skips A and returns B again.
        for (OurGameItem item : mItems) {
            if (!item.isInstalled()) {
                mNextItemId++;
                if (mNextItemId >= mItems.size()) {
                    mNextItemId = 0;
                }

                for (int i = mNextItemId; i < mItems.size(); i++) {
                    if (!mItems.elementAt(i).isInstalled()) {
                        mNextItemId = i;
                        return mItems.elementAt(i);
                    }
                }

                for (int i = 0; i < mNextItemId; i++) {
                    if (!mItems.elementAt(i).isInstalled()) {
                        mNextItemId = i;
                        return mItems.elementAt(i);
                    }
                }

                break;
            }
        }

        return null;
    }

    public OurGameItem getRandomItem() {
        if (mItems.size() == 0) {
            return null;
        }

        if (mItems.size() == 1) {
            return mItems.elementAt(0);
        }

        return mItems.elementAt(Misc.nextIntMinMax(0, mItems.size()));
    }

    public void checkItems(Context context) {
        PackageManager p = context.getPackageManager();
        List<ApplicationInfo> packages = p.getInstalledApplications(0);
        for (ApplicationInfo info : packages) {
            // Each item whose package ID equals an installed package name is flagged. This method
            // never clears a flag.
            for (OurGameItem item : mItems) {
                if (info.packageName.equals(item.getPackageId())) {
                    item.setInstalled(true);
                }
            }
        }
    }
}
