/*
 * Holds the state shared by the three ad formats: the activity and ad unit they load with, the
 * listener they report to, and the network name and revenue of the loaded ad. Subclasses fill the
 * revenue fields from paid events and reset them through clearRevenue. Callers read those values
 * through the getters here.
 */
package org.cocos2dx.javascript.admediation;

import android.app.Activity;

import com.google.android.gms.ads.AdValue;

public abstract class AdMobAd {
    public static final String BANNER = "BANNER";
    public static final String INTER = "INTER";
    public static final String REWARDED = "REWARDED";
    protected final String adUnitId;
    protected final Activity activity;
    /**
     * Null until setListener is called; subclasses check it before each callback, so an unset
     * listener just skips the report.
     */
    protected AdMobAdListener _listener;
    protected String adNetworkName = "";
    protected long revenueValueMicros = 0;
    protected String revenueCurrencyCode = "";
    protected int revenuePrecision = AdValue.PrecisionType.UNKNOWN;
    public AdMobAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setListener(AdMobAdListener listener) {
        this._listener = listener;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }
    public abstract String getFormat();
    public abstract void loadAd();
    public abstract boolean isAdAvailable();
    public abstract boolean showAd();
    public abstract void clear();
    public abstract void findLoadedAdNetworkName();
    public String getNetworkName() {
        return this.adNetworkName;
    }
    /**
     * Converts micros to whole currency units, e.g. 1,500,000 micros gives 1.5 in the unit named
     * by the currency code.
     */
    public double getRevenue() {
        return this.revenueValueMicros * 1E-6d;
    }
    public String getRevenueCurrencyCode() {
        return this.revenueCurrencyCode;
    }
    public String getRevenuePrecision() {
        // UNKNOWN shares its case with default, so any precision value not listed here also yields
        // "UNKNOWN".
        switch (this.revenuePrecision) {
            case AdValue.PrecisionType.UNKNOWN:
            default:
                return "UNKNOWN";
            case AdValue.PrecisionType.ESTIMATED:
                return "ESTIMATED";
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                return "PUBLISHER_PROVIDED";
            case AdValue.PrecisionType.PRECISE:
                return "PRECISE";
        }
    }
    public void clearRevenue() {
        revenueValueMicros = 0;
        revenueCurrencyCode = "";
        revenuePrecision = AdValue.PrecisionType.UNKNOWN;
    }

}
