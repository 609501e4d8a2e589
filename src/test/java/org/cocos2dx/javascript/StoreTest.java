/*
 * Exercises billing, restore, in-app update and in-app review as the scripts use them: entries are
 * called directly or by reflection. Replies are captured by shadowing the static callbacks of
 * IAPGooglePlay and the activity, and each callback appends one tab-separated record to a shared
 * list. Test setters on BillingClient and AppUpdateManager choose the products, the owned
 * purchases, the purchase flow's response code and whether an update is offered, and they are
 * reset to defaults after each test. Replies can arrive on the main looper or the engine's GL
 * thread, so settle drains both before any assertion, and last picks the newest record of a kind.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.cocos2dx.javascript.iap.IAPGooglePlay;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Purchases, restore, in-app update and review, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StoreTest.ShadowIap.class, StoreTest.ShadowApp.class})
public class StoreTest {
    // Records are "kind" followed by the callback's arguments, joined with tabs, e.g.
    // "pay\t0\tgem_pack\t{...}". A copy-on-write list lets the engine thread append while the test
    // thread scans or compares it.
    static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implements(IAPGooglePlay.class)
    public static class ShadowIap {
        @Implementation
        protected static void onIAPInitialized(boolean success) { calls.add("init\t" + success); }

        /**
         * itemsInfo is dropped; only the code and the message are kept.
         */
        @Implementation
        protected static void onIAPRequestResult(int ret, String msg, String itemsInfo) { calls.add("request\t" + ret + "\t" + msg); }

        /**
         * The item, a JSON receipt or array, is the last field, so a tab-free JSON string stays in
         * one piece when split.
         */
        @Implementation
        protected static void onIAPPayResult(int ret, String msg, String item) { calls.add("pay\t" + ret + "\t" + msg + "\t" + item); }

        /**
         * Only the success flag is kept; the message is dropped.
         */
        @Implementation
        protected static void onIAPRestoreComplete(boolean ret, String msg) { calls.add("restored\t" + ret); }
    }

    @Implements(AppActivity.class)
    public static class ShadowApp extends ShadowActivity {
        /**
         * The JSON is kept whole as the second field, so tests compare it as an exact string.
         */
        @Implementation
        protected static void onInAppUpdateCallback(String json) { calls.add("update\t" + json); }

        @Implementation
        protected static void onInAppReviewCallback(String json) { calls.add("review\t" + json); }
    }

    // One product's details; restore copies its title, price, currency and micros (990000 for
    // $0.99) into each receipt.
    static final String GEMS = "{\"productId\":\"gem_pack\",\"type\":\"inapp\",\"title\":\"Gems\",\"description\":\"100 gems\","
            + "\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}";

    @Before
    public void clear() { calls.clear(); }

    @After
    public void resetStandIns() {
        // Defaults for the next test: no products, no purchases, a flow that ends in
        // USER_CANCELED, and no update offered.
        BillingClient.setTestStore(null, null, BillingClient.BillingResponseCode.USER_CANCELED);
        AppUpdateManager.setTestUpdate(false, false, false);
    }

    private static AppActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        // Settling first lets startup post any activities it starts for result before they are
        // drained.
        settle();
        // Each call pops one queued activity-for-result, so the empty loop drains startup's
        // entries and later lookups return only flows a test triggers.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { }
        // Startup callbacks are dropped so each test sees only its own records.
        calls.clear();
        return activity;
    }

    /** The game's scripts start the store as the program does; products and purchases come from the test. */
    private static AppActivity startStore(List<SkuDetails> products, List<Purchase> owned, int flowCode) throws Exception {
        BillingClient.setTestStore(products, owned, flowCode);
        AppActivity activity = start();
        // The last argument names the product to query; settle lets the connection and the product
        // query reply arrive.
        AppActivity.IapInit("com.example.game", "iap-key", "gem_pack");
        settle();
        return activity;
    }

    /** Runs the main looper, then waits until the engine thread has run what was handed to it. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The latch task is queued on the engine thread after the work already handed to it, so
        // its countdown shows that work has been reached; the five-second limit turns a stuck
        // thread into a failed test.
        CountDownLatch latch = new CountDownLatch(1);
        AppActivity.mActivity.runOnGLThread(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Runs main-looper work that the engine-thread tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private static entry, called through reflection as the engine's bridge does. */
    private static void script(String name) throws Exception {
        Method m = AppActivity.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(null);
        settle();
    }

    private static String[] last(String kind) {
        // Scans from the end so the newest record wins; the -1 limit keeps empty fields, so
        // "pay\t3\t\t[]" splits into four parts with an empty third one.
        for (int i = calls.size() - 1; i >= 0; i--) {
            String[] parts = calls.get(i).split("\t", -1);
            if (parts[0].equals(kind)) return parts;
        }
        throw new AssertionError("no " + kind + " callback in " + calls);
    }

    @Test
    public void iapInitConnectsAndRefreshRequestsProducts() throws Exception {
        startStore(null, null, BillingClient.BillingResponseCode.USER_CANCELED);
        // Init yields exactly two records: a successful init, then a product request with code 0.
        assertEquals(Arrays.asList("init\ttrue", "request\t0\tProduct request successful."), calls);

        // A refresh adds a third record, at index 2, with the same success message.
        IAPGooglePlay.IapRefresh();
        settle();
        assertEquals("request\t0\tProduct request successful.", calls.get(2));
    }

    @Test
    public void purchaseReportsReceiptAndFinishTransactionConsumesIt() throws Exception {
        // Flow code OK makes the purchase flow succeed for the one known product.
        startStore(Collections.singletonList(new SkuDetails(GEMS)), null, BillingClient.BillingResponseCode.OK);

        IAPGooglePlay.IapPurchasePlaystore("gem_pack", "server-7");
        settle();
        // On success the code is 0, the message field holds the product id, and the item is a JSON
        // receipt.
        String[] pay = last("pay");
        assertEquals("0", pay[1]);
        assertEquals("gem_pack", pay[2]);
        JSONObject receipt = new JSONObject(pay[3]);
        // The receipt field is itself a JSON string, so it is parsed a second time; its orderId
        // must match the outer one.
        JSONObject bought = new JSONObject(receipt.getString("receipt"));
        assertEquals(bought.getString("orderId"), receipt.getString("orderId"));
        assertEquals("gem_pack", bought.getString("productId"));
        assertTrue(receipt.getString("cipheredReceiptInfo").startsWith("stand-in-signature-"));
        // internalProductId echoes the second argument given to IapPurchasePlaystore.
        assertEquals("server-7", receipt.getString("internalProductId"));

        // Finishing consumes the purchase, so a later restore reports code 3, an empty message and
        // an empty array, while the restore-complete callback still reports true.
        IAPGooglePlay.IapFinishTransaction("gem_pack");
        settle();
        IAPGooglePlay.IapRestore();
        settle();
        assertEquals(Arrays.asList("pay", "3", "", "[]"), Arrays.asList(last("pay")));
        assertEquals("true", last("restored")[1]);
    }

    /** Restore, with the rules of the restore array: only purchased items, each a receipt string (product + purchase). */
    @Test
    public void restoreReportsOwnedPurchasedItemsAsReceipts() throws Exception {
        // State 0 marks a purchase that restore reports; the second purchase, in state 2, must be
        // left out.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1234\",\"productId\":\"gem_pack\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"tok-a\",\"obfuscatedAccountId\":\"server-7\"}", "sig-a");
        Purchase pending = new Purchase("{\"orderId\":\"GPA.5678\",\"productId\":\"coin_pack\",\"purchaseState\":2,"
                + "\"purchaseToken\":\"tok-b\"}", "sig-b");
        startStore(Collections.singletonList(new SkuDetails(GEMS)), Arrays.asList(bought, pending),
                BillingClient.BillingResponseCode.USER_CANCELED);

        IAPGooglePlay.IapRestore();
        settle();
        String[] pay = last("pay");
        assertEquals("3", pay[1]);
        assertEquals("", pay[2]);
        // The restore array holds strings, each a JSON object parsed on its own; here only one
        // remains.
        JSONArray restored = new JSONArray(pay[3]);
        assertEquals(1, restored.length());
        JSONObject item = new JSONObject(restored.getString(0));
        // Product fields come from the matching product details, while order id, receipt JSON and
        // signature come from the purchase.
        assertEquals("gem_pack", item.getString("id"));
        assertEquals("Gems", item.getString("title"));
        assertEquals("$0.99", item.getString("price"));
        assertEquals("USD", item.getString("currencyCode"));
        assertEquals(990000L, item.getLong("priceValue"));
        assertEquals("GPA.1234", item.getString("orderId"));
        assertEquals(bought.getOriginalJson(), item.getString("receipt"));
        assertEquals("sig-a", item.getString("cipheredReceiptInfo"));
        assertEquals("server-7", item.getString("internalProductId"));
    }

    @Test
    public void inAppUpdateReportsNoUpdateThenRunsImmediateFlow() throws Exception {
        AppActivity activity = start();
        // With no update offered, the check reports update_unavailable.
        script("checkForInAppImmediateUpdate");
        assertEquals("{\"result\":false,\"error\":\"update_unavailable\"}", last("update")[1]);

        // With an update offered and both types allowed, the immediate check starts a flow for
        // result with request code 123 and an IMMEDIATE updateType extra.
        AppUpdateManager.setTestUpdate(true, true, true);
        script("checkForInAppImmediateUpdate");
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, flow.requestCode);
        assertEquals(AppUpdateType.IMMEDIATE, flow.intent.getIntExtra("updateType", -1));
        // receiveResult feeds RESULT_OK back through the activity's result handling, which reports
        // result true.
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, null);
        assertEquals("{\"result\":true}", last("update")[1]);
    }

    @Test
    public void inAppReviewReportsSuccess() throws Exception {
        start();
        // With default settings, the review flow reports success.
        script("launchInAppReview");
        assertEquals("{\"result\":true}", last("review")[1]);
    }

    /** Flow outcomes: cancel -> 2, an error or an already owned item -> 1, each with an empty receipt. */
    @Test
    public void purchaseFlowCancelAndFailureCodes() throws Exception {
        // The store starts once; each loop pass then changes only the flow code.
        List<SkuDetails> gems = Collections.singletonList(new SkuDetails(GEMS));
        startStore(gems, null, BillingClient.BillingResponseCode.USER_CANCELED);
        // Each pair maps a flow response code to the expected result code: USER_CANCELED to 2, 6
        // (ERROR) and 7 (ITEM_ALREADY_OWNED) to 1.
        int[][] codeToResult = {{BillingClient.BillingResponseCode.USER_CANCELED, 2}, {6, 1}, {7, 1}};
        for (int[] c : codeToResult) {
            BillingClient.setTestStore(gems, null, c[0]);
            IAPGooglePlay.IapPurchasePlaystore("gem_pack", "server-7");
            settle();
            String[] pay = last("pay");
            assertEquals("code " + c[0], String.valueOf(c[1]), pay[1]);
            // Every failure or cancel carries "{}" as its receipt.
            assertEquals("{}", pay[3]);
        }
    }

    /** Flexible first (124), immediate falling back to flexible, the cancel and failure results, and a failed check. */
    @Test
    public void updateFlowsAndResultCodes() throws Exception {
        AppActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        AppUpdateManager.setTestUpdate(true, true, true);
        // The flexible check uses request code 124 and a FLEXIBLE updateType extra; a cancelled
        // result reports user_cancel.
        script("checkForInAppFlexibleUpdate");
        ShadowActivity.IntentForResult flow = shadow.getNextStartedActivityForResult();
        assertEquals(124, flow.requestCode);
        assertEquals(AppUpdateType.FLEXIBLE, flow.intent.getIntExtra("updateType", -1));
        shadow.receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"result\":false,\"error\":\"user_cancel\"}", last("update")[1]);

        // With the second flag false, the immediate check starts the flexible flow (124) instead;
        // RESULT_FIRST_USER reports update_failed.
        AppUpdateManager.setTestUpdate(true, false, true);
        script("checkForInAppImmediateUpdate");
        flow = shadow.getNextStartedActivityForResult();
        assertEquals(124, flow.requestCode);
        shadow.receiveResult(flow.intent, Activity.RESULT_FIRST_USER, null);
        assertEquals("{\"result\":false,\"error\":\"update_failed\"}", last("update")[1]);

        // With no active network, both checks report update_failed; the list is cleared before
        // each check so last reads only that check's record.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (String check : new String[] {"checkForInAppImmediateUpdate", "checkForInAppFlexibleUpdate"}) {
            calls.clear();
            script(check);
            assertEquals(check, "{\"result\":false,\"error\":\"update_failed\"}", last("update")[1]);
        }
    }
}
