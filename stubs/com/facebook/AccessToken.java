/* Stand-in for the Facebook SDK's AccessToken (sign-in service, not served): a token kept as given; no token is
   current until a login with a test account (LoginManager.setTestAccount) succeeds or a test sets one here. */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final String graphDomain;

    public AccessToken(String token, String userId, Collection<String> permissions, String graphDomain) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.graphDomain = graphDomain;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets (or with null clears) the current token and tells the AccessTokenTrackers. LoginManager uses it. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        AccessTokenTracker.notifyChanged(old, token);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getGraphDomain() {
        return graphDomain;
    }

    /**
     * Always false here; Facebook compares the token's expiry time with now.
     */
    public boolean isExpired() {
        return false;
    }
}
