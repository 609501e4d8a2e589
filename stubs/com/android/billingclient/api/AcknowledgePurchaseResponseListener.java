/* Stand-in for the Play Billing Library's AcknowledgePurchaseResponseListener (billing service, not served). */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
