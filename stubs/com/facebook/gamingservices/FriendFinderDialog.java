/* Stand-in for the Facebook SDK's FriendFinderDialog (gaming services, not served): show() reports onCancel to the
   registered callback on the main looper, unless a test set success through setTestSuccess. */
package com.facebook.gamingservices;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class FriendFinderDialog {
    private static volatile boolean testSuccess;

    private FacebookCallback<Result> callback;

    public FriendFinderDialog(Activity activity) {
    }

    /** Test hook: later dialogs report onSuccess (false: cancelled again). */
    public static void setTestSuccess(boolean success) {
        testSuccess = success;
    }

    /**
     * The CallbackManager is ignored; the result comes straight to this callback.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show() {
        final FacebookCallback<Result> cb = callback;
        final boolean success = testSuccess;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (success) {
                    cb.onSuccess(new Result());
                } else {
                    cb.onCancel();
                }
            }
        });
    }

    public static class Result {
        Result() {
        }
    }
}
