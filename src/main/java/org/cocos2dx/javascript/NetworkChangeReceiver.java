package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AppActivity.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.getNetworkType();
            }
        });
    }
}
