package com.ixdanix.spilsdk.playerdata;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.playerdata.UpdatedData;
import com.ixdanix.spilsdk.models.playerdata.UserProfile;
import com.ixdanix.spilsdk.models.playerdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.playerdata.functions.PlayerDataInitialisation;
import com.ixdanix.spilsdk.playerdata.functions.PlayerDataOperations;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

/**
 * Holds the player's profile (wallet and inventory), stored under "spilUserProfile", and runs the
 * PlayerDataOperations on it by currency, item and bundle id.
 */
public class PlayerDataManager {

    private static PlayerDataManager instance;

    private final Context context;
    private final Gson gson;
    private UserProfile userProfile;

    /**
     * Set once LoadFailed has been reported, so that it is reported only once.
     */
    public boolean loadFailedFired = false;

    private PlayerDataManager(Context context) {
        this.context = context;
        this.gson = SpilSdk.getInstance(context).getGson();
    }

    public static synchronized PlayerDataManager getInstance(Context context) {
        // A different application context replaces the instance and drops the cached profile,
        // which is then read from storage again.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PlayerDataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The stored profile, else the one of the asset defaultPlayerData.json with the game data's
     * initial values, stored at once. Null (LoadFailed reported) when it cannot be loaded.
     */
    public UserProfile getUserProfile() {
        // The profile is loaded only while the field is null. After that the cached object is
        // returned without reading storage.
        if (userProfile == null) {
            String stored = SpilSdk.getInstance(context).getStorageUtil().getString("spilUserProfile", null);
            if (stored != null) {
                userProfile = PlayerDataInitialisation.initUserProfileFromPrefs(context, gson, stored);
            } else {
                UserProfile profile = PlayerDataInitialisation.initUserProfileFromAssets(context, gson);
                // Both steps get the asset's profile as it is, and a null result is checked only
                // after them.
                profile = PlayerDataInitialisation.walletInitialValues(profile, context);
                profile = PlayerDataInitialisation.inventoryInitialValues(profile, context);
                if (profile != null) {
                    // Storing it at once makes the initial values the stored profile, so a later
                    // load reads storage, not the asset.
                    updateUserProfile(profile);
                }
            }
        }
        return userProfile;
    }

    public void updateUserProfile(UserProfile profile) {
        userProfile = profile;
        // Every change rewrites the whole profile as JSON.
        SpilSdk.getInstance(context).getStorageUtil().putString("spilUserProfile", gson.toJson(profile));
    }

    public PlayerCurrency getPlayerCurrency(int currencyId) {
        // getUserProfile() fills userProfile, so the field is not null when it is read after the
        // check.
        return getUserProfile() != null ? userProfile.getWallet().getCurrenciesMap().get(currencyId) : null;
    }

    /**
     * Adds the amount (a negative one spends) to the currency's balance.
     */
    public void updateWallet(int currencyId, int amount, String reason, String reasonDetails, String location, String idempotencyKey) {
        // With no profile nothing is sent and no error is reported here.
        if (getUserProfile() == null) {
            return;
        }
        PlayerCurrency currency = getPlayerCurrency(currencyId);
        if (currency == null) {
            SpilSdk.getInstance(context).getPlayerDataCallbacks().playerDataError(ErrorCodes.CurrencyNotFound);
            return;
        }
        PlayerDataOperations.updateWallet(context, userProfile, currency, gson, amount, reason, reasonDetails, location, idempotencyKey);
    }

    /**
     * Adds or subtracts (action "add" or "subtract") the amount of the item.
     */
    public void updateInventoryWithItem(int itemId, int amount, String action, String reason, String reasonDetails, String location, String idempotencyKey) {
        if (getUserProfile() == null) {
            return;
        }
        // The item is looked up in the game data, not in the inventory, so an item the player does
        // not hold yet can be added.
        Item item = SpilGameDataManager.getInstance(context).getItem(itemId);
        if (item == null) {
            SpilSdk.getInstance(context).getPlayerDataCallbacks().playerDataError(ErrorCodes.ItemNotFound);
            return;
        }
        PlayerDataOperations.updateInventoryWithItem(context, userProfile, item, gson, amount, action, reason, reasonDetails, location, idempotencyKey);
    }

    /**
     * Opens the bundle amount times. It is reached from a gacha's content, so an unknown bundle
     * is reported as a failed gacha operation.
     */
    public void openBundle(int bundleId, int amount, String reason, String reasonDetails, String location) {
        if (getUserProfile() == null) {
            return;
        }
        Bundle bundle = SpilGameDataManager.getInstance(context).getBundle(bundleId);
        if (bundle == null) {
            SpilSdk.getInstance(context).getPlayerDataCallbacks().playerDataError(ErrorCodes.GachaOperation);
            return;
        }
        // Each opening is a separate operation. An amount of 0 or less opens nothing and reports
        // nothing.
        for (int i = 0; i < amount; i++) {
            PlayerDataOperations.openBundle(context, userProfile, bundle, gson, reason, reasonDetails, location);
        }
    }

    /**
     * The backend's answer to updatePlayerData: the balances and amounts it holds. For logic
     * CLIENT the game's values are the truth: an entry is synced (delta 0) only when the held value
     * is the answered one; one that changed since the answered event keeps its value and delta for
     * the event on its way. For any other logic the answered values replace the held ones, whose
     * deltas are then synced (0).
     */
    public void processPlayerData(String json) {
        if (getUserProfile() == null) {
            return;
        }
        // Build moves the answer's lists into its maps, which the loops below read.
        UserProfile answer = gson.fromJson(json, UserProfile.class);
        answer.Build();
        UpdatedData updatedData = new UpdatedData();
        // An answer may lack the wallet or the inventory, and that part is then left as it is.
        if (answer.getWallet() != null) {
            for (PlayerCurrency currency : answer.getWallet().getCurrenciesMap().values()) {
                PlayerCurrency playerCurrency = userProfile.getWallet().getCurrenciesMap().get(currency.getId());
                // Currencies the profile does not hold are ignored, so the answer never adds one.
                if (playerCurrency != null) {
                    // Example under CLIENT: held 120 with delta 20, answered 100, so 120 and 20
                    // are kept. Held 100, answered 100, so the delta becomes 0.
                    if (!"CLIENT".equals(userProfile.getWallet().getLogic()) || playerCurrency.getCurrentBalance() == currency.getCurrentBalance()) {
                        playerCurrency.setCurrentBalance(currency.getCurrentBalance());
                        playerCurrency.setDelta(0);
                    }
                    // It is reported whether or not it changed, so the game hears about every held
                    // currency the answer named.
                    updatedData.currencies.add(playerCurrency);
                }
            }
        }
        if (answer.getInventory() != null) {
            for (PlayerItem item : answer.getInventory().getItemsMap().values()) {
                PlayerItem playerItem = userProfile.getInventory().getItemsMap().get(item.getId());
                if (playerItem != null) {
                    if (!"CLIENT".equals(userProfile.getInventory().getLogic()) || playerItem.getAmount() == item.getAmount()) {
                        playerItem.setAmount(item.getAmount());
                        playerItem.setDelta(0);
                    }
                    updatedData.items.add(playerItem);
                }
            }
        }
        // The profile is saved even when nothing changed, and before the game is told.
        updateUserProfile(userProfile);
        SpilSdk.getInstance(context).getPlayerDataCallbacks().playerDataUpdated("serverUpdate", updatedData);
    }
}
