package org.cocos2dx.javascript.admediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

/**
 * Callbacks receive the AdMobAd that raised them so one listener can serve several units.
 */
public interface AdMobAdListener {
    void onAdLoaded(AdMobAd ad);

    void onAdDisplayed(AdMobAd ad);

    void onAdHidden(AdMobAd ad);

    void onAdClicked(AdMobAd ad);

    void onAdLoadFailed(AdMobAd ad, LoadAdError error);

    void onAdDisplayFailed(AdMobAd ad, AdError error);

    // Called when the user has earned the reward of a rewarded ad
    void onUserRewarded(AdMobAd ad);

}
