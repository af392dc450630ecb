// Stand-in for the in-app billing inventory (billing service stand-in): the store is not reachable,
// so it holds no purchase and no sku details (no prices).
package com.galvivik.lib.vending;

public class Inventory {

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }

    public boolean hasPurchase(String sku) {
        return false;
    }

    public boolean hasDetails(String sku) {
        return false;
    }
}
