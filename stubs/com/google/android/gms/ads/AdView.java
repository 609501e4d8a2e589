/* Stand-in for the Google Mobile Ads SDK's AdView (banner ad service, not served): a view whose loadAd reports
   "No fill." on the main looper, unless a test made a banner available with setTestAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static String testAdapterClassName;
    private static AdValue testPaidValue;
    private static boolean testClicked;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    /**
     * Test only: a non-null adapter class name makes every later loadAd fill (null goes back to no fill); the
     * filled banner then reports paidValue (if not null) and, when clicked, onAdClicked, onAdOpened, onAdClosed.
     */
    public static void setTestAd(String mediationAdapterClassName, AdValue paidValue, boolean clicked) {
        testAdapterClassName = mediationAdapterClassName;
        testPaidValue = paidValue;
        testClicked = clicked;
    }

    public AdView(Context context) {
        super(context);
    }

    /**
     * Can be set again here; the SDK throws IllegalStateException on a second call.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Same here: the SDK throws on a second call.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        final String adapter = testAdapterClassName;
        final AdValue paidValue = testPaidValue;
        final boolean clicked = testClicked;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (destroyed) {
                return;
            }
            if (adapter == null) {
                responseInfo = null;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
                return;
            }
            responseInfo = new ResponseInfo(adapter);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
        main.post(() -> {
            if (destroyed || adapter == null) {
                return;
            }
            if (paidValue != null && onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(paidValue);
            }
            if (clicked && adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        onPaidEventListener = null;
        responseInfo = null;
    }
}
