/* Stand-in for the Google Mobile Ads SDK's LoadAdError (ad service, not served): the error a failed ad load reports
   (the stand-ins report code 3, "No fill."). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
