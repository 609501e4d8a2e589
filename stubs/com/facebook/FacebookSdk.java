/* Stand-in for the Facebook SDK's FacebookSdk (sign-in and social services, not served): initialised from the start,
   as the real SDK initialises itself when the app starts; keeps the app id, the context and the logging behaviours. */
package com.facebook;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static final Set<LoggingBehavior> LOGGING_BEHAVIORS =
            Collections.synchronizedSet(new HashSet<LoggingBehavior>());
    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return true;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING_BEHAVIORS.add(behavior);
    }

    public static String getSdkVersion() {
        return "0.0.0-standin";
    }

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }

    /**
     * Null until setApplicationId, unlike Facebook, which reads it from the manifest.
     */
    public static String getApplicationId() {
        return applicationId;
    }
}
