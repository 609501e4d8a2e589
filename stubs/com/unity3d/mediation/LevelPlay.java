/* Stand-in for the Unity LevelPlay SDK's LevelPlay (ad service, not served): keeps the consent flag and meta data it is given. */
package com.unity3d.mediation;

import java.util.HashMap;
import java.util.Map;

public final class LevelPlay {
    private static final Map<String, String> metaData = new HashMap<>();
    private static Boolean consent;

    private LevelPlay() {
    }

    public static void setConsent(boolean consent) {
        LevelPlay.consent = consent;
    }

    public static void setMetaData(String key, String value) {
        synchronized (metaData) {
            metaData.put(key, value);
        }
    }
}
