/*
 * Routes ad requests from the game's native layer to Google Mobile Ads wrappers and reports every
 * ad event back through native callbacks. Static methods forward to the single live instance, so
 * calls made before the constructor runs are dropped and queries return false. The constructor
 * first checks whether a consent form is needed; the SDK starts right away if not, otherwise only
 * after the consent flow reports that ads may be requested. Each format keeps its own map from ad
 * unit id to wrapper, with this object as listener, and a separate map ties each shown ad to its
 * placement for AppsFlyer revenue logging.
 */
package org.cocos2dx.javascript;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.facebook.ads.AdSettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.LevelPlay;
import com.vungle.ads.VunglePrivacySettings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.admediation.AdMobAd;
import org.cocos2dx.javascript.admediation.AdMobAdListener;
import org.cocos2dx.javascript.admediation.AdMobBannerAd;
import org.cocos2dx.javascript.admediation.AdMobInterAd;
import org.cocos2dx.javascript.admediation.AdMobRewardAd;
import org.cocos2dx.javascript.admediation.GoogleMobileAdsConsentManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for every wrapper it creates, so load, show, click, reward and hide events
 * from all formats arrive through the overrides below.
 */
public class AdMediationNative implements AdMobAdListener{
    private static final String TAG = "ADMEDIATION";

    /**
     * Lets initializeMobileAdsSdk run follow-up work once the SDK is ready, or at once if
     * initialization was already started.
     */
    public interface CallBack {
        void onInitialized();
    }

    /**
     * Set by the constructor and read by every static facade method; it stays null until the
     * constructor runs.
     */
    private static AdMediationNative _instance = null;

    private AppActivity m_mainActivity = null;

    /**
     * Guards initializeMobileAdsSdk so the SDK setup and the AdMediationOnSDKInited callback
     * happen at most once, whichever of the two startup paths reaches it first.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private HashMap<String, AdMobRewardAd> mapAdsReward = new HashMap<>();

    private HashMap<String, AdMobInterAd> mapAdsInter = new HashMap<>();

    private HashMap<String, AdMobBannerAd> mapAdsBanner = new HashMap<>();

    /**
     * Holds the consent-check result; it stays false until the consent manager's callback runs, so
     * _isGDPRUser reports false before then.
     */
    private boolean _isConsentRequired = false;

    /**
     * Checked by logAppsFlyerAdRevenue; while false, hidden ads are reported natively but not to
     * AppsFlyer.
     */
    private boolean _isAppsFlyerAdRevenueEnabled = false;

    /**
     * Keyed by the ad wrapper object, not by ad unit id. Show methods and banner creation write
     * entries, and logAppsFlyerAdRevenue reads them when the ad is hidden. Entries are removed
     * only after a successful AppsFlyer log, and a later show of the same ad overwrites its entry.
     */
    private HashMap<AdMobAd, String> adToPlacementMap = new HashMap<>();

    // Singleton method to enable/disable AppsFlyer ad revenue logging
    public static void setAppsFlyerAdRevenueEnabled(boolean enabled) {
        // Only updates an existing instance, so calling this before construction has no effect and
        // the flag keeps its default false.
        if (_instance != null) {
            _instance._isAppsFlyerAdRevenueEnabled = enabled;
            Log.d(TAG, "AppsFlyer Ad Revenue logging set to: " + enabled);
        }
    }

    // --------------------
    // INSTANCE API FOR JAVA
    // --------------------
    
    public static boolean isGDPRUser() {
        return _instance != null ? _instance._isGDPRUser() : false;
    }

    public static void setHasUserConsent(boolean hasUserConsent) {
        if (_instance != null) _instance._setHasUserConsent(hasUserConsent);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser) {
        if (_instance != null) _instance._setIsAgeRestrictedUser(isAgeRestrictedUser);
    }

    public static void setDoNotSell(boolean doNotSell) {
        if (_instance != null) _instance._setDoNotSell(doNotSell);
    }

    public static void setUserIdentifier(String userIdentifier) {
        if (_instance != null) _instance._setUserIdentifier(userIdentifier);
    }

    public static void showMediationDebugger() {
        if (_instance != null) _instance._showMediationDebugger();
    }

    public static void showAppLovinConsentFlow() {
        if (_instance != null) _instance._showAppLovinConsentFlow();
    }

    public static void runOnGLThread(Runnable runnable) {
        if(_instance == null) return;
        // Hands the runnable to the activity's GL thread, where engine-side code expects to run.
        _instance.m_mainActivity.runOnGLThread(runnable);
    }

    //
    //---- AdMediation ----
    //

    public static void createRewardedAd(final String _adUnitId) {
        if (_instance != null) _instance._createRewardedAd(_adUnitId);
    }

    public static void loadRewardedAd(final String _adUnitId) {
        if (_instance != null) _instance._loadRewardedAd(_adUnitId);
    }

    public static boolean isRewardedAdReady(final String _adUnitId) {
        if (_instance != null) {
            return _instance._isRewardedAdReady(_adUnitId);
        } else {
            return false;
        }
    }

    public static boolean showRewardedAd(final String _adUnitId, final String _placementId, final String _customData) {
        if (_instance != null) {
            return _instance._showRewardedAd(_adUnitId, _placementId, _customData);
        } else {
            return false;
        }
    }

    public static void destroyRewardedAd(final String _adUnitId) {
        if (_instance != null) _instance._destroyRewardedAd(_adUnitId);
    }

    public static void createInterstitialAd(final String _adUnitId) {
        if (_instance != null) _instance._createInterstitialAd(_adUnitId);
    }

    public static void loadInterstitialAd(final String _adUnitId) {
        if (_instance != null) _instance._loadInterstitialAd(_adUnitId);
    }

    public static boolean isInterstitialAdReady(final String _adUnitId) {
        if (_instance != null) {
            return _instance._isInterstitialAdReady(_adUnitId);
        } else {
            return false;
        }
    }

    public static boolean showInterstitialAd(final String _adUnitId, final String _placementId, final String _customData) {
        if (_instance != null) {
            return _instance._showInterstitialAd(_adUnitId, _placementId, _customData);
        } else {
            return false;
        }
    }

    public static void destroyInterstitialAd(final String _adUnitId) {
        if (_instance != null) _instance._destroyInterstitialAd(_adUnitId);
    }

    public static void createAndShowBannerAd(final String _adUnitId, final String _placementId, final String _customData) {
        if (_instance != null) _instance._createAndShowBannerAd(_adUnitId, _placementId, _customData);
    }

    public static void loadBannerAd(final String _adUnitId) {
        if (_instance != null) _instance._loadBannerAd(_adUnitId);
    }

    public static boolean isBannerAdReady(final String _adUnitId) {
        if (_instance != null) {
            return _instance._isBannerAdReady(_adUnitId);
        } else {
            return false;
        }
    }

    public static boolean showBannerAd(final String _adUnitId, final String _placementId, final String _customData) {
        if (_instance != null) {
            return _instance._showBannerAd(_adUnitId, _placementId, _customData);
        } else {
            return false;
        }
    }

    public static void hideBannerAd(final String _adUnitId) {
        if (_instance != null) _instance._hideBannerAd(_adUnitId);
    }

    public static void destroyBannerAd(final String _adUnitId) {
        if (_instance != null) _instance._destroyBannerAd(_adUnitId);
    }

    /**
     * Assigns _instance first so the static facades reach this object, applies Facebook's Limited
     * Data Use option before any ad SDK starts, and begins the consent check last.
     */
    AdMediationNative(AppActivity mainActivity) {
        _instance = this;
        m_mainActivity = mainActivity;

        // Set the app's Limited Data Use setting for Facebook
        AdSettings.setDataProcessingOptions(new String[] { "LDU" }, 0, 0);

        checkConsentRequireAndInit();
    }

    private void checkConsentRequireAndInit() {

        Log.d(TAG,"try to checkConsentRequireAndInit ");
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(m_mainActivity);
        // The callback runs asynchronously. When a form is required, SDK startup is deferred to
        // _showAppLovinConsentFlow, which starts it only if canRequestAds is true.
        googleMobileAdsConsentManager.checkRequireConsentForm(m_mainActivity,requireConsentForm -> {
            Log.d(TAG,"checkConsentRequireAndInit result requireConsentForm= " + requireConsentForm);
            _isConsentRequired = requireConsentForm;
            if(!requireConsentForm){
                initializeMobileAdsSdk(null);
            }
        });
    }

    String AdmobAdtoString(AdMobAd ad) {
        return "AdMob ( " + ad.getNetworkName() + " , " + ad.getAdUnitId() + " , " + ad.getFormat() + ")";
    }

    // Rewarded
    public void _createRewardedAd(final String _adUnitId) {
        // Creating an ad unit id that already exists is a no-op, so repeated calls keep the first
        // wrapper and its load state.
        if (mapAdsReward.get(_adUnitId) == null) {
            AdMobRewardAd admobRewardAd = new AdMobRewardAd(m_mainActivity, _adUnitId);
            admobRewardAd.setListener(this);
            mapAdsReward.put(_adUnitId, admobRewardAd);
            Log.d(TAG, "_createRewardedAd " + _adUnitId);
        } else {
            Log.d(TAG, "_createRewardedAd (already exists) " + _adUnitId);
        }
    }

    public void _loadRewardedAd(final String _adUnitId) {
        AdMobRewardAd admobRewardAd = mapAdsReward.get(_adUnitId);
        if (admobRewardAd != null) {
            // Only an ad created earlier can load; an unknown id is silently ignored. The load
            // call is posted to the UI thread.
            m_mainActivity.runOnUiThread(admobRewardAd::loadAd);
        }
    }

    public boolean _isRewardedAdReady(final String _adUnitId) {
        AdMobRewardAd admobRewardAd = mapAdsReward.get(_adUnitId);
        if (admobRewardAd != null) {
            return admobRewardAd.isAdAvailable();
        } else {
            return false;
        }
    }

    public boolean _showRewardedAd(final String _adUnitId, final String _placementId, final String _customData) {
        Log.d(TAG, "Show Rewarded Ad" + " AdUnitId: " + _adUnitId + ", PlacementId: " + _placementId + ", CustomData: " + _customData);
        AdMobRewardAd admobRewardAd = mapAdsReward.get(_adUnitId);
        // Returns false without showing when the id is unknown or no ad is available. A true
        // result means only that showAd was queued on the UI thread.
        if (admobRewardAd != null && admobRewardAd.isAdAvailable()) {
            // Store the relationship between ad and placement before showing
            adToPlacementMap.put(admobRewardAd, _placementId);
            m_mainActivity.runOnUiThread(admobRewardAd::showAd);
            return true;
        } else {
            return false;
        }
    }

    public void _destroyRewardedAd(final String _adUnitId) {
        AdMobRewardAd admobRewardAd = mapAdsReward.get(_adUnitId);
        if (admobRewardAd != null) {
            // Clears the wrapper before removing it from the map; a later create with the same id
            // builds a fresh wrapper.
            admobRewardAd.clear();
            mapAdsReward.remove(_adUnitId);
        }
    }

    // Interstitial
    public void _createInterstitialAd(final String _adUnitId) {
        if (mapAdsInter.get(_adUnitId) == null) {
            AdMobInterAd admobInterAd = new AdMobInterAd(m_mainActivity, _adUnitId);
            admobInterAd.setListener(this);
            mapAdsInter.put(_adUnitId, admobInterAd);
            Log.d(TAG, "_createInterstitialAd " + _adUnitId);
        } else {
            Log.d(TAG, "_createInterstitialAd (already exists) " + _adUnitId);
        }
    }

    public void _loadInterstitialAd(final String _adUnitId) {
        AdMobInterAd admobInterAd = mapAdsInter.get(_adUnitId);
        if (admobInterAd != null) {
            m_mainActivity.runOnUiThread(admobInterAd::loadAd);
        }
    }

    public boolean _isInterstitialAdReady(final String _adUnitId) {
        AdMobInterAd admobInterAd = mapAdsInter.get(_adUnitId);
        if (admobInterAd != null) {
            return admobInterAd.isAdAvailable();
        } else {
            return false;
        }
    }

    public boolean _showInterstitialAd(final String _adUnitId, final String _placementId, final String _customData) {
        Log.d(TAG, "Show Interstitial Ad" + " AdUnitId: " + _adUnitId + ", PlacementId: " + _placementId + ", CustomData: " + _customData);
        AdMobInterAd admobInterAd = mapAdsInter.get(_adUnitId);
        if (admobInterAd != null && admobInterAd.isAdAvailable()) {
            // Store the relationship between ad and placement before showing
            adToPlacementMap.put(admobInterAd, _placementId);
            m_mainActivity.runOnUiThread(admobInterAd::showAd);
            return true;
        } else {
            return false;
        }
    }

    public void _destroyInterstitialAd(final String _adUnitId) {
        AdMobInterAd admobInterAd = mapAdsInter.get(_adUnitId);
        if (admobInterAd != null) {
            admobInterAd.clear();
            mapAdsInter.remove(_adUnitId);
        }
    }

    // Banner
    public void _createAndShowBannerAd(final String _adUnitId, final String _placementId, final String _customData) {
        Log.d(TAG, "Create and show Banner Ad" + " AdUnitId: " + _adUnitId + ", PlacementId: " + _placementId + ", CustomData: " + _customData);
        // Only the first call for an ad unit id records the placement and queues a load; later
        // calls just log and leave the existing banner untouched. No showAd call is made here.
        if (mapAdsBanner.get(_adUnitId) == null) {
            AdMobBannerAd admobBannerAd = new AdMobBannerAd(m_mainActivity, _adUnitId);
            admobBannerAd.setListener(this);
            mapAdsBanner.put(_adUnitId, admobBannerAd);
            Log.d(TAG, "_createAndShowBannerAd " + _adUnitId);
            adToPlacementMap.put(admobBannerAd, _placementId);
            _loadBannerAd(_adUnitId);
        } else {
            Log.d(TAG, "_createAndShowBannerAd (already exists) " + _adUnitId);
        }
    }

    public void _loadBannerAd(final String _adUnitId) {
        AdMobBannerAd admobBannerAd = mapAdsBanner.get(_adUnitId);
        if (admobBannerAd != null) {
            m_mainActivity.runOnUiThread(admobBannerAd::loadAd);
        }
    }

    public boolean _isBannerAdReady(final String _adUnitId) {
        AdMobBannerAd admobBannerAd = mapAdsBanner.get(_adUnitId);
        if (admobBannerAd != null) {
            return admobBannerAd.isAdAvailable();
        } else {
            return false;
        }
    }

    public boolean _showBannerAd(final String _adUnitId, final String _placementId, final String _customData) {
        Log.d(TAG, "AdUnitId: " + _adUnitId);
        AdMobBannerAd admobBannerAd = mapAdsBanner.get(_adUnitId);
        if (admobBannerAd != null && admobBannerAd.isAdAvailable()) {
            // Store the relationship between ad and placement before showing
            adToPlacementMap.put(admobBannerAd, _placementId);
            // Like the other formats, showing needs an available ad, and a true result means only
            // that the show was queued on the UI thread.
            m_mainActivity.runOnUiThread(admobBannerAd::showAd);
            return true;
        } else {
            return false;
        }
    }

    public void _hideBannerAd(final String _adUnitId) {
        AdMobBannerAd admobBannerAd = mapAdsBanner.get(_adUnitId);
        if (admobBannerAd != null) {
            // Hiding keeps the banner in the map, so _showBannerAd can display it again without
            // reloading.
            m_mainActivity.runOnUiThread(admobBannerAd::hideAd);
        }
    }

    public void _destroyBannerAd(final String _adUnitId) {
        AdMobBannerAd admobBannerAd = mapAdsBanner.get(_adUnitId);
        if (admobBannerAd != null) {
            admobBannerAd.clear();
            mapAdsBanner.remove(_adUnitId);
        }
    }

    @Override
    public void onUserRewarded(AdMobAd ad) {
        Log.d(TAG, "onUserRewarded " + AdmobAdtoString(ad));
        // Passes the network, unit id and revenue details to native code. The placement map is not
        // touched for reward events.
        AdMediationOnUserRewarded(ad.getNetworkName(),
                                ad.getAdUnitId(),
                                ad.getRevenue(),
                                ad.getRevenuePrecision(),
                                ad.getRevenueCurrencyCode());
    }

    @Override
    public void onAdLoaded(AdMobAd ad) {
        Log.d(TAG, "onAdLoaded " + AdmobAdtoString(ad));
        AdMediationOnAdLoaded(ad.getNetworkName(),
                            ad.getAdUnitId(),
                            ad.getFormat());
    }

    @Override
    public void onAdLoadFailed(AdMobAd ad, LoadAdError adError) {
        Log.d(TAG, "onAdLoadFailed " + AdmobAdtoString(ad) + " errorCode=" + adError.getCode() + " : " + adError.toString());
        // Unlike the other callbacks, no network name is passed here, only the ad unit id, error
        // code and format.
        AdMediationOnAdLoadFailed(ad.getAdUnitId(),
                                adError.getCode(),
                                ad.getFormat());
    }

    @Override
    public void onAdDisplayed(AdMobAd ad) {
        Log.d(TAG, "onAdDisplayed " + AdmobAdtoString(ad));
        AdMediationOnAdDisplayed(ad.getNetworkName(),
                ad.getAdUnitId(),
                ad.getFormat());
    }

    @Override
    public void onAdHidden(AdMobAd ad) {
        Log.d(TAG, "onAdHidden " + AdmobAdtoString(ad));
        // Revenue is logged before the native hide callback, so the placement entry is consumed by
        // the time native code hears about the close.
        logAppsFlyerAdRevenue(ad);
        AdMediationOnAdHidden(ad.getNetworkName(),
                            ad.getAdUnitId(),
                            ad.getFormat(),
                            ad.getRevenue(),
                            ad.getRevenuePrecision(),
                            ad.getRevenueCurrencyCode());
    }

    @Override
    public void onAdClicked(AdMobAd ad) {
        Log.d(TAG, "onAdClicked " + AdmobAdtoString(ad));
        AdMediationOnAdClicked(ad.getNetworkName(),
                            ad.getAdUnitId(),
                            ad.getFormat());
    }

    @Override
    public void onAdDisplayFailed(AdMobAd ad, AdError adError) {
        Log.d(TAG, "onAdDisplayFailed " + AdmobAdtoString(ad) + " + errorCode=" + adError.getCode() + " :" + adError.toString());
        AdMediationOnAdDisplayFailed(ad.getNetworkName(),
                                    ad.getAdUnitId(),
                                    ad.getFormat());

    }

    // Logs ad revenue to AppsFlyer when an ad is hidden
    private void logAppsFlyerAdRevenue(AdMobAd ad) {
        // Check if AppsFlyer logging is enabled and revenue is valid
        if (!_isAppsFlyerAdRevenueEnabled || ad.getRevenue() < 0) {
            return;
        }

        // Get the placement ID from our stored map, or use a default if not found
        String placementId = adToPlacementMap.get(ad);
        if (placementId == null) {
            placementId = "default_placement";
        }

        try {
            Map<String, Object> additionalParams = new HashMap<>();

            // Get user's current locale country code
            String countryCode = Locale.getDefault().getCountry();
            // The country is omitted when the default locale has none, so AppsFlyer receives only
            // the ad_unit, ad_type and placement keys.
            if (countryCode != null && !countryCode.isEmpty()) {
                additionalParams.put("country", countryCode);
            }

            // Add additional parameters
            additionalParams.put("ad_unit", ad.getAdUnitId());
            additionalParams.put("ad_type", ad.getFormat());
            additionalParams.put("placement", placementId);

            // Create AppsFlyer ad revenue data
            AFAdRevenueData adRevenueData = new AFAdRevenueData(
                ad.getNetworkName(),                      // Source Network
                MediationNetwork.GOOGLE_ADMOB,            // Source Mediation Network
                ad.getRevenueCurrencyCode(),              // Currency
                ad.getRevenue()                           // Revenue amount
            );

            // Log ad revenue to AppsFlyer
            AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, additionalParams);
            Log.d(TAG, "Logged Ad Revenue to AppsFlyer: " + ad.getRevenue());

            // Clean up the map to prevent memory leaks
            adToPlacementMap.remove(ad);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log AppsFlyer Ad Revenue", e);
        }
    }

    /**
     * Consent is pushed to the mediation networks through setGDPRUserConsent; the GDPR-required
     * flag from the consent check is not consulted here.
     */
    public void _setHasUserConsent(boolean hasUserConsent) {
        Log.d(TAG,"try to setHasUserConsent flag = " + hasUserConsent);
        if(m_mainActivity != null) setGDPRUserConsent(hasUserConsent);
    }

    public void _setIsAgeRestrictedUser(boolean isAgeRestrictedUser) {
        Log.d(TAG,"try to setIsAgeRestrictedUser flag = " + isAgeRestrictedUser);
    }

    public void _setDoNotSell(boolean doNotSell) {
        Log.d(TAG,"try to setDoNotSell flag = " + doNotSell);
        if(m_mainActivity == null) return;

        // Stores the flag as 1 or 0 under gad_rdp in the default shared preferences before
        // informing each mediated network of the same choice.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_mainActivity);
        preferences.edit().putInt("gad_rdp", doNotSell ? 1 : 0).apply();

        // AppLovin ccpa
        AppLovinPrivacySettings.setDoNotSell(doNotSell,m_mainActivity);

        // Vungle ccpa
        VunglePrivacySettings.setCCPAStatus(doNotSell);

        // UnityAds ccpa
        MetaData ccpaMetaData = new MetaData(m_mainActivity);
        // Passes doNotSell through unchanged as the privacy.consent value.
        ccpaMetaData.set("privacy.consent", doNotSell);
        ccpaMetaData.commit();

        // Fyber ccpa
        if(doNotSell){
            InneractiveAdManager.setUSPrivacyString("1YYN");
        }else{
            InneractiveAdManager.setUSPrivacyString("1YNN");
        }

        // LevelPlay ccpa
        String value = doNotSell ? "true" : "false";
        LevelPlay.setMetaData("do_not_sell", value);
    }

    public void _showMediationDebugger() {
        Log.d(TAG,"try to showMediationDebugger ");
    }

    public boolean _isGDPRUser() {
        return _isConsentRequired;
    }

    public void _showAppLovinConsentFlow() {
        Log.d(TAG,"_showAppLovinConsentFlow");
        // Runs the Google consent manager's form flow; the manager is created in
        // checkConsentRequireAndInit during construction. A consent error is only logged and the
        // flow continues, so the networks still receive the current consent state.
        googleMobileAdsConsentManager.gatherConsent(m_mainActivity, consentError -> {
            if (consentError != null) {
                // Consent not obtained in current session.
                Log.w(TAG, String.format("%s: %s",
                        consentError.getErrorCode(),
                        consentError.getMessage()));
            }

            setGDPRUserConsent(googleMobileAdsConsentManager.isConsentObtained());
            boolean canRequestAds = googleMobileAdsConsentManager.canRequestAds();
            boolean isPrivacyOptionsRequired = googleMobileAdsConsentManager.isPrivacyOptionsRequired();

            Log.d(TAG,"_showAppLovinConsentFlow result canRequestAds=" + canRequestAds);
            Log.d(TAG,"_showAppLovinConsentFlow result isPrivacyOptionsRequired=" + isPrivacyOptionsRequired);

            // When ads may be requested, the native result is sent only after SDK initialization
            // completes, or at once if it had already started. Otherwise success is false and the
            // SDK is not started.
            if(canRequestAds){
                initializeMobileAdsSdk(() -> AdMediationOnCallbackShowConsentFlow(true,isPrivacyOptionsRequired));
            }else{
                AdMediationOnCallbackShowConsentFlow(false,isPrivacyOptionsRequired);
            }
        });
    }

    /**
     * Sends the same consent flag to Unity Ads, Vungle, Fyber, InMobi and LevelPlay. Fyber also
     * receives the stored IAB TCF consent string when one exists in shared preferences.
     */
    private void setGDPRUserConsent(boolean userHasGivenConsent) {
        // UnityAds GDPR consent
        MetaData gdprMetaData = new MetaData(m_mainActivity);
        gdprMetaData.set("gdpr.consent", userHasGivenConsent);
        gdprMetaData.commit();

        // Vungle GDPR setup
        VunglePrivacySettings.setGDPRStatus(userHasGivenConsent, "v1.0.0");

        // Fyber GDPR consent
        InneractiveAdManager.setGdprConsent(userHasGivenConsent);

        // IABTCF_TCString is a key specified by the IAB TCF, its value is a consent string.
        // Consent string follows a predefined format as specified by the TCF.
        // It is recommended to use this string to alert the SDKs about user consent

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_mainActivity);
        String consentString = preferences.getString("IABTCF_TCString",null);

        if(consentString!=null){
            InneractiveAdManager.setGdprConsentString(consentString);
        }

        // InMobi GDPR Consent
        JSONObject consentObject = new JSONObject();
        // If JSONException occurs, its stack trace is printed and InMobi is still updated with
        // whatever fields were added before it.
        try {
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", userHasGivenConsent ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiConsent.updateGDPRConsent(consentObject);

        // LevelPlay Consent
        LevelPlay.setConsent(userHasGivenConsent);
    }

    private void initializeMobileAdsSdk(final CallBack callback) {
        // getAndSet makes the check and the claim one atomic step. A later call runs its callback
        // immediately and returns, even if the first initialization has not completed yet, and it
        // does not fire AdMediationOnSDKInited again.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            if(callback != null) callback.onInitialized();
            return;
        }

        Log.d(TAG,"initializeMobileAdsSdk");
        // The request configuration is applied before MobileAds.initialize, so all ad requests
        // carry the non-child and not-under-age tags.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                        .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                        .build());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(m_mainActivity, initializationStatus -> {
            // The caller's callback runs before the SDK-initialized notification; success is
            // always reported as true whatever the initialization status.
            if(callback != null) callback.onInitialized();
            AdMediationOnSDKInited(true);
        });
    }

    public void _setUserIdentifier(String userIdentifier) {
    }

    // ------------------------------
    // Native Callback Functions
    // ------------------------------

    private static native void AdMediationOnSDKInited(boolean success);
    private static native void AdMediationOnCallbackShowConsentFlow(boolean success, boolean isPrivacyOptionsRequired);

    private static native void AdMediationOnUserRewarded(String _networkName, String _adUnitId, double _revenue, String _precision, String _currencyCode);
    private static native void AdMediationOnAdLoaded(String _networkName, String _adUnitId, String _adType);
    private static native void AdMediationOnAdLoadFailed(String _adUnitId, int _errorCode, String _adType);
    private static native void AdMediationOnAdDisplayed(String _networkName, String _adUnitId, String _adType);
    private static native void AdMediationOnAdHidden(String _networkName, String _adUnitId, String _adType, double _revenue, String _precision, String _currencyCode);
    private static native void AdMediationOnAdClicked(String _networkName, String _adUnitId, String _adType);
    private static native void AdMediationOnAdDisplayFailed(String _networkName, String _adUnitId, String _adType);

}
