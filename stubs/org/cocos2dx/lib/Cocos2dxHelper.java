/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not served): string values
 * kept in the app's SharedPreferences, and the activity-result listeners of the engine.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext;
    private static final List<PreferenceManager.OnActivityResultListener> sListeners = new ArrayList<>();

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.add(listener);
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : new ArrayList<>(sListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
