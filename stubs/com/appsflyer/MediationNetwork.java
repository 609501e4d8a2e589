/* Stand-in for the AppsFlyer SDK's MediationNetwork (attribution service; the served SDK lacks it): the
   mediation network of an ad revenue record. */
package com.appsflyer;

public enum MediationNetwork {
    GOOGLE_ADMOB
}
