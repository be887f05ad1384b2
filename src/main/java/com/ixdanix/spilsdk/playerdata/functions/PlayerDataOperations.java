/*
 * Applies player-data changes to a user profile held in memory: buying and opening bundles,
 * opening gacha boxes, adding or subtracting items, changing currency balances, and resetting
 * wallet and inventory to game-data initial values. Each change sets an amount and also a running
 * delta, which accumulates the net change per currency or item. Most action methods save through
 * PlayerDataManager.updateUserProfile. They then report to listeners through playerDataUpdated,
 * with an UpdatedData listing the changed entries plus gacha items that have a nonzero delta, and
 * send an update event through PlayerDataSending. Failures go to playerDataError and return early.
 * openGacha picks a reward by weight and hands it to PlayerDataManager methods.
 */
package com.ixdanix.spilsdk.playerdata.functions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.models.gamedata.SpilGameData;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.bundles.BundleItem;
import com.ixdanix.spilsdk.models.gamedata.bundles.BundlePrice;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.models.gamedata.gacha.GachaContent;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.gamedata.shop.Promotion;
import com.ixdanix.spilsdk.models.playerdata.UpdatedData;
import com.ixdanix.spilsdk.models.playerdata.UserProfile;
import com.ixdanix.spilsdk.models.playerdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.playerdata.PlayerDataManager;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

import java.util.ArrayList;
import java.util.Random;

public class PlayerDataOperations {
    /**
     * Buy a bundle
     *
     * @param _context         Android context
     * @param _userProfile     user profile object
     * @param _purchasedBundle bundle
     * @param _gson            gson object
     * @param _reason          reason for the purchase
     * @param _reasonDetails   reason details
     * @param _location        location
     * @param _idempotencyKey  idempotency key
     */
    public static void buyBundle(final Context _context, final UserProfile _userProfile, final Bundle _purchasedBundle, final Gson _gson, final String _reason, final String _reasonDetails, final String _location, final String _idempotencyKey) {
        // Collects every currency and item this purchase changes; this is what listeners receive
        // in playerDataUpdated.
        UpdatedData _updatedData = new UpdatedData();
        Promotion promo = SpilGameDataManager.getInstance(_context).getPromotion(_purchasedBundle.getId());

        boolean isPromotionBundle = false;
        // A promotion for this bundle id applies only while isValid() holds. It then supplies the
        // prices, and its amount multiplies each granted item amount.
        if (promo != null) {
            isPromotionBundle = promo.isValid();
        }
        ArrayList<PlayerCurrency> _purchaseCost = new ArrayList<>();
        ArrayList<BundlePrice> _purchasePrice;
        if (isPromotionBundle) {
            _purchasePrice = promo.getPrices();
        } else {
            _purchasePrice = _purchasedBundle.getPrices();
        }

        // A bundle that fails changes nothing: every price (summed per currency) and every item
        // is checked before anything is charged or granted.
        for (int i = 0; i < _purchasePrice.size(); i++) {
            PlayerCurrency _currentPlayerCurrency = PlayerDataManager.getInstance(_context).getPlayerCurrency(_purchasePrice.get(i).getCurrencyId());
            // A price in a currency the player does not hold stops the purchase with
            // CurrencyNotFound.
            if (_currentPlayerCurrency == null) {
                SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.CurrencyNotFound);
                return;
            }
            // Worked example: with balance 100 and two prices of 60 and 50 in that currency, the
            // check gives 100 - 60 = 40 at the first price and 100 - 60 - 50 = -10 at the second.
            // That raises NotEnoughCurrency before any charge.
            int newAmount = _currentPlayerCurrency.getCurrentBalance();
            for (BundlePrice _price : _purchasePrice.subList(0, i + 1))
                if (_price.getCurrencyId() == _purchasePrice.get(i).getCurrencyId())
                    newAmount -= _price.getValue();
            if (newAmount < 0) {
                SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.NotEnoughCurrency);
                return;
            }
        }
        // Every bundle item id must exist in the game data; otherwise the purchase stops with
        // ItemNotFound before any charge.
        for (int i = 0; i < _purchasedBundle.getItems().size(); i++) {
            if (SpilGameDataManager.getInstance(_context).getItem(_purchasedBundle.getItems().get(i).getId()) == null) {
                SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.ItemNotFound);
                return;
            }
        }

        // This is the charging pass. Each price is subtracted from the balance and from the delta,
        // and each changed currency is collected for the wallet update and for listeners.
        for (int i = 0; i < _purchasePrice.size(); i++) {
            PlayerCurrency _currentPlayerCurrency = PlayerDataManager.getInstance(_context).getPlayerCurrency(_purchasePrice.get(i).getCurrencyId());
            int newAmount = _currentPlayerCurrency.getCurrentBalance() - _purchasePrice.get(i).getValue();
            int delta = -_purchasePrice.get(i).getValue() + _currentPlayerCurrency.getDelta();
            // If the old delta plus the charge cancels to zero, the delta is set to the charge
            // alone. For example, delta 20 and price 20 give 0, so the delta becomes -20.
            if (delta == 0)
                delta = -_purchasePrice.get(i).getValue();
            _currentPlayerCurrency.setDelta(delta);
            _currentPlayerCurrency.setCurrentBalance(newAmount);
            _purchaseCost.add(_currentPlayerCurrency);
            _updatedData.currencies.add(_currentPlayerCurrency);
        }

        _userProfile.getWallet().updateCurrency(_purchaseCost);

        for (int i = 0; i < _purchasedBundle.getItems().size(); i++) {
            Item _currentItem = SpilGameDataManager.getInstance(_context).getItem(_purchasedBundle.getItems().get(i).getId());
            PlayerItem _playerItem = new PlayerItem(_currentItem);
            PlayerItem _oldPlayerItem = _userProfile.getInventory().getItemsMap().get(_playerItem.getId());
            // A held item grows by the bundle amount times the promotion multiplier, and its delta
            // grows by the same added quantity. For example, held 4, bundle amount 2 and promotion
            // amount 3 give amount 10 and delta +6.
            if (_oldPlayerItem != null) {
                int amount = _oldPlayerItem.getAmount();
                int multiplier = (isPromotionBundle) ? promo.getAmount() : 1;
                amount = amount + (_purchasedBundle.getItems().get(i).getAmount() * multiplier);
                _oldPlayerItem.setDelta(_oldPlayerItem.getDelta() + amount - _oldPlayerItem.getAmount());
                _oldPlayerItem.setAmount(amount);
                _userProfile.getInventory().updateItem(_oldPlayerItem);
                _updatedData.items.add(_oldPlayerItem);
            } else {
                // An item not yet held is stored as a new entry whose amount and delta both equal
                // the granted quantity.
                int amount = _purchasedBundle.getItems().get(i).getAmount();
                if (isPromotionBundle)
                    amount = amount * promo.getAmount();
                _playerItem.setDelta(amount);
                _playerItem.setAmount(amount);
                _userProfile.getInventory().getItemsMap().put(_playerItem.getId(), _playerItem);
                _updatedData.items.add(_playerItem);
            }
        }

        PlayerDataManager.getInstance(_context).updateUserProfile(_userProfile);

        // Gacha items with a nonzero delta are added to the report even when this purchase did not
        // touch them. Items already listed are skipped.
        for (PlayerItem item : _userProfile.getInventory().getItemsMap().values()) {
            if (item.isGacha() && item.getDelta() != 0 && !_updatedData.items.contains(item))
                _updatedData.items.add(item);
        }

        SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataUpdated(_reason, _updatedData);

        // The update event is posted to the main thread's looper and sent one second later, using
        // the profile and bundle captured here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerDataSending.sendUpdatePlayerDataEvent(_context, _gson, _userProfile, _purchasedBundle, _reason, _reasonDetails, _location, _idempotencyKey);
            }
        }, 1000);
    }

    /**
     * Open bundle and add items for the user profile
     *
     * @param _context         Android context
     * @param _userProfile     user profile
     * @param _purchasedBundle purchased bundle
     * @param _gson            gson object
     * @param _reason          reason for unlocking
     * @param _reasonDetails   reason details
     * @param _location        location
     */
    public static void openBundle(final Context _context, final UserProfile _userProfile, final Bundle _purchasedBundle, final Gson _gson, final String _reason, final String _reasonDetails, final String _location) {
        UpdatedData _updatedData = new UpdatedData();
        for (int i = 0; i < _purchasedBundle.getItems().size(); i++) {
            Item _currentItem = SpilGameDataManager.getInstance(_context).getItem(_purchasedBundle.getItems().get(i).getId());
            // An unknown item id stops with ItemNotFound. Items granted earlier in this loop stay
            // in the in-memory inventory, but the profile is not saved and no update is reported.
            if (_currentItem == null) {
                SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.ItemNotFound);
                return;
            }
            PlayerItem _playerItem = new PlayerItem(_currentItem);
            PlayerItem _oldPlayerItem = _userProfile.getInventory().getItemsMap().get(_playerItem.getId());
            if (_oldPlayerItem != null) {
                int amount = _oldPlayerItem.getAmount();
                amount = amount + (_purchasedBundle.getItems().get(i).getAmount());
                // Here the delta grows by the bundle amount directly; opening a bundle applies no
                // promotion multiplier.
                _oldPlayerItem.setDelta(_oldPlayerItem.getDelta() + _purchasedBundle.getItems().get(i).getAmount());
                _oldPlayerItem.setAmount(amount);
                _userProfile.getInventory().updateItem(_oldPlayerItem);
                _updatedData.items.add(_oldPlayerItem);
            } else {
                int amount = _purchasedBundle.getItems().get(i).getAmount();

                _playerItem.setDelta(amount);
                _playerItem.setAmount(amount);
                _userProfile.getInventory().getItemsMap().put(_playerItem.getId(), _playerItem);
                _updatedData.items.add(_playerItem);
            }
        }

        PlayerDataManager.getInstance(_context).updateUserProfile(_userProfile);

        for (PlayerItem item : _userProfile.getInventory().getItemsMap().values()) {
            if (item.isGacha() && item.getDelta() != 0 && !_updatedData.items.contains(item))
                _updatedData.items.add(item);
        }

        SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataUpdated(_reason, _updatedData);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opened bundles send their event without an idempotency key.
                PlayerDataSending.sendUpdatePlayerDataEvent(_context, _gson, _userProfile, _purchasedBundle, _reason, _reasonDetails, _location, null);
            }
        }, 1000);
    }

    /**
     * Open gacha Item
     *
     * @param _context       Android context
     * @param _userProfile   user profile
     * @param _gachaToOpen   Gacha to unlock
     * @param _reason        reason for unlocking
     * @param _reasonDetails reason details
     * @param _location      location
     */
    public static void openGacha(final Context _context, final UserProfile _userProfile, final PlayerItem _gachaToOpen, final String _reason, final String _reasonDetails, final String _location) {
        // The gacha must be held at least once; an amount of 0 raises NotEnoughGachaBoxes.
        if (_gachaToOpen.getAmount() < 1) {
            SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.NotEnoughGachaBoxes);
            return;
        }

        if (_gachaToOpen.getContent().isEmpty()) {
            SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.GachaOperation);
            return;
        }


        // The total weight is the bound for the draw. A total of zero is rejected below because
        // Random.nextInt requires a positive bound.
        int totalWeight = 0;
        for (int i = 0; i < _gachaToOpen.getContent().size(); i++) {
            totalWeight += _gachaToOpen.getContent().get(i).getWeight();
        }

        if (totalWeight == 0) {
            SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.GachaOperation);
            return;
        }

        // For the weighted draw, random falls in [0, totalWeight), and the first entry whose
        // running weight sum exceeds it wins. With weights 3 and 1 the total is 4: draws 0 to 2
        // pick the first entry and 3 picks the second. An entry with weight 0 is never picked.
        int random = new Random().nextInt(totalWeight);
        int pivot = 0;
        for (int i = 0; i < _gachaToOpen.getContent().size(); i++) {
            GachaContent _currentGacha = _gachaToOpen.getContent().get(i);
            pivot += _currentGacha.getWeight();
            if (random < pivot) {
                // The box is consumed and the profile saved before the reward is chosen by type.
                // The box is therefore spent for every content type, including NONE and an
                // unrecognised type.
                _gachaToOpen.setAmount(_gachaToOpen.getAmount() - 1);
                _gachaToOpen.setDelta(_gachaToOpen.getDelta() - 1);
                _userProfile.getInventory().getItemsMap().put(_gachaToOpen.getId(), _gachaToOpen);
                PlayerDataManager.getInstance(_context).updateUserProfile(_userProfile);

                // Each reward type is handed to the matching PlayerDataManager method. GACHA is
                // granted through the same inventory path as ITEM, using the content's id and
                // amount.
                switch (_currentGacha.getType()) {
                    case "CURRENCY":
                        PlayerDataManager.getInstance(_context).updateWallet(_currentGacha.getId(), _currentGacha.getAmount(), _reason, _reasonDetails, _location, null);
                        return;
                    case "ITEM":
                        PlayerDataManager.getInstance(_context).updateInventoryWithItem(_currentGacha.getId(), _currentGacha.getAmount(), "add", _reason, _reasonDetails, _location, null);
                        return;
                    case "BUNDLE":
                        PlayerDataManager.getInstance(_context).openBundle(_currentGacha.getId(), _currentGacha.getAmount(), _reason, _reasonDetails, _location);
                        return;
                    case "GACHA":
                        PlayerDataManager.getInstance(_context).updateInventoryWithItem(_currentGacha.getId(), _currentGacha.getAmount(), "add", _reason, _reasonDetails, _location, null);
                        return;
                    case "NONE":
                        // An empty result reports only the spent gacha box, after the
                        // playerDataEmptyGacha signal.
                        UpdatedData _updatedDataWithGacha = new UpdatedData();
                        _updatedDataWithGacha.items.add(_gachaToOpen);
                        SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataEmptyGacha();
                        SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataUpdated(_reason, _updatedDataWithGacha);
                        return;
                    default:
                        SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.GachaOperation);
                        return;
                }
            }
        }
    }

    /**
     * Reset the inventory of the user.
     *
     * @param _userProfile user profile
     * @param _gameData    spil game data
     * @return the user profile with a reset inventory
     */
    public static UserProfile resetInventory(UserProfile _userProfile, SpilGameData _gameData) {
        // Every held item id must exist in the game data's items map. The amount is set to the
        // initial value and the difference is added to the delta; for example, amount 7, initial
        // value 2 and delta 0 give amount 2 and delta -5.
        for (PlayerItem _playerItem : _userProfile.getInventory().getItemsMap().values()) {
            int delta = _gameData.getItemsMap().get(_playerItem.getId()).getInitialValue() - _playerItem.getAmount();
            _playerItem.setAmount(_gameData.getItemsMap().get(_playerItem.getId()).getInitialValue());
            _playerItem.setDelta(_playerItem.getDelta() + delta);
            _userProfile.getInventory().updateItem(_playerItem);
        }
        return _userProfile;
    }

    /**
     * Reset both wallet and inventory of the user profile based on the game data
     *
     * @param _userProfile user profile
     * @param _gameData    spil game data
     * @return the updated user profile
     */
    public static UserProfile resetUserProfile(UserProfile _userProfile, SpilGameData _gameData) {
        // Resets the wallet first, then the inventory. Both steps mutate the same profile and
        // return it, and neither saves or notifies.
        _userProfile = resetWallet(_userProfile, _gameData);
        _userProfile = resetInventory(_userProfile, _gameData);
        return _userProfile;
    }

    /**
     * Reset the wallet of the user based on the game data.
     *
     * @param _userProfile user profile
     * @param _gameData    spil game data
     * @return the user profile with a reset wallet
     */
    public static UserProfile resetWallet(UserProfile _userProfile, SpilGameData _gameData) {
        for (PlayerCurrency _playerCurrency : _userProfile.getWallet().getCurrenciesMap().values()) {
            // Currencies follow the same rule, and every held currency id must exist in the game
            // data. For example, balance 30, initial value 100 and delta 0 give balance 100 and
            // delta 70.
            int delta = _gameData.getCurrenciesMap().get(_playerCurrency.getId()).getInitialValue() - _playerCurrency.getCurrentBalance();
            _playerCurrency.setCurrentBalance(_gameData.getCurrenciesMap().get(_playerCurrency.getId()).getInitialValue());
            _playerCurrency.setDelta(_playerCurrency.getDelta() + delta);
            _userProfile.getWallet().updateCurrency(_playerCurrency);
        }
        return _userProfile;
    }

    /**
     * Update current inventory with the specified item and also the additional items from the new user profile.
     *
     * @param _context        Android context
     * @param _userProfile    user profile
     * @param _specifiedItem  the item to add to the inventory
     * @param _gson           gson object
     * @param _newAmount      additional items to add
     * @param _action         action: add/subtract
     * @param _reason         reason for adding the items
     * @param _reasonDetails  reason details
     * @param _location       location
     * @param _idempotencyKey idempotency key
     */
    public static void updateInventoryWithItem(final Context _context, final UserProfile _userProfile, final Item _specifiedItem, final Gson _gson, final int _newAmount, final String _action, final String _reason, final String _reasonDetails, final String _location, final String _idempotencyKey) {
        UpdatedData _updatedData = new UpdatedData();
        // The new item is prepared with amount and delta equal to _newAmount. It is stored only
        // when the item is not held and the action is add.
        PlayerItem _newItem = new PlayerItem(_specifiedItem);
        int _finalAmount = _newAmount;
        _newItem.setDelta(_finalAmount);
        _newItem.setAmount(_finalAmount);
        PlayerItem _currentItem = _userProfile.getInventory().getItemsMap().get(_newItem.getId());
        if (_currentItem != null) {
            int _updatedAmount = _currentItem.getAmount();
            // For a held item, add raises the amount. Subtract lowers it and makes the delta
            // change negative, failing with ItemAmountToLow below zero; for example, held 3 minus
            // 5 gives -2, so nothing changes.
            if (_action.equals("add")) {
                _updatedAmount = _updatedAmount + _newAmount;
            } else if (_action.equals("subtract")) {
                _updatedAmount = _updatedAmount - _newAmount;
                _finalAmount = -_finalAmount;
                if (_updatedAmount < 0) {
                    SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.ItemAmountToLow);
                    return;
                }
            } else {
                // Any action other than add or subtract keeps the amount and adds nothing to the
                // delta, but the item is still saved and reported.
                _finalAmount = 0;
            }
            _currentItem.setDelta(_currentItem.getDelta() + _finalAmount);
            _currentItem.setAmount(_updatedAmount);
            _userProfile.getInventory().updateItem(_currentItem);
            _updatedData.items.add(_currentItem);
        } else {
            // An item that is not held can only be added, and subtracting from it fails. Any other
            // action changes nothing but still saves the profile and reports an update with no
            // items changed by this call.
            if (_action.equals("add")) {
                _userProfile.getInventory().getItemsMap().put(_newItem.getId(), _newItem);
                _updatedData.items.add(_newItem);
            } else if (_action.equals("subtract")) {
                SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.ItemAmountToLow);
                return;
            }
        }

        PlayerDataManager.getInstance(_context).updateUserProfile(_userProfile);

        for (PlayerItem item : _userProfile.getInventory().getItemsMap().values()) {
            if (item.isGacha() && item.getDelta() != 0 && !_updatedData.items.contains(item))
                _updatedData.items.add(item);
        }

        SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataUpdated(_reason, _updatedData);
        // Unlike the bundle paths, this update event is sent at once rather than posted with a
        // delay.
        PlayerDataSending.sendUpdatePlayerDataEvent(_context, _gson, _userProfile, null, _reason, _reasonDetails, _location, _idempotencyKey);
    }

    /**
     * Add a change in the players currency.
     *
     * @param _context           Android context
     * @param _userProfile       user profile
     * @param _specifiedCurrency the currency to adjust
     * @param _gson              gson object
     * @param _newAmount         the additional amount of money
     * @param _reason            reason for the update call
     * @param _reasonDetails     details for the reason
     * @param _location          location
     * @param _idempotencyKey    idempotency key
     */
    public static void updateWallet(final Context _context, final UserProfile _userProfile, final PlayerCurrency _specifiedCurrency, final Gson _gson, final int _newAmount, final String _reason, final String _reasonDetails, final String _location, final String _idempotencyKey) {
        // _newAmount is signed, and a negative value spends. For example, balance 10 and
        // _newAmount -15 give -5, which raises NotEnoughCurrency with no change.
        int _updatedAmount = _specifiedCurrency.getCurrentBalance() + _newAmount;
        int _deltaAmount = _specifiedCurrency.getDelta() + _newAmount;
        if (_updatedAmount < 0) {
            SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataError(ErrorCodes.NotEnoughCurrency);
            return;
        } else {
            // As in buyBundle, a delta that cancels to zero becomes the change itself; delta 5
            // plus -5 is stored as -5.
            if (_deltaAmount == 0) {
                _deltaAmount = _newAmount;
            }
        }
        _specifiedCurrency.setDelta(_deltaAmount);
        _specifiedCurrency.setCurrentBalance(_updatedAmount);
        // With CLIENT wallet logic, the change is saved locally and reported to listeners before
        // the event is sent. With any other logic, only the wallet model is updated and the event
        // sent, with no local save and no playerDataUpdated callback.
        if (_userProfile.getWallet().getLogic().equals("CLIENT")) {
            UpdatedData _updatedData = new UpdatedData();
            _updatedData.currencies.add(_specifiedCurrency);
            _userProfile.getWallet().updateCurrency(_specifiedCurrency);
            PlayerDataManager.getInstance(_context).updateUserProfile(_userProfile);

            for (PlayerItem item : _userProfile.getInventory().getItemsMap().values()) {
                if (item.isGacha() && item.getDelta() != 0 && !_updatedData.items.contains(item))
                    _updatedData.items.add(item);
            }
            SpilSdk.getInstance(_context).getPlayerDataCallbacks().playerDataUpdated(_reason, _updatedData);
            PlayerDataSending.sendUpdatePlayerDataEvent(_context, _gson, _userProfile, null, _reason, _reasonDetails, _location, _idempotencyKey);
        } else {
            _userProfile.getWallet().updateCurrency(_specifiedCurrency);
            PlayerDataSending.sendUpdatePlayerDataEvent(_context, _gson, _userProfile, null, _reason, _reasonDetails, _location, _idempotencyKey);
        }
    }
}
