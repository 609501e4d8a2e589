/*
 * Handles any broadcast it is registered for by building a connectivity status string, sending a
 * NETWORK_CHANGE broadcast, showing the status as a long toast, and asking AppActivity to rerun
 * getNetworkType on its GL thread, which pushes type and status to native code.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static String NETWORK_CHANGE_INTENTNAME = "NETWORK_CHANGE";

    public static native void NetworkStatusChange( final boolean connected );

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String status = NetworkUtil.getConnectivityStatusString(context);

        context.sendBroadcast(new Intent(NETWORK_CHANGE_INTENTNAME));

        Toast.makeText(context, status,  Toast.LENGTH_LONG).show();

        // Needs AppActivity.mActivity to be set, since the call goes through that activity's GL
        // thread.
        AppActivity.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.getNetworkType();
            }
        });
    }
}
