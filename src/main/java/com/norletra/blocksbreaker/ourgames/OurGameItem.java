/*
 * Holds one game entry: an id, a package name, a drawable resource, a link, and an installed flag.
 * The flag starts false and is set later by OurGamesManager.checkItems when the package is found
 * on the device.
 */
package com.norletra.blocksbreaker.ourgames;

public class OurGameItem {
    private int mId;
    private String mPackageId;
    private int mResId;
    private String mLink;
    private boolean mInstalled;

    public OurGameItem(int id, String packageId, int resId, String link) {
        mId = id;
        mPackageId = packageId;
        mResId = resId;
        mLink = link;
        mInstalled = false;
    }

    public int getId() {
        return mId;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public int getResId() {
        return mResId;
    }

    public String getLink() {
        return mLink;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public void setInstalled(boolean installed) {
        mInstalled = installed;
    }
}
