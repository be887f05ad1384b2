/*
 * Catalogue bundle from the game data JSON, found by getBundle through its id, with its prices and
 * the item amounts it gives.
 */
package com.ixdanix.spilsdk.models.gamedata.bundles;

import java.util.ArrayList;
import java.util.List;

/**
 * Items sold together, for one or more currency prices.
 */
public class Bundle {

    private int id;
    private ArrayList<BundlePrice> prices = new ArrayList<BundlePrice>();
    private List<BundleItem> items = new ArrayList<BundleItem>();

    public int getId() {
        return id;
    }

    public ArrayList<BundlePrice> getPrices() {
        return prices;
    }

    public List<BundleItem> getItems() {
        return items;
    }
}
