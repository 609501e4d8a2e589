package com.ralvavo.vegascraze;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ralvavo.vegascraze";
    public static final String ServiceMode = "production";
    public static final String FLAVOR = "playstoreProd";
    public static final String STANDARD_RV_AD_UNIT_ID = "YOUR_STANDARD_RV_AD_UNIT_ID";
    public static final String STANDARD_IS_AD_UNIT_ID = "YOUR_STANDARD_IS_AD_UNIT_ID";
    public static final String STANDARD_BN_AD_UNIT_ID = "YOUR_STANDARD_BN_AD_UNIT_ID";

    public static final String HIGH_VALUE_RV_AD_UNIT_ID = "YOUR_HIGH_VALUE_RV_AD_UNIT_ID";
    public static final String HIGH_VALUE_IS_AD_UNIT_ID = "YOUR_HIGH_VALUE_IS_AD_UNIT_ID";
    public static final String HIGH_VALUE_BN_AD_UNIT_ID = "YOUR_HIGH_VALUE_BN_AD_UNIT_ID";
    public static final String MAXADUNITID = "YOUR_MAX_AD_UNIT_ID";
    public static final String MAXADUNITID2 = "YOUR_MAX_AD_UNIT_ID_2";
    public static final String SERVER_CLIENT_CODE = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    public static final String FLAVOR_service = "prod";
    public static final String FLAVOR_market = "playstore";
    public static final String APP_APPLE_AUTH_URI = "https://game.example/content/api/auth/apple";
    public static final String APPMARKET = "playstore";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 147;
    public static final String VERSION_NAME = "1.1.9";
}
