package com.ixdanix.spilsdk.activities.interfaces;

/**
 * Interface for SpilActivity
 */
public interface ISpilActivity {
    
    /**
     * Triggers an Ad request to the provider.
     * @param adProvider        Name of the provider
     * @param adZone            Name of the Ad Zone
     * @param autoReward        Whether the reward is given to the user automatically
     */
    void requestAd(String adProvider, String adZone, boolean autoReward);
    
    /**
     * Shows the rewarded Ad video.
     * @param adZone            Name of the Ad Zone where ad request was made
     * @param callbackMethod    Callback function to be executed with result
     */
    void playVideo(String adZone, String callbackMethod);
    
    /**
     * Triggers a DFP banner request.
     * @param adZone        DFP zone name
     */
    void startDFP(String adZone);
    
    /**
     * Initializes Chartboost.
     * @param chartboostID
     * @param chartboostSignature
     */
    void startChartboost(String chartboostID, String chartboostSignature);
    
    /**
     * Triggers a rewarded video request.
     * @param adZone            Defines the AdZone
     * @param callbackMethod    Callback function to be executed with result
     */
    void requestRewardVideo(String adZone, String callbackMethod);
    
    /**
     * Initializes Fyber.
     * @param fyberID           Publisher ID
     * @param beforeLaunch      Callback to be called before launch
     */
    void startFyber(String fyberID, String beforeLaunch);
    
    /**
     * Shows the zendesk help center.
     */
    void showZendeskHelpCenter();

    /**
     * Shows the zendesk contact us center.
     */
    void showContactZendeskCenter();
    
    /**
     * Shows a webview with the desired url.
     * @param initialURL Url to open in the webview
     */
    void showZendeskWebViewHelpCenter(String initialURL);
    
    /**
     * Enables notifications
     */
    void enableNotifications();
    
    /**
     * Disables notifications
     */
    void disableNotification();

    /**
     * Registers the device to Spil Games server
     * @param registrationID - Unique identifier for the device's app.
     */
    void registerDevice(String registrationID);
    
    /**
     * Opens the live event view.
     */
    void openLiveEvent();
    
    /**
     * Opens the "more apps" view.
     */
    void playMoreApps();
    
    /**
     * Downloads the packages from the server
     */
    void requestPackages();
    
    /**
     * Query for the Gaming Server's current timestamp in raw format
     */
    void requestServerTime();
    
    /**
     * Sets the userID as identifier for the player.
     * @param userID        unique and unguessable player identifier
     * @param namespace     device namespace
     */
    void setUserId(String userID, String namespace);
    
    /**
     * Sets the public game state or custom player data in general
     * @param state         a string representation of any object
     *                      typically in a JSON format
     */
    void setPublicGameState(String state);

    /**
     * Sets the private game state or additional player data in general
     *
     * @param state a string representation of any object
     *              typically in a JSON format
     */
    void setPrivateGameState(String state);
    
    /**
     * Returns a JSON string of the current inventory of the playerProfile
     */
    String getInventory();
    
    /**
     * Returns a JSON string of the current wallet of the playerProfile
     */
    String getWallet();
    
    /**
     * Returns a JSON string of the current public game state object of the playerProfile
     */
    String getPublicGameState();

    /**
     * Returns a JSON string of the current private game state object of the playerProfile
     */
    String getPrivateGameState();
    
    /**
     * Function to get the current userID
     */
    String getUserId();
    
    /**
     * Function to get the user provider
     */
    String getUserProvider();
    
    /**
     * gets the spil User Id
     */
    String getSpilUserId();
    
    /**
     * The SDK will query the Gaming Server for the game state of another user.
     */
    void getOtherUsersGameState(String callbackFn, String otherUserSpilId);

    /**
     * Request to download and show splash screen
     */
    void requestSplashScreen();
    
    /**
     * Requests the "more apps" screen.
     */
    void requestMoreApps();
    
    /**
     * Adds the provided value to the wallet for the currency with id currencyID.
     * @param currencyID    currency ID
     * @param value         to be added
     * @param callBackChannel   client callback function
     * @param originID      3rd party ID
     * @param origin        3rd party name
     * @param optionalValue optional key-value pair
     */
    void addCurrencyToWallet(int currencyID, int value, String callBackChannel, String originID, String origin, String optionalValue);

    /**
     * Subtracts the provided value from the wallet for the currency with id currencyID.
     * @param currencyID    currency ID
     * @param value         to be subtracted
     * @param callBackChannel   client callback function
     * @param originID      3rd party ID
     * @param origin        3rd party name
     * @param optionalValue optional key-value pair
     */
    void subtractCurrencyFromWallet(int currencyID, int value, String callBackChannel, String originID, String origin, String optionalValue);

    /**
     * Adds the amount of the respective itemID to the inventory.
     * @param itemID            item ID
     * @param amount            quantity
     * @param callBackChannel   client callback function
     * @param originID          3rd party ID
     * @param origin            3rd party name
     * @param optionalValue     optional key-value pair
     */
    void addItemToInventory(int itemID, int amount, String callBackChannel, String originID, String origin, String optionalValue);

    /**
     * Subtracts the value of the respective itemID from the inventory.
     * @param itemID            item ID
     * @param value             value to be subtracted
     * @param callBackChannel   client callback function
     * @param originID          3rd party ID
     * @param origin            3rd party name
     * @param optionalValue     optional key-value pair
     */
    void subtractItemFromInventory(int itemID, int value, String callBackChannel, String originID, String origin, String optionalValue);
    
    /**
     * Returns a JSON string of the current configuration values.
     * @return String representation of all the configuration
     */
    String getConfigAll();
    
    /**
     * Returns a JSON string of the current configuration value of the respective key.
     * @return String representation of the configuration value
     */
    String getConfigValue(String key);

    /**
     * Returns the path of an image.
     * @return The path of the image
     */
    String getImagePath(String key);
    
    /**
     * Returns a JSON string of the current promotions
     * @return String representation of the promotions
     */
    String getPromotions(String key);
    
    /**
     * resets locally wallet, inventory and public gamestate
     */
    void resetPlayerData();
    
    /**
     * resets locally inventory
     */
    void resetInventory();
    
    /**
     * resets locally the wallet
     */
    void resetWallet();
    
    /**
     * opens the gacha with the id: gachaID
     */
    void openGacha(int gachaID, String spenderCurrencyID, String callbackFn, String gachaResult);
    
    /**
     * buys the bundle with the bundleID
     */
    void buyBundle(int bundleID, String citrusPayload, String originID, String callbackFn, String purchaseCallback);
    
    /**
     * Returns the game data
     * @return A string representation of SpilGameData (json)
     */
    String getSpilGameData();
    
    /**
     * Updates the current inventory and wallet with the server.
     */
    void updatePlayerData();

    /**
     * Sets the version of the unity plugin
     * @param pluginName        name of the unity plugin
     * @param pluginVersion     version number of the unity plugin
     */
    void setPluginInformation(String pluginName, String pluginVersion);
    
    /**
     * Returns the log
     */
    String getLog();
    
    /**
     * Clears the log
     */
    void clearLog();
    
    /**
     * Clears the image disk cache
     */
    void clearDiskCache();
    
    /**
     *  Request dangerous permission
     *  @param permission   name of the requesting permission
     */
    void requestDangerousPermission(String permission, String unityObject, String unityResultFunction);
    
    /**
     * Checks if daily bonus rewards are available.
     */
    void requestDailyBonus();
    
    /**
     * Returns the end date of the current live event
     */
    String getLiveEventEndDate();

    /**
     * Returns the start date of the current live event
     */
    String getLiveEventStartDate();

    /**
     * Pre loads all item and bundle images
     */
    void preloadItemAndBundleImages();
    
    /*
     Request and display image
    @param imageUrl image url
    @param display   0 - Dont display 1 - Display
    */
    void requestImage(final String imageUrl, final int display, String callbackFn);
    
    /**
     * Returns the current Live Event config
     */
    String getLiveEventConfig();
    
    /**
     * Requests the live event data.
     */
    void requestLiveEvent();
    
    /**
     * Returns all packages
     */
    String getAllPackages();
    
    /**
     * Gets the specified package
     * @param packageID
     */
    String getPackage(String packageID);
    
    /**
     * Claims a token
     */
    void claimToken(String callbackFunction, String codeString);
    
    /**
     * Requests the player's own game state.
     */
    void requestMyGameState();

    /**
     * Tracks an event
     */
    void trackEvent(String eventName, String eventParams);
}
