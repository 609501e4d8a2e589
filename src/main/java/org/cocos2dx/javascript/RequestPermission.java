/*
 * Wraps runtime permission checks and requests around one activity kept in a static field. Init
 * must run first, because every static method passes that activity to AndroidX. Requests use code
 * 7171, and a matching result is forwarded to native code.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * This is a RequestPermission used to request permissions.
 *
 */

public class RequestPermission {
    private static final String TAG = "RequestPermission";

    private static Activity mActivity;

    /**
     * Stores the activity used for permission checks and requests.
     */
    public void Init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Forwards the result of a permission request to the native onPermissionsResult callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] lsPermissions, int[] lsResult) {

        // Results with any other request code are ignored. Only the first entry is reported, and
        // an empty result array, as when the request is interrupted, is sent as -1.
        if (requestCode == MY_PERMISSIONS_REQUEST_NUMBER) {
            Log.d(TAG, "onRequestPermissionsResult: " + requestCode + ", " + (lsResult.length > 0 ? lsResult[0] == PackageManager.PERMISSION_GRANTED : "false"));
            onPermissionsResult(requestCode, (lsResult.length > 0 ? lsResult[0] : -1));
        }
    }

    native private static void onPermissionsResult(int requestCode, int result);

    /**
     * Returns true only when the permission is currently granted to the stored activity.
     */
    public static boolean IsPermission(String permit) {
        int permissionCheck = ContextCompat.checkSelfPermission(mActivity, permit);
        Log.d(TAG, permit + ", permissionCheck: " + permissionCheck);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(String permit) {
        return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permit);
    }

    public static void RequestPermission(String permit) {
        Log.d(TAG, "RequestPermission" + permit);
        // The rationale check changes only the log line; the request is made in both cases.
        if (shouldShowRequestPermissionRationale(permit)) {
            Log.d(TAG, "RequestPermission 1");
        } else {
            Log.d(TAG, "RequestPermission 2");
        }
        ActivityCompat.requestPermissions(mActivity, new String[]{permit}, MY_PERMISSIONS_REQUEST_NUMBER);
    }

    // the requestcode.
    public final static int MY_PERMISSIONS_REQUEST_NUMBER = 7171;
}
