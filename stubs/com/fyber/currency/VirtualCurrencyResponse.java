/*
 * Stand-in for the Fyber SDK's VirtualCurrencyResponse (com.fyber.currency): the currency a
 * watched rewarded video granted.
 */
package com.fyber.currency;

public class VirtualCurrencyResponse {

    private final String currencyName;
    private final String currencyId;
    private final double deltaOfCoins;

    public VirtualCurrencyResponse(String currencyName, String currencyId, double deltaOfCoins) {
        this.currencyName = currencyName;
        this.currencyId = currencyId;
        this.deltaOfCoins = deltaOfCoins;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
