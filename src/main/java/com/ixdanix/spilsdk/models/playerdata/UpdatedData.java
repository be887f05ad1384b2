package com.ixdanix.spilsdk.models.playerdata;

import com.ixdanix.spilsdk.models.playerdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;

import java.util.ArrayList;

/**
 * This is the data received to update the local player profiles
 * and synchronize the wallet and inventory with the server
 *
 */
public class UpdatedData {
    
    /**
     * Both lists start empty rather than null, so an update with no currencies or items can be
     * iterated without a null check.
     */
    public ArrayList<PlayerCurrency> currencies = new ArrayList<PlayerCurrency>();
    public ArrayList<PlayerItem> items = new ArrayList<PlayerItem>();
    
    public UpdatedData(){
        super();
    }
}
