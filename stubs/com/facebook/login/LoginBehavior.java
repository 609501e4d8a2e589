/* Stand-in for the Facebook SDK's LoginBehavior (sign-in service, not served). */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY,
    DEVICE_AUTH
}
