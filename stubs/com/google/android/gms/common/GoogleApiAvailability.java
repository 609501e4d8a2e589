/* Stand-in for Google Play services' GoogleApiAvailability (Play services on the device, absent here): there
   is no Play services error dialog to show, so showErrorDialogFragment shows nothing and returns false. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.DialogInterface;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Never shows a dialog, unlike Play services.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}
