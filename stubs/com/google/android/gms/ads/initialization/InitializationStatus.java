/* Stand-in for the Google Mobile Ads SDK's InitializationStatus (ad service, not served): handed to the init listener; nothing reads it. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
