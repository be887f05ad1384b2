package com.ixdanix.spilsdk.models.gamedata.bundles;

/**
 * What a bundle costs in one currency.
 */
public class BundlePrice {

    private int currencyId;
    /**
     * The amount of currency currencyId that the bundle costs.
     */
    private int value;

    public int getCurrencyId() {
        return currencyId;
    }

    public int getValue() {
        return value;
    }
}
