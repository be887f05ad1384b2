/*
 * Builds a player profile from JSON, either the bundled defaultPlayerData.json asset or a stored
 * string. It then fills each wallet currency and inventory item that the loaded game data also
 * knows with its name and type, and for items also the gacha flag and content. The initial-value
 * methods seed the inventory and wallet from game-data initial values. Every method needs game
 * data already loaded by SpilGameDataManager. If the game data is missing, or reading or parsing
 * fails, the method returns null and reports LoadFailed to the player-data callbacks; the
 * manager's loadFailedFired flag limits that report to one while the flag stays set.
 */
package com.ixdanix.spilsdk.playerdata.functions;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.models.gamedata.SpilGameData;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.playerdata.UserProfile;
import com.ixdanix.spilsdk.models.playerdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.playerdata.PlayerDataManager;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class PlayerDataInitialisation {
    /**
     * Initializes the user profile model from the assets file.
     *
     * @param context Android context
     * @param _gson   gson object
     * @return A newly generated user profile
     */
    public static UserProfile initUserProfileFromAssets(Context context, Gson _gson) {
        UserProfile _profile = null;
        // The loader returns null for a missing asset, so a missing file and an empty one take the
        // same error path.
        String json = loadPlayerDataFromAssets(context);
        if (json == null || json.length() == 0) {
            // The flag is checked and then set, so repeated failed loads raise LoadFailed only
            // once.
            if (!PlayerDataManager.getInstance(context).loadFailedFired) {
                SpilSdk.getInstance(context).getPlayerDataCallbacks().playerDataError(ErrorCodes.LoadFailed);
                PlayerDataManager.getInstance(context).loadFailedFired = true;
            }
        } else {
            SpilGameData _gameData = SpilGameDataManager.getInstance(context).getGameData();
            _profile = _gson.fromJson(json, UserProfile.class);
            if (_gameData != null && _profile != null) {
                _profile.Build();
                if (_profile.getWallet() != null) {
                    // Only ids present in both the wallet and the game data are touched. A
                    // currency that the game data lacks keeps the name and type it was parsed
                    // with.
                    for (Map.Entry<Integer, PlayerCurrency> entry : _profile.getWallet().getCurrenciesMap().entrySet()) {
                        if (_gameData.getCurrenciesMap().containsKey(entry.getKey())) {
                            _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setName(_gameData.getCurrenciesMap().get(entry.getKey()).getName());
                            _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setType(_gameData.getCurrenciesMap().get(entry.getKey()).getType());
                        }
                    }
                }
                if (_profile.getInventory() != null) {
                    // Each held item takes its name, type, gacha flag and gacha content from the
                    // game item with the same id. This content is what openGacha later draws
                    // rewards from.
                    for (Map.Entry<Integer, PlayerItem> entry : _profile.getInventory().getItemsMap().entrySet()) {
                        if (_gameData.getItemsMap().containsKey(entry.getKey())) {
                            _profile.getInventory().getItemsMap().get(entry.getKey()).setName(_gameData.getItemsMap().get(entry.getKey()).getName());
                            _profile.getInventory().getItemsMap().get(entry.getKey()).setType(_gameData.getItemsMap().get(entry.getKey()).getType());
                            _profile.getInventory().getItemsMap().get(entry.getKey()).setGacha(_gameData.getItemsMap().get(entry.getKey()).isGacha());
                            _profile.getInventory().getItemsMap().get(entry.getKey()).setContent(_gameData.getItemsMap().get(entry.getKey()).getContent());
                        }
                    }
                }
            } else {
                // If the JSON parses to null or the game data is absent, the profile is dropped,
                // so this method returns null rather than a profile without game-data fields.
                if (!PlayerDataManager.getInstance(context).loadFailedFired) {
                    SpilSdk.getInstance(context).getPlayerDataCallbacks().playerDataError(ErrorCodes.LoadFailed);
                    PlayerDataManager.getInstance(context).loadFailedFired = true;
                }
                _profile = null;
            }
        }
        return _profile;
    }

    /**
     * Rebuilds a profile from the stored JSON in value and copies game-data fields into it as the
     * asset path does, but without calling Build(). Returns null, and may report LoadFailed, when
     * either the parse result or the game data is missing.
     */
    public static UserProfile initUserProfileFromPrefs(Context context, Gson _gson, String value) {
        UserProfile _profile = null;
        SpilGameData _gameData = SpilGameDataManager.getInstance(context).getGameData();
        _profile = _gson.fromJson(value, UserProfile.class);
        if (_gameData != null && _profile != null) {
            if (_profile.getWallet() != null) {
                for (Map.Entry<Integer, PlayerCurrency> entry : _profile.getWallet().getCurrenciesMap().entrySet()) {
                    if (_gameData.getCurrenciesMap().containsKey(entry.getKey())) {
                        _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setName(_gameData.getCurrenciesMap().get(entry.getKey()).getName());
                        _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setType(_gameData.getCurrenciesMap().get(entry.getKey()).getType());
                    }
                }
                // Walks the game-data side and sets name and type again for every currency id the
                // wallet also holds. Ids found in only one of the two maps are left alone.
                for (Map.Entry<Integer, Currency> entry : _gameData.getCurrenciesMap().entrySet()) {
                    if (_profile.getWallet().getCurrenciesMap().containsKey(entry.getKey())) {
                        _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setName(entry.getValue().getName());
                        _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setType(entry.getValue().getType());
                    }
                }
            }
            if (_profile.getInventory() != null) {
                for (Map.Entry<Integer, PlayerItem> entry : _profile.getInventory().getItemsMap().entrySet()) {
                    if (_gameData.getItemsMap().containsKey(entry.getKey())) {
                        _profile.getInventory().getItemsMap().get(entry.getKey()).setName(_gameData.getItemsMap().get(entry.getKey()).getName());
                        _profile.getInventory().getItemsMap().get(entry.getKey()).setType(_gameData.getItemsMap().get(entry.getKey()).getType());
                        _profile.getInventory().getItemsMap().get(entry.getKey()).setGacha(_gameData.getItemsMap().get(entry.getKey()).isGacha());
                        _profile.getInventory().getItemsMap().get(entry.getKey()).setContent(_gameData.getItemsMap().get(entry.getKey()).getContent());
                    }
                }
            }
        } else {
            if (!PlayerDataManager.getInstance(context).loadFailedFired) {
                SpilSdk.getInstance(context).getPlayerDataCallbacks().playerDataError(ErrorCodes.LoadFailed);
                PlayerDataManager.getInstance(context).loadFailedFired = true;
            }
            _profile = null;
        }
        return _profile;
    }

    /**
     * Loads the inventory initial values (if set) from the game data
     *
     * @param _profile user profile
     * @return the user profile with initial values for the inventory
     */
    public static UserProfile inventoryInitialValues(final UserProfile _profile, final Context _context) {
        SpilGameData _gameData = SpilGameDataManager.getInstance(_context).getGameData();
        if (_gameData != null && _profile != null) {
            for (Map.Entry<Integer, Item> entry : _gameData.getItemsMap().entrySet()) {
                // Only items with an initial value above zero are seeded. Each gets a fresh
                // PlayerItem whose amount and delta both equal that value, replacing any entry
                // under the same id; for example, initial value 3 gives amount 3 and delta 3. The
                // profile must already have an inventory.
                if (entry.getValue().getInitialValue() > 0) {
                    PlayerItem newItem = new PlayerItem(entry.getValue());
                    newItem.setAmount(entry.getValue().getInitialValue());
                    newItem.setDelta(entry.getValue().getInitialValue());
                    _profile.getInventory().getItemsMap().put(newItem.getId(), newItem);
                }
            }
        } else {
            if (!PlayerDataManager.getInstance(_context).loadFailedFired) {
                SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.LoadFailed);
                PlayerDataManager.getInstance(_context).loadFailedFired = true;
            }
            return null;
        }
        return _profile;
    }

    /**
     * Load the defaultPlayerData.json file from the assets to use as data model
     *
     * @param context Android context
     * @return String value of the file from the assets
     */
    private static String loadPlayerDataFromAssets(Context context) {
        String json = null;
        try {
            // Reads the whole file with a single read into one buffer sized by available(), then
            // decodes it as UTF-8.
            InputStream is = context.getAssets().open("defaultPlayerData.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            LoggingUtil.d("The 'defaultPlayerData.json' file is missing from your assets folder. If you want to use the Wallet/Inventory/Shop functionality please include this file.");
            return null;
        }
        return json;
    }

    /**
     * Loads the wallet initial values (if set) from the game data
     *
     * @param _profile user profile
     * @return the user profile with initial values for the wallet
     */
    public static UserProfile walletInitialValues(final UserProfile _profile, final Context _context) {
        SpilGameData _gameData = SpilGameDataManager.getInstance(_context).getGameData();
        if (_gameData != null && _profile != null) {
            for (Map.Entry<Integer, Currency> entry : _gameData.getCurrenciesMap().entrySet()) {
                // A currency that the default wallet does not hold is skipped.
                if (entry.getValue().getInitialValue() > 0 && _profile.getWallet().getCurrenciesMap().containsKey(entry.getKey())) {
                    // The balance is set to the initial value, not added to it, and the delta is
                    // set to match. For example, initial value 50 gives balance 50 and delta 50,
                    // whatever balance was parsed.
                    _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setDelta(entry.getValue().getInitialValue());
                    _profile.getWallet().getCurrenciesMap().get(entry.getKey()).setCurrentBalance(entry.getValue().getInitialValue());
                }
            }
        } else {
            if (!PlayerDataManager.getInstance(_context).loadFailedFired) {
                SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.LoadFailed);
                PlayerDataManager.getInstance(_context).loadFailedFired = true;
            }
            return null;
        }
        return _profile;
    }
}
