/* Stand-in for the Play Billing Library's ConsumeResponseListener (billing service, not served). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
