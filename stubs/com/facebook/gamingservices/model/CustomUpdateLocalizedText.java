/* Stand-in for the Facebook SDK's CustomUpdateLocalizedText (gaming services, not served): a default text and its
   translations by locale, kept as given. */
package com.facebook.gamingservices.model;

import java.util.HashMap;

public class CustomUpdateLocalizedText {
    final String defaultText;
    final HashMap<String, String> localizations;

    public CustomUpdateLocalizedText(String defaultText, HashMap<String, String> localizations) {
        this.defaultText = defaultText;
        this.localizations = localizations;
    }
}
