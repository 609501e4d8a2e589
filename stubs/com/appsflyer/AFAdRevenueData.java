/* Stand-in for the AppsFlyer SDK's AFAdRevenueData (attribution service; the served SDK lacks it): keeps one ad
   revenue record. */
package com.appsflyer;

public final class AFAdRevenueData {
    private final String monetizationNetwork;
    private final MediationNetwork mediationNetwork;
    private final String currencyIso4217Code;
    private final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork,
            String currencyIso4217Code, double revenue) {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currencyIso4217Code = currencyIso4217Code;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return "AFAdRevenueData{" + monetizationNetwork + ", " + mediationNetwork + ", "
                + currencyIso4217Code + ", " + revenue + "}";
    }
}
