// Stand-in for an in-app purchase (billing service stand-in): made only for a purchase that a test
// has set through IabHelper.setTestPurchase.
package com.galvivik.lib.vending;

public class Purchase {
    String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
}
