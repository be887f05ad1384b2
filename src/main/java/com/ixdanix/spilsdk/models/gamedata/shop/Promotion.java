package com.ixdanix.spilsdk.models.gamedata.shop;

import com.ixdanix.spilsdk.models.gamedata.bundles.BundlePrice;

import java.util.ArrayList;

/**
 * A promotion of one bundle: between its start and end dates (milliseconds since 1970) the bundle
 * sells at the promotion's prices and gives its items times the promotion's amount.
 */
public class Promotion {

    private int bundleId;
    /**
     * Multiplies each bundle item's amount, e.g. 2 doubles it.
     */
    private int amount;
    private ArrayList<BundlePrice> prices = new ArrayList<BundlePrice>();
    private long startDate;
    private long endDate;

    public boolean isValid() {
        long now = System.currentTimeMillis();
        // Both ends are inclusive: with start 1000 and end 2000, it is valid from 1000 through
        // 2000.
        return now >= startDate && now <= endDate;
    }

    public int getBundleId() {
        return bundleId;
    }

    public int getAmount() {
        return amount;
    }

    public ArrayList<BundlePrice> getPrices() {
        return prices;
    }
}
