package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AppsFlyerLib;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.LevelPlay;
import com.vungle.ads.VunglePrivacySettings;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Ads through AdMediationNative as AppActivity.initSDKs() creates it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdsTest.Natives.class})
public class AdsTest {
    static final List<String> calls = new ArrayList<>();

    /** Records the AdMediationOn* callbacks the script side would get. */
    @Implements(AdMediationNative.class)
    public static class Natives {
        /** The script's next call on the first callback of this name, as a script that reloads from it. */
        static String reactTo;
        static Runnable reaction;

        static void rec(String name, Object... args) {
            calls.add(name + Arrays.toString(args));
            if (name.equals(reactTo)) {
                reactTo = null;
                reaction.run();
            }
        }

        @Implementation protected static void AdMediationOnSDKInited(boolean ok) { rec("SDKInited", ok); }
        @Implementation protected static void AdMediationOnCallbackShowConsentFlow(boolean ok, boolean options) { rec("ConsentFlow", ok, options); }
        @Implementation protected static void AdMediationOnUserRewarded(String n, String u, double r, String p, String c) { rec("Rewarded", n, u, r, p, c); }
        @Implementation protected static void AdMediationOnAdLoaded(String n, String u, String t) { rec("Loaded", n, u, t); }
        @Implementation protected static void AdMediationOnAdLoadFailed(String u, int code, String t) { rec("LoadFailed", u, code, t); }
        @Implementation protected static void AdMediationOnAdDisplayed(String n, String u, String t) { rec("Displayed", n, u, t); }
        @Implementation protected static void AdMediationOnAdHidden(String n, String u, String t, double r, String p, String c) { rec("Hidden", n, u, t, r, p, c); }
        @Implementation protected static void AdMediationOnAdClicked(String n, String u, String t) { rec("Clicked", n, u, t); }
        @Implementation protected static void AdMediationOnAdDisplayFailed(String n, String u, String t) { rec("DisplayFailed", n, u, t); }
    }

    private AppActivity activity;

    @Before
    public void startApp() throws Exception {
        calls.clear();
        Natives.reactTo = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void resetStandIns() {
        InterstitialAd.setTestAd(null, null, false);
        RewardedAd.setTestAd(null, null, null, false);
        AdView.setTestAd(null, null, false);
        ConsentInformation.setTestConsentRequired(false);
    }

    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        AppActivity.mActivity.runOnGLThread(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void initSDKs() throws Exception {
        AppActivity.initSDKs();
        settle();
        calls.remove("SDKInited[true]");
    }

    private static String last() {
        return calls.get(calls.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object owner, String name) throws Exception {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner instanceof Class ? null : owner);
    }

    private static List<Map<String, Object>> adRevenueParams() throws Exception {
        return get(AppsFlyerLib.getInstance(), "adRevenueParams");
    }

    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) return (AdView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void consentCheckInitialisesAdsAndPrivacyChoicesReachEachNetwork() throws Exception {
        AppActivity.initSDKs();
        settle();
        assertEquals(List.of("SDKInited[true]"), calls);
        assertFalse(AdMediationNative.isGDPRUser());
        AdMediationNative.showAppLovinConsentFlow();
        settle();
        assertEquals("ConsentFlow[true, false]", last());

        AdMediationNative.setHasUserConsent(true);
        Map<String, Object> unity = get(MetaData.class, "committed");
        assertEquals(true, unity.get("gdpr.consent"));
        assertEquals(true, get(VunglePrivacySettings.class, "gdprStatus"));
        assertEquals(true, get(InneractiveAdManager.class, "gdprConsent"));
        assertEquals("1", ((JSONObject) get(InMobiConsent.class, "gdprConsent")).getString("gdpr"));
        assertEquals(true, get(LevelPlay.class, "consent"));

        AdMediationNative.setDoNotSell(true);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("gad_rdp", -1));
        assertEquals(true, get(AppLovinPrivacySettings.class, "doNotSell"));
        assertEquals("true", ((Map<?, ?>) get(LevelPlay.class, "metaData")).get("do_not_sell"));
        assertNotNull(get(VunglePrivacySettings.class, "ccpaStatus"));
        assertNotNull(unity.get("privacy.consent"));
        assertEquals("1YYN", get(InneractiveAdManager.class, "usPrivacyString"));
        AdMediationNative.setDoNotSell(false);
        assertEquals("1YNN", get(InneractiveAdManager.class, "usPrivacyString"));
    }

    @Test
    public void rewardedAdLoadsShowsRewardsHidesAndIsDestroyed() throws Exception {
        initSDKs();
        AdMediationNative.createRewardedAd("r");
        AdMediationNative.loadRewardedAd("r");
        settle();
        assertEquals(List.of("LoadFailed[r, 3, REWARDED]"), calls);
        assertFalse(AdMediationNative.isRewardedAdReady("r"));

        RewardedAd.setTestAd("net.Rw", new AdValue(AdValue.PrecisionType.PRECISE, "USD", 1500000),
                new RewardItem(5, "coins"), true);
        AdMediationNative.loadRewardedAd("r");
        settle();
        assertEquals("Loaded[net.Rw, r, REWARDED]", last());
        assertTrue(AdMediationNative.isRewardedAdReady("r"));
        calls.clear();
        assertTrue(AdMediationNative.showRewardedAd("r", "shop", ""));
        settle();
        assertEquals(List.of("Displayed[net.Rw, r, REWARDED]", "Clicked[net.Rw, r, REWARDED]",
                "Rewarded[net.Rw, r, 1.5, PRECISE, USD]", "Hidden[net.Rw, r, REWARDED, 1.5, PRECISE, USD]"), calls);
        assertFalse(AdMediationNative.isRewardedAdReady("r"));

        AdMediationNative.loadRewardedAd("r");
        settle();
        AdMediationNative.destroyRewardedAd("r");
        assertFalse(AdMediationNative.isRewardedAdReady("r"));
        assertFalse(AdMediationNative.showRewardedAd("r", "shop", ""));
    }

    @Test
    public void interstitialLoadsShowsHidesAndIsDestroyed() throws Exception {
        initSDKs();
        AdMediationNative.createInterstitialAd("i");
        AdMediationNative.loadInterstitialAd("i");
        settle();
        assertEquals(List.of("LoadFailed[i, 3, INTER]"), calls);
        assertFalse(AdMediationNative.showInterstitialAd("i", "x", ""));

        InterstitialAd.setTestAd("net.In", new AdValue(AdValue.PrecisionType.ESTIMATED, "EUR", 250000), true);
        AdMediationNative.loadInterstitialAd("i");
        settle();
        assertEquals("Loaded[net.In, i, INTER]", last());
        assertTrue(AdMediationNative.isInterstitialAdReady("i"));
        calls.clear();
        assertTrue(AdMediationNative.showInterstitialAd("i", "level_end", ""));
        settle();
        assertEquals(List.of("Displayed[net.In, i, INTER]", "Clicked[net.In, i, INTER]",
                "Hidden[net.In, i, INTER, 0.25, ESTIMATED, EUR]"), calls);
        assertFalse(AdMediationNative.isInterstitialAdReady("i"));

        AdMediationNative.loadInterstitialAd("i");
        settle();
        AdMediationNative.destroyInterstitialAd("i");
        assertFalse(AdMediationNative.isInterstitialAdReady("i"));
    }

    @Test
    public void bannerShowsInContentOnceLoadedHidesShowsAndIsDestroyed() throws Exception {
        initSDKs();
        AdView.setTestAd("net.Bn", new AdValue(AdValue.PrecisionType.PUBLISHER_PROVIDED, "USD", 40000), false);
        AdMediationNative.createAndShowBannerAd("b", "lobby", "");
        settle();
        assertEquals(List.of("Loaded[net.Bn, b, BANNER]"), calls);
        AdView view = banner();
        assertEquals(View.VISIBLE, view.getVisibility());
        AdMediationNative.hideBannerAd("b");
        settle();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(AdMediationNative.showBannerAd("b", "lobby", ""));
        settle();
        assertEquals(View.VISIBLE, view.getVisibility());
        AdMediationNative.destroyBannerAd("b");
        settle();
        assertNull(banner());
        assertEquals("Hidden[net.Bn, b, BANNER, 0.04, PUBLISHER_PROVIDED, USD]", last());
        assertFalse(AdMediationNative.isBannerAdReady("b"));
    }

    @Test
    public void hiddenAdLogsItsRevenueToAppsFlyerWithItsPlacement() throws Exception {
        initSDKs();
        AdMediationNative.setAppsFlyerAdRevenueEnabled(true);
        List<?> revenues = get(AppsFlyerLib.getInstance(), "adRevenues");
        int before = revenues.size();
        InterstitialAd.setTestAd("net.In", new AdValue(AdValue.PrecisionType.PRECISE, "USD", 2000000), false);
        AdMediationNative.createInterstitialAd("i");
        AdMediationNative.loadInterstitialAd("i");
        settle();
        AdMediationNative.showInterstitialAd("i", "level_end", "");
        settle();
        assertEquals(before + 1, revenues.size());
        assertEquals("AFAdRevenueData{net.In, GOOGLE_ADMOB, USD, 2.0}", revenues.get(before).toString());
        Map<String, Object> params = adRevenueParams().get(before);
        assertEquals("level_end", params.get("placement"));
        assertEquals("i", params.get("ad_unit"));
        assertEquals("INTER", params.get("ad_type"));
    }

    @Test
    public void consentCheckThatFailsOfflineStillInitialisesAds() throws Exception {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppActivity.initSDKs();
        settle();
        assertEquals(List.of("SDKInited[true]"), calls);
    }

    @Test
    public void requiredConsentFormWaitsForTheConsentFlowBeforeAds() throws Exception {
        ConsentInformation.setTestConsentRequired(true);
        AppActivity.initSDKs();
        settle();
        assertEquals(List.of(), calls);
        assertTrue(AdMediationNative.isGDPRUser());
        AdMediationNative.showAppLovinConsentFlow();
        settle();
        assertEquals(List.of("ConsentFlow[true, true]", "SDKInited[true]"), calls);
    }

    @Test
    public void precisionNamesAndRevenueFromMicrosAndNoRevenueLeftFromTheLastAd() throws Exception {
        initSDKs();
        AdMediationNative.createInterstitialAd("p");
        AdValue[] values = {new AdValue(0, "KRW", 1234567), new AdValue(1, "KRW", 1234567),
                new AdValue(2, "KRW", 1234567), new AdValue(3, "KRW", 1234567), new AdValue(9, "KRW", 1), null};
        for (AdValue value : values) {
            InterstitialAd.setTestAd("n", value, false);
            AdMediationNative.loadInterstitialAd("p");
            settle();
            AdMediationNative.showInterstitialAd("p", "x", "");
            settle();
        }
        assertEquals(List.of("Hidden[n, p, INTER, 1.234567, UNKNOWN, KRW]", "Hidden[n, p, INTER, 1.234567, ESTIMATED, KRW]",
                "Hidden[n, p, INTER, 1.234567, PUBLISHER_PROVIDED, KRW]", "Hidden[n, p, INTER, 1.234567, PRECISE, KRW]",
                "Hidden[n, p, INTER, 1.0E-6, UNKNOWN, KRW]", "Hidden[n, p, INTER, 0.0, UNKNOWN, ]"),
                calls.stream().filter(c -> c.startsWith("Hidden")).collect(Collectors.toList()));
    }

    @Test
    public void placementIsKeptUntilLoggedThenFallsBackToDefault() throws Exception {
        initSDKs();
        int before = adRevenueParams().size();
        AdView.setTestAd("n", new AdValue(3, "USD", 500000), true);
        AdMediationNative.createAndShowBannerAd("b1", "home", "");
        settle();
        assertTrue(calls.contains("Hidden[n, b1, BANNER, 0.5, PRECISE, USD]"));
        assertEquals(before, adRevenueParams().size());

        AdMediationNative.setAppsFlyerAdRevenueEnabled(true);
        AdMediationNative.destroyBannerAd("b1");
        settle();
        AdMediationNative.createAndShowBannerAd("b2", "menu", "");
        settle();
        AdMediationNative.destroyBannerAd("b2");
        settle();
        assertEquals(List.of("home", "menu", "default_placement"), adRevenueParams().subList(before, before + 3)
                .stream().map(p -> p.get("placement")).collect(Collectors.toList()));
    }

    @Test
    public void failedBannerLoadLeavesNoBannerAndTheUnitReloadable() throws Exception {
        initSDKs();
        AdMediationNative.createAndShowBannerAd("b", "lobby", "");
        settle();
        assertEquals(List.of("LoadFailed[b, 3, BANNER]"), calls);
        assertNull(banner());
        assertFalse(AdMediationNative.showBannerAd("b", "lobby", ""));

        calls.clear();
        AdView.setTestAd("net.Bn", null, false);
        AdMediationNative.loadBannerAd("b");
        settle();
        assertEquals(List.of("Loaded[net.Bn, b, BANNER]"), calls);
        assertNotNull(banner());
    }

    @Test
    public void scriptReloadingFromLoadFailedOrHiddenGetsTheNextAd() throws Exception {
        initSDKs();
        AdMediationNative.createInterstitialAd("i");
        Natives.reactTo = "LoadFailed";
        Natives.reaction = () -> {
            InterstitialAd.setTestAd("net.In", null, false);
            AdMediationNative.loadInterstitialAd("i");
        };
        AdMediationNative.loadInterstitialAd("i");
        settle();
        assertEquals(List.of("LoadFailed[i, 3, INTER]", "Loaded[net.In, i, INTER]"), calls);
        Natives.reactTo = "Hidden";
        Natives.reaction = () -> AdMediationNative.loadInterstitialAd("i");
        AdMediationNative.showInterstitialAd("i", "x", "");
        settle();
        assertEquals("Loaded[net.In, i, INTER]", last());

        calls.clear();
        AdMediationNative.createRewardedAd("r");
        Natives.reactTo = "LoadFailed";
        Natives.reaction = () -> {
            RewardedAd.setTestAd("net.Rw", null, new RewardItem(1, "coin"), false);
            AdMediationNative.loadRewardedAd("r");
        };
        AdMediationNative.loadRewardedAd("r");
        settle();
        assertEquals(List.of("LoadFailed[r, 3, REWARDED]", "Loaded[net.Rw, r, REWARDED]"), calls);
        Natives.reactTo = "Hidden";
        Natives.reaction = () -> AdMediationNative.loadRewardedAd("r");
        AdMediationNative.showRewardedAd("r", "x", "");
        settle();
        assertEquals("Loaded[net.Rw, r, REWARDED]", last());

        calls.clear();
        Natives.reactTo = "LoadFailed";
        Natives.reaction = () -> {
            AdView.setTestAd("net.Bn", null, false);
            AdMediationNative.loadBannerAd("b");
        };
        AdMediationNative.createAndShowBannerAd("b", "lobby", "");
        settle();
        assertEquals("Loaded[net.Bn, b, BANNER]", last());
        assertNotNull(banner());
    }
}
