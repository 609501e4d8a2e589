/*
 * Loads and shows one AdMob rewarded ad at a time for an ad unit and passes its load, show, click,
 * dismiss and reward callbacks on to the listener. loadAd starts a request only when none is
 * running and no ad is held. The loaded ad is kept until it is dismissed, fails to show, or clear
 * is called. Revenue from paid events is stored on the shared fields until dismissal or failure
 * resets it. The reward callback is attached at each showAd call rather than at load.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.javascript.PauseReasonTracker;

public class AdMobRewardAd extends AdMobAd {

    private static final String TAG = "AdMob";
    /**
     * Set when a load succeeds and kept until dismissal, a show failure or clear; isAdAvailable
     * and showAd test it.
     */
    private RewardedAd rewardedAd = null;
    /**
     * True between loadAd and its load callback, so repeat calls during a request are ignored.
     */
    private boolean isAdLoading = false;

    public AdMobRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void clear() {
        // Resets only the held ad and the loading flag, so loadAd can start anew; the listener and
        // the revenue fields are left as they are.
        rewardedAd = null;
        isAdLoading = false;
    }

    @Override
    public void findLoadedAdNetworkName() {
        if (rewardedAd != null) {
            adNetworkName = rewardedAd.getResponseInfo().getMediationAdapterClassName();
        }
    }
    @Override
    public String getFormat() {
        return REWARDED;
    }

    @Override
    public void loadAd() {
        // A second call while loading or while holding an ad returns without telling the listener.
        if (isAdLoading || rewardedAd != null) {
            return;
        }

        Log.d(TAG, "RewardedAd loadAd : " + adUnitId);
        isAdLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(RewardedAd ad) {
                Log.d(TAG, "RewardedAd loaded");
                rewardedAd = ad;
                isAdLoading = false;
                // The adapter class name is read as soon as the ad is held, so getNetworkName is
                // current before onAdLoaded runs.
                AdMobRewardAd.this.findLoadedAdNetworkName();

                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "RewardedAd dismissed");
                        // The shown ad is dropped before onAdHidden, so the listener can load the
                        // next one; the revenue is reset after, so it can still read it.
                        rewardedAd = null;
                        if (_listener != null) {
                            _listener.onAdHidden(AdMobRewardAd.this);
                        }
                        clearRevenue();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.w(TAG, "RewardedAd failed to show: " + adError.getMessage());
                        // Failing to show discards the ad, and isAdLoading is already false, so
                        // the listener may call loadAd from onAdDisplayFailed.
                        rewardedAd = null;
                        clearRevenue();
                        if (_listener != null) {
                            _listener.onAdDisplayFailed(AdMobRewardAd.this, adError);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(TAG, "RewardedAd shown");
                        if (_listener != null) {
                            _listener.onAdDisplayed(AdMobRewardAd.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        Log.d(TAG, "RewardedAd was clicked.");
                        if (_listener != null) {
                            _listener.onAdClicked(AdMobRewardAd.this);
                        }
                    }
                });

                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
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
                    _listener.onAdLoaded(AdMobRewardAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.w(TAG, "RewardedAd failed to load: " + loadAdError.getMessage());
                // Reset before the listener hears of it, so a reload from onAdLoadFailed is not
                // taken for a load still running.
                rewardedAd = null;
                isAdLoading = false;
                clearRevenue();
                if (_listener != null) {
                    _listener.onAdLoadFailed(AdMobRewardAd.this, loadAdError);
                }
            }
        });

    }

    @Override
    public boolean showAd() {
        if (rewardedAd != null) {

            // The reason is tagged before show is called, so it is already set when the shown ad's
            // callbacks run.
            PauseReasonTracker.tag(PauseReasonTracker.Reason.START_REWARDED_AD);

            // The reward listener is passed with each show, so onUserRewarded is raised only for
            // ads shown through this method. It is separate from onAdHidden, which comes from the
            // dismiss callback.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward. rewardAmount= " + rewardItem.getAmount() + " rewardType=" + rewardItem.getType());

                    if (_listener != null) {
                        _listener.onUserRewarded(AdMobRewardAd.this);
                    }
                }
            });
            return true;
        } else {
            // Returns false without any callback; the listener hears nothing of the failed
            // attempt.
            Log.d(TAG, "No Reward ad available to show");
            return false;
        }
    }

    @Override
    public boolean isAdAvailable() {
        return rewardedAd != null;
    }

}
