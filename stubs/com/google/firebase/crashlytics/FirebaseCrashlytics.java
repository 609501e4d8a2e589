/* Stand-in for Firebase Crashlytics' FirebaseCrashlytics (crash-report service, not served): nothing is
   sent; the user id, custom keys and log lines (the latest 1000) are kept, and the keys can be read back. */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    /**
     * The 1000-line cap belongs to this stub. Crashlytics instead bounds its log by size, at 64 kB
     * per session.
     */
    private static final int MAX_LOG_LINES = 1000;
    private static FirebaseCrashlytics instance;

    private String userId;
    /**
     * Keys are unlimited here, whereas Crashlytics keeps at most 64 custom key/value pairs.
     */
    private final Map<String, Object> customKeys = new LinkedHashMap<>();
    private final List<String> logLines = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void log(String message) {
        logLines.add(message);
        if (logLines.size() > MAX_LOG_LINES) {
            logLines.remove(0);
        }
    }

    public synchronized void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, float value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, double value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    // Read-back for tests.
    public synchronized String getUserId() {
        return userId;
    }

    public synchronized Map<String, Object> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }
}
