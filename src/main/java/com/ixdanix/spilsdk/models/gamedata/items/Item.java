/*
 * Catalogue item filled from the game data JSON: SpilGameDataManager indexes items by getId, and
 * PlayerDataManager looks an item up this way before it changes the inventory. The getters hand
 * out the stored references, so the list from getContent is the item's own list and any change to
 * it shows in the catalogue.
 */
package com.ixdanix.spilsdk.models.gamedata.items;

import com.ixdanix.spilsdk.models.gamedata.gacha.GachaContent;

import java.util.ArrayList;

/**
 * An item of the game, with the amount a new player starts with. A gacha item is a box whose
 * content lists what opening it can give.
 */
public class Item {

    private int id;
    private String name;
    private int type;
    private String displayName;
    private String displayDescription;
    private String imageUrl;
    private boolean isGacha;
    /**
     * Starts as an empty list, so an item built without content gives an empty list rather than
     * null.
     */
    private ArrayList<GachaContent> content = new ArrayList<GachaContent>();
    private int initialValue;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayDescription() {
        return displayDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isGacha() {
        return isGacha;
    }

    public ArrayList<GachaContent> getContent() {
        return content;
    }

    public int getInitialValue() {
        return initialValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayDescription(String displayDescription) {
        this.displayDescription = displayDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGacha(boolean isGacha) {
        this.isGacha = isGacha;
    }

    /**
     * Keeps the caller's list itself, not a copy of it.
     */
    public void setContent(ArrayList<GachaContent> content) {
        this.content = content;
    }

    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
    }
}
