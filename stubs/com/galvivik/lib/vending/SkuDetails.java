// Stand-in for an in-app product's store details (billing service stand-in): the store is not
// reachable, so no price is known and the stand-in's Inventory never holds one.
package com.galvivik.lib.vending;

public class SkuDetails {

    public String getPrice() {
        return null;
    }
}
