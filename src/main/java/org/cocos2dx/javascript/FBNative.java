/*
 * Shows a Facebook game-request (invite) dialog and reports its outcome to native code. Init sets
 * up the SDK, a callback manager and one static dialog, then registers an activity-result listener
 * that passes results to the callback manager only while a request is pending.
 * InviteFriendByDialog marks the pending request in static requestType and shows the dialog on the
 * main thread. The callback answers on the GL thread with a JSON of the request id and recipients,
 * or with "cancel" or "error". Init must run before InviteFriendByDialog, because the static
 * dialog is null until then.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FBNative {

    /**
     * Shared by all instances; once it is non-null, later Init calls on any instance do nothing.
     */
    private static GameRequestDialog mRequestDialog;
    /**
     * NONE means no request is pending, and InviteFriendByDialog starts one only in that state.
     */
    private static FBRequestType requestType = FBRequestType.NONE;
    private CallbackManager mCallbackManager = null;
    private AppActivity mAppActivity = null;

    /**
     * The runnable is dropped if Init never ran on this instance.
     */
    public void runOnGLThread( Runnable r)
    {
        if(mAppActivity == null)
            return;
        mAppActivity.runOnGLThread( r);
    }

    public void Init(AppActivity mainActivity) {
        // Because the dialog is static, only the first Init sets mAppActivity and
        // mCallbackManager; another instance that calls Init later keeps null fields, and its
        // runOnGLThread drops everything.
        if (mRequestDialog == null) {
            mAppActivity = mainActivity;

            FacebookSdk.sdkInitialize(mainActivity.getApplicationContext());
            mCallbackManager = CallbackManager.Factory.create();
            mRequestDialog = new GameRequestDialog(mainActivity);
            mRequestDialog.registerCallback(mCallbackManager, callback);

            Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Results are forwarded only while a request is pending; otherwise false is
                    // returned to say it was not handled. The reset comes after forwarding, so a
                    // callback run during that call still sees InviteByDialog, and the next invite
                    // is allowed.
                    if (requestType != FBRequestType.NONE) {
                        boolean ret = mCallbackManager.onActivityResult(requestCode, resultCode, data);
                        requestType = FBRequestType.NONE;

                        return ret;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    // Game Request 결과 콜백
    private FacebookCallback<GameRequestDialog.Result> callback = new FacebookCallback<GameRequestDialog.Result>() {
        public void onSuccess(GameRequestDialog.Result result) {
            String requestId = result.getRequestId();
            // Raw list of recipient ids, read below by index.
            List to = result.getRequestRecipients();

            switch (requestType) {
                case InviteByDialog
                        : {
                    runOnGLThread( new Runnable() {
                        public void run() {
                            try {
                                // An empty recipient list or a missing request id is reported as
                                // "error". Otherwise the result looks like
                                // {"request":"r","to[0]":"a","to[1]":"b"}; null recipients are
                                // skipped but keep their index, so keys can have gaps.
                                if( to.size() < 1 || requestId == null )
                                {
                                    onInviteFriendByDialogResult(  "error"  );
                                }
                                else
                                {
                                    JSONObject obj = new JSONObject();
                                    obj.put( "request" , requestId );
                                    for( int i = 0; i < to.size(); i++ )
                                    {
                                        String key = "to[" + i + "]";
                                        if(   to.get(i) != null)
                                        {
                                            obj.put( key , to.get(i)  );
                                        }
                                    }

                                    onInviteFriendByDialogResult( obj.toString()  );
                                }
                            }catch(JSONException e)
                            {
                                onInviteFriendByDialogResult(  "error"  );
                            }
                        }
                    });
                }
                break;
            }

        }

        @Override
        public void onCancel() {
            Log.d("Facebook", String.valueOf(requestType)+" onCancel");
            // Only InviteByDialog sends a result to native code; in any other state the cancel is
            // only logged.
            switch (requestType) {
                case InviteByDialog : {
                    runOnGLThread( new Runnable() {
                        public void run() {
                            onInviteFriendByDialogResult(   "cancel"  );
                        }
                    });
                }
                break;
            }
        }

        @Override
        public void onError(FacebookException e) {
            Log.d("Facebook", String.valueOf(requestType)+" onError " + e);
            // Like onCancel, this forwards "error" only for a pending InviteByDialog.
            switch (requestType) {
                case InviteByDialog : {
                    runOnGLThread( new Runnable() {
                        public void run() {
                            onInviteFriendByDialogResult(   "error"  );
                        }
                    });
                }
                break;
            }
        }
    };

    /**
     * Does nothing while a request is pending, so a second call before the result arrives is
     * dropped without any callback.
     */
    public static void InviteFriendByDialog(final String msg , final String title) {
        if (requestType != FBRequestType.NONE) {
            return;
        }

        requestType = FBRequestType.InviteByDialog;
        final Handler mHandler = new Handler(Looper.getMainLooper());
        // With a delay of 0 this only moves the show onto the main looper, so callers on any
        // thread can use it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameRequestContent me_content = new GameRequestContent.Builder()
                        .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                        .setMessage(msg)
                        .setTitle(title)
                        .build();
                mRequestDialog.show(me_content);
            }
        }, 0);
    }

    /**
     * Implemented in native code; the Java side calls it only through runOnGLThread.
     */
    private static native void onInviteFriendByDialogResult(  String message);

    public enum FBRequestType {
        NONE,
        InviteByDialog,
    }
}
