/*
 * Receives deep-link launches, keeps the link in a static field and starts AppActivity, finishing
 * itself whether or not there is a link. The engine later reads the link through getDeepLinkPath,
 * where a link saved from a notification takes priority.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DeepLinksActivity extends AppCompatActivity {

    private static final String TAG = ">> DeepLinksActivity : ";
    private static final String DEEP_LINK_BASE_URL = "dlvegascraze://deeplinking?";
    private static String mDeepLinkPath = DEEP_LINK_BASE_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "DeepLinkActivity onCreate");

        Intent intent = getIntent();
        if (intent == null) {
            Log.d(TAG, "Intent is null.");
            finish();
            return;
        }
        String deepLinkData = intent.getDataString();
        String deepLinkString = intent.getStringExtra("deeplink");
        // Finishes without starting AppActivity when neither the intent data nor the "deeplink"
        // extra is present.
        if (deepLinkData == null && deepLinkString == null) {
            Log.d(TAG, "No valid deep link data found.");
            finish();
            return;
        }
        Log.d(TAG, "Get data string from Intent: " + deepLinkData);
        Log.d(TAG, "DeepLink string from Intent: " + deepLinkString);
        AppActivity.Crashlytics_Log("[bin]", "DeepLinksActivity onCreate", 3);
        
        // Use deepLinkData if available, otherwise fall back to deepLinkString
        mDeepLinkPath = (deepLinkData != null) ? deepLinkData : deepLinkString;

        Intent appIntent = new Intent(this, AppActivity.class);
        startActivity(appIntent);
        finish();
    }

    public static String getDeepLinkPath() {
        String deepLink = Cocos2dxHelper.getStringForKey("NOTIFICATION_DEEP_LINK", "");
        if (!TextUtils.isEmpty(deepLink)) {
            mDeepLinkPath = deepLink;
        }
        if (!TextUtils.isEmpty(mDeepLinkPath) && !mDeepLinkPath.startsWith(DEEP_LINK_BASE_URL)) {
            mDeepLinkPath = DEEP_LINK_BASE_URL + mDeepLinkPath;
        }
        Log.d(TAG, "getDeepLinkPath : " + mDeepLinkPath);
        return mDeepLinkPath;
    }
}
