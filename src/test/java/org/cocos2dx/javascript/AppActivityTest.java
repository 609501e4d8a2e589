package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivity.*;
import static org.junit.Assert.*;
import static android.net.ConnectivityManager.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.*;
import android.provider.Settings;
import android.util.Base64;
import android.view.Surface;

import androidx.startup.InitializationProvider;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.cocos2dx.javascript.PauseReasonTracker.Reason;

/** AppActivity's bridges, started as the launcher does, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppActivityTest.Callbacks.class)
public class AppActivityTest {

    static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Implements(AppActivity.class)
    public static class Callbacks extends ShadowActivity {
        @Implementation public static void NetworkTypeChange(String type) { calls.add("type:" + type); }
        @Implementation public static void NetworkStatusChange(boolean on) { calls.add("status:" + on); }
        @Implementation public static void onLowMemoryEvent() { calls.add("lowMemory"); }
        @Implementation protected static void onCaptureScreenAndResizeCallback(String png) { calls.add(png); }
        @Implementation protected static void onLaunchApplicationDetailsSettingCallback(String json) { calls.add(json); }
    }

    private static final String ANDROID_ID = "3f2a9c10b7e4d851";
    private ActivityController<AppActivity> controller;
    private AppActivity a;

    @Before
    public void setUp() {
        calls.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        RockNCashUDID.uuid = null;
        PauseReasonTracker.consume();
    }

    @After
    public void tearDown() { AdvertisingIdClient.setTestInfo(null); }

    /** Starts AppActivity as the launcher does and runs its first frame. */
    static ActivityController<AppActivity> start() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<AppActivity> started = Robolectric.buildActivity(AppActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        return started;
    }

    private AppActivity launch() {
        controller = start();
        return a = controller.get();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    private static void engine() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppActivity.mActivity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        idle();
    }

    private static NetworkInfo net(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up);
    }

    private static <T> T last(List<T> list) { return list.get(list.size() - 1); }

    private static <T> T af(String field) { return getField(AppsFlyerLib.getInstance(), field); }

    private static String pauseReason() {
        return ShadowLog.getLogsForTag("***** AppActivity *****").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("onPause reason:")).reduce((x, y) -> y).orElse("").substring(15);
    }

    @Test
    public void initSDKsStartsAnalyticsAppsFlyerAndPurchaseObserver() {
        launch();
        gFirebaseAnalytics = null;
        setField(AppsFlyerLib.getInstance(), "started", false);
        initSDKs();
        assertNotNull(gFirebaseAnalytics);
        assertTrue(af("started"));
        Object purchases = getField(a, "afPurchaseClient");
        assertTrue(getField(purchases, "observing"));
        assertFalse(getField(purchases, "sandbox"));
    }

    @Test
    public void networkCallbackRechecksTypeOnChange() throws Exception {
        launch();
        engine();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback callback = a.networkCallback;
        assertTrue(shadowOf(cm).getNetworkCallbacks().contains(callback));
        shadowOf(cm).setActiveNetworkInfo(net(TYPE_WIFI, true));
        calls.clear();
        callback.onAvailable(ShadowNetwork.newInstance(1));
        engine();
        shadowOf(cm).setActiveNetworkInfo(null);
        callback.onLost(ShadowNetwork.newInstance(1));
        engine();
        assertEquals(List.of("type:wifi", "status:true", "type:none", "status:false"), calls);
        assertFalse(isNetworkAvailable());
    }

    @Test
    public void networkTypeFollowsTheActiveNetworkAndIsNoneWithoutOne() {
        ConnectivityManager cm = launch().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(net(TYPE_WIFI, true));
        assertEquals("wifi", getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(net(TYPE_MOBILE, true));
        assertEquals("mobile", getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(net(TYPE_ETHERNET, true));
        assertEquals("unknown", getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(net(TYPE_WIFI, false));
        assertEquals("none", getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", getNetworkType());
        assertEquals("status:false", last(calls));
    }

    @Test
    public void deviceFacts() throws Exception {
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test.
        // The process lifecycle is process-wide, so only this test starts it.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ralvavo.vegascraze.androidx-startup");
        launch();
        assertEquals(Build.MODEL + ",AOS," + Build.VERSION.RELEASE + ",aosPhone," + Locale.getDefault() + ",1.1.9",
                getDeviceInfo());
        shadowOf(a.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(3, GetOrientation());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("in the background", getGameFocus());
        resetGameFocus();
        assertTrue(getGameFocus());
    }

    @Test
    public void tabletRuleIsSevenInchesOfDiagonal() {
        launch();
        assertFalse(isTabletDevice(a));
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
        assertTrue(getDeviceInfo().contains(",aosPad,"));
    }

    @Test
    public void deviceIds() throws Exception {
        AdvertisingIdClient.setTestInfo(new AdvertisingIdClient.Info("ad-0001", false));
        launch();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                UUID.nameUUIDFromBytes(ANDROID_ID.getBytes()).toString().getBytes());
        assertEquals(String.format("%032X", new BigInteger(1, md5)), getRNCDeviceId());
        for (int i = 0; i < 100 && !"ad-0001".equals(getAdvertisingIdInfo()); i++) Thread.sleep(20);
        assertEquals("ad-0001", getAdvertisingIdInfo());
        assertTrue(isEnableAdTracking());
        assertEquals(getAppsFlyerUID(), getAppsFlyerUID());
    }

    @Test
    public void rncIdStaysTheSameAcrossCallsInstancesAndRestarts() {
        launch();
        String first = getRNCDeviceId();
        assertEquals(first, new RockNCashUDID(a).getDeviceUuid());
        RockNCashUDID.uuid = null; // a new process reads it back from its prefs
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "0000aaaa1111bbbb");
        assertEquals(first, getRNCDeviceId());

        RockNCashUDID.uuid = null; // a device that gives no ANDROID_ID falls back to another id
        a.getSharedPreferences(RockNCashUDID.PREFS_FILE, 0).edit().clear().commit();
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertTrue(getRNCDeviceId().matches("[0-9A-F]{32}"));
    }

    @Test
    public void alertCopiesToClipboardAndNamesAnEmptyMessage() {
        launch();
        nativeAlert("Server error 42");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server error 42", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // COPY
        idle();
        assertEquals("Server error 42", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        nativeAlert("");
        idle();
        assertEquals("Message is Empty.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shareTextOpensAChooserForSend() {
        launch();
        showShareView("Subject", "Join my table");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join my table", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeAndSettingsPagesTagThePauseAndReportTheReturn() {
        launch();
        callStaticMethod(AppActivity.class, "openAppInPlayStore");
        assertEquals(Reason.START_PLAY_STORE, PauseReasonTracker.peek());
        assertEquals("com.android.vending", shadowOf(a).getNextStartedActivityForResult().intent.getPackage());
        callStaticMethod(AppActivity.class, "launchApplicationDetailsSetting");
        assertEquals(Reason.START_APP_DETAILS, PauseReasonTracker.peek());
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(calls.contains("{\"result\":true}"));
    }

    @Test
    public void analyticsReachAppsFlyerFirebaseAndCrashlytics() {
        launch();
        initSDKs();
        setCustomerUserId("player-7");
        sendTrackEvent("af_purchase", "{\"af_revenue\":\"1.99\",\"af_quantity\":2}");
        assertEquals("player-7", af("customerUserId"));
        assertEquals("af_purchase", last(af("eventNames")));
        assertEquals(Map.of("af_revenue", "1.99", "af_quantity", "2"), last(af("eventValues")));
        firebaseAnalyticsSetUserID("player-7");
        firebaseAnalyticsSetProperties("tier", "gold");
        assertEquals("player-7", gFirebaseAnalytics.getUserId());
        assertEquals("gold", gFirebaseAnalytics.getUserProperties().get("tier"));
        Crashlytics_SetInt("coins", 500);
        assertEquals(500, FirebaseCrashlytics.getInstance().getCustomKeys().get("coins"));
        enableAppsflyerObservingPurchase(false);
        assertFalse(getField(getField(a, "afPurchaseClient"), "observing"));
    }

    @Test
    public void analyticsJsonRules() {
        launch();
        initSDKs();
        sendTrackEvent("broken", "{not json");
        assertEquals("broken", last(af("eventNames")));
        assertNull(last(af("eventValues")));
        FirebaseAnalytics fa = gFirebaseAnalytics;
        sendFirebaseEvent("shop", "{\"item\":{\"id\":\"gem\",\"price\":{\"usd\":\"0.99\"}},\"count\":3}");
        Bundle event = last(fa.getLoggedEvents()).second;
        assertEquals("3", event.getString("count"));
        assertEquals("gem", event.getBundle("item").getString("id"));
        assertEquals("0.99", event.getBundle("item").getBundle("price").getString("usd"));
        int logged = fa.getLoggedEvents().size();
        sendFirebaseEvent("broken", "{not json");
        assertEquals(logged, fa.getLoggedEvents().size());
    }

    @Test
    public void captureScreenGivesAResizedPng() {
        launch();
        callStaticMethod(AppActivity.class, "captureScreenAndResize", from(int.class, 16), from(int.class, 9));
        idle();
        byte[] png = Base64.decode(last(calls), Base64.NO_WRAP);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals("16x9", bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void touchAudioFocusAndLowMemory() {
        launch();
        assertFalse(a.getGLSurfaceView().isMultipleTouchEnabled());
        callStaticMethod(AppActivity.class, "setMultipleTouchEnabled", from(boolean.class, true));
        assertTrue(a.getGLSurfaceView().isMultipleTouchEnabled());
        a.onLowMemory();
        assertTrue(calls.contains("lowMemory"));
    }

    @Test
    public void pauseReasonTrackerTagConsumeAndRecentWindow() {
        PauseReasonTracker.tag(Reason.START_BILLING);
        assertTrue(PauseReasonTracker.hasRecentExplicitTag(2000));
        setStaticField(PauseReasonTracker.class, "timestampMs", System.currentTimeMillis() - 3000);
        assertFalse("older than the window", PauseReasonTracker.hasRecentExplicitTag(2000));
        PauseReasonTracker.tag(Reason.USER_LEAVE);
        assertFalse("a passive reason is not explicit", PauseReasonTracker.hasRecentExplicitTag(2000));
        assertEquals(Reason.USER_LEAVE, PauseReasonTracker.consume());
        assertEquals(Reason.UNKNOWN, PauseReasonTracker.consume());
    }

    @Test
    public void onPauseLogsTheTaggedReasonOrFallsBack() {
        launch();
        RateUsView();
        controller.userLeaving(); // suppressed: an explicit tag is recent
        controller.pause();
        assertEquals("external_browser_opened", pauseReason());
        controller.resume().userLeaving();
        PauseReasonTracker.consume();
        controller.pause();
        assertEquals("user_left_app(home/recents)", pauseReason());
        PowerManager pm = a.getSystemService(PowerManager.class);
        shadowOf(pm).setIsInteractive(false);
        controller.resume().pause();
        assertEquals("screen_off", pauseReason());
        shadowOf(pm).setIsInteractive(true);
        controller.resume().pause();
        assertEquals("unknown", pauseReason());
    }

    @Test
    public void deviceTierLiteRuleAndRendererRecheck() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityManager am = ctx.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.totalMem = 8L << 30;
        shadowOf(am).setMemoryInfo(mem);
        ShadowBuild.setHardware("qcom");
        launch();
        engine(); // the renderer re-check runs on the engine thread at start
        JSONObject stored = new JSONObject(Cocos2dxHelper.getStringForKey("DEVICE_HINTS_JSON", "{}"));
        assertFalse(stored.getBoolean("isLite"));
        assertEquals("", stored.getString("glRenderer"));
        DeviceTierDetector.Hints hints = DeviceTierDetector.detectBasic(ctx);
        assertTrue(DeviceTierDetector.recheckWithRenderer(hints, "Mali-G52 MC2").isLite);
        ShadowBuild.setHardware("ARM Cortex-A53");
        assertTrue(DeviceTierDetector.detectBasic(ctx).isLite);
        ShadowBuild.setHardware("qcom");
        mem.totalMem = (long) (4.4 * (1L << 30));
        shadowOf(am).setMemoryInfo(mem);
        assertTrue("4.4 GB rounds to 4", DeviceTierDetector.detectBasic(ctx).isLite);
    }
}
