/* Stand-in for the Vungle (Liftoff) SDK's VunglePrivacySettings (ad service, not served): keeps the privacy
   statuses it is given. */
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean ccpaStatus;
    private static Boolean gdprStatus;
    private static String gdprMessageVersion;

    private VunglePrivacySettings() {
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpaStatus = optIn;
    }

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
    }
}
