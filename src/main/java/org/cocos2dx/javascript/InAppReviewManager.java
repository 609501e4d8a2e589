/*
 * Runs the Google Play in-app review flow and reports to AppActivity.onInAppReviewCallback as
 * JSON. launchReviewFlow tags a pause reason, asks the ReviewManager for a ReviewInfo and, on
 * success, launches the review with it. It reports {"result":true} once that flow completes, or
 * result false with the error text if the info request failed.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.json.JSONObject;

public class InAppReviewManager {

    String TAG = "InAppReviewManager";

    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    private AppActivity appActivity;

    public InAppReviewManager(AppActivity activity) {
        appActivity = activity;
        reviewManager = ReviewManagerFactory.create(appActivity);
    }

    public void launchReviewFlow() {
        // The tag is set before the request starts, and it is set even when the request later
        // fails.
        PauseReasonTracker.tag(PauseReasonTracker.Reason.START_APP_REVIEW);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(appActivity, reviewInfo);
                // The listener does not check task2's outcome, so true means only that the flow
                // finished, not that a review was left.
                flow.addOnCompleteListener(task2 -> {
                    String successMsg = "ReviewFlow succeed";
                    Log.d(TAG, successMsg);
                    String result = "{\"result\":true}";
                    AppActivity.onInAppReviewCallback(result);
                });
            } else {
                Exception exception = task.getException();
                // There was some problem, continue regardless of the result.
                String errorMsg = exception != null ? exception.getMessage() : "Unknown error";
                // getMessage may also return null, so both null cases end as "Unknown error";
                // JSONObject.quote then escapes the text into a valid JSON string.
                errorMsg = errorMsg != null ? errorMsg : "Unknown error";
                Log.e(TAG, "ReviewFlow failed: " + errorMsg);
                String errorJson = "{\"result\":false,\"error\":" + JSONObject.quote(errorMsg) + "}";
                AppActivity.onInAppReviewCallback(errorJson);
            }
        });
    }


}
