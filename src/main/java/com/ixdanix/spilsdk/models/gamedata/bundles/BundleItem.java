package com.ixdanix.spilsdk.models.gamedata.bundles;

/**
 * The amount of one item in a bundle.
 */
public class BundleItem {

    private int id;
    /**
     * A promotion multiplies this by its own amount.
     */
    private int amount;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
