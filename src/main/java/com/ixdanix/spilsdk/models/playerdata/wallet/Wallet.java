package com.ixdanix.spilsdk.models.playerdata.wallet;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player's currencies. As for the inventory, the JSON fills the currencies list, which
 * UserProfile.Build moves into currenciesMap; the map is what is used from then on.
 */
public class Wallet {

    private String logic;
    private long offset;

    private ConcurrentHashMap<Integer, PlayerCurrency> currenciesMap = new ConcurrentHashMap<Integer, PlayerCurrency>();
    private ArrayList<PlayerCurrency> currencies = new ArrayList<PlayerCurrency>();

    /**
     * Builds a copy for serialization with every currency of currenciesMap in its list. The
     * currencies are the same objects, not clones.
     */
    public Wallet BuildForJSON() {

        Wallet pwa = new Wallet();

        // The list is rebuilt from the map, so an entry that is in currencies but not in the map
        // is not sent.
        for (PlayerCurrency c : currenciesMap.values()) {
            pwa.currencies.add(c);
        }
        pwa.setOffset(this.offset);
        pwa.setLogic(this.logic);

        return pwa;
    }

    @Override
    public Wallet clone() {
        Wallet w = new Wallet();
        // Unlike BuildForJSON, both the map and the list get clones, so changing the copy never
        // reaches this wallet.
        for (Map.Entry<Integer, PlayerCurrency> itt : currenciesMap.entrySet()) {
            w.getCurrenciesMap().put(itt.getKey(), itt.getValue().clone());
        }

        for (PlayerCurrency currency : currencies) {
            w.getCurrencies().add(currency.clone());
        }

        w.setOffset(offset);
        w.setLogic(logic);

        return w;
    }

    public ArrayList<PlayerCurrency> getCurrencies() {
        return currencies;
    }

    public ConcurrentHashMap<Integer, PlayerCurrency> getCurrenciesMap() {
        return currenciesMap;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * As Inventory.updateItem: the id must already be a key in currenciesMap, and only the balance
     * and delta are copied onto the stored currency.
     */
    public void updateCurrency(PlayerCurrency c) {
        // An id that is not in the map throws NullPointerException. This method never adds a
        // currency.
        this.currenciesMap.get(c.getId()).setCurrentBalance(c.getCurrentBalance());
        this.currenciesMap.get(c.getId()).setDelta(c.getDelta());
    }

    /**
     * It stops at the first unknown id, and the currencies before it stay updated.
     */
    public void updateCurrency(ArrayList<PlayerCurrency> currencies) {
        for (PlayerCurrency c : currencies) {
            updateCurrency(c);
        }
    }
}
