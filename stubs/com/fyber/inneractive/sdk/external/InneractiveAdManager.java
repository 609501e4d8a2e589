/* Stand-in for the DT Exchange (Fyber) SDK's InneractiveAdManager (ad service, not served): keeps the privacy
   values it is given. */
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private static String usPrivacyString;
    private static Boolean gdprConsent;
    private static String gdprConsentString;

    private InneractiveAdManager() {
    }

    public static void setUSPrivacyString(String value) {
        usPrivacyString = value;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String value) {
        gdprConsentString = value;
    }
}
