/* Stand-in for Play Core's AppUpdateManager (Play Store host, not here): no update is offered unless a test
   offers one with setTestUpdate, and the info request fails without a network. An allowed update flow is
   started as an activity for result with the caller's request code (action UPDATE_FLOW_ACTION, extra
   "updateType"), so the test answers it through onActivityResult. */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppUpdateManager {
    private static final String UPDATE_FLOW_ACTION = "com.google.android.play.core.appupdate.STAND_IN_UPDATE_FLOW";

    private static boolean offered;
    private static boolean immediateAllowed;
    private static boolean flexibleAllowed;

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    // Test hook: whether an update is offered, and which kinds (immediate, flexible) it allows.
    public static void setTestUpdate(boolean available, boolean immediate, boolean flexible) {
        offered = available;
        immediateAllowed = immediate;
        flexibleAllowed = flexible;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Tasks.forException(new IllegalStateException("No network to reach the store."));
        }
        return Tasks.forResult(new AppUpdateInfo(offered, immediateAllowed, flexibleAllowed));
    }

    /**
     * Unless an activity handles UPDATE_FLOW_ACTION, Android throws ActivityNotFoundException
     * here, whereas Play Core opens its own update flow.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        if (appUpdateInfo == null || !appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        activity.startActivityForResult(new Intent(UPDATE_FLOW_ACTION).putExtra("updateType", appUpdateType),
                requestCode);
        return true;
    }
}
