/* Stand-in for the Facebook SDK's gamingservices.GameRequestDialog (gaming services, not served): show() reports
   onCancel to the registered callback on the main looper, unless a test set a sent request through
   setTestResult. */
package com.facebook.gamingservices;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static volatile Result testResult;

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    /** Test hook: later requests are sent with this id to these recipients (null id: cancelled again). */
    public static void setTestResult(String requestId, List<String> recipients) {
        testResult = requestId == null ? null : new Result(requestId, recipients);
    }

    /**
     * The CallbackManager is ignored; the result comes straight to this callback.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        final FacebookCallback<Result> cb = callback;
        final Result result = testResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (result == null) {
                    cb.onCancel();
                } else {
                    cb.onSuccess(result);
                }
            }
        });
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients == null
                    ? new ArrayList<String>() : new ArrayList<String>(requestRecipients);
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
