/* Stand-in for the Facebook SDK's AppLinkData (deferred deep-link service, not served): the fetch answers null on the
   main looper, unless a test set a target link through setTestTargetUri. */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    private static volatile Uri testTargetUri;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** Test hook: later fetches find a deferred link to this target (null: none again). */
    public static void setTestTargetUri(Uri targetUri) {
        testTargetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        final Uri target = testTargetUri;
        // Posted to the main looper, while the SDK calls back on a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(target == null ? null : new AppLinkData(target));
            }
        });
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
