/*
 * Adds a player's held amount, a pending delta and a value to the catalogue fields of Item. The
 * Item-based constructor starts an entry from a catalogue item, and clone makes an independent
 * copy for the profile and inventory clones.
 */
package com.ixdanix.spilsdk.models.playerdata.inventory;

import com.ixdanix.spilsdk.models.gamedata.gacha.GachaContent;
import com.ixdanix.spilsdk.models.gamedata.items.Item;

public class PlayerItem extends Item {
    
    private int amount;
    private int delta;
    private int value;

    public PlayerItem(){
        super();
    }
    
    /**
     * Copies id, name, type, display text, image url, gacha flag and content, but not the initial
     * value; amount and delta start at 0 and value keeps its default 0.
     */
    public PlayerItem(Item it){
        super();
        this.setId(it.getId());
        this.setName(it.getName());
        this.setType(it.getType());
        
        this.setAmount(0);
        this.setDelta(0);
        
        this.setDisplayName(it.getDisplayName());
        this.setDisplayDescription(it.getDisplayDescription());
        this.setImageUrl(it.getImageUrl());

        this.setGacha(it.isGacha());
        this.setContent(it.getContent());
    }
    
    
    @Override
    public PlayerItem clone(){
        PlayerItem it = new PlayerItem();
        it.setAmount(amount);
        it.setDelta(delta);
        it.setValue(value);
        
        it.setId(this.getId());
        it.setName(this.getName());
        it.setInitialValue(this.getInitialValue());
        it.setType(this.getType());
        it.setDisplayName(this.getDisplayName());
        it.setDisplayDescription(this.getDisplayDescription());
        it.setImageUrl(this.getImageUrl());
        it.setGacha(this.isGacha());
        // Each gacha content entry is cloned into the new item's own content collection, so the
        // clone shares no entries with this item.
        for (GachaContent gc : this.getContent()) {
            it.getContent().add(gc.clone());
        }
        
        return it;
    }
    
    public int getAmount() {
        return amount;
    }

    public int getDelta() {
        return delta;
    }
    
    public int getValue() {
        return value;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
