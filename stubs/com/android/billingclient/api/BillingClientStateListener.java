/* Stand-in for the Play Billing Library's BillingClientStateListener (billing service, not served). */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
