/*
 * Loads the game catalogue from an asset the first time getGameData is called and caches it for
 * later calls. getItem, getBundle and getPromotion each call getGameData first, so any lookup can
 * trigger the load, and each returns null while no data could be loaded. Callers share one
 * instance per application context, and getInstance replaces it, together with its cached data,
 * when it is given a different application context.
 */
package com.ixdanix.spilsdk.gamedata;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.models.gamedata.SpilGameData;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.gamedata.shop.Promotion;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game data (currencies, items, bundles and promotions), read once from the asset
 * defaultGameData.json.
 */
public class SpilGameDataManager {

    /**
     * Shared by every getInstance caller, and replaced whenever the application context differs
     * from the stored one.
     */
    private static SpilGameDataManager instance;

    private final Context context;
    /**
     * Null until the first successful load. After a failed load it stays null, so every later call
     * tries to read the asset again.
     */
    private SpilGameData gameData;

    private SpilGameDataManager(Context context) {
        this.context = context;
    }

    public static synchronized SpilGameDataManager getInstance(Context context) {
        // Compares by reference with the application context, so all activities of one app get the
        // same instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpilGameDataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The game data, or null when the asset is missing.
     */
    public SpilGameData getGameData() {
        if (gameData == null) {
            try {
                InputStream is = context.getAssets().open("defaultGameData.json");
                // The buffer is sized from available() and filled by one read; the bytes are then
                // decoded as UTF-8 and parsed with the SDK's shared Gson.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                gameData = SpilSdk.getInstance(context).getGson().fromJson(new String(buffer, "UTF-8"), SpilGameData.class);
            } catch (IOException e) {
                LoggingUtil.d("The 'defaultGameData.json' file is missing from your assets folder. If you want to use the Wallet/Inventory/Shop functionality please include this file.");
            }
        }
        return gameData;
    }

    public Item getItem(int id) {
        // Here gameData was set by the getGameData call, and an unknown id gives null from the
        // map.
        return getGameData() != null ? gameData.getItemsMap().get(id) : null;
    }

    public Bundle getBundle(int id) {
        if (getGameData() != null) {
            // Linear scan in list order: if two bundles share an id, only the first is ever found.
            for (Bundle bundle : gameData.getBundles()) {
                if (bundle.getId() == id) {
                    return bundle;
                }
            }
        }
        return null;
    }

    /**
     * The promotion of the bundle with this id, valid now or not, or null.
     */
    public Promotion getPromotion(int bundleId) {
        if (getGameData() != null) {
            // If several promotions name the same bundle, the first one in the list is returned.
            for (Promotion promotion : gameData.getPromotions()) {
                if (promotion.getBundleId() == bundleId) {
                    return promotion;
                }
            }
        }
        return null;
    }
}
