/*
 * Hosts a Cocos2d-x game and connects it to Android services: analytics, attribution, crash
 * logging, Google and Apple sign-in, notifications, in-app update and review, and network
 * monitoring. Native game code reaches the activity through static methods that share one static
 * reference, mActivity, set in onCreate; several of the private ones are marked as called from
 * script. Results of asynchronous work come back either through static native callbacks or as
 * strings stored with Cocos2dxHelper.setStringForKey, which the game reads by key. Lifecycle
 * methods record why the app paused through PauseReasonTracker, call native pause and resume
 * hooks, and move network-callback registration onto the GL thread. Heavier start-up is deferred:
 * onCreate posts a first-frame callback, and _initSDKs runs only when initSDKs is called.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Choreographer;
import android.view.Display;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.api.PurchaseClient;
import com.appsflyer.api.Store;
import com.facebook.applinks.AppLinkData;
import com.facebook.gamingservices.GamingPayload;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvavo.vegascraze.R;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.cocos2dx.javascript.iap.IAPGooglePlay;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "***** AppActivity *****";
    /**
     * Set in onCreate to the running instance; the static helpers reach the activity through it,
     * and many of them use it without a null check, so they must not run before onCreate.
     */
    public static AppActivity mActivity;
    public static int GOOGLE_SIGN_IN = 1000;
    /**
     * REQUEST_CODE_PLAY_SERVICES is passed to the Play services error dialog; the
     * notification-permission, app-details and Play Store codes are matched in onActivityResult to
     * route each result to its native callback.
     */
    public static int REQUEST_CODE_PLAY_SERVICES = 1004;
    public static int REQUEST_CODE_NOTIFICATION_PERMISSION = 1001;
    public static int REQUEST_CODE_APP_DETAILS_SETTINGS = 1002;
    public static int REQUEST_CODE_OPEN_APP_IN_PLAY_STORE = 1003;
    /**
     * Foreground flag for the whole process: the lifecycle observer in onCreate sets it true on
     * start and false on stop, and resetGameFocus forces it back to true.
     */
    private static boolean isGameFocus = true;
    /**
     * Stays "Unsupported" until the background advertising-ID lookup in the first-frame callback
     * succeeds; isEnableTrackingIDFA is the inverse of the limit-ad-tracking setting from that
     * same lookup and stays false if it fails.
     */
    public static String mAdvertisingId = "Unsupported";
    public static boolean isEnableTrackingIDFA=false;
    /**
     * Static, so the deferred app link is fetched at most once per process, even when onStart runs
     * again or the activity is recreated.
     */
    private static boolean doneFetchedDeferredAppLink;
    /**
     * Both gaming values are overwritten from the current intent on every onStart.
     */
    public static String gFBGamingRequestID = "";
    public static String gFBGamingPayload = "";
    /**
     * isGoogleLoggedIn turns true on a successful credential result; checkGoogleLastLoggedIn
     * records that the silent sign-in attempt has been made, after which googleSignIn goes
     * straight to the account picker.
     */
    public static boolean isGoogleLoggedIn = false;
    public static boolean checkGoogleLastLoggedIn = false;
    public static boolean isAppleLoggedIn = false;
    /**
     * Created in the first-frame callback; every sign-in method returns early while it is still
     * null.
     */
    private static CredentialManager credentialManager;
    /**
     * Cached Google account fields, filled by handleGoogleSignInResult, cleared by a confirmed
     * logout and read by getGoogleAccountInfo.
     */
    private static String sPlayerId = null;
    private static String sPlayerName = null;
    private static String sPlayerEmail = null;
    private static Uri sPlayerPhotoUrl = null;
    private static String sIdToken = null;

    /**
     * Mirrors the last state passed to enableAppsflyerObservingPurchase, updated only when the
     * purchase client exists.
     */
    public static boolean bEnableAfPurchaseClient = false;

    /**
     * Set by onUserLeaveHint and cleared at the end of onResume; onPause falls back to it when no
     * pause reason was tagged.
     */
    private volatile boolean userLeaveFlag = false;

    /**
     * Helpers are created at different times: iapGooglePlay on the first IAP init,
     * requestPermission and facebookNative in the first-frame callback, adMediationNative in
     * _initSDKs.
     */
    private IAPGooglePlay iapGooglePlay = null;
    private RequestPermission requestPermission = null;
    private AdMediationNative adMediationNative = null;
    private GalaxyStoreIAP galaxyStoreIAP = null;
    /**
     * Replaced by each update check; onActivityResult forwards update request codes to whichever
     * manager was created last.
     */
    private static InAppUpdateManager inAppUpdateManager;

    private PluginFacebook facebookNative = null;

    private static BroadcastReceiver mNetworkChange = null;
    /**
     * Registered in onCreate for the task-root instance only and unregistered in onDestroy.
     */
    private BroadcastReceiver screenOffReceiver;
    /**
     * Null until _initSDKs runs; the Firebase helper methods do nothing while it is null.
     */
    public static FirebaseAnalytics gFirebaseAnalytics;

    private PurchaseClient afPurchaseClient = null;

    /**
     * Built on the first registration and dropped by unregisterNetworkReceiver, so each resume
     * after a pause builds a fresh callback.
     */
    public ConnectivityManager.NetworkCallback networkCallback = null;

    public static void initSDKs()
    {
        // Does nothing when no activity exists yet, so calling it before onCreate leaves the SDKs
        // unstarted.
        if(mActivity != null)
            mActivity._initSDKs();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys act on the music stream while this activity is in front, and the
        // screen is kept on during play.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Published before anything else so the static helpers called further down, such as
        // setMultipleTouchEnabled, can reach the activity.
        mActivity = this;

        // Intent 처리
        Intent intent = getIntent();
        // A launch from a notification carries its target in the "deeplink" extra; a non-empty
        // value is stored under NOTIFICATION_DEEP_LINK for the game to read.
        Bundle appLinkData = intent.getExtras();
        if (appLinkData != null) {
            String deepLink = appLinkData.getString("deeplink");
            Log.d(TAG, "AppActivity get data string : " + intent.getDataString());
            Log.d(TAG, "AppActivity get data : " + intent.getData());
            Log.d(TAG, "AppActivity intent extra Data : " + deepLink);

            if (!TextUtils.isEmpty(deepLink)) {
                Log.d(TAG, "Set notification deeplink string for key: " + deepLink);
                setNotificationDeeplinkStringForKey(deepLink);
            }
        }

        // The start time in UTC (yyyy-MM-dd HH:mm:ss) and the locale summary become crash-report
        // custom keys, so every later report from this process carries them.
        String pCrashlytics_Log_startTime = GetUTCdatetimeAsString();
        String countryInfo = getUserLocaleInfo();

        Crashlytics_SetString("[StartTime-UTC]", pCrashlytics_Log_startTime);
        Crashlytics_SetString("[CountryInfo]", countryInfo);

        Crashlytics_Log("[bin]","onCreate()", 3);
        Crashlytics_Log("[bin]", "[StartTime-UTC] : " + pCrashlytics_Log_startTime,3);

        // 태스크 루트가 아닌 인스턴스면 이후 초기화를 건너뜀
        if (!isTaskRoot()) {
            // A second instance opened on top of an existing task stops here, after super.onCreate
            // but before any receiver, observer, SDK or GL work below.
            Crashlytics_Log("[bin]","isTaskRoot() == false",3);
            return;
        }
        setMultipleTouchEnabled(false);

        // Both deep-link keys are reset to an empty JSON object at each start, so a value stored
        // by an earlier run is not read as a new link.
        Cocos2dxHelper.setStringForKey("DEFERRED_DEEP_LINK", "{}");
        Cocos2dxHelper.setStringForKey("UNIFIED_DEEP_LINK", "{}");

        // ProcessLifecycleOwner reports the whole process, not one activity, so moving to another
        // activity of this app does not clear isGameFocus.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                isGameFocus = true;
                Log.d(TAG, "appInForeground");
                Crashlytics_Log("[bin]","appInForeground", 3);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                isGameFocus = false;
                Log.d(TAG, "appInBackground");
                Crashlytics_Log("[bin]","appInBackground", 3);
            }
        });

        // The screen-off broadcast is turned into a tag that the following onPause consumes as its
        // reason.
        screenOffReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                if (Intent.ACTION_SCREEN_OFF.equals(i.getAction())) {
                    PauseReasonTracker.tag(PauseReasonTracker.Reason.SYSTEM_SCREEN_OFF);
                }
            }
        };
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // 첫 프레임 이후에 가벼운 초기화 실행
        Choreographer.getInstance().postFrameCallback(t -> {

            // Runs once on the main thread when the first frame is drawn; until then
            // credentialManager, requestPermission and facebookNative are null, so sign-in helpers
            // and onRequestPermissionsResult skip their work if called earlier.
            initGoogleLogin();
        // Audio focus management
            registerAudioFocusListener(AppActivity.this);

        // Permission requests, etc.
            requestPermission = new RequestPermission();
            requestPermission.Init(this);

        // Facebook
            facebookNative = PluginFacebook.getInstance(this);

            // 광고 ID는 백그라운드 스레드에서 조회
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    // getAdvertisingIdInfo blocks, so it runs on a single-thread executor; on any
                    // exception mAdvertisingId keeps "Unsupported" and tracking stays disabled.
                    Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    if (adInfo != null) {
                        mAdvertisingId = adInfo.getId();
                        isEnableTrackingIDFA = !adInfo.isLimitAdTrackingEnabled();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ADID fetch failed", e);
                }
            });
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
            }, 2000);
        });

        // A first device-tier guess, made without the GPU renderer name, is stored at once under
        // DEVICE_HINTS_JSON; fetchGlRendererAsync later overwrites it with a result that includes
        // the renderer.
        DeviceTierDetector.Hints hints = DeviceTierDetector.detectBasic(this);
        Cocos2dxHelper.setStringForKey("DEVICE_HINTS_JSON", hints.toJson());
        // GL 렌더러 조회는 GL 스레드에서 수행
        getWindow().getDecorView().post(() ->
                fetchGlRendererAsync(hints)
        );

    }

    public static AppActivity getInstance() {
        return mActivity;
    }

    /**
     * Native callbacks without a payload; the public wrappers below let other classes signal that
     * a deferred or unified deep link has arrived.
     */
    private static native void onAppsflyerDeferredDeepLinkCallback();
    private static native void onAppsflyerUnifiedDeepLinkCallback();

    public void onDeferredDeepLinkCallback() {
        // ✅ 파라미터 없이 호출
        onAppsflyerDeferredDeepLinkCallback();
    }

    public void onUnifiedDeepLinkCallback() {
        // ✅ 파라미터 없이 호출
        onAppsflyerUnifiedDeepLinkCallback();
    }

    /**
     * Starts ad mediation, Firebase Analytics and AppsFlyer tracking, then builds the AppsFlyer
     * purchase client; it uses this activity as the context for all of them.
     */
    public void _initSDKs(){

        adMediationNative = new AdMediationNative(this);

        gFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AppsFlyerLib.getInstance().start(this);
        // app에서 발생하는 purchase를 AF server로 synced
        afPurchaseClient = new PurchaseClient.Builder(this, Store.GOOGLE)
                .logSubscriptions(true)
                .autoLogInApps(true)
                .setSandbox(getServiceMode().equals("production")?false:true)
                .build();
        // Sandbox mode follows getServiceMode: "production" gives a live client, any other value a
        // sandbox one; observing starts at once and sets bEnableAfPurchaseClient to true.
        enableAppsflyerObservingPurchase(true);
    }

    @Override
    public void onUserLeaveHint() {
        // When PauseReasonTracker reports a tag from the last 2000 ms, such as a sign-in, store or
        // settings screen the app opened itself, that tag already explains the coming pause, so
        // the leave hint neither replaces it nor sets userLeaveFlag.
        super.onUserLeaveHint();
        // 최근 방출된 액션이 2초 내에 존재하면 억제
        if (PauseReasonTracker.hasRecentExplicitTag(2000)) {
            Log.d(TAG, "onUserLeaveHint: suppressed by explicit tag");
            return;
        }
        // The leave is recorded twice: as a tag for onPause, and in userLeaveFlag, which onPause
        // uses when consume finds no tag.
        userLeaveFlag = true;
        PauseReasonTracker.tag(PauseReasonTracker.Reason.USER_LEAVE);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Only entering multi-window or picture-in-picture is tagged; leaving either mode records
        // nothing.
        if (isInMultiWindowMode) PauseReasonTracker.tag(PauseReasonTracker.Reason.MULTI_WINDOW);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPipMode) {
        super.onPictureInPictureModeChanged(isInPipMode);
        if (isInPipMode) PauseReasonTracker.tag(PauseReasonTracker.Reason.PIP);
    }

    @Override
    public void onPause() {
        // consume returns the pending reason; when it is UNKNOWN the reason is inferred in
        // priority order: screen not interactive, then a user leave hint, then picture-in-picture
        // on API 24 and above. Errors while inferring leave it UNKNOWN.
        PauseReasonTracker.Reason r = PauseReasonTracker.consume();
        if (r == PauseReasonTracker.Reason.UNKNOWN) {
            try {
                PowerManager pm =
                        (PowerManager) getSystemService(Context.POWER_SERVICE);
                // 화면이 이미 꺼진 상태에서 발생한 pause면 스크린-오프로 취급
                if ((pm != null) && !pm.isInteractive()) {
                    r = PauseReasonTracker.Reason.SYSTEM_SCREEN_OFF;
                } else if (userLeaveFlag) {
                    r = PauseReasonTracker.Reason.USER_LEAVE;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
                    r = PauseReasonTracker.Reason.PIP;
                }
            } catch (Throwable ignored) {}
        }

        Log.d(TAG, "onPause reason:" + PauseReasonTracker.label(r));
        Crashlytics_Log("[bin]","onPause() - reason : " + PauseReasonTracker.label(r) + " / isFinishing : " + isFinishing(),3);

        // The native pause gate runs before super.onPause, and Native_onResumeFlush in onResume
        // runs after super.onResume, so the native hooks bracket the base class's pause and resume
        // handling.
        Native_onPauseGate();

        super.onPause();
        Log.d(TAG,"onPause()");
        if (mActivity == null) {
            Crashlytics_Log("[bin]","onPause: mActivity is null. Skipping further actions.",3);
            Log.e(TAG, "onPause: mActivity is null. Skipping further actions.");
            return; // 이후 실행 중단
        }
        // Removal is queued on the GL thread like the registration in onResume, so the two run on
        // that one thread in lifecycle order.
        mActivity.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        unregisterNetworkReceiver();
                    }
                });
    }

    @Override
    public void onResume() {
        // Heap figures are integer MiB: for example a max heap of 536,870,912 bytes becomes "512".
        // The total heap size is logged under the label "used".
        String max = ""+ Runtime.getRuntime().maxMemory() / (1024 * 1024);
        String total = ""+ Runtime.getRuntime().totalMemory() / (1024 * 1024);
        String free = ""+ Runtime.getRuntime().freeMemory() / (1024 * 1024);

        Crashlytics_Log("[bin]","onResume[max: " + max + ", used: " + total + ", free: " + free +"]", 3);

        // The Facebook plugin is resumed before super.onResume.
        if (facebookNative != null) facebookNative.onResume();
        super.onResume();
        Native_onResumeFlush();

        if (mActivity == null) {
            Crashlytics_Log("[bin]","onResume: mActivity is null. Skipping further actions.",3);
            Log.e(TAG, "onResume: mActivity is null. Skipping further actions.");
            return; // 이후 실행 중단
        }
        // Registration also calls getNetworkType at once, so native code receives the current
        // network type and status on every resume.
        mActivity.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        registerNetworkReceiver();
                    }
                });
        // Cleared only after resuming, so a new leave hint is needed before the next pause can use
        // it.
        userLeaveFlag = false;
        Log.d(TAG, "onResume()[ " + total + " , " + max + " , " + free + " ]");
    }

    @Override
    public void onDestroy() {
        Crashlytics_Log("[bin]","onDestroy() - isFinishing : " + isFinishing(),3);
        Log.d(TAG,"onDestroy()");

        // Focus is abandoned with the same listener object that requested it in the first-frame
        // callback.
        unregisterAudioFocusListener(this);
        if (facebookNative != null) facebookNative.onDestroy();
        super.onDestroy();

        if (screenOffReceiver != null) {
            try { unregisterReceiver(screenOffReceiver); } catch (Exception ignore) {}
            screenOffReceiver = null;
        }

        // Every destroy, finishing or not, ends the process through System.exit, so the next
        // launch starts with fresh static state.
        GameExit();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Crashlytics_SetString("[bin]","LowMemory");
        // Records a crash-report key and forwards the low-memory event to native code.
        onLowMemoryEvent();
    }

    public static native void onLowMemoryEvent();

    public void googleIapInit(String gameKey, String google_iap_key, String iap_products) {
        // The IAPGooglePlay object is created once and kept, while the static IapInit runs on
        // every call with the keys and product list given.
        if (iapGooglePlay == null) {
            iapGooglePlay = new IAPGooglePlay(mActivity);
        }
        IAPGooglePlay.IapInit(gameKey, google_iap_key, iap_products);
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.d(TAG,"Cocos2dxGLSurfaceView()");
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results that arrive before the first-frame callback created requestPermission are
        // dropped.
        if (requestPermission != null) {
            requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on the GL thread from onResume. It reports the current network once, then registers a
     * callback for networks that have either cellular or Wi-Fi transport; connect and loss events
     * are moved to the GL thread and rerun getNetworkType, which pushes type and status to native
     * code.
     */
    private static void registerNetworkReceiver() {
        try {
            Crashlytics_Log("[bin]","registerNetworkReceiver",3);
            getNetworkType();
            if ( mActivity.networkCallback == null ) {
                mActivity.networkCallback = new ConnectivityManager.NetworkCallback() {
                    // 연결시
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // 네트워크 이벤트는 GL 스레드로
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                NetworkUtil.getConnectivityStatusString(mActivity);
                                getNetworkType();
                            }
                        });
                    }
                    // 연결 끊길시
                    @Override
                    public void onLost(@NonNull Network network) {
                        // 네트워크 이벤트는 GL 스레드로
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                NetworkUtil.getConnectivityStatusString(mActivity);
                                getNetworkType();
                            }
                        });
                    }

                };
            }
            ConnectivityManager cm = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();

            // networkCallback 내에서 변화 감지
            cm.registerNetworkCallback(request, mActivity.networkCallback);

        } catch (IllegalArgumentException e) {
            // On a registration error both fields are cleared, so the next onResume starts over
            // with a new callback.
            Crashlytics_Log("[bin]","mNetworkChange registerNetworkReceiver Exception : " + e.toString(),3);
            mNetworkChange = null;
            mActivity.networkCallback = null;
        }
    }

    private static void unregisterNetworkReceiver() {
        // Unregisters only when a callback exists and then always drops it; an
        // IllegalArgumentException from the system is logged and drops it as well.
        try {
            Crashlytics_Log("[bin]","unregisterNetworkReceiver",3);
            if ( mActivity.networkCallback != null ) {
                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.unregisterNetworkCallback(mActivity.networkCallback);
            }
            mActivity.networkCallback = null;
        }
        catch (IllegalArgumentException e) {
            Crashlytics_Log("[bin]","mNetworkChange unregisterReceiver Exception : " + e.toString(),3);
            mNetworkChange = null;
            mActivity.networkCallback = null;
        }
    }


    public static boolean getGameFocus() {
        Log.d(TAG, "get Game Focus : " + isGameFocus);
        // Reports the process-wide flag kept by the lifecycle observer from onCreate.
        return isGameFocus;
    }

    public static void resetGameFocus() {
        Log.d(TAG, "reset Game Focus : " + isGameFocus);
        // Forces true whatever the real state; the next process stop sets it false again.
        isGameFocus = true;
    }

    public static String getAdvertisingIdInfo() {
        Log.d(TAG,"getAdvertisingIdInfo : " + mAdvertisingId);
        // Returns "Unsupported" until the background lookup has succeeded.
        return mAdvertisingId;
    }

    public static boolean isEnableAdTracking() {
        Log.d(TAG,  " not limitedAdTrackingEnabled : " + isEnableTrackingIDFA);
        return isEnableTrackingIDFA;
    }

    public static String getAppsFlyerUID() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity);
    }

    public static void checkPermission(int kind) {
        switch (kind){
            case 0:
                // 현재 상태 권한 체크
                int permissionCheckReadPhoneState = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
                break;
            case 1:
                // 현재 상태 권한 체크
                int permissionCheckFineLocation = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
        }
    }

    // 공유창 띄우기
    public static void showShareView(String subject,String text){
        Log.d(TAG, "BJ >> AppActivity::showShareView");
        // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app each
        // time instead of a remembered default.
        Intent sharingIntent  = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(sharingIntent, "Share text via"));
    }

    // 네트워크 타입 반환
    public static String getNetworkType() {
        // Maps the active network to "wifi", "mobile", "unknown" or "none", sends the type and an
        // on/off flag to native code, and returns the type. A connecting network counts as on; no
        // active network gives "none" and off.
        String network_type = "none";
        boolean isEnableNetwork = false;

        Log.d(TAG, "getNetworkType!");
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mActivity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {

                if ((netInfo != null) && netInfo.isConnectedOrConnecting()) {
                    isEnableNetwork = true;
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.d(TAG, "[NETWORK] NETWORK_WIFI!");
                        network_type = "wifi";
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.d(TAG, "[NETWORK] NETWORK_MOBILE!");
                        network_type = "mobile";
                    } else {
                        Log.e(TAG, "[NETWORK] NETWORK_UNKNOWN!");
                        network_type = "unknown";
                    }
                } else {
                    Log.d(TAG, "[NETWORK]NETWORK_OFFLINE!");
                }
            } else {
                Log.e(TAG, "[NETWORK] NETWORK_NOT_AVAILABLE!");
            }
        } catch (NullPointerException e) {
            // A NullPointerException, for example when no activity exists, leaves "none" and off,
            // and these values are still sent to native code.
            Log.e(TAG, "[NETWORK] NETWORK_EXCEPTION!");
        }
        Log.d(TAG, "[NETWORK] : " + network_type + (isEnableNetwork? " true": " false"));
        NetworkTypeChange(network_type);
        NetworkStatusChange(isEnableNetwork);
        Crashlytics_Log("[bin]","Network : "+ network_type,3);
        return network_type;
    }
    /**
     * Native receivers of the values computed in getNetworkType, where NetworkTypeChange is called
     * before NetworkStatusChange.
     */
    public static native void NetworkTypeChange(String network_type);
    public static native void NetworkStatusChange(boolean status);

    public static String getGameVersion() {
        PackageInfo info = null;
        try {
            info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, " : " + e.toString());
        }

        // versionName of the installed package, as reported by the package manager.
        String version = info.versionName;

        Log.d(TAG, "Version : " + version.toString());
        return version.toString();
    }

    public static String getDeviceMemory() throws JSONException {
        // Returns JSON with heap sizes in MiB as strings (max; used, which is the total heap;
        // allocation, which is total minus free) and system RAM in MiB as numbers; for example a
        // totalMem of 4,294,967,296 bytes becomes 4096.
        String total = "" + Runtime.getRuntime().totalMemory() / (1024 * 1024);
        String max = "" + Runtime.getRuntime().maxMemory() / (1024 * 1024);
        String allocated = "" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);

        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);

        final long MB = 1024 * 1024;
        long totalMemory = memInfo.totalMem / MB;

        JSONObject memory = new JSONObject();
        memory.put("max", max);
        memory.put("used", total);
        memory.put("allocation", allocated);
        memory.put("totalMem", totalMemory);
        memory.put("memAvail", memInfo.availMem / MB);
        memory.put("threshold", memInfo.threshold / MB);
        memory.put("lowMem", memInfo.lowMemory);

        return memory.toString();
    }

    // get RockNCash ID
    public static String getRNCDeviceId() {
        RockNCashUDID openUDID = new RockNCashUDID(mActivity.getApplicationContext());

        Log.d(TAG, "OpenUDID : " + openUDID.getDeviceUuid());
        return openUDID.getDeviceUuid().toString();
    }

    public static String getDeviceInfo() {
        String model = Build.MODEL;
        String osVersion = android.os.Build.VERSION.RELEASE;

        // Later checks override earlier ones: a model containing "KFM" gives "kindleFire" even on
        // a tablet-sized screen, and the HPE_EXPERIENCE feature gives "aosPC" over both.
        String deviceType = "aosPhone";
        if (isTabletDevice(mActivity)) {
            deviceType = "aosPad";
        }
        if (model.contains("KFM")) {
            deviceType = "kindleFire";
        }
        if (mActivity.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            deviceType = "aosPC";
        }

        // Comma-separated: model, "AOS", OS release, device type, default locale, app version; for
        // example "ABC,AOS,13,aosPad,en_US,1.0".
        String deviceInfo = model + ",AOS," + osVersion + "," + deviceType + "," + Locale.getDefault().toString() + "," + getGameVersion();

        Log.d(TAG, "getDeviceInfo : " + deviceInfo.toString() + ", isTabletDevice : " + isTabletDevice(mActivity));
        return deviceInfo.toString();
    }

    public static boolean isTabletDevice(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Physical size is pixels divided by dpi; 7.0 inches or more counts as a tablet. For
        // example 1200x1920 px at 240 dpi is 5x8 in, a diagonal of about 9.43, a tablet; 1080x2400
        // at 400 dpi is 2.7x6 in, about 6.58, a phone. The context must be an Activity for the
        // cast.
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;

        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        boolean isTablet = diagonalInches >= 7.0 ? true : false;

        Log.d(TAG, "----- is tablet : " + isTablet);
        return (isTablet);
    }

    // clip copy
    public static void copyToClipboard(final String message) {
        // Posted to the main looper with no delay, so it can be called from the GL thread; the
        // clip label comes from a string resource and failures are only logged.
        Log.d(TAG, "Clip Board copy copyToClipboard : " + message.toString());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(mActivity.getResources().getString(R.string.copy_message), message);
                    clipboard.setPrimaryClip(clip);
                    Log.d(TAG, "Clip Board copy true!");
                } catch (Exception e) {
                    Log.e(TAG, "Clip Board copy false : " + e.toString());
                }
            }
        }, 0);
    }

    public static void nativeAlert(String message) {
        if (mActivity == null) {
            Crashlytics_Log("[bin]","nativeAlert: mActivity is null. Cannot show alert.",3);
            Log.e(TAG, "nativeAlert: mActivity is null. Cannot show alert.");
            return;
        }

        // TextUtils.isEmpty is true for null too, so both null and "" show the placeholder text.
        if (TextUtils.isEmpty(message)) {
            message = "Message is Empty.";
        }

        Crashlytics_Log("[bin]","nativeAlert: " + message,3);

        final String finalAlertMessage = message;	// final 선언	: inner class(익명 클래스) 내부에서 사용하기 위해서
        // The dialog is built on the main thread; COPY puts the same message on the clipboard and
        // OK only closes the dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    new AlertDialog.Builder(mActivity)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Dialog")
                            .setMessage(finalAlertMessage.toString())
                            .setNeutralButton("COPY", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyToClipboard(finalAlertMessage);
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    Log.d(TAG, "nativeAlert true!");
                } catch (Exception e) {
                    Log.e(TAG, "nativeAlert false : " + e.toString());
                }
            }
        }, 0);
    }

    public static void GameExit() {
        Log.d(TAG, "Call GameExit");
        // Ends the process at once; onDestroy also calls it, so code after the call never runs.
        System.exit(0);
    }

    // restartApp app
    public void restartApp(){
        // 재시작 인텐트 생성
        Intent restartIntent = Intent.makeRestartActivityTask(
                getBaseContext().getPackageManager().getLaunchIntentForPackage(
                        getBaseContext().getPackageName()
                ).getComponent()
        );
        // makeRestartActivityTask clears the task and starts the launcher activity in it;
        // System.exit then ends this process, so the relaunched activity does not share its static
        // state.
        startActivity(restartIntent);
        System.exit(0);
    }

    public static void  RateUsView() {
        Log.d(TAG, "RateUsView");
        // Tagged before leaving so the next onPause reports START_BROWSER; the store page opens
        // through a plain ACTION_VIEW in whatever app handles the link.
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_BROWSER);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + "com.ralvavo.vegascraze"));

        mActivity.startActivity(intent);
    }

    public static void setCustomerUserId(String CUID)
    {
        Log.d(TAG, "Set Customer UserId : " + CUID.toString());
        // The ID is passed to AppsFlyer as given.
        AppsFlyerLib.getInstance().setCustomerUserId(CUID);
    }

    public static void sendTrackEvent(String name, String values)
    {
        Log.d(TAG, "Send track event name : " + name.toString());
        Log.d(TAG, "Send track event value : " + values.toString());
        // Flattens a JSON object into a map of string values: getString turns numbers and nested
        // objects into text, so {"level":5,"mode":"a"} gives level="5" and mode="a". If the text
        // is not a JSON object the map stays null and the event is still logged, with no values.
        ArrayList<String> myKeys = new ArrayList<String>();
        ArrayList<String> myValues = new ArrayList<String>();
        Map<String, Object> myEventMap = null;
        try{
            JSONObject jObject = new JSONObject(values);
            Iterator<?> keysItor = jObject.keys();
            myEventMap = new HashMap<String, Object>();

            while(keysItor.hasNext())
            {
                String keyStr = (String)keysItor.next();
                myKeys.add(keyStr);
            }
            for(int i=0; i<myKeys.size(); i++)
            {
                myValues.add(jObject.getString(myKeys.get(i)));
                myEventMap.put(myKeys.get(i), myValues.get(i));
                Log.d(TAG, "Send track event map put "+myKeys.get(i).toString()+"@"+ myValues.get(i).toString());
            }
        }catch(JSONException e)   {
            e.printStackTrace();
        }

        if (myEventMap != null) {
            Log.d(TAG, "SEND TRACK event map : " + myEventMap.toString());
        }else {
            Log.d(TAG, "SEND TRACK event map : null");
        }
        AppsFlyerLib.getInstance().logEvent(mActivity.getApplicationContext(),
                name,
                myEventMap);

    }

    private static Bundle jsonStringToBundle(String jsonParams) {
        // Returns null for any text that is not a JSON object; jsonToBundle uses this to decide
        // whether a value is nested.
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            return jsonToBundle(jsonObject);
        } catch (JSONException exception) {
            return null;
        }
    }

    private static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        // Every value is read as a string; a value that itself parses as a JSON object becomes a
        // child bundle, anything else stays a string. For example {"a":1,"b":{"c":"x"}} gives
        // a="1" and b=Bundle{c="x"}; numbers are never stored as numeric types.
        Bundle bundle = new Bundle();

        Iterator iter = jsonObject.keys();
        while(iter.hasNext()){
            String key = (String)iter.next();
            String value = jsonObject.getString(key);

            Bundle bundleChild = jsonStringToBundle(value);
            if (bundleChild != null) {
                bundle.putBundle(key, bundleChild);
                continue;
            }
            bundle.putString(key, value);
        }

        return bundle;
    }

    public static void firebaseAnalyticsSetUserID(String userID)
    {
        // Both Firebase setters do nothing until _initSDKs has created the analytics instance.
        if (gFirebaseAnalytics != null) {
            Log.d(TAG, "FirebaseAnalytics Set a userID : " + userID);
            gFirebaseAnalytics.setUserId(userID);
        }
    }

    public static void firebaseAnalyticsSetProperties(String key, String value)
    {
        if (gFirebaseAnalytics != null) {
            Log.d(TAG, "FirebaseAnalytics Set user properties : " + key + ", value : " + value);
            gFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    public static void sendFirebaseEvent(String name, String value)
    {
        if (gFirebaseAnalytics != null) {
            // An event whose value is not a JSON object is dropped instead of being logged with an
            // empty bundle.
            Bundle bundle = jsonStringToBundle(value);
            if (bundle != null) {
                Log.d(TAG, "FirebaseAnalytics log events name : " + name + ", value : " + value);
                gFirebaseAnalytics.logEvent(name, bundle);
            }
        }
    }

    /**
     * Focus changes are only logged; no audio is paused, ducked or resumed here.
     */
    private static AudioManager.OnAudioFocusChangeListener sAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange: " + focusChange + ", thread: " + Thread.currentThread().getName());
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Log.d(TAG,"Pause music by AUDIOFOCUS_LOSS");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Log.d(TAG,"Pause music by AUDIOFOCUS_LOSS_TRANSILENT");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                Log.d(TAG,"Lower the volume, keep playing by AUDIOFOCUS_LOSS_TRANSILENT_CAN_DUCK");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Log.d(TAG,"Resume music by AUDIOFOCUS_GAIN");
            }
        }
    };

    static boolean registerAudioFocusListener(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus for the music stream with the shared listener; returns false when
        // the system does not grant it.
        int result = audioManager.requestAudioFocus(sAfChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG,"requestAudioFocus succeed");
        } else {
            Log.e(TAG,"requestAudioFocus failed!");
            return false;
        }
        return true;
    }

    static void unregisterAudioFocusListener(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The system matches the abandon to the earlier request by this same listener instance.
        int result = audioManager.abandonAudioFocus(sAfChangeListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "abandonAudioFocus succeed!");
        } else {
            Log.e(TAG,"abandonAudioFocus failed!");
        }
    }

    public static boolean IsNotification()
    {
        // True while the user has not turned off notifications for this app.
        return NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
    }

    public static void IapInit(String gameKey, String google_iap_key, String iap_products)
    {
        // Without an activity it logs and returns, so no IAP helper is created.
        if (mActivity == null) {
            Crashlytics_Log("[bin]","IapInit: mActivity is null. Cannot init google iap.",3);
            Log.e(TAG, "IapInit: mActivity is null. Cannot init google iap.");
            return; // 이후 실행 중단
        }

        mActivity.googleIapInit(gameKey, google_iap_key, iap_products);
    }

    public static int GetOrientation()
    {
        if (mActivity == null) {
            Crashlytics_Log("[bin]","GetOrientation: mActivity is null. Skipping further actions.",3);
            Log.e(TAG, "GetOrientation: mActivity is null. Skipping further actions.");
            return 1; // 이후 실행 중단
        }

        WindowManager windowManager = mActivity.getWindowManager();
        int deviceOrientation = windowManager.getDefaultDisplay().getRotation();

        // Maps display rotation to the game's orientation codes: 0 degrees gives 1, 90 gives 3,
        // 180 gives 2, 270 gives 4; 1 is also returned when no activity exists.
        switch (deviceOrientation) {
            case Surface.ROTATION_90:
                return 3;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                return 4;
            default:
                return 1;
        }
    }

    public static String getRamUsageInfo()
    {
        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        Log.i(TAG, "\n------------ RAM -------------");
        Log.i(TAG, "mem class: " + memoryClass);
        Log.i(TAG, "mem avail: " + memInfo.availMem);
        Log.i(TAG, "low mem:   " + memInfo.lowMemory);
        Log.i(TAG, "threshold: " + memInfo.threshold);

        Runtime info = Runtime.getRuntime();
        // 1048576 is 1024x1024, so values are MiB; only the used heap is returned, for example
        // "Used Memory:48".
        Log.i(TAG, "Used Memory:  "+(info.totalMemory()-info.freeMemory())/(1048576L));
        Log.i(TAG, "Free Memory:  "+info.freeMemory()/(1048576L));
        Log.i(TAG, "Total Memory: "+info.totalMemory()/(1048576L));
        Log.i(TAG, "Max Memory:   "+info.maxMemory()/(1048576L));

        return "Used Memory:"+(info.totalMemory()-info.freeMemory())/(1048576L);
    }

    public static void Crashlytics_SetUserIdentifier(String pUserID)
    {
        FirebaseCrashlytics.getInstance().setUserId(pUserID);
    }

    public static void Crashlytics_Log(String pTag, String pLog, int pLevel)
    {
        // The level argument is not used; each line gets "E/" and the tag in front, so
        // ("[bin]","onCreate()") logs "E/[bin]: onCreate()".
        FirebaseCrashlytics.getInstance().log("E/" + pTag + ": " + pLog);
    }

    public static void Crashlytics_Log(String pLog)
    {
        FirebaseCrashlytics.getInstance().log(pLog);
    }

    /**
     * Typed custom-key setters; a key set again keeps only its latest value.
     */
    public static void Crashlytics_SetBool(String pKey, boolean pValue)
    {
        FirebaseCrashlytics.getInstance().setCustomKey(pKey, pValue);
    }

    public static void Crashlytics_SetFloat(String pKey, float pValue)
    {
        FirebaseCrashlytics.getInstance().setCustomKey(pKey, pValue);
    }

    public static void Crashlytics_SetDouble(String pKey, double pValue)
    {
        FirebaseCrashlytics.getInstance().setCustomKey(pKey, pValue);
    }

    public static void Crashlytics_SetInt(String pKey, int pValue)
    {
        FirebaseCrashlytics.getInstance().setCustomKey(pKey, pValue);
    }

    public static void Crashlytics_SetString(String pKey, String pValue)
    {
        FirebaseCrashlytics.getInstance().setCustomKey(pKey, pValue);
    }

    public static void Crashlytics_setUserEmail(String pKey)
    {
    }

    public static void Crashlytics_SetUserName(String pKey)
    {
    }

    public static String GetUTCdatetimeAsString() {
        // Formats the current time in UTC as yyyy-MM-dd HH:mm:ss, with a new formatter on each
        // call.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    public static String getUserLocaleInfo() {
        // 로컬 정보 가져오기
        Locale locale = Locale.getDefault();

        // Built from the default locale; for en_US it gives "Language Tag: en-US, Language Code:
        // en, Country Code: US, Country Name: United States", the country name being in the
        // default locale's language.
        return "Language Tag: " + locale.toLanguageTag() + ", " +
                "Language Code: " + locale.getLanguage() + ", " +
                "Country Code: " + locale.getCountry() + ", " +
                "Country Name: " + locale.getDisplayCountry();
    }

    public static void RestartActivityTask()
    {
        if (mActivity != null) {
            Log.d("[CHECK]", "restart");
            Crashlytics_Log("[bin]","App restart",3);
            try {
                // Same relaunch as restartApp, but static and guarded: with no activity, or when
                // building or starting the relaunch intent throws, the process keeps running and
                // the error is only printed.
                Intent i = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
                i = Intent.makeRestartActivityTask(i.getComponent());
                mActivity.startActivity(i);

                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isNetworkAvailable()
    {
        if (mActivity == null) return false;
        // Returns false with no activity or connectivity service, but true when the service
        // throws, so an error is treated as online.
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (connectivityManager != null) {
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    isAvailable = true;
                    Log.i("update_statut", "Network is available : " + isAvailable);
                }
                return isAvailable;
            } catch (Exception e) {
                Log.i("update_statut", "isNetworkAvailable Exception :" + e.getMessage());
                return true;
            }
        }
        Log.i("update_statut", "Network is available : FALSE ");
        return isAvailable;
    }

    public static String getTargetMarket()
    {
    	// Fixed values; _initSDKs compares getServiceMode with "production" to choose live or
    	// sandbox purchase logging.
    	return "playstore";
    }

    public static String getServiceMode()
    {
		return "production";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the gaming payload from whatever intent is current on each start, so an intent set
        // by onNewIntent is used on the next start.
        GamingPayload.loadPayloadFromIntent(getIntent());
        if (facebookNative != null) facebookNative.onStart();
        gFBGamingRequestID = GamingPayload.getGameRequestID();
        gFBGamingPayload = GamingPayload.getPayload();
        Log.e(TAG, "onStart Game Request ID: " + gFBGamingRequestID);
        Log.e(TAG, "onStart Payload: " + gFBGamingPayload);

        if (!doneFetchedDeferredAppLink) {
            // The key is cleared before the asynchronous fetch, so an empty value means the fetch
            // has not finished or found no link; only a non-null result writes the target URI.
            doneFetchedDeferredAppLink = true;
            Cocos2dxHelper.setStringForKey("FB_DEFERRED_APP_LINK", "");
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        Log.e(TAG, "appLinkData.getTargetUri=" + appLinkData.getTargetUri());
                        Cocos2dxHelper.setStringForKey("FB_DEFERRED_APP_LINK", appLinkData.getTargetUri().toString());
                    }
                }
            });
        }
    }

    public void onRestartApp()
    {
        final Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // Relaunches the launcher activity with CLEAR_TOP and NEW_TASK and finishes this one,
        // without calling System.exit itself.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mStartActivity);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Update codes go to the manager created by the latest update check, which must exist by
        // the time the result arrives.
        if(requestCode == InAppUpdateManager.IMMEDIATE_UPDATE_REQUEST_CODE||requestCode == InAppUpdateManager.FLEXIBLE_UPDATE_REQUEST_CODE) {
            inAppUpdateManager.onActivityResult(requestCode, resultCode);
        }
        else if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {
            // The permission activity returns its JSON under "permissionResult"; a cancel or
            // missing data is reported as {"permissionGranted":false}.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String jsonResult = data.getStringExtra("permissionResult");
                onNotificationPermissionsCallback(jsonResult);
            }else{
                onNotificationPermissionsCallback("{\"permissionGranted\":false}");
            }
        }
        else if (requestCode == REQUEST_CODE_APP_DETAILS_SETTINGS) {
            // The settings screen gives back no real answer, so the callback always receives
            // {"result":true}.
            onLaunchApplicationDetailsSettingCallback("{\"result\":true}");
        }
        else if (requestCode == REQUEST_CODE_OPEN_APP_IN_PLAY_STORE) {
            // 플레이 스토어 열기 결과는 별도로 처리하지 않음
        } else {

            // Any request code not matched above, including the sign-in and sharing flows of the
            // Facebook plugin, is handed to that plugin.
            if (facebookNative != null) facebookNative.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sign-in and sign-out results reach native code as JSON text with a boolean "result" and, on
     * failure, an "error" string.
     */
    private static native void onAppleLoginCallback(String result);

    private static native void onAppleLogoutCallback(String result);

    private static native void onGoogleLoginCallback(String result);

    private static native void onGoogleLogoutCallback(String result);

    static native void onInAppReviewCallback(String json);

    static native void onInAppUpdateCallback(String json);

    /**
     * Receives a Base64 PNG, or an empty string when the copy failed or the OS is below API 26.
     */
    private static native void onCaptureScreenAndResizeCallback(String base64Image);
    private static native void onNotificationPermissionsCallback(String notificationPermissionsJSON);
    private static native void onLaunchApplicationDetailsSettingCallback(String notificationPermissionsJSON);
    private static native void onOpenAppInPlayStoreCallback(String notificationPermissionsJSON);

    /**
     * Called from onPause before super.onPause and from onResume after super.onResume.
     */
    private static native void Native_onPauseGate();
    private static native void Native_onResumeFlush();

    public static String getFBGamingRequestID() {
        return gFBGamingRequestID;
    }

    public static String getFBGamingPayload() {
        return gFBGamingPayload;
    }

    public static boolean hasSystemFeature(String featureName) {
        if ( mActivity == null ) {
            // False when no activity exists.
            return false;
        }

        return mActivity.getPackageManager().hasSystemFeature(featureName);
    }

    public static void enableAppsflyerObservingPurchase(boolean bEnable) {
        // Does nothing, and leaves bEnableAfPurchaseClient unchanged, until _initSDKs has built
        // the purchase client.
        if (mActivity == null) return;
        if (mActivity.afPurchaseClient == null) return;

        if (bEnable) {
            mActivity.afPurchaseClient.startObservingTransactions();
        } else {
            mActivity.afPurchaseClient.stopObservingTransactions();
        }

        bEnableAfPurchaseClient = bEnable;
    }

    private static boolean isEnableAfPurchaseClient() {
        return bEnableAfPurchaseClient;
    }

    //=================================================================
    //===================== google sign in ===========================
    //=================================================================
    private void initGoogleLogin() {
        // Called once from the first-frame callback; all Google sign-in methods return early while
        // the manager is null.
        credentialManager = CredentialManager.create(mActivity);
    }

    private static void checkLastGoogleLogin() {
        // First Google sign-in attempt of the process. With a stored GoogleAccountUserID it asks
        // only for accounts already authorised and lets the system pick one without showing
        // choices; with none it shows the normal chooser. NoCredentialException falls back to the
        // full account picker, cancellation clears the stored ID, and other errors report failure
        // and show a Play services update dialog.
        if (mActivity == null || credentialManager == null) {
            Log.e("Google Login", "Activity or CredentialManager not initialized");
            return;
        }

        // Set before the request, so later googleSignIn calls skip the silent path even if this
        // attempt fails.
        checkGoogleLastLoggedIn = true;

        // 마지막에 로그인한 정보가 있을 시에 silent sign-in을 진행
        String userID = Cocos2dxHelper.getStringForKey("GoogleAccountUserID",  "");
        boolean isSilentSignIn = !userID.isEmpty();

        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(isSilentSignIn) // 인증된 계정만 필터링
                .setServerClientId("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .setAutoSelectEnabled(isSilentSignIn) // silent sign-in 자동 선택
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // Callbacks are delivered on the main thread.
        Executor executor = ContextCompat.getMainExecutor(mActivity);

        CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback =
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleGoogleSignInResult(result);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        if (e instanceof NoCredentialException) {
                            Log.d("Google Login", "No authorized account found. Showing account picker.");
                            showAccountPickerSignIn();
                        } else if (e instanceof GetCredentialCancellationException) {
                            // 사용자가 로그인 창에서 취소한 경우
                            Log.d("Google Login", "User cancelled the sign-in flow.");
                            Cocos2dxHelper.setStringForKey("GoogleAccountUserID", "");
                            onGoogleLoginCallback("{\"result\":false,\"error\":\"User Cancelled\"}");
                        } else {
                            Log.e("Google Login", "Silent sign-in failed with an unexpected error.", e);
                            onGoogleLoginCallback("{\"result\":false,\"error\":\"" + e.getClass().getSimpleName() + "\"}");

                            // Google Play 서비스 설치 또는 업데이트가 필요한 상황일 수 있음
                            // GPS를 업데이트해야 하는 상황일 수 있으므로 눈에 띄는 팝업을 띄웁니다.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog always uses SERVICE_VERSION_UPDATE_REQUIRED,
                                    // whatever the actual error was.
                                    GoogleApiAvailability.getInstance().showErrorDialogFragment(
                                            mActivity,
                                            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, // 환경이 낡았을 때를 나타내는 에러 코드
                                            REQUEST_CODE_PLAY_SERVICES, // 요청할 코드
                                            dialogInterface -> Log.d("Google Login", "GMS update dialog was cancelled.")
                                    );
                                }
                            });
                        }
                    }
                };

        // 계정 선택창으로 인한 pause 사유 기록
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_GOOGLE_SIGNIN);
        // The CancellationSignal is not kept anywhere, so the request cannot be cancelled from
        // here and runs until the callback fires.
        credentialManager.getCredentialAsync(
                mActivity,
                request,
                new CancellationSignal(),
                executor,
                callback
        );

    }

    // 구글 로그인 성공 시 처리 로직
    private static void handleGoogleSignInResult(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        // createFrom reads the credential's data bundle as a Google ID token. Its getId returns
        // the account's email address, so id and email carry the same value.
        final GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());

        isGoogleLoggedIn = true;
        sIdToken = googleIdTokenCredential.getIdToken();
        sPlayerId = googleIdTokenCredential.getId();
        sPlayerName = googleIdTokenCredential.getDisplayName();
        sPlayerEmail = googleIdTokenCredential.getId();
        sPlayerPhotoUrl = googleIdTokenCredential.getProfilePictureUri();

        // The stored ID makes the first googleSignIn of the next process try silent sign-in.
        Cocos2dxHelper.setStringForKey("GoogleAccountUserID", sPlayerId);

        Log.d("Google Login", "Google Player ID : " + sPlayerId);
        Log.d("Google Login", "Google Player Name : " + sPlayerName);
        Log.d("Google Login", "Google Player Email : " + sPlayerEmail);
        Log.d("Google Login", "Google Player Photo Url : " + sPlayerPhotoUrl);
        Log.d("Google Login", "Google Player ID Token : [hidden]");

        // Only the name is JSON-quoted, and String.valueOf turns a null name into the text "null";
        // the other fields are inserted as they are.
        String loginResult = "{\"result\":true,"
                + "\"id\":\"" + sPlayerId + "\","
                + "\"name\":" + JSONObject.quote(String.valueOf(sPlayerName)) + ","
                + "\"email\":\"" + sPlayerEmail + "\","
                + "\"photoUrl\":\"" + sPlayerPhotoUrl + "\","
                + "\"idToken\":\"" + sIdToken + "\","
                + "\"serverAuthCode\":\"\"}";

        onGoogleLoginCallback(loginResult);
    }

    // 구글 로그인 요청 (스크립트에서 호출)
    private static void googleSignIn() {
        // 이미 성공적으로 로그인했던 사용자일 경우 silent sign-in 시도합니다.
        if ( !checkGoogleLastLoggedIn ) {
            // Only the first call of the process tries the silent path; every later call shows the
            // full account picker.
            checkLastGoogleLogin();
        } else {
            showAccountPickerSignIn();
        }
    }

    private static void showAccountPickerSignIn() {
        // Lists every Google account on the device without auto-selection; any error, cancellation
        // included, reports the exception class and message as a quoted JSON string.
        if (mActivity == null || credentialManager == null) {
            Log.e("Google Login", "Activity or CredentialManager not initialized");
            return;
        }

        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false) // 모든 계정 표시
                .setServerClientId("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com") // Web Client ID
                .setAutoSelectEnabled(false) // 자동 선택 비활성화
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        Executor executor = ContextCompat.getMainExecutor(mActivity);

        CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback =
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleGoogleSignInResult(result);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        Log.e("Google Login", "GetCredentialException", e);
                        onGoogleLoginCallback("{\"result\":false,\"error\":" + JSONObject.quote(e.getClass().getSimpleName() + ": " + e.getMessage()) + "}");
                    }
                };

        // 계정 선택창으로 인한 pause 사유 기록
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_GOOGLE_SIGNIN);
        credentialManager.getCredentialAsync(
                mActivity,
                request,
                new CancellationSignal(),
                executor,
                callback
        );
    }

    // 구글 계정 로그아웃 요청 (스크립트에서 호출)
    private static void googleLogout() {
        // Without an activity or credential manager it reports "Not Login" even when signed in.
        // Otherwise the flag drops at once, and the cached fields and stored ID are cleared only
        // after the provider confirms; on error the fields remain while the flag stays false.
        if (mActivity == null || credentialManager == null) {
            onGoogleLogoutCallback("{\"result\":false,\"error\":\"Not Login\"}");
            return;
        }

        isGoogleLoggedIn = false;

        Executor executor = ContextCompat.getMainExecutor(mActivity);

        CredentialManagerCallback<Void, ClearCredentialException> callback =
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        Log.d("Google Logout", "Google Logout Success");
                        isGoogleLoggedIn = false;
                        sPlayerId = null;
                        sPlayerName = null;
                        sPlayerEmail = null;
                        sPlayerPhotoUrl = null;
                        sIdToken = null;

                        Cocos2dxHelper.setStringForKey("GoogleAccountUserID", "");

                        onGoogleLogoutCallback("{\"result\":" + "true" + "}");
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        Log.e("Google Logout", "Logout failed", e);
                        onGoogleLogoutCallback("{\"result\":" + "false,\"error\":" + JSONObject.quote(e.toString()) + "}");
                    }
                };

        credentialManager.clearCredentialStateAsync(
                new ClearCredentialStateRequest(),
                new CancellationSignal(),
                executor,
                callback
        );
    }

    private static boolean isGoogleLoggedIn() {
        return isGoogleLoggedIn;
    }

    private static String getGoogleAccountInfo() {
        // Same JSON as the login callback without serverAuthCode, built from the cached fields;
        // reports "Not Login" before sign-in in this process or after logout.
        if (!isGoogleLoggedIn) {
            return "{\"result\":false,\"error\":\"Not Login\"}";
        }

        Log.d("Google Login", "Get Google Player ID : " + sPlayerId);
        Log.d("Google Login", "Get Google Player Name : " + sPlayerName);
        Log.d("Google Login", "Get Google Player Email : " + sPlayerEmail);
        Log.d("Google Login", "Get Google Player Photo Url : " + sPlayerPhotoUrl);
        Log.d("Google Login", "Get Google Player ID Token : [hidden]");

        String accountInfo = "{\"result\":true,"
                + "\"id\":\"" + sPlayerId + "\","
                + "\"name\":" + JSONObject.quote(String.valueOf(sPlayerName)) + ","
                + "\"email\":\"" + sPlayerEmail + "\","
                + "\"photoUrl\":\"" + sPlayerPhotoUrl + "\","
                + "\"idToken\":\"" + sIdToken + "\"}";

        return accountInfo;
    }

    //=================================================================
    //===================== APPLE SIGN IN ============================
    //=================================================================

    private static void checkLastAppleLogin() {
        // 애플은 최조 로그인 후에 로그인 상태를 계속 유지함
        String userID = Cocos2dxHelper.getStringForKey("AppleAccountUserID",  "");
        // The Apple login state comes only from a non-empty stored AppleAccountUserID, so it
        // survives restarts until appleLogout clears that key.
        isAppleLoggedIn =  !userID.isEmpty();
    }

    private static void setAppleAccountInfo(String idToken) {
        // Cleared first, so a failed attempt leaves the user logged out even if a previous sign-in
        // had succeeded.
        isAppleLoggedIn = false;
        try {
            // 解析 JWT（不验证签名，直接取 payload）
            String[] jwtParts = idToken.split("\\.");
            // For a token "a.b.c" the middle part "b" is decoded as URL-safe Base64 into JSON; a
            // token without a second part, bad Base64 or bad JSON lands in the catch below and
            // reports "Login Failed".
            String payloadJson = new String(Base64.decode(jwtParts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
            JSONObject payload = new JSONObject(payloadJson);

            // optString returns "" for missing keys, so absent fields are stored and reported as
            // empty strings.
            String userId = payload.optString("userId");
            String email = payload.optString("email");
            String givenName = payload.optString("firstName");
            String familyName = payload.optString("lastName");
            String idT = payload.optString("idToken");

            Log.i("APPLE_SIGN_IN", "Login successful via JWT!\n" +
                    "User ID: " + userId + "\n" +
                    "Email: " + email + "\n" +
                    "givenName: " + givenName + "\n" +
                    "familyName: " + familyName
            );
            Log.d("APPLE_SIGN_IN", "Apple ID Token: [hidden]");

            // Set only after parsing has succeeded, just before the fields are stored for
            // getAppleAccountInfo and the result is sent to native code.
            isAppleLoggedIn = true;

            Cocos2dxHelper.setStringForKey("AppleAccountUserID", userId);
            Cocos2dxHelper.setStringForKey("AppleAccountGivenName", givenName);
            Cocos2dxHelper.setStringForKey("AppleAccountFamilyName", familyName);
            Cocos2dxHelper.setStringForKey("AppleAccountEmail", email);
            Cocos2dxHelper.setStringForKey("AppleAccountPhotoUrl", "");
            Cocos2dxHelper.setStringForKey("AppleAccountIdentityToken", idT);
            Cocos2dxHelper.setStringForKey("AppleAccountAuthorizationCode", "");

            Log.d("Apple Login", "Apple Player ID : " + userId);
            Log.d("Apple Login", "Apple Player Given Name : " + givenName);
            Log.d("Apple Login", "Apple Player Family Name : " + familyName);
            Log.d("Apple Login", "Apple Player Email : " + email);
            Log.d("Apple Login", "Apple Player Photo Url : ");
            Log.d("Apple Login", "Apple Player ID Token : [hidden]");
            Log.d("Apple Login", "Apple Player Server Auth Code : ");

            String loginResult = "{\"result\":true,"
                    + "\"id\":\"" + (userId != null ? userId : "") + "\","
                    + "\"givenName\":\"" + (givenName != null ? givenName : "") + "\","
                    + "\"familyName\":\"" + (familyName != null ? familyName : "") + "\","
                    + "\"email\":\"" + (email != null ? email : "") + "\","
                    + "\"photoUrl\":\"" + ("") + "\","
                    + "\"idToken\":\"" + (idT != null ? idT : "") + "\","
                    + "\"serverAuthCode\":\"" + ("") + "\"}";

            onAppleLoginCallback(loginResult);

        } catch (JSONException | IndexOutOfBoundsException | IllegalArgumentException e) {
            onAppleLoginCallback("{\"result\":false,\"error\":\"Login Failed\"}");
        }
    }

    // 애플 계정 로그인 요청 (스크립트에서 호출)
    private static void appleSignIn() {
        // Opens the sign-in page in a Custom Tab; the result comes back later as a redirect to the
        // app's own scheme with host applelogin, handled in onNewIntent.
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_APPLE_SIGNIN);
        String loginUrl = "https://game-portal.example/content/api/auth/apple";
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        Uri uri = Uri.parse(loginUrl);
        customTabsIntent.launchUrl(mActivity, uri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // Intent 업데이트 (필수)

        // Only the applelogin redirect is handled: success=true with a non-empty token goes to
        // setAppleAccountInfo, while any other success value, including a missing one since
        // parseBoolean(null) is false, reports "Login Failed".
        Uri data = intent.getData();
        if (data != null && "vegascraze".equals(data.getScheme()) && "applelogin".equals(data.getHost())) {
            Log.d("APPLE_SIGN_IN", "Received redirect from server: " + data.toString());

            // 2. 成功상태 확인
            String successParam = data.getQueryParameter("success");

            if (Boolean.parseBoolean(successParam)) {
                // 3. token 추출 및 전달
                String idToken = data.getQueryParameter("token");
                if (idToken != null && !idToken.isEmpty()) {
                    setAppleAccountInfo(idToken);
                    return;
                }
            } else {
                String errorMsg = data.getQueryParameter("error");
                Log.e("APPLE_SIGN_IN", "Login failed: " + errorMsg);
                // 4. 실패 처리 (onAppleLoginCallback으로 에러 전달)
                onAppleLoginCallback("{\"result\":false,\"error\":\"Login Failed\"}" );
            }
        }
    }

    // 애플 계정 로그아웃 요청 (스크립트에서 호출)
    private static void appleLogout() {

        // Uses the in-memory flag set by checkLastAppleLogin or a successful sign-in. Only the
        // user ID key is cleared, which is enough for checkLastAppleLogin to report logged out;
        // the other stored Apple fields remain.
        if (!isAppleLoggedIn) {
            onAppleLogoutCallback("{\"result\":false,\"error\":\"Not Login\"}");
            return;
        }

        Log.d("Apple Logout", "Apple Logout Success");

        Cocos2dxHelper.setStringForKey("AppleAccountUserID", "");
        isAppleLoggedIn = false;
        onAppleLogoutCallback("{\"result\":" + "true" + "}");

    }

    private static boolean isAppleLoggedIn() {
        // Refreshes the flag from storage on every call, which restores the logged-in state after
        // a restart.
        checkLastAppleLogin();
        return isAppleLoggedIn;
    }

    private static String getAppleAccountInfo() throws JSONException {

        // Reads the flag as it stands, so it reflects storage only after isAppleLoggedIn or a
        // sign-in has set it; the values come from storage and are inserted unescaped.
        if (!isAppleLoggedIn) {
            return "{\"result\":false,\"error\":\"Not Login\"}";
        }
        String userId = Cocos2dxHelper.getStringForKey("AppleAccountUserID", "");
        String appleGivenName = Cocos2dxHelper.getStringForKey("AppleAccountGivenName", "");
        String appleFamilyName = Cocos2dxHelper.getStringForKey("AppleAccountFamilyName", "");
        String appleEmail= Cocos2dxHelper.getStringForKey("AppleAccountEmail", "");
        String applePhotoUrl= Cocos2dxHelper.getStringForKey("AppleAccountPhotoUrl", "");
        String appleIdToken= Cocos2dxHelper.getStringForKey("AppleAccountIdentityToken", "");
        String appleServerAuthCode= Cocos2dxHelper.getStringForKey("AppleAccountAuthorizationCode", "");

        Log.d("Apple Login", "Apple Player ID : " + userId);
        Log.d("Apple Login", "Apple Player Given Name : " + appleGivenName);
        Log.d("Apple Login", "Apple Player Family Name : " + appleFamilyName);
        Log.d("Apple Login", "Apple Player Email : " + appleEmail);
        Log.d("Apple Login", "Apple Player Photo Url : " + applePhotoUrl);
        Log.d("Apple Login", "Apple Player ID Token : [hidden]");
        Log.d("Apple Login", "Apple Player Server Auth Code : " + appleServerAuthCode);

        String loginResult = "{\"result\":true,"
                + "\"id\":\"" + userId + "\","
                + "\"givenName\":\"" + (appleGivenName != null ? appleGivenName : "") + "\","
                + "\"familyName\":\"" + (appleFamilyName != null ? appleFamilyName : "") + "\","
                + "\"email\":\"" + (appleEmail != null ? appleEmail : "") + "\","
                + "\"photoUrl\":\"" + (applePhotoUrl != null ? applePhotoUrl : "") + "\","
                + "\"idToken\":\"" + (appleIdToken != null ? appleIdToken : "") + "\","
                + "\"serverAuthCode\":\"" + (appleServerAuthCode != null ? appleServerAuthCode : "") + "\"}";

        return loginResult;
    }

    private static String getAppleAccountUserID() {
        return Cocos2dxHelper.getStringForKey("AppleAccountUserID", "");
    }

    private static void checkForInAppImmediateUpdate() {
        // Each check creates a new manager and replaces the static one, so onActivityResult
        // forwards update results to the latest check.
        inAppUpdateManager = new InAppUpdateManager(mActivity);
        inAppUpdateManager.checkForImmediateUpdate();
    }

    private static void checkForInAppFlexibleUpdate() {
        inAppUpdateManager = new InAppUpdateManager(mActivity);
        inAppUpdateManager.checkForFlexibleUpdate();
    }

    private static void launchInAppReview() {
        // A new review manager is created for each launch and is not kept.
        InAppReviewManager inAppReviewManager = new InAppReviewManager(mActivity);
        inAppReviewManager.launchReviewFlow();
    }

    private static void checkAndRequestNotificationPermissions() {
        // The prompt is delegated to VCFirebaseMessagingActivity and its answer arrives in
        // onActivityResult under REQUEST_CODE_NOTIFICATION_PERMISSION; the tag explains the pause
        // this causes.
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_NOTIFICATION_PERMISSION);
        Intent intent = new Intent(mActivity, VCFirebaseMessagingActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_PERMISSION);
    }

    private static void setScheduleImageTitleNotification(long remainingTime, String imageUrl, String titleMessage, String bodyMessage, String deepLink) {
        // Both schedulers forward their arguments unchanged to NotificationReceiver with this
        // activity as context.
        NotificationReceiver.scheduleImageTitleNotification(mActivity, remainingTime, imageUrl, titleMessage, bodyMessage, deepLink);
    }

    private static void setScheduleBigImageNotification(long remainingTime, String imageUrl, String deepLink) {
        NotificationReceiver.scheduleBigImageNotification(mActivity, remainingTime, imageUrl, deepLink);
    }

    private static void launchApplicationDetailsSetting() {
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_APP_DETAILS);
        Intent launchApplicationDetailsSettingIntent = null;

        // API 26 and above open the app's notification settings page, older versions the app
        // details page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            launchApplicationDetailsSettingIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());
        } else {
            launchApplicationDetailsSettingIntent = new Intent()
                    .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        }

        mActivity.startActivityForResult(launchApplicationDetailsSettingIntent, REQUEST_CODE_APP_DETAILS_SETTINGS);
    }

    private static void openAppInPlayStore() {

        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_PLAY_STORE);
        // Opens this package's store listing pinned to the Play Store app package;
        // startActivityForResult throws ActivityNotFoundException when that app is not installed.
        final Intent openAppInPlayStoreIntent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName()))
                .setPackage("com.android.vending"); // Play Store 패키지 지정


        mActivity.startActivityForResult(openAppInPlayStoreIntent, REQUEST_CODE_OPEN_APP_IN_PLAY_STORE);
    }

    private static String base64Encode(String str) {
        // 문자열을 Base64로 인코딩합니다.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    private static void setNotificationDeeplinkStringForKey(String pScheme) {
        Cocos2dxHelper.setStringForKey("NOTIFICATION_DEEP_LINK", pScheme);

    }

    private static void setMultipleTouchEnabled(boolean pEnabled) {
        // Needs mActivity and the GL view, so onCreate calls it only after both exist.
        mActivity.getGLSurfaceView().setMultipleTouchEnabled(pEnabled);
    }

    private static void captureScreenAndResize(int width, int height) {
        // On API 26 and above PixelCopy copies the GL surface into an ARGB_8888 bitmap of the
        // view's size, scales it to width x height without filtering, and sends a Base64 PNG to
        // native code; a failed copy sends an empty string. The copy finishes on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SurfaceView glSurfaceView = mActivity.getGLSurfaceView();

            Bitmap bitmap = Bitmap.createBitmap(glSurfaceView.getWidth(), glSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);

            PixelCopy.request(glSurfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        // 리사이즈를 적용합니다.
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

                        // Base64 문자열로 변환합니다.
                        String base64String = mActivity.bitmapToBase64(resizedBitmap);

                        // 변환된 문자열을 콜백으로 전달합니다.
                        onCaptureScreenAndResizeCallback(base64String);
                    } else {
                        // 캡처 실패 시 처리
                        onCaptureScreenAndResizeCallback("");
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            // 지원되지 않는 버전 처리
            onCaptureScreenAndResizeCallback("");
        }
    }

    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // 이미지 압축 (PNG 포맷)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        // 바이트 배열을 Base64 문자열로 변환
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // PNG ignores the quality value, and NO_WRAP keeps the whole string on one line.
        return android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
    }

    /**
     * GL 스레드에서 GL_RENDERER를 읽어 힌트를 재평가하고, 결과 저장은 메인 스레드에서 수행
     */
    private void fetchGlRendererAsync(final DeviceTierDetector.Hints bootHints) {
        // queueEvent runs the block on the GL thread, where glGetString needs a current context.
        // With none current it polls every 16 ms up to 60 times, about 960 ms, holding the GL
        // thread meanwhile; with still no context, or on any error, the renderer is "" when passed
        // to recheckWithRenderer.
        getGLSurfaceView().queueEvent(() -> {
            String renderer = null;
            try {
                // ✅ 1) 컨텍스트가 올라올 때까지 잠시 대기(최대 ~1초). 폴링은 GL 스레드라 안전.
                if (EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT) {
                    int waited = 0;
                    while (waited < 60 && EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT) {
                        try { Thread.sleep(16); } catch (InterruptedException ignored) {}
                        waited++;
                    }
                }
                // ✅ 2) 컨텍스트가 준비되면 렌더러 조회
                if (EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
                    renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                }
            } catch (Throwable t) {
                Log.w("DeviceTier", "glGetString(GL_RENDERER) failed", t);
            }

            if (renderer == null) renderer = "";
            final DeviceTierDetector.Hints finalHints =
                    DeviceTierDetector.recheckWithRenderer(bootHints, renderer);
            final String bootRenderer = renderer;

            // 메인 루퍼에서 결과 저장
            new Handler(Looper.getMainLooper()).post(() -> {
                // Stored on the main thread, replacing the first hints written in onCreate.
                Cocos2dxHelper.setStringForKey("DEVICE_HINTS_JSON", finalHints.toJson());
                Log.d("DeviceTier", "GL Renderer='" + bootRenderer + "', isLite=" + finalHints.isLite);
            });
        });
    }



private static class GetAdvertisingInfo extends AsyncTask<Void, Void, Info> {

    @Override
    protected Info doInBackground(Void... params) {

        Log.d(TAG, "doInBackground start.");
        Info adInfo = null;

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity.getApplicationContext());
            Log.d(TAG, "advertising info : " + adInfo);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, "IllegalStateException");

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Log.e(TAG, "GooglePlayServicesRepairableException");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "IOException");

        }
        return adInfo;
    }

    @Override
    protected void onPostExecute(Info adInfo) {

        if (adInfo == null) {
            return;
        }else {

            mAdvertisingId = adInfo.getId();
            isEnableTrackingIDFA = !adInfo.isLimitAdTrackingEnabled();
        }
    }
}
}
