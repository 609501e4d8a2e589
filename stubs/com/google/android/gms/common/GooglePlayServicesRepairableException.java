/* Stand-in for Google Play services' GooglePlayServicesRepairableException (Play services on the device,
   absent here): the checked exception AdvertisingIdClient.getAdvertisingIdInfo declares. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
