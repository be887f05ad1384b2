/*
 * Drives wallet, inventory, bundle and gacha changes through PlayerDataManager and
 * PlayerDataOperations, then checks both the local player data and the updatePlayerData events the
 * test backend receives. A change moves balances and amounts at once and keeps a delta of what the
 * backend has not yet confirmed. The backend's answer comes back to Unity as a PlayerDataUpdated
 * message with reason serverUpdate, after which the delta is 0. Failed calls reach Unity as
 * PlayerDataError messages and, in the cases checked, leave the data as it was. After bundle
 * purchases and openings the tests advance the main looper before waiting for the backend.
 */
package com.ixdanix.spilsdk.playerdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.BackendTestBase;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.models.gamedata.gacha.GachaContent;
import com.ixdanix.spilsdk.models.gamedata.shop.Promotion;
import com.ixdanix.spilsdk.models.playerdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.playerdata.functions.PlayerDataOperations;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wallet, inventory, shop and gacha on the player data of the assets defaultGameData.json and
 * defaultPlayerData.json (coins 1 and pearls 2; items 10-12 and the treasure chest gacha 20;
 * bundles 100, promoted, and 101), with the backend syncing each change.
 */
public class PlayerDataTest extends BackendTestBase {

    /**
     * Both managers come from getInstance on the test application, and the helpers below read
     * player data through this manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerDataManager manager = PlayerDataManager.getInstance(app);
    private final SpilGameDataManager gameData = SpilGameDataManager.getInstance(app);
    private final Gson gson = new Gson();

    /**
     * Balance of currency 1, the coins, which the asset starts at 100.
     */
    private int coins() {
        return manager.getPlayerCurrency(1).getCurrentBalance();
    }

    /**
     * Looks the id up in the inventory's item map, so an item the profile never held gives null,
     * as item 12 does after gachas that failed to open.
     */
    private PlayerItem item(int id) {
        return manager.getUserProfile().getInventory().getItemsMap().get(id);
    }

    /** Waits until the backend's answers to n updatePlayerData events have reached the player data. */
    private static void awaitServerUpdates(int n) throws InterruptedException {
        // Splitting every PlayerDataUpdated message on the serverUpdate reason gives one piece
        // more than there are answers: three answers give four pieces and a count of 3.
        await(() -> unityMessages("PlayerDataUpdated").split("\"reason\":\"serverUpdate\"").length - 1 == n);
    }

    /** The customData of the i-th updatePlayerData event the backend received. */
    private JSONObject sent(int i) throws Exception {
        // The index counts only updatePlayerData events, in the order the backend got them.
        return new JSONObject(backend.eventsNamed("updatePlayerData").get(i).get("customData"));
    }

    /**
     * Linear search of a currencies or items array: the first entry with this id wins, and null
     * means the event did not include that id.
     */
    private static JSONObject entry(JSONArray entries, int id) throws Exception {
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getInt("id") == id) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    /** The names of the errors Unity received, in order. */
    private static String errors() throws Exception {
        // Each PlayerDataError message is a JSON object on its own line, and only its name field
        // is kept.
        StringBuilder names = new StringBuilder();
        for (String message : unityMessages("PlayerDataError").split("\n")) {
            names.append(names.length() > 0 ? "," : "").append(new JSONObject(message).getString("name"));
        }
        return names.toString();
    }

    @Test
    public void buyBundleWithAndWithoutItsPromotion() throws Exception {
        // The asset's promotion of bundle 100 runs from 2024 to 2100: half price, twice the items.
        Promotion promotion = gameData.getPromotion(100);
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), gameData.getBundle(100), gson, "shop", "starterPack", "mainMenu", "order-1");
        // 100 coins less the promoted price of 25 leaves 75, and the promotion's amount of 2
        // doubles the bundle's 1 of item 11 and 3 of item 12 to 2 and 6.
        assertEquals(75, coins());
        assertEquals(2, item(11).getAmount());
        assertEquals(6, item(12).getAmount());
        assertTrue(unityMessages("PlayerDataUpdated").contains("\"reason\":\"shop\""));

        // Advances the main looper a second before waiting for the backend's answer to the
        // purchase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitServerUpdates(1);
        JSONObject sent = sent(0);
        assertEquals(100, sent.getInt("bundleId"));
        assertEquals("order-1", sent.getString("idempotencyKey"));
        // The first event carries the wallet's unsynced start of 100 together with the charge of
        // -25, so its delta is 75, and the answer brings the local delta back to 0.
        assertEquals(75, entry(sent.getJSONObject("wallet").getJSONArray("currencies"), 1).getInt("delta"));
        assertEquals(0, manager.getPlayerCurrency(1).getDelta());

        // The same bundle once its promotion has ended: full price, the items once.
        gameData.getGameData().getPromotions().set(0, gson.fromJson("{\"bundleId\":100,\"amount\":2,\"prices\":[{\"currencyId\":1,\"value\":25}],\"startDate\":0,\"endDate\":1}", Promotion.class));
        // At the full price of 50 the 75 coins drop to 25, and the items come once: item 11 from 2
        // to 3, item 12 from 6 to 9.
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), gameData.getBundle(100), gson, "shop", "starterPack", "mainMenu", "order-2");
        assertEquals(25, coins());
        assertEquals(3, item(11).getAmount());
        assertEquals(9, item(12).getAmount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitServerUpdates(2);
        // The answer leaves the local balance at 25.
        assertEquals(25, coins());

        // With its promotion again, on items already held: the backend is sent the doubled amounts.
        gameData.getGameData().getPromotions().set(0, promotion);
        // The promoted price of 25 takes the last 25 coins, and item 11 goes from 3 to 5.
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), gameData.getBundle(100), gson, "shop", "starterPack", "mainMenu", "order-3");
        assertEquals(5, item(11).getAmount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitServerUpdates(3);
        // The event's delta for item 11 is 2, the doubled amount rather than the bundle's listed
        // 1.
        assertEquals(2, entry(sent(2).getJSONObject("inventory").getJSONArray("items"), 11).getInt("delta"));
        assertEquals(5, item(11).getAmount());

        // Bought right after a currency change, before its answer: still held and charged after both.
        manager.updateWallet(1, 50, "reward", null, "map", null);
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), gameData.getBundle(100), gson, "shop", "starterPack", "mainMenu", "order-4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wallet change and the purchase each send an event, so five answers are awaited in
        // all; neither answer undoes the other, ending at 0 + 50 - 25 = 25 coins and 7 of item 11.
        awaitServerUpdates(5);
        assertEquals(25, coins());
        assertEquals(7, item(11).getAmount());
    }

    @Test
    public void openBundleAddsItsItemsForFree() throws Exception {
        // Opening bundle 100 once adds its 1 of item 11 and 3 of item 12 and leaves the coins at
        // 100.
        manager.openBundle(100, 1, "chest", "daily", "map");
        assertEquals(1, item(11).getAmount());
        assertEquals(3, item(12).getAmount());
        assertEquals(100, coins());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitServerUpdates(1);
        assertEquals(100, sent(0).getInt("bundleId"));
        // The event sends item 12's whole amount, 3.
        assertEquals(3, entry(sent(0).getJSONObject("inventory").getJSONArray("items"), 12).getInt("amount"));

        // A reset and a second opening before the backend's answer: their deltas add up.
        PlayerDataOperations.resetInventory(manager.getUserProfile(), gameData.getGameData());
        manager.openBundle(100, 1, "chest", "daily", "map");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitServerUpdates(2);
        // The reset brings item 12 to 0, the second opening back to 3, and the answer keeps 3.
        assertEquals(3, item(12).getAmount());
    }

    @Test
    public void openGachaGivesWhatTheDrawnContentNames() throws Exception {
        // The treasure chest gacha, first in the inventory's gacha list, starts with 5 boxes.
        PlayerItem chest = manager.getUserProfile().getInventory().getGachas().get(0);
        assertEquals(5, chest.getAmount());
        // Each content entry on its own, so that the weighted draw has a single choice.
        for (GachaContent content : new ArrayList<>(chest.getContent())) {
            // The loop walks a copy because setContent replaces the chest's list while it runs,
            // and each pass opens one box.
            chest.setContent(new ArrayList<>(Collections.singletonList(content)));
            PlayerDataOperations.openGacha(app, manager.getUserProfile(), chest, "chest", null, "map");
        }
        assertEquals(150, coins());                  // CURRENCY: 50 coins
        assertEquals(2, item(12).getAmount());       // ITEM: 2 fish snacks
        assertEquals(1, item(11).getAmount());       // BUNDLE 101: a hoop, unpaid
        assertEquals(5, manager.getPlayerCurrency(2).getCurrentBalance());
        assertEquals(1, item(20).getAmount());       // 5 opened, GACHA gave 1 back
        // The NONE draw gives one PlayerDataEmptyGacha message instead of a change.
        assertEquals("\n", unityMessages("PlayerDataEmptyGacha"));   // NONE
        awaitServerUpdates(3);   // the events sent are answered within this test
    }

    @Test
    public void addAndSubtractAnItem() throws Exception {
        manager.updateInventoryWithItem(11, 3, "add", "reward", "level5", "map", null);
        awaitServerUpdates(1);
        manager.updateInventoryWithItem(11, 1, "subtract", "use", null, "game", "use-1");
        // 3 added, then 1 taken, leaves 2 before any answer to the second event.
        assertEquals(2, item(11).getAmount());

        awaitServerUpdates(2);
        JSONObject hoop = entry(sent(1).getJSONObject("inventory").getJSONArray("items"), 11);
        // The second event carries the subtraction as a delta of -1 along with its reason.
        assertEquals(-1, hoop.getInt("delta"));
        assertEquals("use", sent(1).getString("reason"));
        assertEquals(2, item(11).getAmount());
        assertEquals(0, item(11).getDelta());

        // A chest whose content is a chest: the one opened and the one won go in the same event.
        PlayerItem chest = item(20);
        // Keeps only the fourth content entry, the one that yields a chest, copied into a new list
        // since subList only views the old one.
        chest.setContent(new ArrayList<>(chest.getContent().subList(3, 4)));
        PlayerDataOperations.openGacha(app, manager.getUserProfile(), chest, "chest", null, "map");
        awaitServerUpdates(3);
        // One box opened and one won leave the chest at 5 after the answer.
        assertEquals(5, item(20).getAmount());
    }

    @Test
    public void addAndSubtractCurrency() throws Exception {
        manager.updateWallet(1, 20, "reward", "level5", "map", null);
        // 100 plus 20 is 120 at once, before any answer.
        assertEquals(120, coins());
        awaitServerUpdates(1);
        manager.updateWallet(1, -50, "spend", "booster", "game", null);
        // Spending 50 takes 120 to 70.
        assertEquals(70, coins());

        awaitServerUpdates(2);
        assertEquals(-50, entry(sent(1).getJSONObject("wallet").getJSONArray("currencies"), 1).getInt("delta"));
        assertTrue(unityMessages("PlayerDataUpdated").contains("\"reason\":\"spend\""));
        assertEquals(70, coins());
        assertEquals(0, manager.getPlayerCurrency(1).getDelta());

        // Two additions without waiting end at their sum after both answers.
        manager.updateWallet(1, 5, "reward", null, "map", null);
        manager.updateWallet(1, 3, "reward", null, "map", null);
        awaitServerUpdates(4);
        // 100 + 20 - 50 + 5 + 3 = 78: the second answer does not wipe out the first addition, and
        // the delta ends at 0.
        assertEquals(78, coins());
        assertEquals(0, manager.getPlayerCurrency(1).getDelta());
    }

    @Test
    public void resetRestoresTheInitialValues() throws Exception {
        manager.updateWallet(1, 20, "reward", null, "map", null);
        manager.updateInventoryWithItem(12, 4, "add", "reward", null, "map", null);
        // The reset drops the +20 coins and the 4 of item 12 at once, while the events for both
        // changes are still unanswered.
        PlayerDataOperations.resetUserProfile(manager.getUserProfile(), gameData.getGameData());
        assertEquals(100, coins());
        assertEquals(100, manager.getPlayerCurrency(1).getDelta());    // still the unsynced start
        assertEquals(0, item(12).getAmount());
        assertEquals(0, item(12).getDelta());
        // The chest is back at its start of 5.
        assertEquals(5, item(20).getAmount());
        awaitServerUpdates(2);   // the events sent are answered within this test
    }

    @Test
    public void walletAndInventoryErrors() throws Exception {
        // In order these fail as 101 coins spent from 100, unknown currency 9, unknown item 99, 1
        // of item 12 taken when none is held, and 2 of item 10 taken when 1 is held.
        manager.updateWallet(1, -101, "spend", null, "game", null);
        manager.updateWallet(9, 10, "reward", null, "game", null);
        manager.updateInventoryWithItem(99, 1, "add", "reward", null, "game", null);
        manager.updateInventoryWithItem(12, 1, "subtract", "use", null, "game", null);
        manager.updateInventoryWithItem(10, 2, "subtract", "use", null, "game", null);
        // The first purchase of bundle 101 spends all 5 pearls, the second finds too few.
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), gameData.getBundle(101), gson, "shop", null, "shop", null);
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), gameData.getBundle(101), gson, "shop", null, "shop", null);
        // A bundle failing on its second price, then on its unknown item, takes and gives nothing.
        Bundle bundle = gson.fromJson("{\"id\":102,\"prices\":[{\"currencyId\":1,\"value\":30},{\"currencyId\":2,\"value\":1}],\"items\":[{\"id\":11,\"amount\":1},{\"id\":99,\"amount\":1}]}", Bundle.class);
        // Pearls are 0 by now, so the second price fails and the 30 coins are not taken.
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), bundle, gson, "shop", null, "shop", null);
        bundle.getPrices().remove(1);
        // Both prices are paid in coins and item 11 is known, but unknown item 99 fails, and
        // neither the 30 coins nor item 11 is kept.
        PlayerDataOperations.buyBundle(app, manager.getUserProfile(), bundle, gson, "shop", null, "shop", null);

        // Eight errors, one per failing call, in call order; the first purchase of bundle 101 adds
        // none.
        assertEquals("NotEnoughCurrency,CurrencyNotFound,ItemNotFound,ItemAmountToLow,ItemAmountToLow,NotEnoughCurrency,NotEnoughCurrency,ItemNotFound", errors());
        assertEquals(100, coins());
        // Only the first purchase of bundle 101 changed anything: pearls went from 5 to 0 and item
        // 11 to 1.
        assertEquals(0, manager.getPlayerCurrency(2).getCurrentBalance());
        assertEquals(1, item(10).getAmount());
        assertEquals(1, item(11).getAmount());
    }

    @Test
    public void emptyOrUnweightedGachaIsNotOpened() throws Exception {
        // Three gachas outside the profile: one with no boxes, one with no content, one whose only
        // entry weighs 0.
        PlayerItem noBox = gson.fromJson("{\"id\":30,\"isGacha\":true,\"amount\":0,\"content\":[{\"type\":\"ITEM\",\"id\":12,\"amount\":1,\"weight\":1}]}", PlayerItem.class);
        PlayerItem empty = gson.fromJson("{\"id\":31,\"isGacha\":true,\"amount\":1}", PlayerItem.class);
        PlayerItem unweighted = gson.fromJson("{\"id\":32,\"isGacha\":true,\"amount\":1,\"content\":[{\"type\":\"ITEM\",\"id\":12,\"amount\":1,\"weight\":0}]}", PlayerItem.class);
        for (PlayerItem gacha : new PlayerItem[]{noBox, empty, unweighted}) {
            PlayerDataOperations.openGacha(app, manager.getUserProfile(), gacha, "chest", null, "map");
        }
        assertEquals("NotEnoughGachaBoxes,GachaOperation,GachaOperation", errors());
        // The failed open keeps the gacha's box, and item 12 is never added.
        assertEquals(1, unweighted.getAmount());
        assertNull(item(12));
    }

    @Test
    public void gameCurrencyMissingFromTheDefaultWalletLeavesTheOthersStarted() throws Exception {
        // Adds currency 3 with an initial value of 10 to the game data through reflection on its
        // currencies field, so the game has a currency that the default wallet lacks.
        ReflectionHelpers.<List<Currency>>getField(gameData.getGameData(), "currencies")
                .add(gson.fromJson("{\"id\":3,\"name\":\"Stars\",\"type\":0,\"initialValue\":10}", Currency.class));
        // The profile still starts coins and pearls at 100 and 5 and holds no currency 3.
        assertEquals(100, coins());
        assertEquals(5, manager.getPlayerCurrency(2).getCurrentBalance());
        assertNull(manager.getPlayerCurrency(3));
    }

    @Test
    public void unreadableStoredProfileIsReportedOnce() throws Exception {
        // Overwrites the stored profile under spilUserProfile so that the next load cannot read
        // it.
        SpilSdk.getInstance(app).getStorageUtil().putString("spilUserProfile", "");
        manager.updateWallet(1, 10, "reward", null, "map", null);
        manager.updateInventoryWithItem(10, 1, "add", "reward", null, "map", null);
        // Neither update applies, the load failure is reported once for both calls, and no event
        // reaches the backend.
        assertNull(manager.getPlayerCurrency(1));
        assertEquals("LoadFailed", errors());
        assertTrue(backend.eventsNamed("updatePlayerData").isEmpty());
    }
}
