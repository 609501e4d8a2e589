package org.cocos2dx.javascript.admediation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner that is added to the content view at the bottom centre once loaded; all view work is
 * posted to the UI thread.
 */
public class AdMobBannerAd extends AdMobAd {
    private static final String TAG = "AdMob";
    private boolean isAdLoading = false;
    private boolean adLoaded = false;
    private AdView adView;

    public AdMobBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void clear() {
        // Runs on the UI thread, so the reset happens after this call returns; onAdHidden is sent
        // only for a banner that had loaded.
        activity.runOnUiThread(() -> {
            if (_listener != null && isAdAvailable()) {
                _listener.onAdHidden(this);
            }
            if (adView != null) {
                // Detaches from the layout before destroy so the content view holds no destroyed
                // view.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.destroy();
                adView = null;
            }

            isAdLoading = false;
            adLoaded = false;
            clearRevenue();
        });
    }

    @Override
    public void loadAd() {
        // Skips while a request is pending or a banner is ready, so repeated calls make no
        // duplicate views.
        if (isAdLoading || isAdAvailable()) {
            return;
        }

        Log.d(TAG, "BannerAd loadAd: " + adUnitId);
        // Flags are set on the calling thread before the view is created, so a second call made
        // before the UI thread runs is already rejected.
        isAdLoading = true;
        adLoaded = false;

        activity.runOnUiThread(() -> {
            adView = new AdView(activity);
            adView.setAdUnitId(adUnitId);

            // Create an ad size that has the same width as the device's display.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d(TAG, "BannerAd loaded");
                    isAdLoading = false;
                    adLoaded = true;
                    findLoadedAdNetworkName();
                    if (_listener != null) {
                        _listener.onAdLoaded(AdMobBannerAd.this);
                    }
                    // A loaded banner is shown straight away; callers do not need to call showAd.
                    showAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError e) {
                    // Code to be executed when an ad request fails.
                    Log.w(TAG, "BannerAd failed to load: " + e.getMessage());
                    isAdLoading = false;
                    adLoaded = false;
                    // A failed load tears down the view before the failure is reported, so a
                    // reload from onAdLoadFailed makes a new view that stays.
                    clear();
                    if (_listener != null) {
                        _listener.onAdLoadFailed(AdMobBannerAd.this, e);
                    }
                }

                @Override
                public void onAdOpened() {
                    // app 화면에 표시된 경우 호출됨.
                    Log.d(TAG, "BannerAd opened (displayed).");
                    if (_listener != null) {
                        _listener.onAdDisplayed(AdMobBannerAd.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    Log.d(TAG, "BannerAd was clicked.");
                    if (_listener != null) {
                        _listener.onAdClicked(AdMobBannerAd.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    Log.d(TAG, "BannerAd closed (hidden).");
                    if (_listener != null) {
                        _listener.onAdHidden(AdMobBannerAd.this);
                    }
                }
            });

            // Only the latest paid event is kept; each new one overwrites the previous values.
            adView.setOnPaidEventListener(adValue -> {
                Log.d(TAG, "BannerAd paid event.");
                revenueValueMicros = adValue.getValueMicros();
                revenueCurrencyCode = adValue.getCurrencyCode();
                revenuePrecision = adValue.getPrecisionType();
            });

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        });

    }


    @Override
    public boolean showAd() {
        if (!isAdAvailable()) {
            Log.d(TAG, "No Banner ad available to show");
            return false;
        }

        activity.runOnUiThread(() -> {
            // A banner already in the layout is just made visible again, avoiding a second addView
            // on the same view.
            if (adView.getParent() != null) {
                adView.setVisibility(View.VISIBLE);
            } else {
                FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                ViewGroup adContainer = activity.findViewById(android.R.id.content);
                adContainer.addView(adView, adViewLayoutParams);
            }

            Log.d(TAG, "BannerAd shown");
        });

        return true;
    }

    public void hideAd() {
        // Visibility is checked on the calling thread, before the posted change runs.
        if (adView != null && adView.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(() -> {
                adView.setVisibility(View.GONE);

                Log.d(TAG, "BannerAd hidden");
            });
        }
    }

    @Override
    public boolean isAdAvailable() {
        return adLoaded && adView != null;
    }

    @Override
    public String getFormat() {
        return BANNER;
    }

    @Override
    public void findLoadedAdNetworkName() {
        if (adView != null && adView.getResponseInfo() != null) {
            adNetworkName = adView.getResponseInfo().getMediationAdapterClassName();
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Return the AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
