package com.ixdanix.spilsdk.models.gamedata.gacha;

/**
 * One possible result of opening a gacha box: the amount of a currency, item, bundle or gacha box
 * by its id, or nothing (type NONE). Its weight sets its chance against the box's other entries.
 */
public class GachaContent {

    private int id;
    private String type;
    private int amount;
    /**
     * Weights are relative, e.g. weights 1 and 3 give chances of 25% and 75%.
     */
    private int weight;

    @Override
    public GachaContent clone() {
        GachaContent gc = new GachaContent();
        gc.id = id;
        gc.type = type;
        gc.amount = amount;
        gc.weight = weight;
        return gc;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getWeight() {
        return weight;
    }
}
