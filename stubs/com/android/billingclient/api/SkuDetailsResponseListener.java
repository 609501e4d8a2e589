/* Stand-in for the Play Billing Library's SkuDetailsResponseListener (billing service, not served). */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
