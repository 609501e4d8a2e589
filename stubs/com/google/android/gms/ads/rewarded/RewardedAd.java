/* Stand-in for the Google Mobile Ads SDK's RewardedAd (ad service, not served): load reports "No fill." on the
   main looper, unless a test made an ad available with setTestAd; a loaded ad shows once. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public final class RewardedAd {
    private static String testAdapterClassName;
    private static AdValue testPaidValue;
    private static RewardItem testReward;
    private static boolean testClicked;

    private final ResponseInfo responseInfo;
    private final AdValue paidValue;
    private final RewardItem reward;
    private final boolean clicked;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    /**
     * Test only: a non-null adapter class name makes every later load fill (null goes back to no fill); a shown
     * ad then reports paidValue (if not null), onAdClicked when clicked, and the reward (if not null).
     */
    public static void setTestAd(String mediationAdapterClassName, AdValue paidValue, RewardItem reward,
            boolean clicked) {
        testAdapterClassName = mediationAdapterClassName;
        testPaidValue = paidValue;
        testReward = reward;
        testClicked = clicked;
    }

    private RewardedAd(String adapterClassName, AdValue paidValue, RewardItem reward, boolean clicked) {
        this.responseInfo = new ResponseInfo(adapterClassName);
        this.paidValue = paidValue;
        this.reward = reward;
        this.clicked = clicked;
    }

    /**
     * The ad unit id and request are ignored here: the SDK sends them to the ad server, while this
     * stub fills or fails only from the values setTestAd held when load was called.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback loadCallback) {
        final String adapter = testAdapterClassName;
        final AdValue paidValue = testPaidValue;
        final RewardItem reward = testReward;
        final boolean clicked = testClicked;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter == null) {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adapter, paidValue, reward, clicked));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (shown || activity == null || activity.isFinishing()) {
            final AdError error = shown
                    ? new AdError(1, "The ad has already been shown.")
                    : new AdError(3, "No activity to show the ad in.");
            main.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(error);
                }
            });
            return;
        }
        shown = true;
        // These two posts play the whole showing at once. The ad is dismissed right after the
        // reward, with no user action, and onAdImpression is never called. The SDK, by contrast,
        // reports an impression and dismisses only when the user closes the ad.
        main.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            if (paidValue != null && onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(paidValue);
            }
            if (clicked && fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdClicked();
            }
            if (reward != null && rewardListener != null) {
                rewardListener.onUserEarnedReward(reward);
            }
        });
        main.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
