package org.cocos2dx.javascript.admediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.cocos2dx.javascript.AppActivity;

/**
 * Lazy singleton around the UMP consent information; the first caller's context is the one kept.
 */
public class GoogleMobileAdsConsentManager {

    private ConsentInformation consentInformation;
    private static GoogleMobileAdsConsentManager instance;

    /**
     * Private constructor; use getInstance.
     */
    private GoogleMobileAdsConsentManager(Context context) {
        // Create a ConsentInformation object.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        // Not synchronized; a context passed by later callers is ignored.
        if (instance == null) instance = new GoogleMobileAdsConsentManager(context);
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Returns true unless a consent form is still required.
     */
    public boolean isConsentObtained() {
        return consentInformation.getConsentStatus()
            != ConsentInformation.ConsentStatus.REQUIRED;
    }
    
    /*
     * Interface for a callback to be invoked after gathering consent.
     */
    public interface OnConsentGatheringCompleteListener {
        /*
         * Method to be invoked after gathering consent.
         * param error to inform the host whether the comsent was updated successfully
         */
        void consentGatheringComplete(FormError error);
    }

    /*
     * Helper method to call the UMP SDK methods to request consent information
     * and load/show a consent form if necessary.
     */
    public void gatherConsent(
            Activity activity,
            OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {

        ConsentRequestParameters params = buildConsentRequestParameters(activity);
        // Both outcomes end in consentGatheringComplete: with the form error on failure, or after
        // the form step on success.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    loadAndShowConsentFormIfRequired(activity, onConsentGatheringCompleteListener);
                },
                formError -> onConsentGatheringCompleteListener.consentGatheringComplete(formError));
    }

    /* Helper method to call the UMP SDK method to load and show a consent form. */
    private void loadAndShowConsentFormIfRequired(Activity activity, OnConsentGatheringCompleteListener listener) {
        // The listener gets the dismissal error, which is null when the form closed normally or
        // was not needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete);
    }

    public void showPrivacyOptionsForm(
            Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }

    private ConsentRequestParameters buildConsentRequestParameters(Activity activity) {
        // Create ConsentRequestParameters
        // and set tag for under age of consent to false.

        // Outside production, debug settings simulate a user in the European Economic Area (EEA)
        // using the methods setDebugGeography and addTestDeviceHashedId.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("485DB0F711FFD332C95DBA0144189157")
        .build();

        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false);
        // Debug settings that simulate the EEA apply in every service mode except "production";
        // the string match is exact.
        if(!AppActivity.getServiceMode().equals("production")) {
            builder.setConsentDebugSettings(debugSettings);
        }
        return builder.build();
    }

    /* Interface for a callback to be invoked after checking if a consent form is required. */
    public interface OnCheckRequireConsentFormCompleteListener {
        /* Method to be invoked after checking if a consent form is required.
         * param isRequired Flag to indicate whether a consent form is required.
         */
        void checkRequireConsentFormComplete(boolean isRequired);
    }


    public void checkRequireConsentForm(Activity activity, OnCheckRequireConsentFormCompleteListener listener) {

        ConsentRequestParameters params = buildConsentRequestParameters(activity);

        // Refreshes the stored consent information from this activity before the update request.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        // Request an update to the consent information.
        consentInformation.requestConsentInfoUpdate(activity,
                params,
                () -> {
                    // Only REQUIRED counts; unknown or obtained status reports false.
                    boolean isRequired = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
                    listener.checkRequireConsentFormComplete(isRequired);
                }, formError -> {
                    Log.e("GoogleMobileAdsConsentManager", "Consent info update failed: " + formError.getMessage());
                    // The status kept from the last update answers, e.g. when offline.
                    listener.checkRequireConsentFormComplete(!isConsentObtained());
                }
        );
    }
}
