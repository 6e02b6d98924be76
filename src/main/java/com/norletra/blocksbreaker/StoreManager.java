/*
 * Holds one shared store state: the activity, an active flag, an enabled flag and a listener list
 * that the private notify methods walk in insertion order. The list exists only after init, so
 * listeners added before init are ignored.
 */
package com.norletra.blocksbreaker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class StoreManager {
	private static final String TAG = StoreManager.class.getSimpleName();
	
	private static StoreManager mInstance = null;
	
	private ArrayList <StoreListener> mListeners;
	private boolean mStoreActive;
	/**
	 * Starts false and changes only through setStoreEnabled.
	 */
	private boolean mStoreEnabled = false;
	
	private Activity mActivity;

	/**
	 * Creates the single instance on first use; synchronized so two threads calling at once cannot
	 * create two instances.
	 */
	public static synchronized StoreManager getInstance() {
		if (mInstance == null)
			mInstance = new StoreManager();
		return mInstance;
	}
	
	private StoreManager() {
		//prevent from external instantiation
	}
	
	public boolean isStoreActive() {
		return mStoreActive;
	}
	
	/**
	 * Each call replaces the listener list with an empty one, so listeners registered before a
	 * repeated init are dropped.
	 */
	public void init (Activity activity, boolean active) {
		mListeners = new ArrayList<StoreListener>();
		mActivity = activity;
		mStoreActive = active;
	}
	
	/**
	 * Clears the list created by init, which must therefore have run first.
	 */
	public void term() {
		mListeners.clear();
	}
	
	public void load() {
	}
	
	public boolean isStoreEnabled() {
		return mStoreEnabled;
	}
	
	protected void setStoreEnabled(boolean enabled) {
		mStoreEnabled = enabled;
	}
	
	/**
	 * Does nothing before init, and skips a listener already present (by equals), so each listener
	 * gets every event once.
	 */
	public void addListener (StoreListener listener) {
		if (mListeners == null)
			return;
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}
	
	public void removeListener (StoreListener listener) {
		if (mListeners == null)
			return;
		mListeners.remove(listener);
	}
	
	private void notifyLoaded() {
		if (mListeners == null)
			return;
		for (StoreListener listener : mListeners)
			listener.onLoaded();
	}
	
	private void notifyPurchaseSuccess(String id) {
		if (mListeners == null)
			return;
		for (StoreListener listener : mListeners)
			listener.onPurchaseSuccess(id);
	}
	
	private void notifyPurchaseError(int index) {
		if (mListeners == null)
			return;
		for (StoreListener listener : mListeners)
			listener.onPurchaseError(index);
	}
	
	public boolean doesPurchaseExists(String id) {
		return false;
	}
	
	public boolean isPurchased(String id) {
		return false;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void purchase(String id) {
	}

}
