package org.cocos2dx.javascript;

/**
 * Short-lived tag describing why the app is about to pause.
 *
 * A caller tags a reason before leaving the app; the tag is read and
 * cleared with consume(), or inspected without clearing with peek().
 */
public final class PauseReasonTracker {

    /**
     * The START_ values mark pauses the app starts itself; the next four are system or user
     * pauses.
     */
    public enum Reason {
        START_INTERSTITIAL_AD,
        START_REWARDED_AD,
        START_BILLING,
        START_GOOGLE_SIGNIN,
        START_APPLE_SIGNIN,
        START_NOTIFICATION_PERMISSION,
        START_APP_UPDATE,
        START_APP_REVIEW,
        START_APP_DETAILS,
        START_PLAY_STORE,
        START_BROWSER,

        USER_LEAVE,              // user left the app (home/recents)
        SYSTEM_SCREEN_OFF,       // screen turned off
        MULTI_WINDOW,            // multi-window mode
        PIP,                     // picture-in-picture

        UNKNOWN                  // no reason tagged
    }

    /**
     * volatile so a tag written on one thread is seen by a pause handler on another; the two
     * fields are not updated as one unit.
     */
    private static volatile Reason pending = Reason.UNKNOWN;
    private static volatile long timestampMs = 0L;

    private PauseReasonTracker() {}

    /** Tag the reason for the NEXT pause. */
    public static void tag(Reason reason) {
        pending = reason;
        // Each tag overwrites the earlier one; only the latest reason is kept.
        timestampMs = System.currentTimeMillis();
    }

    /** Read and clear the tag. */
    public static Reason consume() {
        Reason r = pending;
        // The timestamp is left as it was, so lastTaggedAtMs still gives the last tag time after a
        // consume.
        pending = Reason.UNKNOWN;
        return r;
    }

    /** Read without clearing. */
    public static Reason peek() {
        return pending;
    }

    /** @return time of the last tag, in milliseconds. */
    public static long lastTaggedAtMs() {
        return timestampMs;
    }

    /** @return true if a specific external reason was tagged within windowMs. */
    public static boolean hasRecentExplicitTag(long windowMs) {
        // Does not clear the tag; the four passive reasons and UNKNOWN never count as explicit.
        Reason r = pending;
        return r != Reason.UNKNOWN
                && r != Reason.USER_LEAVE
                && r != Reason.SYSTEM_SCREEN_OFF
                && r != Reason.MULTI_WINDOW
                && r != Reason.PIP
                && Math.abs(System.currentTimeMillis() - timestampMs) <= windowMs;
    }

    public static String label(Reason reason) {
        switch (reason) {
            case START_INTERSTITIAL_AD: return "interstitial_ad_opened";
            case START_REWARDED_AD:     return "rewarded_ad_opened";
            case START_BILLING:         return "billing_flow_started";
            case START_GOOGLE_SIGNIN:   return "google_signin_started";
            case START_APPLE_SIGNIN:    return "apple_signin_started";
            case START_NOTIFICATION_PERMISSION: return "notification_permission_opened";
            case START_APP_UPDATE:      return "in_app_update_started";
            case START_APP_REVIEW:      return "in_app_review_started";
            case START_APP_DETAILS:     return "app_details_settings_opened";
            case START_PLAY_STORE:      return "play_store_opened";
            case START_BROWSER:         return "external_browser_opened";
            case USER_LEAVE:            return "user_left_app(home/recents)";
            case SYSTEM_SCREEN_OFF:     return "screen_off";
            case MULTI_WINDOW:          return "entered_multi_window";
            case PIP:                   return "entered_pip_mode";
            default:                    return "unknown";
        }
    }
}
