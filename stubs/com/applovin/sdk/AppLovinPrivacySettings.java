/* Stand-in for the AppLovin SDK's AppLovinPrivacySettings (ad service, not served): keeps the "do not sell" flag it is given. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static Boolean doNotSell;

    private AppLovinPrivacySettings() {
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        AppLovinPrivacySettings.doNotSell = doNotSell;
    }
}
