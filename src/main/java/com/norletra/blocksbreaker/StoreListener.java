/*
 * Callbacks for purchase results and for when the store has loaded.
 */
package com.norletra.blocksbreaker;

public interface StoreListener {
    void onPurchaseSuccess(String productId);
    void onPurchaseError(int code);
    void onLoaded();
}
