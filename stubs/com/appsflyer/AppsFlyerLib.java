/* Stand-in for the AppsFlyer SDK's AppsFlyerLib (attribution service; the served SDK lacks AFAdRevenueData):
   one per process; keeps what it is given and sends nothing. */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Records calls in memory and sends nothing, unlike the SDK. The UID is made on first request and
 * lasts only for this process, whereas the SDK keeps its id across launches.
 */
public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<String> eventNames = new ArrayList<>();
    private final List<Map<String, Object>> eventValues = new ArrayList<>();
    private final List<AFAdRevenueData> adRevenues = new ArrayList<>();
    private final List<Map<String, Object>> adRevenueParams = new ArrayList<>();
    private boolean started;
    private String customerUserId;
    private String appsFlyerUID;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        started = true;
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (appsFlyerUID == null) {
            appsFlyerUID = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
        }
        return appsFlyerUID;
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        eventNames.add(eventName);
        this.eventValues.add(eventValues == null ? null : new HashMap<>(eventValues));
    }

    public synchronized void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        adRevenues.add(adRevenueData);
        adRevenueParams.add(additionalParameters == null ? null : new HashMap<>(additionalParameters));
    }
}
