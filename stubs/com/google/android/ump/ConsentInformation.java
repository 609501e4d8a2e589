/* Stand-in for the User Messaging Platform's ConsentInformation (consent service, not served): one per process;
   an update succeeds on the main looper and finds no consent form required, unless a test requires one with
   setTestConsentRequired; without a network it fails and the status stays as it was. */
package com.google.android.ump;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface PrivacyOptionsRequirementStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private static boolean testConsentRequired;

    private int consentStatus = ConsentStatus.UNKNOWN;
    private int privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    /**
     * Test only: true makes later updates report a consent form and privacy options as REQUIRED (the form, once
     * shown, leaves the status OBTAINED); false goes back to not required. Either way the status is reset.
     */
    public static void setTestConsentRequired(boolean required) {
        testConsentRequired = required;
        INSTANCE.consentStatus = ConsentStatus.UNKNOWN;
        INSTANCE.privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    private ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (network == null || !network.isConnected()) {
                failureListener.onConsentInfoUpdateFailure(new FormError(2, "No network."));
                return;
            }
            if (testConsentRequired) {
                if (consentStatus != ConsentStatus.OBTAINED) {
                    consentStatus = ConsentStatus.REQUIRED;
                }
                privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.REQUIRED;
            } else {
                consentStatus = ConsentStatus.NOT_REQUIRED;
                privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    /**
     * Also true while the status is UNKNOWN, before any update; UMP allows ads only once consent
     * is obtained or not required.
     */
    public boolean canRequestAds() {
        return consentStatus != ConsentStatus.REQUIRED;
    }

    public int getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }

    void formShown() {
        if (consentStatus == ConsentStatus.REQUIRED) {
            consentStatus = ConsentStatus.OBTAINED;
        }
    }
}
