/*
 * Bridges a Cocos2d-x JavaScript game to Google Play Billing. Static Iap* entry points called from
 * native code forward to the single instance recorded by the constructor, and that instance sets
 * up a BillingClient, starts purchases, restores owned in-app items and consumes them. Results go
 * back through the native onIAP* callbacks, most of them posted to the GL thread through the
 * AppActivity context. Calls share state: mInit is set by the connection listener, the current
 * item, type and account id are cleared by each pay result, mInventory holds the last queried
 * SkuDetails, and requestConsumList holds purchases waiting to be consumed. initIAP must run
 * first, because until setup finishes, product requests, purchases and restores report the
 * not-initialized error.
 */
package org.cocos2dx.javascript.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.PauseReasonTracker;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the BillingClient's PurchasesUpdatedListener, so onPurchasesUpdated receives the
 * outcome of every billing flow that this client launches.
 */
public class IAPGooglePlay implements PurchasesUpdatedListener
{
    public static final String TAG = "[CHECK]IAP";

    // key "key & items"
    static final String GOOGLE_APP_KEY = "key";
    /**
     * Product list string given to initIAP; here it is only printed in the requestProducts debug
     * log.
     */
    private String _productList;
    static final String GOOGLEPLAY_ITEMS = "items";

    /**
     * Last constructed instance; each static Iap* method returns early or returns a default while
     * this is null.
     */
    static IAPGooglePlay mIAPGooglePlay = null;

    /**
     * Must be an AppActivity, because getActivity and getAppActivity cast it without any check.
     */
    Context mContext;

    static final int RC_REQUEST = 10001;
    private static final String ERR_NETWORK = "Network Unreachable";
    private static final String ERR_INIT = "Google Play IAB hasn't been initilized.";
    private static final String ERR_QueryInven = "Failed to query inventory.";
    private static final String ERR_REQUEST_PRODUCTS = "Failed requestProducts.";


    /**
     * Details of the purchase in progress. purchase(item, type, server) sets them and each
     * onPurchase* result resets them to empty.
     */
    private String mCurrItem = "";
    private String mCurrObfuscatedAccountId = "";
    private String mCurrItemType;
    /**
     * SkuDetails from the last query, either the one-item list from initiatePurchase or the
     * restore query. handlePurchases reads element 0, and consumePurchase(String) does nothing
     * while this is null.
     */
    private List<SkuDetails> mInventory;
    /**
     * Last in-app purchase stored by handlePurchases when it reports success.
     */
    private Purchase mPurchase;

    private static final int CONSUMABLE = 0;
    private static final int NON_CONSUMABLE = 1;
    /**
     * Compared with the billing response code in onPurchasesUpdated; it equals the value of
     * BillingResponseCode.ITEM_ALREADY_OWNED.
     */
    private static final int IAP_ALREADY_OWNED = 7;

    // Whether purchases are consumed automatically
    private boolean mAutoConsume = true;

    /**
     * Static, so enableDebugLogging switches logDebug for every instance.
     */
    static boolean bDebug = true;

    /**
     * Set from the init key by initWithKey; nothing else in this class reads it.
     */
    public static String PURCHASE_KEY;

    private BillingClient billingClient;

    /**
     * Purchases waiting to be consumed. Restore results and onPurchasesUpdated replace the whole
     * list, and consumePurchase(Purchase) appends to it.
     */
    private List<Purchase> requestConsumList = new ArrayList<>();

    /**
     * Shared by every consumeAsync call made through handlePurchaseINAPP; consume results are not
     * passed on to the game.
     */
    private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String outToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Nothing to do after a successful consume.
            }
        }
    };

    /**
     * Passed to acknowledgePurchase by handlePurchases; the outcome is not passed on to the game.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Nothing to do after a successful acknowledgement.
            }
        }
    };

    /**
     * Native callbacks must run on the game's GL thread. If the context is null, the runnable is
     * dropped.
     */
    public void runOnGLThread(Runnable runnable) {
        if (getAppActivity() == null) {
            return;
        }

        getAppActivity().runOnGLThread(runnable);
    }

    /**
     * Replaces the static instance used by the Iap* entry points with this one.
     */
    public IAPGooglePlay(Context context) {
        mContext = context;

        mIAPGooglePlay = this;
    }

    private Context getContext() {
        return mContext;
    }

    private Activity getActivity() {
        return (Activity) mContext;
    }

    private AppActivity getAppActivity() {
        return (AppActivity) mContext;
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {
    }

    public void onDestroy() {

    }

    /**
     * Stores the product list and passes the "key" entry to initWithKey on the UI thread, where
     * the BillingClient is built. A missing key gives null, which is still passed on. The catch
     * also covers a context that is not an Activity.
     */
    public void initIAP(Map<String,String> paramInfo, String product) {
        Log.i(TAG, "init Google IAP ");

        if ( paramInfo == null ) {
            logError("Google IAP with null config info.");
            return;
        }

        _productList = product;
        final String appKey;
        try {
            appKey = paramInfo.get(GOOGLE_APP_KEY);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initWithKey(appKey);
                }
            });

        } catch(Exception e) {
            logError("Invalid Google IAB Key");
            return;
        }
    }

    /**
     * Does not query the store. Once setup has succeeded and a network is up, it reports 0 with an
     * empty items string; otherwise it reports 1 with the matching error.
     */
    public void requestProducts()
    {
        logDebug("Requesting Products: '" + _productList + "'");
        if ( mInit == false) {
            onRequestResult(1, ERR_INIT, "");
            return;
        }

        if ( networkReachable() == false ){
            onRequestResult(1, ERR_NETWORK, "");
            return;
        }
        onRequestResult(0, "Product request successful.", "");
    }

    public void purchasePlaystore(String item, String server) {
        purchase(item, BillingClient.SkuType.INAPP, server);
    }

    /**
     * A failed guard reports through onPurchaseFail, which also clears the current item fields.
     */
    public void purchase(String item, String billingType, String server)
    {
        logDebug("payForProduct invoked " + item + " and type: " + billingType);
        if ( mInit == false) {
            onPurchaseFail(ERR_INIT);
            return;
        }

        if ( networkReachable() == false ) {
            onPurchaseFail(ERR_NETWORK);
            return;
        }

        // These fields carry the request across the async SKU query in initiatePurchase and on to
        // the later onPurchasesUpdated.
        mCurrItem = item;
        mCurrObfuscatedAccountId = server;
        mCurrItemType = billingType;
        purchase();
    }

    /**
     * Queries owned in-app purchases and looks up their SkuDetails. Every PURCHASED one is
     * reported as a JSON array of productToJson strings through onPurchaseRestore, which uses
     * result code 3.
     */
    public void restorePurchase() {
        if ( mInit == false) {
            onRestoreComplete(false, ERR_INIT);
            return;
        }

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                JSONArray array = new JSONArray();
                // When nothing is owned, the empty array "[]" is sent and the restore is reported
                // complete at once.
                if (!list.isEmpty()) {
                    // The owned purchases become the consume list, so a later IapFinishTransaction
                    // can find them by SKU.
                    requestConsumList = list;
                    List<String> skuIds = new ArrayList<>();
                    for (Purchase purchase : requestConsumList) {
                        for( String id :  purchase.getSkus()) {
                            skuIds.add(id);
                        }
                    }
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuIds).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(
                                        BillingResult billingResult, List<SkuDetails> skuDetails) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        mInventory = skuDetails;
                                        JSONArray array = new JSONArray();
                                        for (Purchase purchase : requestConsumList) {
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                // Picks the details whose SKU matches any SKU of
                                                // this purchase. If none matches, inventory stays
                                                // null and productToJson fills only the purchase
                                                // fields.
                                                SkuDetails inventory = null;
                                                for (SkuDetails item : mInventory) {
                                                    for( String sku : purchase.getSkus()) {
                                                        if (item.getSku().equals(sku)) {
                                                            inventory = item;
                                                        }
                                                    }
                                                }
                                                // Each element is a JSON string rather than a nested
                                                // object, so the array looks like ["{\"id\":...}"].
                                                array.put(productToJson(inventory, purchase).toString());
                                            }
                                        }

                                        String productsJson = array.toString();
                                        onPurchaseRestore("", productsJson);
                                    }
                                }
                            }
                    );

                } else {
                    String productsJson = array.toString();
                    onPurchaseRestore("", productsJson);
                    onRestoreComplete(true, "");
                }
            }
        });
    }

    public boolean isAutoConsume()
    {
        return mAutoConsume;
    }

    public void setAutoConsume(boolean auto)
    {
        mAutoConsume = auto;
    }

    public void enableDebugLogging(boolean debug) {
        bDebug = debug;
    }

    /**
     * Any exception, such as a failed ConnectivityManager lookup, counts as unreachable.
     */
    private boolean networkReachable()
    {
        boolean bRet = false;
        try {
            ConnectivityManager conn =  (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            bRet  = (netInfo != null && netInfo.isAvailable());
        }
        catch (Exception e)
        {
            logError("Fail to check network status");
        }
        logDebug("NetWork reachable : " + bRet);
        return bRet;
    }

    /**
     * If the client is not ready, a new client is built and connected first, and the purchase
     * starts only when setup returns OK. A setup failure ends the attempt without a callback.
     */
    public void purchase() {
        if (billingClient.isReady()) {
            initiatePurchase();
        } else {
            billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        initiatePurchase();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Queries the details of mCurrItem with mCurrItemType and launches the billing flow with the
     * first result. The outcome arrives later in onPurchasesUpdated.
     */
    private void initiatePurchase() {
        List<String>skuList = new ArrayList<>();
        skuList.add(mCurrItem);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(mCurrItemType);
        billingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,  List<SkuDetails> skuDetailsList) {
                    // Process the result.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                        // Records START_BILLING as the pause reason before the billing screen
                        // covers the game.
                        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_BILLING);
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .setObfuscatedAccountId(mCurrObfuscatedAccountId).build();
                        // Kept so that handlePurchases can build the receipt from element 0.
                        mInventory = skuDetailsList;
                        billingClient.launchBillingFlow(getActivity(), flowParams);
                    }
                }
            }
        );
    }

    private void initiateRestore() {

    }

    /**
     * Builds the client that all later calls share and connects it. Setup sets mInit and reports
     * success for any response code, then runs requestProducts. A disconnect clears mInit and
     * reports failure.
     */
    public void billingClientInit(){
        billingClient = BillingClient.newBuilder(getActivity())
            .setListener(this)
            .enablePendingPurchases()
            .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                mInit = true;
                logDebug("Setup successful. Querying inventory.");
                onInitialized(true);

                requestProducts();
            }

            @Override
            public void onBillingServiceDisconnected() {
                mInit = false;
                onInitialized(false);
            }
        });
    }

    /**
     * Maps the billing result to game callbacks: OK with purchases goes to handlePurchases, user
     * cancel goes to onPurchaseCancel (code 2), and code 7 or any other error goes to
     * onPurchaseFail (code 1). OK with a null list also takes the failure branch.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == IAP_ALREADY_OWNED) {
            onPurchaseFail("Purchase Already Owned : " + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            onPurchaseCancel("Purchase Canceled : " + billingResult.getDebugMessage());
        } else {
            onPurchaseFail("Purchase Failed : " + billingResult.getDebugMessage());
        }
    }

    /**
     * Consumes by purchase token so the item can be bought again; the result goes to
     * consumeResponseListener.
     */
    private void handlePurchaseINAPP(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Looks only at purchases whose first SKU is the item being bought. For a PURCHASED match
     * whose signature check returns false, it reports success with a receipt built from
     * mInventory.get(0) and stops. Otherwise an unacknowledged match is acknowledged and the loop
     * goes on. A PENDING or unspecified match stops the loop with no callback.
     */
    void handlePurchases(List<Purchase> purchaseList) {
        // The whole update becomes the consume list, so IapFinishTransaction can later consume it
        // by SKU.
        requestConsumList = purchaseList;
        for (Purchase purchase : purchaseList) {
            if (mCurrItem.equals(purchase.getSkus().get(0)) &&
                    purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    // Only in-app items are stored in mPurchase; other types skip this step but
                    // still report success.
                    switch (mCurrItemType) {
                        case BillingClient.SkuType.INAPP:
                            mPurchase = purchase;
                            break;
                    }
                    JSONObject parsedReceipt = productToJson(mInventory.get(0), purchase);
                    onPurchaseSuccess(purchase.getSkus().get(0), parsedReceipt.toString());
                    return;
                } else {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                        continue;
                    }
                    break;
                }
            } else if ((mCurrItem.equals(purchase.getSkus().get(0)) &&
                    purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
                    || (mCurrItem.equals(purchase.getSkus().get(0)) &&
                    purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE)) {
                break;
            }
        }
    }

    // Signature verification is not performed on the client.
    private boolean verifyValidSignature(String signedData, String signature) {
        return false;
    }

    /**
     * Stores the key in PURCHASE_KEY before the client is built and connected.
     */
    public void initWithKey(String key)
    {
        PURCHASE_KEY = key;
        billingClientInit();
    }

    /**
     * Builds the receipt JSON sent to the game. Purchase fields are written after SKU details, so
     * when both are given, "id" comes from the purchase's first SKU. With both null the result is
     * the empty object "{}". A JSON error is printed and the partial object is returned.
     */
    private JSONObject productToJson(SkuDetails inventory, Purchase purchase) {
        JSONObject parsedReceipt = new JSONObject();
        try {
            if (inventory != null) {
                parsedReceipt.put("id", inventory.getSku());
                parsedReceipt.put("title", inventory.getTitle());
                parsedReceipt.put("desc", inventory.getDescription());
                parsedReceipt.put("price", inventory.getPrice());
                parsedReceipt.put("currencyCode", inventory.getPriceCurrencyCode());
                // In micro-units, e.g. 1990000 for a price of 1.99.
                parsedReceipt.put("priceValue", inventory.getPriceAmountMicros());
                parsedReceipt.put("type", inventory.getType());
            }
            if (purchase != null) {
                parsedReceipt.put("id", purchase.getSkus().get(0));
                parsedReceipt.put("orderId", purchase.getOrderId());
                parsedReceipt.put("receipt", purchase.getOriginalJson());
                parsedReceipt.put("cipheredReceiptInfo", purchase.getSignature());
                parsedReceipt.put("purchaseTime", purchase.getPurchaseTime());
                parsedReceipt.put("internalProductId", purchase.getAccountIdentifiers().getObfuscatedAccountId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedReceipt;
    }

    /**
     * Does nothing until some SKU details have been loaded. It picks the last purchase in the
     * consume list whose first SKU equals itemId; with no match, null is passed on and ignored.
     */
    public void consumePurchase(String itemId)
    {
        if (mInventory == null) {
            return;
        }
        Purchase found = null;
        for (Purchase item : requestConsumList) {
            if (item.getSkus().get(0).equals(itemId)) {
                found = item;
            }
        }
        consumePurchase(found);
    }

    /**
     * Adds the purchase to the consume list unless one with the same order id is already there. It
     * starts the consume only when the list then holds exactly one purchase.
     */
    private void consumePurchase(Purchase ownedItem)
    {
        if ( ownedItem == null ) return;

        {
            boolean inListed = false;
            for (Purchase inner : requestConsumList) {
                if (inner.getOrderId().equals(ownedItem.getOrderId())) {
                    inListed = true;
                    break;
                }
            }

            if (!inListed) {
                requestConsumList.add(ownedItem);
            }
        }

        if (requestConsumList.size() == 1) {
            handlePurchaseINAPP(ownedItem);
        }
    }

    /**
     * Reports the setup outcome to native code on the GL thread.
     */
    void onInitialized(final boolean ret) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onIAPInitialized(ret);
            }
        });
    }

    private void onRequestResult(final int ret, final String msg, final String itemsInfo) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onIAPRequestResult(ret, msg, itemsInfo);
            }
        });
    }

    private void onPayResult(final int ret, final String msg, final String item) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onIAPPayResult(ret, msg, item);
            }
        });
    }

    /**
     * Unlike the other callbacks, this calls native code directly on the caller's thread.
     */
    void onRestoreComplete(final boolean ret, final String msg) {
        onIAPRestoreComplete(ret, msg);
    }

    /**
     * Sends code 0 with the SKU as the message and the receipt JSON as the item argument.
     */
    void onPurchaseSuccess(String item, String signature) {
        mCurrItem = "";
        mCurrItemType = "";
        mCurrObfuscatedAccountId = "";
        onPayResult(0, item, signature);
    }

    /**
     * Sends code 1 with the error text and the empty JSON object "{}".
     */
    void onPurchaseFail(String msg) {
        JSONObject jsonObject = productToJson(null, null);
        mCurrItem = "";
        mCurrObfuscatedAccountId = "";
        mCurrItemType = "";
        onPayResult(1, msg, jsonObject.toString());
    }

    /**
     * Sends code 2; otherwise the same as onPurchaseFail.
     */
    void onPurchaseCancel(String msg) {
        JSONObject jsonObject = productToJson(null, null);
        mCurrItem = "";
        mCurrObfuscatedAccountId = "";
        mCurrItemType = "";
        onPayResult(2, msg, jsonObject.toString());
    }

    /**
     * Sends code 3, used by restore. The first argument goes out as the message (restore passes
     * "") and the JSON array goes out as the item.
     */
    void onPurchaseRestore(String time, String signature) {
        mCurrItem = "";
        mCurrObfuscatedAccountId = "";
        mCurrItemType = "";
        onPayResult(3, time, signature);
    }

    /**
     * Only logs; it returns true for every request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        logDebug("onActivityResult(" + requestCode + ", " + resultCode + ", data)");

        return true;
    }

    public boolean onBackPressed() {
        return false;
    }

    void logDebug(String msg) {
        if (bDebug) {
            Log.d(TAG, msg);
        }
    }

    void logError(String msg) {
        Log.e(TAG, "In-app billing error: " + msg);
    }

    void logWarn(String msg) {
        Log.w(TAG, "In-app billing warning: " + msg);
    }

    void setWaitScreen(boolean set) {

    }

    /**
     * Entry point from native code. The Google Play key is stored under "items", which initIAP
     * does not read; gameKey is the value that reaches initWithKey.
     */
    public static void IapInit(String gameKey, String googlePlayKey, String itemList) {
        if (mIAPGooglePlay == null) {
            return;
        }

        Map<String,String> configDeveloperInfo = new HashMap<String,String>();
        configDeveloperInfo.put(GOOGLEPLAY_ITEMS, googlePlayKey);
        configDeveloperInfo.put(GOOGLE_APP_KEY, gameKey);
        mIAPGooglePlay.initIAP(configDeveloperInfo, itemList);
    }

    public static void IapRefresh(){
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.requestProducts();
    }
    public static void IapPurchasePlaystore(String itemId, String server){
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.purchasePlaystore(itemId, server);
    }
    public static void IapPurchase(String itemId){}
    public static void IapRestore() {
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.restorePurchase();
    }
    /**
     * Always empty, because untreated transactions are not tracked here.
     */
    public static String IapGetUntreatedTransactionInfo(int index) { return ""; }
    public static String IapGetUntreatedTransactionInfoByID(String itemId) { return ""; }
    /**
     * Consumes an owned purchase by SKU through consumePurchase(String).
     */
    public static void IapFinishTransaction(String itemId) {
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.consumePurchase(itemId);
    }
    public static void IapFinishTransactionByProductName(String itemId) {
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.consumePurchaseBySku(itemId);
    }
    public static void IapAllFinishTransaction() {
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.allConsumePurchase();
    }
    public static void IapSetAutoFinishTransaction(boolean finish) {
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.setAutoConsume(finish);
    }
    /**
     * Defaults to true when no instance exists, the same as the initial value of mAutoConsume.
     */
    public static boolean IapIsAutoFinishTransaction() {
        if (mIAPGooglePlay == null) {
            return true;
        }

        return mIAPGooglePlay.isAutoConsume();
    }
    public static void IapEnableUserSideVerification(boolean verify) {
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.enableUserSideVerification(verify);
    }
    /**
     * Returns true whether or not an instance exists.
     */
    public static boolean IapIsUserSideVerificationEnabled() {
        if (mIAPGooglePlay == null) {
            return true;
        }

        return mIAPGooglePlay.isUserSideVerificationEnabled();
    }
    public static void IapEnableDebugLogging(boolean debug) {
        if (mIAPGooglePlay == null) {
            return;
        }

        mIAPGooglePlay.enableDebugLogging(debug);
    }
    /**
     * Always 0, to match the untreated-transaction getters above.
     */
    public static int IapGetUntreatedTransactionCount() { return 0; }

    /**
     * Set and cleared only by the connection listener in billingClientInit. The request, purchase
     * and restore guards read it.
     */
    private boolean mInit = false;
    /**
     * Implemented in native code. The codes passed to onIAPPayResult are 0 success, 1 failure, 2
     * cancel and 3 restore.
     */
    private static native void onIAPInitialized(boolean success);
    private static native void onIAPRequestResult(int ret, String msg, String itemsInfo);
    private static native void onIAPPayResult(int ret, String msg, String item);
    private static native void onIAPRestoreComplete(boolean ret, String msg);

    /**
     * Does nothing, so IapFinishTransactionByProductName has no effect.
     */
    public void consumePurchaseBySku(String sku)
    {
        return;
    }

    public void allConsumePurchase()
    {
        return;
    }

    public void enableUserSideVerification(boolean autoVerify)
    {
        return;
    }

    public boolean isUserSideVerificationEnabled()
    {
        return true;
    }
}
