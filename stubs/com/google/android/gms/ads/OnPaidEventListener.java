/* Stand-in for the Google Mobile Ads SDK's OnPaidEventListener (ad service, not served): told the revenue of an ad. */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
