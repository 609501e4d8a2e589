/* Stand-in for the Meta Audience Network SDK's AdSettings (ad service, not served): keeps the data processing
   options it is given. */
package com.facebook.ads;

public final class AdSettings {
    private static String[] dataProcessingOptions;
    private static int dataProcessingCountry;
    private static int dataProcessingState;

    private AdSettings() {
    }

    /**
     * Stored only; nothing here reads them back.
     */
    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options == null ? null : options.clone();
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
