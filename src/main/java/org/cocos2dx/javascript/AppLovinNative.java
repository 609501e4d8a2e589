/*
 * Connects the game's native code to AppLovin MAX ads on Android, with one high-value and one
 * standard ad unit for each of the rewarded, interstitial and banner formats. The constructor
 * stores a singleton and starts SDK initialization. The ad objects are created only in the SDK's
 * init callback, so static calls made before then find null ad objects and return false or only
 * log. Load calls request both units of a format, and show calls prefer the high-value unit when
 * it is ready. SDK events reach the listener methods, which forward them to native static
 * callbacks and, for hidden and revenue events, to Firebase Analytics.
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

/**
 * One instance is the listener for all six ad objects, so events are told apart only by ad unit
 * id; the six unit-id strings must therefore differ for the matching in onAdLoaded,
 * onAdLoadFailed, onAdDisplayFailed and AdFormatLabel to pick the right unit.
 */
public class AppLovinNative implements MaxAdViewAdListener, MaxAdRevenueListener, MaxRewardedAdListener {
    /**
     * Each unit id stays null until its create method runs inside the SDK init callback;
     * comparisons with Objects.equals against a null field simply fail to match.
     */
    private String _StandardRewardedAdUnit;
    private String _HighValueRewardedAdUnit;
    private String _StandardInterstitialAdUnit;
    private String _HighValueInterstitialAdUnit;
    private String _StandardBannerAdUnit;
    private String _HighValueBannerAdUnit;

    /**
     * Set true by onAdLoaded for the matching banner unit, and set false by a load failure or by
     * _hideBannerAd; _loadBannerAd skips a banner whose flag is true, and _showBannerAd only shows
     * a banner whose flag is true.
     */
    private boolean _highValueBannerAdIsReady = false;
    private boolean _standardBannerAdIsReady = false;

    /**
     * All six ad objects are null until onSdkInitialized has run, which is why every load and show
     * path checks for null.
     */
    private MaxRewardedAd standardRewardedAd;
    private MaxRewardedAd highValueRewardedAd;
    private MaxInterstitialAd standardInterstitialAd;
    private MaxInterstitialAd highValueInterstitialAd;
    private MaxAdView standardBannerAd;
    private MaxAdView highValueBannerAd;

    private AppLovinSdk _appLovinSdk;
    private int retryAttempt = 0; // reset on every successful load
    /**
     * Stays false until the SDK init callback reads the consent geography.
     */
    private boolean _isGDPRUser = false;

    /**
     * Assigned at the end of init, and used by _sendFirebaseAnalytics for impression events.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Each static entry point forwards to the singleton, returning false or doing nothing when no
     * instance has been constructed yet.
     */
    public static boolean isGDPRUser() {
         if(_instance != null) {
              return _instance._isGDPRUser();
           }
        return false;
    }
    public static boolean isSdkInitialized() {
        if(_instance != null) {
             return _instance._isSdkInitialized();
        }
        return false;
    }
    /**
     * Returns true only when a rewarded ad was actually told to show; see _showRewardVideo for
     * which unit is picked.
     */
    public static boolean showRewardVideo(String placementID) {
        if(_instance != null) {
             return _instance._showRewardVideo(placementID);
         }
         return false; 
    }
    public static boolean isRewardVideoReady() {
        if (_instance != null) {
             return _instance._isRewardVideoReady();
        }
        return false;
    }
    public static void loadRewardVideo() {
        if (_instance != null) {
             _instance._loadRewardVideo();
        }
    }
    public static void setHasUserConsent(boolean flag) {
        if (_instance != null) {
             _instance._setHasUserConsent(flag);
        }
    }
    public static void setIsAgeRestrictedUser(boolean flag) {
        if (_instance != null) {
             _instance._setIsAgeRestrictedUser(flag);
        }
    }
    public static void setDoNotSell(boolean flag) {
        if (_instance != null) {
             _instance._setDoNotSell(flag);
        }
    }
    public static void showMediationDebugger() {
        if (_instance != null) {
             _instance._showMediationDebugger();
        }
    }
    public static boolean showInterstitialAd(String placementID) {
        if (_instance != null) {
            return _instance._showInterstitialAd(placementID);
        }
        return false;
    }
    public static boolean isInterstitialAdReady() {
        if (_instance != null) {
             return _instance._isInterstitialAdReady();
        }
        return false;
    }
    public static void loadInterstitialAd() {
        if (_instance != null) {
             _instance._loadInterstitialAd();
        }
    }

    /**
     * The result comes from _showBannerAd, which returns true once its UI task is posted, before
     * any banner is chosen.
     */
    public static boolean showBannerAd(String placementID) {
        if (_instance != null) {
             return _instance._showBannerAd(placementID);
        }
        return false;
    }
    public static void loadBannerAd() {
        if (_instance != null) {
             _instance._loadBannerAd();
        }
    }
    public static boolean hideBannerAd() {
        if (_instance != null) {
            return _instance._hideBannerAd();
        }
        return false;
    }
    public static void showAppLovinConsentFlow() {
        if (_instance != null) {
            _instance._showAppLovinConsentFlow();
        }
    }

    public static void setUserIdentifier(String userId) {
        if (_instance != null) {
            _instance._setUserIdentifier(userId);
        }
    }

    /**
     * Posts the task to the activity's GL thread; when no instance exists the task is dropped
     * without running.
     */
    public static void runOnGLThread(Runnable runnable) {
        if(_instance == null) {
            return;
        }
        _instance.m_mainActivity.runOnGLThread(runnable);
    }

    /**
     * Called once from the SDK init callback, after every ad object has been created, so loads
     * issued from it find non-null ad objects.
     */
    public interface CallBack {
        void onInitialized();
    }
    private  AppActivity m_mainActivity;
    /**
     * Each construction replaces this reference, so all static calls go to the most recently
     * created instance.
     */
    private static AppLovinNative _instance;
    /**
     * The singleton and activity are stored before init runs, because init and its SDK callback
     * both read m_mainActivity.
     */
    AppLovinNative(AppActivity activity, boolean enableAppLovinConsent, String policyUrl,String tosUrl, final CallBack callback) {
        _instance = this;
        m_mainActivity=activity;
        init(enableAppLovinConsent, policyUrl, tosUrl, callback);
    }
    /**
     * Configures the terms and privacy-policy flow, then creates and starts the SDK; both URL
     * strings go through Uri.parse, so neither may be null.
     */
    private void init( boolean enableAppLovinConsent, String policyUrl,String tosUrl,final CallBack callback ) {
        Log.d("[AppLovin]", "init");
        AppLovinSdkSettings settings = new AppLovinSdkSettings(m_mainActivity);

        AppLovinSdkSettings.TermsAndPrivacyPolicyFlowSettings termsSettings = settings.getTermsAndPrivacyPolicyFlowSettings();
        termsSettings.setEnabled(enableAppLovinConsent);
        termsSettings.setPrivacyPolicyUri(Uri.parse(policyUrl));
        termsSettings.setTermsOfServiceUri(Uri.parse(tosUrl));

        // Debug
        settings.setVerboseLogging(false);
        // This is applied before the SDK is obtained and initialized below.
        String[] dataProcessingOptions = {"LDU"};
        AdSettings.setDataProcessingOptions(dataProcessingOptions, 0, 0);

        // The mediation provider is set on the SDK before initializeSdk is called.
        _appLovinSdk = AppLovinSdk.getInstance(settings, m_mainActivity);
        _appLovinSdk.setMediationProvider("max");
        // Initialization finishes asynchronously; only this callback creates the ad objects and
        // tells the caller.
        _appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Only the GDPR geography sets the flag; any other geography leaves it false.
                _isGDPRUser = (configuration.getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR);
                Log.d("[AppLovin]", "onSdkInitialized. isGDPRUser= " + _isGDPRUser);
                // Ad objects are created here but nothing is loaded; loading waits for explicit
                // load calls from the game.
                createRewardedAd();
                createInterstitialAd();
                createBannerAd();
                if (callback != null) {
                    callback.onInitialized();
                }
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(m_mainActivity);
    }
    /**
     * Builds a lowercase hex SHA-256 digest of the input's default-charset bytes, always 64
     * characters. Each byte is masked to 0 to 255 and zero-padded: byte 0x0A gives "a", which is
     * padded to "0a", and byte -1 gives 0xff & -1 = 255, or "ff". It returns null if SHA-256 is
     * unavailable, and a null input throws NullPointerException.
     */
    private String hash(String input) {
        String hashtext = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] messageDigest = md.digest(input.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : messageDigest) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) builder.append('0');
                builder.append(hex);
            }
            hashtext = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashtext;
    }
    /**
     * Used only to build log messages.
     */
    String MaxAdtoString(MaxAd ad) {
        return "MaxAd ( " + ad.getNetworkName() + " , " + ad.getAdUnitId() + " , " + ad.getFormat().getLabel() + " )";
    }
    /**
     * Maps an ad unit id to a format label for onAdLoadFailed, which gets no MaxAd to ask. For
     * example, the standard banner id gives "BANNER", and any id matching none of the six units
     * gives an empty string. Because equals is called on the argument, a null id would throw
     * NullPointerException.
     */
    String AdFormatLabel( String adUnitId)
    {
        String adFormatLabel;
        if(adUnitId.equals(_StandardRewardedAdUnit) || adUnitId.equals(_HighValueRewardedAdUnit))
        {
            adFormatLabel =  "REWARDED";
        }
        else
        if(adUnitId.equals(_StandardInterstitialAdUnit) || adUnitId.equals(_HighValueInterstitialAdUnit))
        {
            adFormatLabel =  "INTER";
        }
        else
        if(adUnitId.equals(_StandardBannerAdUnit) || adUnitId.equals(_HighValueBannerAdUnit))
        {
            adFormatLabel =  "BANNER";
        }
        else
        {
            adFormatLabel = "";
        }
        return adFormatLabel;
    }

    /**
     * These are implemented on the native side; the listener methods call them directly, on
     * whatever thread the SDK delivers each event.
     */
    private native static void AppLovinOnRewardedVideoStarted(String networkName, String adUnitId);
    private native static void AppLovinOnRewardedVideoCompleted(String networkName, String adUnitId);
    /**
     * Carries the ad's revenue and revenue precision along with the reward event.
     */
    private native static void AppLovinOnUserRewarded(String networkName, String adUnitId, double revenue ,String revenuePrecision );

    private native static void AppLovinOnAdLoaded(String networkName, String adUnitId, String adFormatLabel);
    private native static void AppLovinOnAdLoadFailed(String adUnitId,int errorCode, String adFormatLabel);

    private native static void AppLovinOnAdDisplayed(String networkName, String adUnitId, String adFormatLabel);
    private native static void AppLovinOnAdDisplayFailed(String networkName, String adUnitId, String adFormatLabel);
    private native static void AppLovinOnAdClicked(String networkName, String adUnitId, String adFormatLabel);
    private native static void AppLovinOnAdExpanded(String networkName, String adUnitId, String adFormatLabel);
    private native static void AppLovinOnAdCollapsed(String networkName, String adUnitId, String adFormatLabel);
    private native static void AppLovinOnAdHidden(String networkName, String adUnitId, String adFormatLabel, double revenue ,String revenuePrecision );
    private native static void AppLovinOnAdRevenuePaid(String networkName, String adUnitId, String adFormatLabel, double revenue ,String revenuePrecision );


    /**
     * Receives true when the consent flow completed without error.
     */
    private native static void AppLovinOnCallbackShowConcentFlow(boolean success);

    
    /**
     * Obtains one rewarded ad per unit id and registers this object as the listener for both; no
     * load is started here.
     */
    private void createRewardedAd() {

        _StandardRewardedAdUnit = "YOUR_STANDARD_REWARDED_AD_UNIT_ID";
        _HighValueRewardedAdUnit = "YOUR_HIGH_VALUE_REWARDED_AD_UNIT_ID";

        standardRewardedAd = MaxRewardedAd.getInstance(_StandardRewardedAdUnit, m_mainActivity);
        standardRewardedAd.setListener(this);

        highValueRewardedAd = MaxRewardedAd.getInstance(_HighValueRewardedAdUnit, m_mainActivity);
        highValueRewardedAd.setListener(this);
        Log.d("[AppLovin]", "createRewardedAd");
        Log.d("[AppLovin]", "StandardRewardedAdUnit " + _StandardRewardedAdUnit);
        Log.d("[AppLovin]", "HighValueRewardedAdUnit " + _HighValueRewardedAdUnit);
    }

    /**
     * Creates one interstitial per unit id, both reporting to this listener; no load is started
     * here.
     */
    private void createInterstitialAd() {
        _StandardInterstitialAdUnit = "YOUR_STANDARD_INTERSTITIAL_AD_UNIT_ID";
        _HighValueInterstitialAdUnit = "YOUR_HIGH_VALUE_INTERSTITIAL_AD_UNIT_ID";

        standardInterstitialAd = new MaxInterstitialAd(_StandardInterstitialAdUnit, m_mainActivity);
        standardInterstitialAd.setListener(this);

        highValueInterstitialAd = new MaxInterstitialAd(_HighValueInterstitialAdUnit, m_mainActivity);
        highValueInterstitialAd.setListener(this);

        Log.d("[AppLovin]", "createInterstitialAd");
        Log.d("[AppLovin]", "StandardInterstitialAdUnit " + _StandardInterstitialAdUnit);
        Log.d("[AppLovin]", "HighValueInterstitialAdUnit " + _HighValueInterstitialAdUnit);
     }

    /**
     * Banner height is 90dp on tablets and 50dp otherwise, converted to pixels; on a phone with
     * density 2.0 that gives 100px. Both banners share one full-width, bottom-anchored layout and
     * overlap. Each starts GONE with auto-refresh stopped, so it stays hidden until _showBannerAd
     * makes it visible.
     */
    private void createBannerAd() {
        boolean isTablet = AppLovinSdkUtils.isTablet(m_mainActivity);
        int heightDp = isTablet ? 90 : 50;
        int heightPx = AppLovinSdkUtils.dpToPx(m_mainActivity, heightDp);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        params.gravity = Gravity.BOTTOM;

        // Obtain a reference to the content view of our Activity
        FrameLayout rootView = m_mainActivity.findViewById(android.R.id.content);

        _StandardBannerAdUnit = "YOUR_STANDARD_BANNER_AD_UNIT_ID";
        _HighValueBannerAdUnit = "YOUR_HIGH_VALUE_BANNER_AD_UNIT_ID";

        standardBannerAd = new MaxAdView(_StandardBannerAdUnit, m_mainActivity);
        standardBannerAd.setListener(this);
        // Each banner gets the revenue listener, so onAdRevenuePaid fires for both units.
        standardBannerAd.setRevenueListener(this);

        standardBannerAd.setLayoutParams(params);
        standardBannerAd.setBackgroundColor(Color.BLACK);
        standardBannerAd.setVisibility(View.GONE);
        standardBannerAd.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        standardBannerAd.stopAutoRefresh();

        // Add the ad view to our Activity's content view
        rootView.addView(standardBannerAd);

        // The high-value banner is added after the standard one, so it is drawn above it in the
        // FrameLayout.
        highValueBannerAd = new MaxAdView(_HighValueBannerAdUnit, m_mainActivity);
        highValueBannerAd.setListener(this);
        highValueBannerAd.setRevenueListener(this);

        highValueBannerAd.setLayoutParams(params);
        highValueBannerAd.setBackgroundColor(Color.BLACK);
        highValueBannerAd.setVisibility(View.GONE);
        highValueBannerAd.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        highValueBannerAd.stopAutoRefresh();

        rootView.addView(highValueBannerAd);

        Log.d("[AppLovin]", "createBannerAd");
        Log.d("[AppLovin]", "StandardBannerAdUnit " + _StandardBannerAdUnit);
        Log.d("[AppLovin]", "HighValueBannerAdUnit " + _HighValueBannerAdUnit);
     }

    // Rewarded Ad Listener
    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {
        // Rewarded lifecycle events are forwarded to native code with only the network name and
        // unit id.
        Log.d("[AppLovin]", "onRewardedVideoStarted " + MaxAdtoString(ad));
        AppLovinOnRewardedVideoStarted(ad.getNetworkName(), ad.getAdUnitId());
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
        Log.d("[AppLovin]", "onRewardedVideoCompleted " + MaxAdtoString(ad));
         AppLovinOnRewardedVideoCompleted(ad.getNetworkName(), ad.getAdUnitId());
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        Log.d("[AppLovin]", "onUserRewarded " + MaxAdtoString(ad));
        // The reward event also passes the ad's revenue and precision to native code.
        AppLovinOnUserRewarded(ad.getNetworkName(), ad.getAdUnitId(), ad.getRevenue(), ad.getRevenuePrecision());
    }

    // MaxAdListener
    @Override
    public void onAdLoaded(final MaxAd ad) {
        // This is shared by every format; only the two banner units update a ready flag, and every
        // successful load resets retryAttempt.
        Log.d("[AppLovin]", "onAdLoaded " + MaxAdtoString(ad));
        if(Objects.equals(ad.getAdUnitId(), _HighValueBannerAdUnit))
            _highValueBannerAdIsReady = true;
        else if(Objects.equals(ad.getAdUnitId(), _StandardBannerAdUnit))
            _standardBannerAdIsReady = true;
        AppLovinOnAdLoaded(ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel());
        retryAttempt = 0;
    }
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // No MaxAd is available on failure, so the label is derived from the unit id. The banner
        // flag is cleared so that _loadBannerAd will request that banner again. No retry is
        // scheduled here.
        String adFormatLabel = AdFormatLabel(adUnitId);
        Log.d("[AppLovin]", "onAdLoadFailed errorCode="+error.getCode()+"" + "  adUnitId=" + adUnitId+"" + " adFormatLabel="+ adFormatLabel);
    if(Objects.equals(adUnitId, _HighValueBannerAdUnit))
			_highValueBannerAdIsReady = false;
		else if(Objects.equals(adUnitId, _StandardBannerAdUnit))
			_standardBannerAdIsReady = false;
        AppLovinOnAdLoadFailed(adUnitId, error.getCode(), adFormatLabel);
    }
    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.d("[AppLovin]", "onAdDisplayed " + MaxAdtoString(ad));
        AppLovinOnAdDisplayed(ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel());
    }
    @Override
    public void onAdHidden(final MaxAd ad) {
        Log.d("[AppLovin]", "onAdHidden " + MaxAdtoString(ad));
        // Forwards the hide event with revenue, then logs a Firebase ad impression for the same
        // ad.
        AppLovinOnAdHidden(ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getRevenue(), ad.getRevenuePrecision());
        _sendFirebaseAnalytics(ad);
    }
    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.d("[AppLovin]", "onAdClicked " + MaxAdtoString(ad));
        AppLovinOnAdClicked(ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel());
    }
    @Override
    public void onAdExpanded(final MaxAd ad) {
        // Expanded and collapsed events are only logged; nothing is sent to native code.
        Log.d("[AppLovin]", "onAdExpanded " + MaxAdtoString(ad));
    }
    @Override
    public void onAdCollapsed(final MaxAd ad) {
        Log.d("[AppLovin]", "onAdCollapsed " + MaxAdtoString(ad));
    }
    @Override
    public void onAdDisplayFailed( final MaxAd ad,final MaxError error) {
        Log.d("[AppLovin]", "onAdDisplayFailed " + MaxAdtoString(ad) + " + errorCode="+error.getCode()+"");
        // After the failure is reported, the same unit is reloaded on the UI thread, matching the
        // loading path used elsewhere.
        AppLovinOnAdDisplayFailed(ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel());
        // Reload the ad unit that failed to display
        final String adUnitId = ad.getAdUnitId();
        // Checks the unit id against the six units in turn and reloads only the first match; an id
        // matching none of them does nothing.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Objects.equals(adUnitId, _HighValueRewardedAdUnit)) {
                    if (highValueRewardedAd != null) {
                        highValueRewardedAd.loadAd();
                    }
                } else if(Objects.equals(adUnitId, _StandardRewardedAdUnit)) {
                    if (standardRewardedAd != null) {
                        standardRewardedAd.loadAd();
                    }
                }else if(Objects.equals(adUnitId, _HighValueInterstitialAdUnit)) {
                    if (highValueInterstitialAd != null) {
                        highValueInterstitialAd.loadAd();
                    }
                }else if(Objects.equals(adUnitId, _StandardInterstitialAdUnit)) {
                    if (standardInterstitialAd != null) {
                        standardInterstitialAd.loadAd();
                    }
                }else if(Objects.equals(adUnitId, _HighValueBannerAdUnit)) {
                    if (highValueBannerAd != null) {
                        highValueBannerAd.loadAd();
                    }
                }else if(Objects.equals(adUnitId, _StandardBannerAdUnit)) {
                    if (standardBannerAd != null) {
                        standardBannerAd.loadAd();
                    }
                }
            }
        };
        m_mainActivity.runOnUiThread(runnable);
    }
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        // Forwards the revenue event with revenue data, then logs the same Firebase impression
        // event that onAdHidden logs.
        Log.d("[AppLovin]", "onAdRevenuePaid " + MaxAdtoString(ad));
        AppLovinOnAdRevenuePaid(ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getRevenue(), ad.getRevenuePrecision());
        _sendFirebaseAnalytics(ad);
    }

    /**
     * Returns true if either rewarded unit is ready, checking the high-value unit first, and false
     * before the SDK init callback has created them.
     */
    public boolean _isRewardVideoReady() {
        Log.d("[AppLovin]", "Checking if reward video is ready");
        if(highValueRewardedAd != null && highValueRewardedAd.isReady())
            return true;
        else if(standardRewardedAd != null && standardRewardedAd.isReady())
             return true;
        return false;
    }

    /**
     * Requests both rewarded units on the UI thread; if called before SDK init, both branches only
     * log that the ad is null.
     */
    public void _loadRewardVideo() {
        Log.d("[AppLovin]", "Attempting to load reward videos");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // High-value rewarded ad
                if (highValueRewardedAd != null) {
                    Log.d("[AppLovin]", "Loading high-value rewarded ad");
                    highValueRewardedAd.loadAd();
                } else {
                    Log.d("[AppLovin]", "High-value rewarded ad is null, cannot load");
                }

                // Standard rewarded ad
                if (standardRewardedAd != null) {
                    Log.d("[AppLovin]", "Loading standard rewarded ad");
                    standardRewardedAd.loadAd();
                } else {
                    Log.d("[AppLovin]", "Standard rewarded ad is null, cannot load");
                }
            }
        };

        m_mainActivity.runOnUiThread(runnable);
    }

 
    /**
     * Shows the high-value ad if it is ready, otherwise the standard one, and passes the placement
     * id through. For example, if high-value is not ready and standard is, the standard ad shows
     * and true is returned. Unlike loading, this runs on the caller's thread.
     */
    public boolean _showRewardVideo(String placementID) {
        Log.d("[AppLovin]", "Attempting to show reward video. Placement ID: " + placementID);

        if (highValueRewardedAd == null && standardRewardedAd == null) {
            Log.d("[AppLovin]", "Both rewarded ads are null, cannot show video.");
            return false;
        }

        // High-value rewarded ad
        if (highValueRewardedAd != null && highValueRewardedAd.isReady()) {
            Log.d("[AppLovin]", "Showing high-value rewarded ad.");
            highValueRewardedAd.showAd(placementID);
            return true;
        }

        // Standard rewarded ad
        if (standardRewardedAd != null && standardRewardedAd.isReady()) {
            Log.d("[AppLovin]", "Showing standard rewarded ad.");
            standardRewardedAd.showAd(placementID);
            return true;
        }

        Log.d("[AppLovin]", "No rewarded ads are ready to be shown.");
        return false;
    }

    /**
     * Same rule as the rewarded check: true if either interstitial unit is ready.
     */
    public boolean _isInterstitialAdReady() {
        Log.d("[AppLovin]", "Checking if interstitial ad is ready");
        if (highValueInterstitialAd != null && highValueInterstitialAd.isReady())
            return true;
        else if (standardInterstitialAd != null && standardInterstitialAd.isReady())
            return true;
        return false;
    }

    /**
     * Requests both interstitial units on the UI thread, logging instead for any unit still null.
     */
    public void _loadInterstitialAd() {
        Log.d("[AppLovin]", "Attempting to load interstitial ads");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // High-value ad
                if (highValueInterstitialAd != null) {
                    Log.d("[AppLovin]", "Loading high-value interstitial ad");
                    highValueInterstitialAd.loadAd();
                } else {
                    Log.d("[AppLovin]", "High-value interstitial ad is null, cannot load");
                }

                // Standard ad
                if (standardInterstitialAd != null) {
                    Log.d("[AppLovin]", "Loading standard interstitial ad");
                    standardInterstitialAd.loadAd();
                } else {
                    Log.d("[AppLovin]", "Standard interstitial ad is null, cannot load");
                }
            }
        };

        m_mainActivity.runOnUiThread(runnable);
    }

    /**
     * Uses the same order as _showRewardVideo: high-value first, then standard, and false when
     * neither is ready.
     */
    public boolean _showInterstitialAd(String placementID) {
        Log.d("[AppLovin]", "Attempting to show interstitial ad. Placement ID: " + placementID);

        if (highValueInterstitialAd == null && standardInterstitialAd == null) {
            Log.d("[AppLovin]", "Both interstitial ads are null, cannot show ad.");
            return false;
        }

        // High-value ad
        if (highValueInterstitialAd != null && highValueInterstitialAd.isReady()) {
            Log.d("[AppLovin]", "Showing high-value interstitial ad.");
            highValueInterstitialAd.showAd(placementID);
            return true;
        }

        // Standard ad
        if (standardInterstitialAd != null && standardInterstitialAd.isReady()) {
            Log.d("[AppLovin]", "Showing standard interstitial ad.");
            standardInterstitialAd.showAd(placementID);
            return true;
        }

        Log.d("[AppLovin]", "No interstitial ads are ready to be shown.");
        return false;
    }

    /**
     * The ready flags are read inside the UI-thread task. A banner that has loaded and not been
     * hidden is not requested again, and both units can load at the same time.
     */
    public void _loadBannerAd() {
        Log.d("[AppLovin]", "Attempting to load banner ads");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // High-value banner ad
                if (highValueBannerAd != null && !_highValueBannerAdIsReady) {
                    Log.d("[AppLovin]", "Loading high-value banner ad");
                    highValueBannerAd.loadAd();
                } else {
                    Log.d("[AppLovin]", "High-value banner ad is ready or null, cannot load");
                }

                // Standard banner ad
                if (standardBannerAd != null && !_standardBannerAdIsReady) {
                    Log.d("[AppLovin]", "Loading standard banner ad");
                    standardBannerAd.loadAd();
                } else {
                    Log.d("[AppLovin]", "Standard banner ad is ready or null, cannot load");
                }
            }
        };

        m_mainActivity.runOnUiThread(runnable);
    }

    /**
     * At most one banner is shown: high-value wins when both are ready. Its auto-refresh is
     * restarted when it is made visible. The return value is true once the task is posted, and
     * whether a banner appeared is only logged.
     */
    public boolean _showBannerAd(String placementID) {
        Log.d("[AppLovin]", "Attempting to show banner ad. Placement ID: " + placementID);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (highValueBannerAd != null && _highValueBannerAdIsReady) {
                    Log.d("[AppLovin]", "Showing high-value banner ad.");
                    highValueBannerAd.startAutoRefresh();
                    highValueBannerAd.setVisibility(View.VISIBLE);
                } else if (standardBannerAd != null && _standardBannerAdIsReady) {
                    Log.d("[AppLovin]", "Showing standard banner ad.");
                    standardBannerAd.startAutoRefresh();
                    standardBannerAd.setVisibility(View.VISIBLE);
                } else {
                    Log.d("[AppLovin]", "No banner ads are ready to be shown.");
                }
            }
        };

        m_mainActivity.runOnUiThread(runnable);
        return true;
    }

    /**
     * Hides both banners, stops their refresh and clears both ready flags. Showing again therefore
     * needs a new _loadBannerAd and a successful onAdLoaded first.
     */
    public boolean _hideBannerAd() {
        Log.d("[AppLovin]", "Attempting to hide banner ad.");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (highValueBannerAd != null) {
                    Log.d("[AppLovin]", "Hiding high-value banner ad.");
                    _highValueBannerAdIsReady = false;
                    highValueBannerAd.stopAutoRefresh();
                    highValueBannerAd.setVisibility(View.GONE);
                }
                if (standardBannerAd != null) {
                    Log.d("[AppLovin]", "Hiding standard banner ad.");
                    _standardBannerAdIsReady = false;
                    standardBannerAd.stopAutoRefresh();
                    standardBannerAd.setVisibility(View.GONE);
                }
            }
        };

        m_mainActivity.runOnUiThread(runnable);
        return true;
    }


    /**
     * Each privacy setter passes the flag straight to AppLovinPrivacySettings, and does so only
     * when the activity is set.
     */
    public void _setHasUserConsent( boolean userConsent ) {
        Log.d("[AppLovin]", "try to setHasUserConsent flag = " + userConsent);
        if(m_mainActivity != null) {
            AppLovinPrivacySettings.setHasUserConsent(userConsent, m_mainActivity);
        }
    }

    public void _setIsAgeRestrictedUser( boolean userConsent ) {
        Log.d("[AppLovin]", "try to setIsAgeRestrictedUser flag = " + userConsent);
        if(m_mainActivity != null) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(userConsent,m_mainActivity);
        }
    }

    public void _setDoNotSell( boolean flag ) {
        Log.d("[AppLovin]", "try to setDoNotSell flag = " + flag);
        if(m_mainActivity != null) {
            AppLovinPrivacySettings.setDoNotSell(flag,m_mainActivity);
        }
    }
    public void _showMediationDebugger() {

        Log.d("[AppLovin]", "try to showMediationDebugger ");
        if(m_mainActivity != null) {
            // The SDK is fetched through the activity context here, not through the stored
            // _appLovinSdk.
            AppLovinSdk.getInstance(m_mainActivity).showMediationDebugger();
        }
    }


    /**
     * Returns false when init has not yet created the SDK, otherwise the SDK's own initialized
     * state.
     */
    public boolean _isSdkInitialized() {
        if(_appLovinSdk != null) {
            return  _appLovinSdk.isInitialized();
        }
        return  false;
    }

    public boolean _isGDPRUser() {
        return  _isGDPRUser;
    }

    public void _showAppLovinConsentFlow() {
        // The result reaches native code as true only when the consent flow reports no error.
        AppLovinSdk.getInstance(m_mainActivity).getCmpService().showCmpForExistingUser(m_mainActivity, new AppLovinCmpService.OnCompletedListener() {
            @Override
            public void onCompleted(final AppLovinCmpError error) {
                if ( error != null)
                {
                    Log.d("[AppLovin]", "error showAppLovinConsentFlow : " + error.getMessage());
                }
                AppLovinOnCallbackShowConcentFlow(error == null);
            }
        });
    }

    public void _setUserIdentifier(String userId) {
        Log.d("[AppLovin]", "setUserIdentifier : " + userId);
        if(m_mainActivity != null) {
            // The identifier is set on the settings of the SDK instance obtained from the
            // activity.
            AppLovinSdk.getInstance(m_mainActivity).getSettings().setUserIdentifier(userId);
        }
    }

    /**
     * Logs a Firebase ad_impression event with the ad's revenue as the value and the currency
     * fixed to USD. It runs from onAdHidden and onAdRevenuePaid, both after init has assigned
     * mFirebaseAnalytics.
     */
    public void _sendFirebaseAnalytics(MaxAd ad) {
        double impressionRevenue = ad.getRevenue();

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
        params.putDouble(FirebaseAnalytics.Param.VALUE, impressionRevenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
    }

}
