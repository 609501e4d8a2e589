/* Stand-in for the Facebook SDK's ShareApi (share service, not served): share() reports onError to the callback on
   the main looper, unless a test set a post id through setTestPostId; then it reports onSuccess with that id. */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi {
    private static volatile String testPostId;

    private ShareApi() {
    }

    /** Test hook: later shares are posted with this id (null: error again). */
    public static void setTestPostId(String postId) {
        testPostId = postId;
    }

    /**
     * The content is ignored; only the test post id decides the outcome.
     */
    public static void share(ShareContent content, final FacebookCallback<Sharer.Result> callback) {
        final String postId = testPostId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (postId == null) {
                    callback.onError(new FacebookException("Facebook share service is not served"));
                } else {
                    callback.onSuccess(new Sharer.Result(postId));
                }
            }
        });
    }
}
