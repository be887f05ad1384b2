/*
 * A wallet entry: the catalogue Currency plus a balance and an unsynced delta, which
 * processPlayerData sets to 0 once the backend's value matches or replaces the held one.
 */
package com.ixdanix.spilsdk.models.playerdata.wallet;

import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;

/**
 * A currency in the player's wallet: its balance and the change not yet confirmed by the backend.
 */
public class PlayerCurrency extends Currency {

    private int currentBalance;
    private int delta;

    /**
     * Copies the id, name, type, balance and delta. initialValue is not carried over, so the clone
     * reports 0 for it.
     */
    @Override
    public PlayerCurrency clone() {
        PlayerCurrency pc = new PlayerCurrency();
        pc.setId(this.getId());
        pc.setName(this.getName());
        pc.setType(this.getType());
        pc.setCurrentBalance(currentBalance);
        pc.setDelta(delta);
        return pc;
    }

    public int getCurrentBalance() {
        return currentBalance;
    }

    public int getDelta() {
        return delta;
    }

    public void setCurrentBalance(int currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }
}
