/*
 * Keeps a player's items both as a list and as a map keyed by item id, together with a logic
 * string and an offset. UserProfile.Build moves the list into the map, and getGachas and
 * updateItem then work on the map. BuildForJSON makes a new inventory whose list holds only map
 * items with a nonzero amount or delta.
 */
package com.ixdanix.spilsdk.models.playerdata.inventory;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Inventory {
    
    private String logic;
    private long offset;
    
    /**
     * ConcurrentHashMap allows reads and updates from several threads, and it rejects null keys
     * and null values.
     */
    private ConcurrentHashMap<Integer, PlayerItem> itemsMap = new ConcurrentHashMap<Integer, PlayerItem>();
    private ArrayList<PlayerItem> items = new ArrayList<PlayerItem>();
    
    /**
     * The result shares the PlayerItem objects with this inventory and its own map stays empty. An
     * item with amount 0 and delta 0 is dropped, while one with amount 0 and delta -2 is kept.
     */
    public Inventory BuildForJSON() {

        Inventory pin = new Inventory();

        // Only items with an amount or a pending change are sent
        for (PlayerItem i : itemsMap.values()) {
            if(i.getAmount() != 0 || i.getDelta() != 0)
                pin.items.add(i);
        }
        pin.setOffset(this.offset);
        pin.setLogic(this.logic);

        return pin;
    }
    
    @Override
    public Inventory clone(){
        Inventory i = new Inventory();
        // Each item is cloned, so the copy shares no PlayerItem with this inventory; the null
        // checks only matter if a setter stored null.
        if(itemsMap != null)
        {
            for (Map.Entry<Integer, PlayerItem> itt : itemsMap.entrySet()) {
                i.getItemsMap().put(itt.getKey(), itt.getValue().clone());
            }
        }
        
        if(items != null)
            for (PlayerItem item : items) {
                i.getItems().add(item.clone());
            }
        
        i.setOffset(offset);
        i.setLogic(logic);
        
        return i;
    }

    /**
     * The gacha items of itemsMap, where UserProfile.Build has moved the items list.
     */
    public ArrayList<PlayerItem> getGachas() {
        ArrayList<PlayerItem> gachas = new ArrayList<PlayerItem>();
        for (PlayerItem item : getItemsMap().values()) {
            if(item.isGacha())
                gachas.add(item);
        }

        return gachas;
    }

    public ArrayList<PlayerItem> getItems() {
        return items;
    }
    
    public ConcurrentHashMap<Integer, PlayerItem> getItemsMap() {
        return itemsMap;
    }

    public String getLogic() {
        return logic;
    }

    public long getOffset() {
        return offset;
    }

    public void setItems(ArrayList<PlayerItem> items) {
        this.items = items;
    }
    
    public void setItemsMap(ConcurrentHashMap<Integer, PlayerItem> itemsMap) {
        this.itemsMap = itemsMap;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
    
    /**
     * An item with the same id must already be in the map, otherwise get returns null and the call
     * throws NullPointerException. Only amount and delta are copied; the stored item's other
     * fields stay as they are.
     */
    public void updateItem(PlayerItem i){
        
        this.itemsMap.get(i.getId()).setAmount(i.getAmount());
        this.itemsMap.get(i.getId()).setDelta(i.getDelta());

    }

}
