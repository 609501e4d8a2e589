/* Stand-in for the Facebook SDK's LoginResult (sign-in service, not served): what LoginManager passes to onSuccess. */
package com.facebook.login;

public class LoginResult {
    /**
     * Carries no token or permissions, unlike the SDK's LoginResult.
     */
    LoginResult() {
    }
}
