/* Stand-in for the Facebook SDK's ShareDialog (share service, not served): canShow is true for any content (the
   dialog can always be opened); show() reports onCancel to the registered callback on the main looper, unless a test
   set a post id through setTestPostId; then it reports onSuccess with that id. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static volatile String testPostId;

    private FacebookCallback<Sharer.Result> callback;

    public enum Mode {
        NATIVE
    }

    public ShareDialog(Activity activity) {
    }

    /** Test hook: later dialogs post with this id (null: cancelled again). */
    public static void setTestPostId(String postId) {
        testPostId = postId;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * True for any content in any mode; the SDK says false when that mode cannot show it.
     */
    public boolean canShow(ShareContent content, Mode mode) {
        return content != null;
    }

    public void show(ShareContent content) {
        final FacebookCallback<Sharer.Result> cb = callback;
        final String postId = testPostId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (postId == null) {
                    cb.onCancel();
                } else {
                    cb.onSuccess(new Sharer.Result(postId));
                }
            }
        });
    }
}
