/*
 * Checks Google Play for an app update and starts the update flow, reporting each outcome as a
 * JSON string to AppActivity.onInAppUpdateCallback. The two check methods differ only in which
 * update type they try first. Each one fetches AppUpdateInfo, then reports update_failed or
 * update_unavailable, or starts a flow under its own request code. The owning activity must pass
 * activity results to onActivityResult, which turns those two codes into true, user_cancel or
 * update_failed.
 */
package org.cocos2dx.javascript;

import static com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE;
import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateManager {
    String TAG = "InAppUpdateManager";

    /**
     * These codes let onActivityResult tell update results apart from any other result the
     * activity receives.
     */
    public static final int IMMEDIATE_UPDATE_REQUEST_CODE = 123;
    public static final int FLEXIBLE_UPDATE_REQUEST_CODE = 124;

    private final AppActivity appActivity;
    private final AppUpdateManager appUpdateManager;

    public InAppUpdateManager(AppActivity appActivity) {
        this.appActivity = appActivity;
        this.appUpdateManager = AppUpdateManagerFactory.create(appActivity);
    }

    /**
     * Prefers an immediate update and falls back to flexible; if neither type is allowed, no
     * callback is sent at all. A failed info request reports update_failed.
     */
    public void checkForImmediateUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnFailureListener(e -> onUpdateFailed());
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Any availability other than UPDATE_AVAILABLE, including an update already in
            // progress or an unknown state, is reported as update_unavailable.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                Log.d(TAG, "checkForImmediateUpdate: UPDATE_AVAILABLE");
                if (appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                    startImmediateUpdate(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE)) {
                    startFlexibleUpdate(appUpdateInfo);
                }
            } else {
                Log.d(TAG, "checkForImmediateUpdate: UPDATE_UNAVAILABLE");
                AppActivity.onInAppUpdateCallback("{\"result\":false,\"error\":\"update_unavailable\"}");
            }
        });
    }

    /**
     * Mirrors checkForImmediateUpdate with flexible tried first; if neither type is allowed, no
     * callback is sent.
     */
    public void checkForFlexibleUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnFailureListener(e -> onUpdateFailed());
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                Log.d(TAG, "checkForImmediateUpdate: UPDATE_AVAILABLE");
                if (appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE)) {
                    startFlexibleUpdate(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                    startImmediateUpdate(appUpdateInfo);
                }
            } else {
                Log.d(TAG, "checkForFlexibleUpdate: UPDATE_UNAVAILABLE");
                AppActivity.onInAppUpdateCallback("{\"result\":false,\"error\":\"update_unavailable\"}");
            }
        });
    }

    /**
     * A SendIntentException is printed and reported as update_failed.
     */
    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        // The pause reason is tagged before the flow starts, and it is tagged even if starting
        // throws.
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_APP_UPDATE);
        try {
            // The outcome arrives later through onActivityResult with
            // IMMEDIATE_UPDATE_REQUEST_CODE.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    IMMEDIATE,
                    appActivity,
                    IMMEDIATE_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            onUpdateFailed();
        }
    }

    /**
     * Same as startImmediateUpdate, but uses the flexible type and its own request code.
     */
    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_APP_UPDATE);
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    FLEXIBLE,
                    appActivity,
                    FLEXIBLE_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            onUpdateFailed();
        }
    }

    /**
     * Every failure path, from the info request, the flow start and the activity result, sends
     * this same JSON.
     */
    private void onUpdateFailed() {
        AppActivity.onInAppUpdateCallback("{\"result\":false,\"error\":\"update_failed\"}");
    }

    public void onActivityResult(int requestCode, int resultCode) {
        // Other request codes return early, so the activity can pass every result here.
        if (requestCode != IMMEDIATE_UPDATE_REQUEST_CODE
                && requestCode != FLEXIBLE_UPDATE_REQUEST_CODE) {
            return;
        }

        String resultJson;
        if (resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "onActivityResult: 업데이트 성공");

            resultJson = "{\"result\":true}";
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d(TAG, "onActivityResult: 업데이트 취소");
            resultJson = "{\"result\":false,\"error\":\"user_cancel\"}";
        } else {
            Log.d(TAG, "onActivityResult: 업데이트 실패");
            resultJson = "{\"result\":false,\"error\":\"update_failed\"}";
        }

        AppActivity.onInAppUpdateCallback(resultJson);
    }
}
