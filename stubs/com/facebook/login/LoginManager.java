/* Stand-in for the Facebook SDK's LoginManager (sign-in service, not served): a login reports onCancel to the
   registered callback on the main looper, unless a test set an account through setTestAccount; then, on the main
   looper, the account's token (with the permissions asked for added) becomes the current AccessToken, the
   AccessTokenTrackers are told, and the callback gets onSuccess. logOut clears the token and tells the trackers. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile AccessToken testAccount;

    private volatile FacebookCallback<LoginResult> callback;
    private volatile LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: later logins sign in to this account (null: cancelled again). */
    public static void setTestAccount(AccessToken account) {
        testAccount = account;
    }

    /**
     * The manager is ignored; the SDK delivers results only through
     * CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Kept but never read.
     */
    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        // The SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Collection<String> permissions) {
        final FacebookCallback<LoginResult> cb = callback;
        final AccessToken account = testAccount;
        final List<String> asked = permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    if (cb != null) {
                        cb.onCancel();
                    }
                    return;
                }
                Set<String> granted = new HashSet<String>(account.getPermissions());
                AccessToken old = AccessToken.getCurrentAccessToken();
                if (old != null) {
                    granted.addAll(old.getPermissions());
                }
                granted.addAll(asked);
                AccessToken.setCurrentAccessToken(new AccessToken(account.getToken(), account.getUserId(), granted,
                        account.getGraphDomain()));
                if (cb != null) {
                    cb.onSuccess(new LoginResult());
                }
            }
        });
    }
}
