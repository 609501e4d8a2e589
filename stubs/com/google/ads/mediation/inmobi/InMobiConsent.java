/* Stand-in for the InMobi mediation adapter's InMobiConsent (ad service, not served): keeps the GDPR consent
   object it is given. */
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {
    private static JSONObject gdprConsent;

    private InMobiConsent() {
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        gdprConsent = consentObject;
    }
}
