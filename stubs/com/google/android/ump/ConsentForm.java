/* Stand-in for the User Messaging Platform's ConsentForm (consent service, not served): only its dismissal listener is used. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
