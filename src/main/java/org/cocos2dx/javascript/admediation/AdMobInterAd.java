/*
 * Loads and shows one AdMob interstitial at a time for an ad unit and passes its load, show, click
 * and dismiss callbacks on to the listener. loadAd starts a request only when none is running and
 * no ad is held. The loaded ad is kept until it is dismissed, fails to show, or clear is called,
 * after which loadAd may fetch the next one. Paid events store revenue on the shared fields, and
 * dismissal or a failure resets them.
 */
package org.cocos2dx.javascript.admediation;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.javascript.PauseReasonTracker;

public class AdMobInterAd extends AdMobAd {

    private static final String TAG = "AdMob";
    /**
     * Set when a load succeeds and kept until dismissal, a show failure or clear; isAdAvailable
     * and showAd test it.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * True between loadAd and its load callback, so repeat calls during a request are ignored.
     */
    private boolean isAdLoading = false;

    public AdMobInterAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void clear() {
        interstitialAd = null;
        isAdLoading = false;
        // Also drops the listener, so callbacks from an ad already requested or shown are no
        // longer reported after clear.
        _listener = null;
        clearRevenue();
    }

    @Override
    public void findLoadedAdNetworkName() {
        if (interstitialAd != null) {
            adNetworkName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
        }
    }

    @Override
    public String getFormat() {
        return INTER;
    }

    @Override
    public void loadAd() {
        // A second call while loading or while holding an ad returns without telling the listener.
        if (isAdLoading || interstitialAd != null) {
            return;
        }

        Log.d(TAG, "InterstitialAd loadAd : " + adUnitId);
        isAdLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Log.d(TAG, "InterstitialAd loaded");
                interstitialAd = ad;
                isAdLoading = false;
                // The adapter class name is read as soon as the ad is held, so getNetworkName is
                // current before onAdLoaded runs.
                AdMobInterAd.this.findLoadedAdNetworkName();
                
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "InterstitialAd dismissed");
                        // The shown ad is dropped before onAdHidden, so the listener can load the
                        // next one; the revenue is cleared after, so it can still read it.
                        interstitialAd = null;
                        if (_listener != null) {
                            _listener.onAdHidden(AdMobInterAd.this);
                        }
                        clearRevenue();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.w(TAG, "InterstitialAd failed to show: " + adError.getMessage());
                        // Failing to show discards the ad, and isAdLoading is already false, so
                        // the listener may call loadAd from onAdDisplayFailed.
                        interstitialAd = null;
                        clearRevenue();
                        if (_listener != null) {
                            _listener.onAdDisplayFailed(AdMobInterAd.this, adError);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(TAG, "InterstitialAd shown");
                        if (_listener != null) {
                            _listener.onAdDisplayed(AdMobInterAd.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        Log.d(TAG, "InterstitialAd was clicked.");
                        if (_listener != null) {
                            _listener.onAdClicked(AdMobInterAd.this);
                        }
                    }
                });

                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Each paid event overwrites the previous values rather than adding to
                        // them.
                        revenueValueMicros = adValue.getValueMicros();
                        revenueCurrencyCode = adValue.getCurrencyCode();
                        revenuePrecision = adValue.getPrecisionType();
                    }
                });

                // The listener is told last, after both callbacks are set, so it may call showAd
                // right away.
                if (_listener != null) {
                    _listener.onAdLoaded(AdMobInterAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.w(TAG, "InterstitialAd failed to load: " + loadAdError.getMessage());
                // Reset before the listener hears of it, so a reload from onAdLoadFailed is not
                // taken for a load still running.
                interstitialAd = null;
                isAdLoading = false;
                clearRevenue();
                if (_listener != null) {
                    _listener.onAdLoadFailed(AdMobInterAd.this, loadAdError);
                }
            }
        });

    }

    @Override
    public boolean showAd() {
        if (interstitialAd != null) {
            // The reason is tagged before show is called, so it is already set when the shown ad's
            // callbacks run.
            PauseReasonTracker.tag(PauseReasonTracker.Reason.START_INTERSTITIAL_AD);
            interstitialAd.show(activity);
            return true;
        } else {
            Log.d(TAG, "No interstitialAd available to show");
            // Returns false without any callback; the listener hears nothing of the failed
            // attempt.
            return false;
        }
    }

    @Override
    public boolean isAdAvailable() {
        return interstitialAd != null;
    }

}
