package com.ixdanix.spilsdk.models.gamedata;

import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.gamedata.shop.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's catalogue: its currencies, items (gacha boxes among them), bundles and promotions.
 */
public class SpilGameData {

    private ArrayList<Currency> currencies = new ArrayList<Currency>();
    private ArrayList<Item> items = new ArrayList<Item>();
    private ArrayList<Bundle> bundles = new ArrayList<Bundle>();
    private ArrayList<Promotion> promotions = new ArrayList<Promotion>();

    /**
     * The currencies by id, in a new map on each call; the values are the catalogue's own objects.
     */
    public Map<Integer, Currency> getCurrenciesMap() {
        // The map is new on each call, so changing it leaves the catalogue as it is.
        Map<Integer, Currency> currenciesMap = new HashMap<Integer, Currency>();
        for (Currency currency : currencies) {
            // With duplicate ids, the later entry replaces the earlier one.
            currenciesMap.put(currency.getId(), currency);
        }
        return currenciesMap;
    }

    /**
     * The items by id, in a new map on each call; the values are the catalogue's own objects.
     */
    public Map<Integer, Item> getItemsMap() {
        Map<Integer, Item> itemsMap = new HashMap<Integer, Item>();
        for (Item item : items) {
            itemsMap.put(item.getId(), item);
        }
        return itemsMap;
    }

    public ArrayList<Bundle> getBundles() {
        // Returns the catalogue's own list, not a copy; changes show in the game data.
        return bundles;
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }
}
