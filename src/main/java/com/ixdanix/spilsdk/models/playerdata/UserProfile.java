/*
 * Holds a player's profile strings, public and private game states, wallet and inventory as a
 * mutable bean. Build moves the wallet's currencies list and the inventory's items list into their
 * id-keyed maps and then empties the lists. It must therefore run after the lists are filled and
 * before code reads the maps. clone builds a new profile that copies the strings and clones each
 * game state, the wallet and the inventory where they are present.
 */
package com.ixdanix.spilsdk.models.playerdata;

import com.ixdanix.spilsdk.models.playerdata.gamestate.GameState;
import com.ixdanix.spilsdk.models.playerdata.inventory.Inventory;
import com.ixdanix.spilsdk.models.playerdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.models.playerdata.wallet.Wallet;

/**
 * Information about the player like username, age, country and gender,
 * together with game states, wallet and inventory.
 */
public class UserProfile {
    
    private String age;
    private String country;
    private String gender;
    private Inventory inventory;
    private GameState privateGameState;
    private String provider;
    private GameState publicGameState;
    private String userID;
    private String username;
    private Wallet wallet;
    public boolean updated = false;

    /**
     * Build the profile for local usage.
     */
    public void Build() {

        // A null wallet or inventory is skipped, so that part of Build does nothing.
        if (wallet != null) {
            for (PlayerCurrency cs : wallet.getCurrencies()) {
                // Entries are keyed by id, so a later entry with the same id replaces an earlier
                // one; two currencies with id 3 leave only the second in the map.
                wallet.getCurrenciesMap().put(cs.getId(), cs);
            }
            // Clearing the list after copying means a second Build call finds an empty list and
            // leaves the map as it is.
            wallet.getCurrencies().clear();
        }
        
        if (inventory != null){
            for (PlayerItem it : inventory.getItems()) {
                inventory.getItemsMap().put(it.getId(), it);
            }
            inventory.getItems().clear();
        }
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public UserProfile clone() {
        // The copy's updated flag keeps its default false rather than taking this profile's value.
        UserProfile up = new UserProfile();
        // Strings are immutable, so handing over the same references is enough for these fields.
        up.setUserID(userID);
        up.setProvider(provider);
        up.setUsername(username);
        up.setGender(gender);
        up.setAge(age);
        up.setCountry(country);
        // Game states, wallet and inventory are cloned rather than shared, so changes to the copy
        // leave this profile's objects untouched; a null stays null.
        up.setPublicGameState(publicGameState != null ? publicGameState.clone() : null);
        up.setPrivateGameState(privateGameState != null ? privateGameState.clone() : null);

        up.setWallet(wallet != null ? wallet.clone() : null);
        up.setInventory(inventory != null ? inventory.clone() : null);

        return up;
    }

    public String getAge() {
        return this.age;
    }

    public String getCountry() {
        return this.country;
    }

    public String getGender() {
        return this.gender;
    }
    
    public Inventory getInventory() {
        return this.inventory;
    }

    public GameState getPrivateGameState() {
        return this.privateGameState;
    }

    public String getProvider() {
        return this.provider;
    }

    public GameState getPublicGameState() {
        return this.publicGameState;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUsername() {
        return this.username;
    }

    public Wallet getWallet() {
        return this.wallet;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    
    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public void setPrivateGameState(GameState privateGameState) {
        this.privateGameState = privateGameState;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setPublicGameState(GameState publicGameState) {
        this.publicGameState = publicGameState;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    
    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }
}
