/* Stand-in for the Facebook SDK's LoggingBehavior (SDK logging settings, not served). */
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only REQUESTS is defined here; the SDK's enum has more values.
     */
    REQUESTS
}
