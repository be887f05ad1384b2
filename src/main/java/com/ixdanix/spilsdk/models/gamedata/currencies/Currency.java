package com.ixdanix.spilsdk.models.gamedata.currencies;

/**
 * A currency of the game, with the balance a new player starts with.
 */
public class Currency {

    private int id;
    private String name;
    private int type;
    /**
     * No setter; only the parsed JSON sets it, otherwise it is 0.
     */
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
}
