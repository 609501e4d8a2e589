/* Stand-in for Google Play services' AdvertisingIdClient (Play services on the device, absent here): with no
   Play services there is no advertising id, so getAdvertisingIdInfo throws IllegalStateException unless a
   test gives an Info with setTestInfo. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class AdvertisingIdClient {
    private static volatile Info testInfo;

    private AdvertisingIdClient() {
    }

    // Test hook: the advertising id info the device answers with (null: Play services absent).
    public static void setTestInfo(Info info) {
        testInfo = info;
    }

    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesRepairableException {
        Info info = testInfo;
        // Here the SDK throws GooglePlayServicesNotAvailableException; its IllegalStateException
        // is for main-thread calls, which this stub never checks.
        if (info == null) {
            throw new IllegalStateException("Google Play services is not available on this device.");
        }
        return info;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.id = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }

        @Override
        public String toString() {
            return "Info{id=" + id + ", limitAdTrackingEnabled=" + limitAdTrackingEnabled + "}";
        }
    }
}
