/* Stand-in for the Facebook SDK's ContextChooseDialog (gaming services, not served): show() reports onCancel to the
   registered callback on the main looper, unless a test set a context id through setTestContextID; then it reports
   onSuccess with that id and makes it the current GamingContext. */
package com.facebook.gamingservices;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.gamingservices.model.ContextChooseContent;

public class ContextChooseDialog {
    private static volatile String testContextID;

    private FacebookCallback<Result> callback;

    public ContextChooseDialog(Activity activity) {
    }

    /** Test hook: later dialogs succeed with this context id (null: cancelled again). */
    public static void setTestContextID(String contextID) {
        testContextID = contextID;
    }

    /**
     * The CallbackManager is ignored; the SDK routes the result through it, but this stub calls
     * back directly.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(ContextChooseContent content) {
        final FacebookCallback<Result> cb = callback;
        final String contextID = testContextID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (contextID != null) {
                    GamingContext.setCurrent(contextID);
                }
                if (cb == null) {
                    return;
                }
                if (contextID == null) {
                    cb.onCancel();
                } else {
                    cb.onSuccess(new Result(contextID));
                }
            }
        });
    }

    public static class Result {
        private final String contextID;

        Result(String contextID) {
            this.contextID = contextID;
        }

        public String getContextID() {
            return contextID;
        }
    }
}
