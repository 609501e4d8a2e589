/*
 * Bridges a game's native code to the Facebook Android SDK, covering login and permission
 * requests, Graph API calls, link and photo sharing, game requests, gaming contexts, tournaments
 * and app event logging. One object holds the Activity, the CallbackManager and the dialogs, which
 * are created once and then reused. The constructor stores that object in the static `instance`,
 * and init then calls configure; the static entry points reach the SDK through `instance`, so both
 * steps must come first. Results come back through SDK callbacks into private native methods,
 * either directly or through wrappers that post to the GL thread, or to the UI thread when no
 * GL-thread method exists. The shared field _FBRequestType is set just before a game request
 * dialog opens and decides which native result the dialog's callbacks report. The Activity must
 * forward onActivityResult here so that the CallbackManager can deliver login and dialog results.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookContentProvider;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.CustomUpdate;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.gamingservices.GamingContext;
import com.facebook.gamingservices.Tournament;
import com.facebook.gamingservices.TournamentConfig;
import com.facebook.gamingservices.TournamentFetcher;
import com.facebook.gamingservices.TournamentShareDialog;
import com.facebook.gamingservices.TournamentUpdater;
import com.facebook.gamingservices.model.ContextChooseContent;
import com.facebook.gamingservices.model.ContextCreateContent;
import com.facebook.gamingservices.model.ContextSwitchContent;
import com.facebook.gamingservices.model.CustomUpdateContent;
import com.facebook.gamingservices.model.CustomUpdateLocalizedText;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-Activity SDK state in instance fields and exposes both instance and static entry
 * points to native code. The static ones go through the static `instance`, so they fail with
 * NullPointerException until a PluginFacebook has been constructed.
 */
public class PluginFacebook
{
    /**
     * Facebook App ID は strings.xml で定義する
     */
    static final String TAG = "PluginFacebook";
    public static final String LOGIN_REQUESTED_PERMISSIONS = "login_permissions";
    public static final String LOGIN_DEFAULT_REQUESTED_PERMISSIONS = "public_profile";
    public static final String LOGIN_ACCESS_TOKEN_SET = "access_token";

    /**
     * The context is treated as an Activity: getActivity and runOnMainThread cast it, so a
     * non-Activity context throws ClassCastException on every dialog, share and UI-thread path.
     */
    private Context mContext;

    /**
     * Written only by enableDebug. Its one effect is to decide whether REQUESTS logging is added
     * to the SDK.
     */
    private static boolean mDebug = true;

    /**
     * Created in configure and null before that. Every LoginManager and dialog callback in this
     * class registers against it, and onActivityResult forwards activity results to it; without
     * that forwarding no dialog callback here would fire.
     */
    private CallbackManager callbackManager;
    /**
     * Assigned inside a runnable that configure posts to the UI thread, so it is set only once
     * that runnable has run. share, share2 and canPresent dereference it directly.
     */
    private ShareDialog shareDialog;
    /**
     * Created lazily by createRequestDialog_ForClassic and then reused, so its callback is
     * registered only once.
     */
    private GameRequestDialog requestDialogForClassic;
    /**
     * The gaming-services counterpart, created lazily by createRequestDialog_ForGaming.
     * showRequestDialog picks between the two with isGamingLogin on every call.
     */
    private com.facebook.gamingservices.GameRequestDialog requestDialogForGaming;

    /**
     * Static copy of the context for the static thread helpers. While it is null, runOnMainThread
     * runs the task inline on the calling thread.
     */
    public static Context sContext = null;
    /**
     * Each construction overwrites this, so it always refers to the most recently constructed
     * object; getInstance creates one only when it is still null.
     */
    public static PluginFacebook instance;
    /**
     * Looked up once by the constructor. When it is null, runOnGLThread falls back to the UI
     * thread.
     */
    public static Method s_reflectRunOnGLThread = null;
    /**
     * Replaced by getTournaments with the fetched list.
     */
    List<Tournament> tournamentList = new ArrayList<Tournament>();
    /**
     * Set by getTournament from the parsed Graph response. shareTournament refuses to open its
     * dialog while this is null, so a successful getTournament must come first.
     */
    Tournament currentTournament = null;

    /**
     * Stores the context in both the instance and static fields and registers itself as
     * `instance`, replacing any earlier object. The dialogs and callbacks are not created here;
     * configure does that.
     */
    public PluginFacebook(Context context)
    {
        this.mContext = context;
        sContext = context;
        instance = this;

        try {
            // getMethod finds only public methods, including inherited ones, on the concrete
            // context class. If the class has no public runOnGLThread(Runnable), the field stays
            // null and every GL-thread post goes to the UI thread.
            s_reflectRunOnGLThread = context.getClass().getMethod("runOnGLThread", Runnable.class);
        } catch (Exception e) {
            Log.d(TAG, "Context class has no method: 'runOnGLThread'. All methods will run in main thread.");
        }
    }

    /**
     * init entrance
     */
    protected static void init(){
        Log.d(TAG, "init PluginFacebook");
        // Does nothing when no object has been constructed yet, so the constructor (or
        // getInstance) has to run before init for configure to run at all.
        if(instance != null){
            instance.configure();
        }
    }

    /**
     * Error logger
     *
     * @param msg
     */
    protected static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Debug logger
     *
     * @param msg
     */
    protected static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Get instance of PluginFacebook
     *
     * @param context
     * @return
     */
    public static PluginFacebook getInstance(Context context) {
        // Creates the object only on the first call. Later calls ignore the context argument and
        // return the existing object.
        if (instance == null) {
            instance = new PluginFacebook(context);
        }
        return instance;
    }

    /**
     * 在主线程中执行代码
     *
     * @param runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        // Without a stored context there is no Activity to post to, so the task runs synchronously
        // on the caller's thread.
        if (sContext == null) {
            runnable.run();
            return;
        }

        // runOnUiThread runs the task at once when the caller is already on the UI thread and
        // queues it otherwise. Code after this call cannot assume the task has finished.
        Activity activity = (Activity) sContext;
        activity.runOnUiThread(runnable);
    }

    /**
     * 在GLThread中执行代码
     *
     * @param runnable
     */
    public static void runOnGLThread(Runnable runnable) {
        // No GL-thread method was found at construction, so the task goes to the UI thread
        // instead.
        if (s_reflectRunOnGLThread == null) {
            runOnMainThread(runnable);
            return;
        }

        try {
            // Invokes the context's runOnGLThread reflectively with the task as its only argument.
            s_reflectRunOnGLThread.invoke(sContext, runnable);
        }catch (Exception e)
        {
            // Any exception from the reflective call, such as IllegalAccessException or
            // InvocationTargetException, sends the task to the UI thread as a fallback.
            runOnMainThread(runnable);
        }
        return;
    }

    /**
     * Get activity
     *
     * @return
     */
    private Activity getActivity() {
        // Casts on every call; the dialogs, LoginManager and AppEventsLogger calls all go through
        // this.
        return (Activity) mContext;
    }


    /**
     * Order matters. The CallbackManager must exist before any callback registers, and the share
     * dialog runnable, which may run later on the UI thread, reads callbackManager when it runs.
     * The token tracker is created last and feeds the login and permission success paths. Calling
     * configure again creates a fresh manager and tracker and registers another login callback.
     */
    public void configure() {
        checkFBSettings();
        // Until this runs mFBEventLogger is null, and logEvent and logPurchase silently drop
        // events.
        mFBEventLogger = AppEventsLogger.newLogger(getActivity());
        // Permissions Delegate
        callbackManager = CallbackManager.Factory.create();
        // Added Permissions callback
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                        // When a token already exists, the cancel goes to the permission callback;
                        // with no token it is a failed login. onError below makes the same split.
                        if(isLoggedIn()){
                            onPermissionWrapper(false,"cancel");
                        }else{
                            onLoginWrapper(false, "cancel");
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if(isLoggedIn()){
                            onPermissionWrapper(false, exception.toString());
                        }else{
                            onLoginWrapper(false, exception.toString());
                        }
                    }
                });

        try {
            // The share dialog is built on the UI thread even when configure is called from
            // another thread.
            PluginFacebook.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog = new ShareDialog(getActivity());
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        public void onSuccess(Sharer.Result result) {
                            String post_id = result.getPostId();
                            // The post id is concatenated without escaping. A null id gives
                            // {"postId":"null"}, with null as a quoted string.
                            String jsonstring = "{\"postId\":\"" + post_id + "\"" + "}";
                            onSharedSuccessWrapper(jsonstring);
                        }

                        public void onCancel() {
                            onSharedCancelWrapper();
                        }

                        public void onError(FacebookException error) {
                            onSharedFailedWrapper(error.toString());
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tracker is stopped in onDestroy. Its callback turns token transitions into native
        // results; a login does not complete through the LoginManager callback above.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                LogD("FB onCurrentAccessTokenChanged: " + "oldAccessToken "+oldAccessToken +" currentAccessToken "+ currentAccessToken);

                // A token replaced by another token, as after granting more permissions, reports
                // permission success. A transition from no token to an unexpired token reports
                // login success. A transition from a token to none, as on logout, reports nothing.
                if(oldAccessToken != null && currentAccessToken != null){
                    onPermissionWrapper(true, "success");
                }else if(oldAccessToken == null && currentAccessToken != null && !currentAccessToken.isExpired()){
                    onLoginWrapper(true, "success");
                }

            }
        };
    }

    /**
     * Returning early keeps one dialog and one registered callback; building the dialog a second
     * time would register a second callback with the manager.
     */
    private void createRequestDialog_ForClassic(){
        if(requestDialogForClassic != null){
            return;
        }

        requestDialogForClassic = new GameRequestDialog(getActivity());
        requestDialogForClassic.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            public void onSuccess(GameRequestDialog.Result result) {
                String resultString = result.getRequestId();
                try {
                    // _FBRequestType is read when the result arrives, so it reflects whatever the
                    // most recent request method set before showing a dialog.
                    if(kFBRequestTypeInvite == _FBRequestType){
                        // The recipient list's toString is sent, for example "[111, 222]", not a
                        // JSON array.
                        onInviteFriendsWithInviteIdsResult(true, result.getRequestRecipients().toString());
                    }else if(kFBRequestTypeAskFor == _FBRequestType){
                        onAskGiftResult2(true, resultString);
                    }else if(kFBRequestTypeSend == _FBRequestType){
                        onSendGiftResult2(true,  resultString);
                    }else if(kFBRequestTypeGameRequest == _FBRequestType){
                        onGameRequest2(true, result.getRequestRecipients().toString());

                    }else if(_FBRequestType == 5){
                        try {
                            String request = result.getRequestId();
                            List<String> requestRecipients = result.getRequestRecipients();
                            // At least one recipient and a non-null request id are required;
                            // otherwise the invite reports the plain string "error".
                            if (requestRecipients.size() < 1 || request == null) {
                                onInviteFriendsResult2("error");
                                return;
                            }
                            // Example: request "r1" with recipients [a, b] gives
                            // {"request":"r1","to[0]":"a","to[1]":"b"}. A null recipient is
                            // skipped but the index still advances, so the keys can have gaps,
                            // such as to[0] and to[2].
                            JSONObject json = new JSONObject();
                            json.put("request", request);
                            for (int i = 0; i < requestRecipients.size(); ++i) {
                                String key = "to[" + i + "]";
                                if (requestRecipients.get(i) != null) {
                                    json.put(key, requestRecipients.get(i));
                                }
                            }

                            onInviteFriendsResult2(json.toString());
                        } catch (JSONException e) {
                            onInviteFriendsResult2("error");
                        }
                    }
                } catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method"+  e.toString());
                }
            }

            public void onCancel() {
                // Every cancel reports the literal "Cancel", with false for the typed results.
                try {
                    if(kFBRequestTypeInvite == _FBRequestType){
                        onInviteFriendsWithInviteIdsResult(false, "Cancel");
                    }else if(kFBRequestTypeAskFor == _FBRequestType){
                        onAskGiftResult2(false, "Cancel");
                    }else if(kFBRequestTypeSend == _FBRequestType){
                        onSendGiftResult2(false, "Cancel");
                    }else if(kFBRequestTypeGameRequest == _FBRequestType){
                        onGameRequest2(false, "Cancel");
                    }else if(_FBRequestType == 5){
                        onInviteFriendsResult2("Cancel");
                    }
                } catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }

            public void onError(FacebookException error) {
                try {
                    // Failures pass the exception message on, except for type 5, which reports
                    // only "error".
                    if(kFBRequestTypeInvite == _FBRequestType){
                        onInviteFriendsWithInviteIdsResult(false, error.getMessage());
                    }else if(kFBRequestTypeAskFor == _FBRequestType){
                        onAskGiftResult2(false, error.getMessage());
                    }else if(kFBRequestTypeSend == _FBRequestType){
                        onSendGiftResult2(false, error.getMessage());
                    }else if(kFBRequestTypeGameRequest == _FBRequestType){
                        onGameRequest2(false, error.getMessage());
                    }else if(_FBRequestType == 5){
                        onInviteFriendsResult2("error");
                    }
                } catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        });
    }

    /**
     * Same dispatch as the classic dialog, but using the gaming-services dialog and its Result
     * type.
     */
    private void createRequestDialog_ForGaming(){
        if(requestDialogForGaming != null){
            return;
        }

        requestDialogForGaming = new com.facebook.gamingservices.GameRequestDialog(getActivity());
        requestDialogForGaming.registerCallback(callbackManager, new FacebookCallback<com.facebook.gamingservices.GameRequestDialog.Result>() {
            public void onSuccess(com.facebook.gamingservices.GameRequestDialog.Result result) {
                String resultString = result.getRequestId();
                try {
                    if(kFBRequestTypeInvite == _FBRequestType){
                        onInviteFriendsWithInviteIdsResult(true, result.getRequestRecipients().toString());
                    }else if(kFBRequestTypeAskFor == _FBRequestType){
                        onAskGiftResult2(true, resultString);
                    }else if(kFBRequestTypeSend == _FBRequestType){
                        // Here a send with a null or empty request id is reported as a failure
                        // with "Cancel", even though the SDK called onSuccess.
                        if(resultString != null && !resultString.isEmpty())
                        {
                            onSendGiftResult2(true, resultString);
                        }
                        else
                        {
                            onSendGiftResult2(false, "Cancel");
                        }
                    }else if(kFBRequestTypeGameRequest == _FBRequestType){
                        onGameRequest2(true, result.getRequestRecipients().toString());
                    }else if(_FBRequestType == 5){
                        try {
                            String request = result.getRequestId();
                            List<String> requestRecipients = result.getRequestRecipients();
                            if (requestRecipients.size() < 1 || request == null) {
                                onInviteFriendsResult2("error");
                                return;
                            }
                            JSONObject json = new JSONObject();
                            json.put("request", request);
                            for (int i = 0; i < requestRecipients.size(); ++i) {
                                String key = "to[" + i + "]";
                                if (requestRecipients.get(i) != null) {
                                    json.put(key, requestRecipients.get(i));
                                }
                            }

                            onInviteFriendsResult2(json.toString());
                        } catch (JSONException e) {
                            onInviteFriendsResult2("error");
                        }
                    }
                } catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }

            public void onCancel() {
                try {
                    if(kFBRequestTypeInvite == _FBRequestType){
                        onInviteFriendsWithInviteIdsResult(false, "Cancel");
                    }else if(kFBRequestTypeAskFor == _FBRequestType){
                        onAskGiftResult2(false, "Cancel");
                    }else if(kFBRequestTypeSend == _FBRequestType){
                        onSendGiftResult2(false, "Cancel");
                    }else if(kFBRequestTypeGameRequest == _FBRequestType){
                        onGameRequest2(false, "Cancel");
                    }else if(_FBRequestType == 5){
                        onInviteFriendsResult2("Cancel");
                    }
                } catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }

            public void onError(FacebookException error) {
                try {
                    if(kFBRequestTypeInvite == _FBRequestType){
                        onInviteFriendsWithInviteIdsResult(false, error.getMessage());
                    }else if(kFBRequestTypeAskFor == _FBRequestType){
                        onAskGiftResult2(false, error.getMessage());
                    }else if(kFBRequestTypeSend == _FBRequestType){
                        onSendGiftResult2(false, error.getMessage());
                    }else if(kFBRequestTypeGameRequest == _FBRequestType){
                        onGameRequest2(false, error.getMessage());
                    }else if(_FBRequestType == 5){
                        onInviteFriendsResult2("error");
                    }
                } catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        });
    }

    /**
     * Returns true only when a current token exists and its graph domain is exactly "gaming". No
     * token, or a token without a domain, gives false, never null.
     */
    public Boolean isGamingLogin(){
        AccessToken token = AccessToken.getCurrentAccessToken();
        String domain = null;
        if(token != null ) {
            domain = token.getGraphDomain();
        }
        if(domain != null ) {
            return domain.equals("gaming");
        }

        return false;
    }

    /**
     * The dialog variant is chosen again on every call, so a change of login type between requests
     * switches dialogs.
     */
    public void showRequestDialog(GameRequestContent content){
        if(isGamingLogin()){
            createRequestDialog_ForGaming();
            requestDialogForGaming.show(content);
        }else{
            createRequestDialog_ForClassic();
            requestDialogForClassic.show(content);
        }
    }

    /**
     * Mapping: 1 gives WEB_ONLY and 3 gives DEVICE_AUTH; 0 and every other value, such as 2, give
     * NATIVE_WITH_FALLBACK. The setting is applied to the LoginManager singleton and affects later
     * logins.
     */
    public void setLoginBehavior(int loginBehaviorType){
        LoginBehavior behavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        if(loginBehaviorType == 0){
            behavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        }else if ( loginBehaviorType == 1){
            behavior = LoginBehavior.WEB_ONLY;
        }else if ( loginBehaviorType == 3){
            behavior = LoginBehavior.DEVICE_AUTH;
        }
        LoginManager.getInstance().setLoginBehavior(behavior);
    }

    public static void logInWithPublishPermissions(String permissions,int loginBehaviorType){
        // An empty string does nothing and sends no callback. Permissions are split on commas
        // without trimming, so "a, b" requests "a" and " b".
        if (permissions.length() > 0) {
            // Being logged in already marks user info as requested, so the next login success does
            // not fetch it again. When logged out the flag is cleared, so the next successful
            // login triggers getUserInfo.
            instance._userInfoRequested = instance.isLoggedIn();
            LoginManager.getInstance().logInWithPublishPermissions(instance.getActivity(), Arrays.asList(permissions.split(",")));
        }
    }

    public static void logInWithReadPermissions(String permissions,int loginBehaviorType){
        if (permissions.length() > 0) {
            if(!instance.isLoggedIn()){
                LogD("Login with permissions: " + "'" + permissions + "'");
            }else{
                LogD("Requesting permissions: " + "'" + permissions + "'");
            }
            instance._userInfoRequested = instance.isLoggedIn();
            // Read permissions go through the same split and flag handling as publish permissions;
            // only the log text differs between a first login and a request for more permissions.
            LoginManager.getInstance().logInWithReadPermissions(instance.getActivity(), Arrays.asList(permissions.split(",")));
        }
    }

    /**
     * Static counterpart of share that works through `instance`. The map's "type" entry picks the
     * content (0 none, 1 link, 2 photo); the type argument picks the route (1 Graph API, 2
     * dialog). Any other route builds content and sends nothing. A non-numeric "type" throws
     * NumberFormatException, which the outer catch prints, with no callback.
     */
    public static void share2(final HashMap<String,String> info, final int type){
        try {
            final int shareType = Integer.parseInt(getOrDefault(info, "type", "0"));
            if (shareType == FB_NONE) return;
            // Only exceptions thrown before this post, or thrown while the runnable runs inline on
            // the UI thread, reach the outer catch. A posted runnable's exceptions surface on the
            // UI thread instead.
            PluginFacebook.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (shareType == FB_LINK) {
                        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                        String link = getOrDefault(info, "link", "");
                        // An empty link builds link content with no URL rather than returning
                        // early.
                        ShareLinkContent content = (link.length() > 0 ? builder.setContentUrl(Uri.parse(link)) : builder).build();
                        if (type == FBSDKShareTypeAPI) {
                            ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                    String post_id = result.getPostId();
                                    String jsonstring = "{\"postId\":\"" + post_id + "\"" + "}";
                                    instance.onSharedSuccessWrapper(jsonstring);
                                }

                                @Override
                                public void onCancel() {
                                    instance.onSharedCancelWrapper();
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    instance.onSharedFailedWrapper(error.toString());
                                }
                            });
                        } else if (type == FBSDKShareTypeDialog) {
                            instance.shareDialog.show(content);
                        }
                    } else if (shareType == FB_PHOTO) {
                        String image = getOrDefault(info, "image", "");
                        // The image string is first tried as a filesystem path. If decoding fails
                        // it is tried as an asset name, where a leading "assets/" is dropped.
                        Bitmap bitmap = BitmapFactory.decodeFile(image);
                        if (bitmap == null) {
                            bitmap = getBitmapFromAsset(instance.mContext, image);
                        }
                        if (bitmap == null) {
                            // Neither a file nor an asset could be decoded, so the failure is
                            // reported with the path and nothing is shared.
                            instance.onSharedFailedWrapper("Cannot find file :" + image);
                            return;
                        }
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bitmap)
                                .build();
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        if (type == FBSDKShareTypeAPI) {
                            ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                    String post_id = result.getPostId();
                                    String jsonstring = "{\"postId\":\"" + post_id + "\"" + "}";
                                    instance.onSharedSuccessWrapper(jsonstring);
                                }

                                @Override
                                public void onCancel() {
                                    instance.onSharedCancelWrapper();
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    instance.onSharedFailedWrapper(error.toString());
                                }

                            });
                        } else if (type == FBSDKShareTypeDialog) {
                            instance.shareDialog.show(content);
                        }
                    }
                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as share2, but it uses this object's fields and wrappers and accepts any Map
     * rather than a HashMap.
     */
    public  void share(final Map<String,String> info, final int type){
        try {
            final int shareType = Integer.parseInt(getOrDefault(info, "type", "0"));
            if (shareType == FB_NONE) return;
            PluginFacebook.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (shareType == FB_LINK) {
                        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                        String link = getOrDefault(info, "link", "");
                        ShareLinkContent content = (link.length() > 0 ? builder.setContentUrl(Uri.parse(link)) : builder).build();
                        if (type == FBSDKShareTypeAPI) {
                            ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                    String post_id = result.getPostId();
                                    String jsonstring = "{\"postId\":\"" + post_id + "\"" + "}";
                                    onSharedSuccessWrapper(jsonstring);
                                }

                                @Override
                                public void onCancel() {
                                    onSharedCancelWrapper();
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    onSharedFailedWrapper(error.toString());
                                }
                            });
                        } else if (type == FBSDKShareTypeDialog) {
                            // shareDialog is only set once configure's UI-thread runnable has run;
                            // a dialog share before that fails on a null dialog.
                            shareDialog.show(content);
                        }
                    } else if (shareType == FB_PHOTO) {
                        String image = getOrDefault(info, "image", "");
                        Bitmap bitmap = BitmapFactory.decodeFile(image);
                        if (bitmap == null) {
                            bitmap = getBitmapFromAsset(mContext, image);
                        }
                        if (bitmap == null) {
                            onSharedFailedWrapper("Cannot find file :" + image);
                            return;
                        }
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bitmap)
                                .build();
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        if (type == FBSDKShareTypeAPI) {
                            ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                    String post_id = result.getPostId();
                                    String jsonstring = "{\"postId\":\"" + post_id + "\"" + "}";
                                    onSharedSuccessWrapper(jsonstring);
                                }

                                @Override
                                public void onCancel() {
                                    onSharedCancelWrapper();
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    onSharedFailedWrapper(error.toString());
                                }

                            });
                        } else if (type == FBSDKShareTypeDialog) {
                            shareDialog.show(content);
                        }
                    }
                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Get user info
     */
    public void getUserInfo() {
        // Requires the SDK to be initialized; otherwise it logs and returns without any native
        // callback.
        if (!FacebookSdk.isInitialized()){
            LogE("getUserInfo: call FacebookSdk.sdkInitialize(); first");
            return;
        }

        // The flag makes this a single request until the logIn methods reset it; repeated logins
        // while the flag is true do not refetch.
        if (_userInfoRequested) {
            // User information request has been sent.
            return;
        }
        _userInfoRequested = true;

        Bundle params = new Bundle();
        // picture.type(small) asks the Graph API for the small picture variant inside the same
        // response.
        params.putString("fields", "id,name,first_name,last_name,installed,email,picture.type(small)");
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                try {
                    // The raw response text goes straight to native code, errors included, without
                    // a GL-thread hop.
                    onUserInfo(response.getRawResponse());
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        };
        // Uses whatever token is current when the request is built; the request is asynchronous
        // and the result arrives through the callback.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me", params, HttpMethod.GET, callback);
        request.executeAsync();
    }

    /**
     * Call API
     *
     * @param fbPath
     * @param method
     * @param paramMap
     * @param cbID
     */
    public static void api2(String fbPath, String method, HashMap<String, String> paramMap, final String cbID) {
        // Static variant taking a HashMap. When the SDK is not initialized it returns without
        // calling back, so the caller's cbID never receives a result.
        if (!FacebookSdk.isInitialized()){
            LogE("api: call FacebookSdk.sdkInitialize(); first");
            return;
        }

        // Every parameter is passed as a string in the Bundle.
        Bundle params = new Bundle();
        for (String key : paramMap.keySet()) {
            final String value = paramMap.get(key);
            params.putString(key, value);
        }
        // Only exact, case-sensitive "POST" and "DELETE" are recognised; "post" or "PUT" become
        // GET.
        HttpMethod fbMethod = HttpMethod.GET;
        if (method.equals("POST")) {
            fbMethod = HttpMethod.POST;
        }else if(method.equals("DELETE")){
            fbMethod = HttpMethod.DELETE;
        }
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                try {
                    // Code 0 means the response carried no error, and it selects the success path
                    // below.
                    int code = response.getError() == null ? 0 : response.getError().getErrorCode();
                    // Removes the SocketTimeoutException class prefix so native code receives only
                    // the timeout message.
                    String msg = response.getError() == null ? "" : response.getError().getErrorMessage().replace("java.net.SocketTimeoutException: ", "");
                    String json = response.getJSONObject() == null ? "" : response.getJSONObject().toString();
                    // this callback ID marks a friends list request
                    final String DEFINESTRING = "__fb_me_friends__";
                    // Friends requests report through the friends wrapper and never through
                    // onAPIWrapper.
                    if(cbID.equals(DEFINESTRING)){
                        try {
                            // Only the "data" member goes to native code. A missing JSON body or
                            // missing "data" throws into the catch below, which reports failure.
                            String data = response.getJSONObject().getString("data").toString();
                            instance.onFetchFriendsWrapper(true,data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try
                            {
                                JSONObject json_error = new JSONObject();
                                // Example: code 12 with message "x" gives
                                // {"error":"x","code":"12"}; the code is sent as a string.
                                String error = json_error.put("error", msg).put("code", String.valueOf(code)).toString();
                                instance.onFetchFriendsWrapper(false,error);
                            }
                            catch(Exception e2)
                            {
                                e2.printStackTrace();
                            }
                        }
                    }
                    else {
                        if (code == 0) {
                            // The full response JSON is sent with the caller's cbID, so native
                            // code can match it to its request; it is an empty string when the
                            // body is missing.
                            instance.onAPIWrapper(cbID, json);
                        }
                        else {
                            try{
                                JSONObject json_err = new JSONObject();
                                String err_msg = json_err.put("error", msg).put("code", String.valueOf(code)).toString();
                                instance.onAPIWrapper(cbID,err_msg);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

        };
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), fbPath, params, fbMethod, callback);

        try {
            PluginFacebook.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The request is built on the calling thread but started from the UI thread.
                    request.executeAsync();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as api2 but accepts any Map; the GET/POST/DELETE mapping, the friends special case and
     * the error JSON are identical.
     */
    public static void api(String fbPath, String method, Map<String, String> paramMap, final String cbID) {
        if (!FacebookSdk.isInitialized()){
            LogE("api: call FacebookSdk.sdkInitialize(); first");
            return;
        }

        Bundle params = new Bundle();
        for (String key : paramMap.keySet()) {
            final String value = paramMap.get(key);
            params.putString(key, value);
        }
        HttpMethod fbMethod = HttpMethod.GET;
        if (method.equals("POST")) {
            fbMethod = HttpMethod.POST;
        }else if(method.equals("DELETE")){
            fbMethod = HttpMethod.DELETE;
        }

        GraphRequest.Callback callback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                try {
                    int code = response.getError() == null ? 0 : response.getError().getErrorCode();
                    String msg = response.getError() == null ? "" : response.getError().getErrorMessage().replace("java.net.SocketTimeoutException: ", "");
                    String json = response.getJSONObject() == null ? "" : response.getJSONObject().toString();
                    // this callback ID marks a friends list request
                    final String DEFINESTRING = "__fb_me_friends__";
                    if(cbID.equals(DEFINESTRING)){
                        try {
                            String data = response.getJSONObject().getString("data").toString();
                            instance.onFetchFriendsWrapper(true,data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try
                            {
                                JSONObject json_error = new JSONObject();
                                String error = json_error.put("error", msg).put("code", String.valueOf(code)).toString();
                                instance.onFetchFriendsWrapper(false,error);
                            }
                            catch(Exception e2)
                            {
                                e2.printStackTrace();
                            }
                        }
                    }
                    else {
                        if (code == 0) {
                            instance.onAPIWrapper(cbID, json);
                        } else {
                            try{
                                JSONObject json_err = new JSONObject();
                                String err_msg = json_err.put("error", msg).put("code", String.valueOf(code)).toString();
                                instance.onAPIWrapper(cbID,err_msg);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

        };
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), fbPath, params, fbMethod, callback);

        try {
            PluginFacebook.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    request.executeAsync();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isLoggedIn
     *
     * @return
     */
    public static boolean isLoggedIn() {
        // Based only on a non-empty token string. An expired token still counts as logged in.
        return getCurrentAccessToken().length() > 0;
    }

    /**
     * AccessToken
     *
     * @return
     */
    public static String getCurrentAccessToken() {
        // An empty string stands for no token, which isLoggedIn relies on.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return accessToken.getToken();
        }
        return "";
    }

    /**
     * getPermissionList
     * @return
     */
    public String getPermissionList() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            Set<String> permissions = accessToken.getPermissions();
            // Example: a permission set of email and public_profile gives "email,public_profile",
            // in the set's iteration order.
            return convertSetString2String(permissions);
        }
        return "";
    }

    /**
     * UserID
     *
     * @return
     */
    public static String getUserID() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return accessToken.getUserId();
        }
        return "";
    }

    /**
     * Enable Debug
     */
    public void enableDebug(boolean bEnable) {
        mDebug = bEnable;
        // Passing false only clears the flag; REQUESTS logging added earlier stays in effect.
        if (mDebug) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        }
    }

    /**
     * Logout
     */
    public static void logout() {
        // The tracker sees a token change to null, which matches neither branch, so logging out
        // sends no native callback.
        LoginManager.getInstance().logOut();
    }

    /**
     * SDK version
     *
     * @return
     */
    public String getSDKVersion() {
        return FacebookSdk.getSdkVersion();
    }

    /**
     * Checks only NATIVE mode. Unlike share, the photo is decoded only as a file path and never
     * from assets, so an asset-only image reaches canShow with a null bitmap. A non-numeric "type"
     * throws NumberFormatException to the caller.
     */
    public boolean canPresent(Map<String,String> info){
        int shareType = Integer.parseInt(getOrDefault(info, "type", "0"));
        if(shareType == FB_NONE) return false;
        if (shareType == FB_LINK) {
            ShareLinkContent content = new  ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getOrDefault(info, "link","")))
                    .build();
            return shareDialog.canShow(content,ShareDialog.Mode.NATIVE);
        }
        else if(shareType == FB_PHOTO){
            Bitmap bitmap = BitmapFactory.decodeFile(getOrDefault(info, "image",""));
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            return shareDialog.canShow(content,ShareDialog.Mode.NATIVE);
        }
        return false;
    }

    /**
     * invite list
     */
    public void requestInvitableFriends() {
        // A null map selects the default fields.
        requestInvitableFriends(null);
    }

    /**
     * invite config
     * ResponseFields, PictureSize, PaginationLimit,ExcludeFromListIds
     */
    public void requestInvitableFriends(final Map<String, String> param) {
        if (!FacebookSdk.isInitialized()){
            LogE("requestInvitableFriends: call FacebookSdk.sdkInitialize(); first");
            return;
        }

        // Options are written into the request path as a query string, and the Graph request's
        // Bundle is null.
        Map<String, String> apiParam = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();

        String request = "me/invitable_friends";
        sb.append(request);
        // A null or empty map skips every option and uses the default fields below.
        if (null != param && param.size() > 0) {
            String fields = param.get("ResponseFields");
            if (null != fields) {
                apiParam.put("fields", fields);
            } else {
                apiParam.put("fields", "name,id,picture");
            }

            String pictureSize = param.get("PictureSize");
            if (null != pictureSize) {
                fields = apiParam.get("fields");
                // Appends to the existing fields. Example: PictureSize "100" with no
                // ResponseFields gives fields=name,id,picture,picture.width(100).
                apiParam.put("fields", (null == fields ? "" : fields + ",") + "picture.width(" + pictureSize + ")");
            }

            String PaginationLimit = param.get("PaginationLimit");
            if (null != PaginationLimit) {
                apiParam.put("limit", PaginationLimit);
            }

            String ExcludeFromListIds = param.get("ExcludeFromListIds");
            if (null != ExcludeFromListIds) {
                // Example: "1,2" becomes excluded_ids=[1,2].
                apiParam.put("excluded_ids", "[" + ExcludeFromListIds + "]");
            }
        } else {
            apiParam.put("fields", "name,picture.width(300)");
        }

        // Values are appended as-is, without URL encoding, and every pair ends in "&". Example:
        // me/invitable_friends?fields=name,picture.width(300)& with pairs in HashMap order.
        if (apiParam.size() > 0) {
            sb.append("?");
            for (Map.Entry<String, String> entry : apiParam.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
        }

        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                sb.toString(),
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // The raw response is forwarded on the GL thread whether or not it holds
                        // an error.
                        onRequestInvitableFriendsWrapper(response.getRawResponse());
                    }
                }
        ).executeAsync();
    }

    /**
     * 游戏内邀请好友列表（不包含安装了游戏的好友）
     */
    public static void InviteFriendByDialog(String msg, String title) {
        // With a classic login and a non-empty message or title, this shows a game request dialog
        // limited to people who do not use the app. A gaming login, or an empty message and title,
        // falls through to the friend finder instead.
        if (!instance.isGamingLogin() && (!msg.isEmpty() || !title.isEmpty())) {
            instance._FBRequestType = 5;
            // Posting with zero delay to the main looper runs the dialog on the UI thread, after
            // the work already queued there.
            Handler handle = new Handler(Looper.getMainLooper());
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameRequestContent content = new GameRequestContent.Builder()
                            .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                            .setMessage(msg)
                            .setTitle(title)
                            .build();
                    instance.showRequestDialog(content);
                }
            }, 0);
        }else{
            // This branch builds and shows the dialog on the calling thread, unlike the posted
            // branch above.
            FriendFinderDialog dialog = new FriendFinderDialog(instance.getActivity());
            dialog.registerCallback(instance.callbackManager,
                    new FacebookCallback<FriendFinderDialog.Result>() {
                        @Override
                        public void onSuccess(FriendFinderDialog.Result result) {
                            // The friend finder reports only the plain strings "success", "error"
                            // and "Cancel".
                            onInviteFriendsResult2("success");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Log.e("GamingServicesCB", error.toString());
                            onInviteFriendsResult2("error");
                        }

                        @Override
                        public void onCancel() {
                            onInviteFriendsResult2("Cancel");
                        }
                    });
            dialog.show();
        }
    }

    //-----------------------------------------------------------------------------------------
    // Context Dialog API
    //-----------------------------------------------------------------------------------------
    public static void getContextID() {
        // Missing context is reported through the same native channel with the text
        // "currentContext is null", so native code has to tell it apart from a real id by its
        // content.
        GamingContext currentContext = GamingContext.getCurrentGamingContext();
        if (currentContext == null) {
            Log.e("PluginFacebook", "getContextID currentContext is null.");
            onGetContextIDResult("currentContext is null");
            return;
        }
        Log.d("PluginFacebook", "customUpdate currentContext ID : " + currentContext.getContextID());
        onGetContextIDResult(currentContext.getContextID());
    }

    /**
     * Only success is reported. Cancel and error leave the native side without a callback.
     */
    public static void createContext(String playerId) {
        ContextCreateContent.Builder cccBuilder = new ContextCreateContent.Builder();
        cccBuilder.setSuggestedPlayerID(playerId);
        ContextCreateContent contentDialog = cccBuilder.build();

        ContextCreateDialog dialog = new ContextCreateDialog(instance.getActivity());
        dialog.registerCallback(instance.callbackManager,
            new FacebookCallback<ContextCreateDialog.Result>() {

                @Override
                public void onSuccess(ContextCreateDialog.Result result) {
                    Log.d("PluginFacebook", "createContext ContextID : " + result.getContextID());
                    // String.valueOf turns a null context id into the text "null".
                    onCreateContextResult(String.valueOf(result.getContextID()));
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        dialog.show(contentDialog);
    }

    /**
     * Always reports JSON. For example a cancel gives {"result":false,"error":"USER_INPUT"}, and a
     * success gives {"result":true,"context_id":"<id>"}.
     */
    public static void switchContext(String contextID) {
        Log.d("PluginFacebook", "switchContext ContextID : " + contextID);

        ContextSwitchContent.Builder cscBuilder = new ContextSwitchContent.Builder();
        cscBuilder.setContextID(contextID);
        ContextSwitchContent contentDialog = cscBuilder.build();

        ContextSwitchDialog dialog = new ContextSwitchDialog(instance.getActivity());
        dialog.registerCallback(instance.callbackManager, new FacebookCallback<ContextSwitchDialog.Result>() {
                @Override
                public void onCancel() {
                    Log.e("PluginFacebook", "switchContext cancel");
                    onSwitchContextResult("{\"result\":false,\"error\":\"USER_INPUT\"}");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.e("PluginFacebook", "switchContext error : " + error.toString());
                    // JSONObject.quote escapes the error text, so the result stays valid JSON.
                    onSwitchContextResult("{\"result\":false,\"error\":" + JSONObject.quote(error.toString()) + "}");
                }

                @Override
                public void onSuccess(ContextSwitchDialog.Result result){
                    Log.d("PluginFacebook", "switchContext ContextID : " + result.getContextID());
                    onSwitchContextResult(
                        "{" +
                            "\"result\":true" +
                            ",\"context_id\":\"" + result.getContextID() + "\"" +
                        "}");
                }
            });
        dialog.show(contentDialog);
    }

    public static void chooseContext() {
        // The chooser is always limited to the NEW_PLAYERS_ONLY filter.
        String[] filter = {
            "NEW_PLAYERS_ONLY",
            };
        ArrayList<String> filters = new ArrayList<String>();
        for (String v : filter) {
            filters.add(v);
        }

        ContextChooseContent.Builder cccBuilder = new ContextChooseContent.Builder();
        cccBuilder.setFilters(filters);
        ContextChooseContent contentDialog = cccBuilder.build();

        ContextChooseDialog dialog = new ContextChooseDialog(instance.getActivity());
        // As with createContext, only success reaches native code.
        dialog.registerCallback(instance.callbackManager,
            new FacebookCallback<ContextChooseDialog.Result>() {

                @Override
                public void onSuccess(ContextChooseDialog.Result result) {
                    Log.d("PluginFacebook", "chooseContext ContextID : " + result.getContextID());
                    onChooseContextResult(String.valueOf(result.getContextID()));
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        dialog.show(contentDialog);
    }

    /**
     * Reads context_token_id, text, cta, data and imgPath from the map. context_token_id is read
     * but not passed to the request; the current gaming context is used instead.
     */
    public static void customUpdate(HashMap<String, String> info) {
        String customUpdateContextTokenId = info.get("context_token_id");
        String text = info.get("text");
        String cta = info.get("cta");
        String cstmData = info.get("data");
        String image = info.get("imgPath");
        String[] languages = {
            "en_US","ca_ES","cs_CZ","cx_PH","cy_GB","da_DK","de_DE","eu_ES","en_UD","es_LA","es_ES","gn_PY","fi_FI","fr_FR","gl_ES","hu_HU",
            "it_IT","ja_JP","ko_KR","nb_NO","nn_NO","nl_NL","fy_NL","pl_PL","pt_BR","pt_PT","ro_RO","ru_RU","sk_SK","sl_SI","sv_SE","th_TH",
            "tr_TR","ku_TR","zh_CN","zh_HK","zh_TW","af_ZA","sq_AL","hy_AM","az_AZ","be_BY","bn_IN","bs_BA","bg_BG","hr_HR","nl_BE","en_GB",
            "et_EE","fo_FO","fr_CA","ka_GE","el_GR","gu_IN","hi_IN","is_IS","id_ID","ga_IE","jv_ID","kn_IN","kk_KZ","lv_LV","lt_LT","mk_MK",
            "mg_MG","ms_MY","mt_MT","mr_IN","mn_MN","ne_NP","pa_IN","sr_RS","so_SO","sw_KE","tl_PH","ta_IN","te_IN","ml_IN","uk_UA","uz_UZ",
            "vi_VN","km_KH","tg_TJ","ar_AR","he_IL","ur_PK","fa_IR","ps_AF","my_MM","qz_MM","or_IN","si_LK","rw_RW","cb_IQ","ha_NG","ja_KS",
            "br_FR","tz_MA","co_FR","as_IN","ff_NG","sc_IT","sz_PL"
        };
        HashMap<String, String> textDefaults = new HashMap<String, String>();
        HashMap<String, String> ctaDefaults = new HashMap<String, String>();
        // Every locale in the list maps to the same text and call-to-action. For example "en_US"
        // and "ja_JP" both get the caller's text.
        for (String v : languages) {
            textDefaults.put(v, text);
            ctaDefaults.put(v, cta);
        }

        CustomUpdateLocalizedText localizedText = new CustomUpdateLocalizedText(
            text,
            textDefaults
        );
        CustomUpdateLocalizedText localizedCTA = new CustomUpdateLocalizedText(
            cta,
            ctaDefaults
        );
        // The image is decoded only as a filesystem path, with no asset fallback.
        Bitmap bmp = BitmapFactory.decodeFile(image);
        
        Log.d("PluginFacebook", "customUpdate custom_data : " + cstmData);
        Log.d("PluginFacebook", "customUpdate imgPath : " + image);

        GamingContext currentContext = GamingContext.getCurrentGamingContext();
        // Without a gaming context it returns after logging, and native code receives no callback.
        if (currentContext == null) {
            Log.e("PluginFacebook", "customUpdate currentContext is null.");
            return;
        }
        Log.d("PluginFacebook", "customUpdate currentContext ID : " + currentContext.getContextID());

        CustomUpdateContent content = new CustomUpdateContent.Builder(
            currentContext,
            localizedText,
            bmp
        )
        .setCta(localizedCTA)
        .setData(cstmData)
        .build();

        GraphRequest request = CustomUpdate.newCustomUpdateRequest(
            content,
            new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.d("PluginFacebook", "customUpdate Response : " + response.toString());
                // The response's JSON body is sent to native code as text.
                onCustomUpdateResult(response.getJsonObject().toString());
            }
        });
        request.executeAsync();
    }

    //-----------------------------------------------------------------------------------------
    // Tournament API
    //-----------------------------------------------------------------------------------------
    public static void getTournament(String tourId) {
        // Every failure, including the login check, ends in {"result":false,"error":"<quoted
        // message>"} through the catch blocks.
        try {

            // Gaming login check
            if (!instance.isGamingLogin()) {
                throw new Exception("User is not using gaming login");
            }

            // Send Graph API request
            Bundle params = new Bundle();
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    try {
                        Log.d("PluginFacebook", "getTournament response : " + response.toString());
                        // A Graph error is turned into an exception so that it shares the failure
                        // JSON built in the catch below.
                        if (response.getError() != null) {
                            throw new Exception("Graph API Error");
                        }
                        JSONObject json = response.getJSONObject();
                        if (json == null) {
                            throw new Exception("Failed to get response");
                        }

                        Gson gson = new GsonBuilder().create();
                        // JSONObject writes "/" as "\/"; only that escape is undone, so the JSON
                        // stays valid for the Gson parse and native code.
                        String tjson = json.toString().replace("\\/", "/");
                        // The parsed tournament replaces currentTournament, which shareTournament
                        // later passes to its dialog.
                        instance.currentTournament = gson.fromJson(tjson, Tournament.class);
                        // Example: {"result":true,"data":{...}} with the unescaped tournament JSON
                        // embedded.
                        String ret = "{\"result\":true" + ",\"data\":" + tjson + "}";
                        Log.d("PluginFacebook", "getTournament ret : " + ret);
                        onGetTournamentResult(ret);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        onGetTournamentResult("{\"result\":false,\"error\":" + JSONObject.quote(e.toString()) + "}");
                    }
                }
            };

            GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                tourId,
                params,
                HttpMethod.GET,
                callback
            );

            request.executeAsync();
        }
        catch (Exception e) {
            e.printStackTrace();
            onGetTournamentResult("{\"result\":false,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    public static void getTournaments() {
        // Uses the SDK's Task continuation, so the result is read in then() after the fetch
        // settles.
        TournamentFetcher fetcher = new TournamentFetcher();
        fetcher.fetchTournaments().getTask().continueWith(new Continuation<List<Tournament>, Void>() {
            @Override
            public Void then(Task<List<Tournament>> task) throws Exception {
                if (task.isFaulted()) {
                    Log.d("PluginFacebook", "Tournaments fetcher failed with Error: " + task.getError());
                    // Unlike the other results, result is the string "false" here, and the error
                    // text is inserted between quotes without escaping.
                    onGetTournamentsResult("{\"result\":" + "\"false\"," + "\"err\":"+ "\"" + task.getError() + "\"}");
                    return null;
                }
                else if (task.isCancelled()) {
                    Log.d("PluginFacebook", "Tournaments fetcher cancelled");
                    onGetTournamentsResult("{\"result\":" + "\"false\"," + "\"err\":"+ "\"Tournaments fetcher cancelled\"}");
                    return null;
                }
                List<Tournament> tournaments = task.getResult();
                // The whole list replaces tournamentList before the per-tournament logging.
                instance.tournamentList = task.getResult();
                Log.d("PluginFacebook", "tournaments : " + task.getResult().toString());
                Log.d("PluginFacebook", "count : " + tournaments.size());
                int index = 0;
                // Each tournament's title, payload, expiration and id are put into a JSONObject
                // that is only logged.
                for (Tournament tournament: tournaments) {
                    JSONObject str = new JSONObject();
                    str.put("tournament_title", tournament.title);
                    str.put("payload", tournament.payload);
                    str.put("expiration", tournament.getExpiration() );
                    str.put("tournament_id", tournament.identifier);
                    Log.d("PluginFacebook", Integer.toString(index) + "," + str.toString());
                    index++;
                }
                // Native code receives only {"result":"true"}, with no tournament data.
                onGetTournamentsResult("{\"result\":" + "\"true\"}");
                return null;
            }
        });
    }

    public static void createTournament(HashMap<String, String> info) {
        // A missing or non-numeric initialScore throws NumberFormatException to the caller before
        // any dialog is built.
        Integer score = Integer.parseInt(info.get("initialScore"));
        TournamentConfig config = new TournamentConfig.Builder()
            .setTournamentTitle( info.get("title"))
            .setTournamentPayload( info.get("data"))
            .build();
        TournamentShareDialog shareDialog = new TournamentShareDialog(instance.getActivity());

        shareDialog.registerCallback(
            instance.callbackManager, new FacebookCallback<TournamentShareDialog.Result>() {
                @Override
                public void onSuccess(TournamentShareDialog.Result result) {
                    Log.d("PluginFacebook", "createTournament result : " + result.toString());
                    Log.d("PluginFacebook", "createTournament result : " + result.getTournamentID());
                    onCreateTournamentResult("{\"result\":true,\"tournament_id\":\"" + result.getTournamentID() + "\"}");
                }
                @Override
                public void onCancel() {
                    Log.e("PluginFacebook", "createTournament cancel");
                    onCreateTournamentResult("{\"result\":false,\"error\":\"USER_INPUT\"}");
                }
                @Override
                public void onError(FacebookException error) {
                    Log.e("PluginFacebook", "createTournament error : " + error.toString());
                    onCreateTournamentResult("{\"result\":false,\"error\":" + JSONObject.quote(error.toString()) + "}");
                }
            });
        // The initial score and the title and payload config create the tournament through the
        // share dialog; the results come back through the callback above.
        shareDialog.show(score, config);
    }

    public static void joinTournament(HashMap<String, String> info) {
        // Only logs the id and payload.
        String tournamentID = info.get("tournamentID");
        String cstmData = info.get("data");
        Log.e("PluginFacebook", "joinTournament tournament_id : " + tournamentID);
        Log.e("PluginFacebook", "joinTournament payload : " + cstmData);
    }

    public static void shareTournament(HashMap<String, String> info) {
        // updateScore must be numeric; a missing key throws NumberFormatException before the null
        // check below.
        Integer score = Integer.parseInt(info.get("updateScore"));
        String tournamentID = info.get("tournamentID");
        Log.e("PluginFacebook", "shareTournament tournament_id : " + tournamentID);
        // Requires getTournament to have succeeded earlier. The tournamentID argument is only
        // logged, and the dialog uses currentTournament.
        if(instance.currentTournament == null) {
            onShareTournamentResult("{\"result\":false,\"error\":\"Tournament is null\"}");
            return;
        }

        TournamentShareDialog shareDialog = new TournamentShareDialog(instance.getActivity());
        shareDialog.registerCallback(
            instance.callbackManager, new FacebookCallback<TournamentShareDialog.Result>() {
                @Override
                public void onSuccess(TournamentShareDialog.Result result) {
                    Log.d("PluginFacebook", "shareTournament result : " + result.getTournamentID());
                    onShareTournamentResult("{\"result\":true,\"tournament_id\":\"" + result.getTournamentID() + "\"}");
                }
                @Override
                public void onCancel() {
                    Log.e("PluginFacebook", "shareTournament cancel");
                    onShareTournamentResult("{\"result\":false,\"error\":\"USER_INPUT\"}");
                }
                @Override
                public void onError(FacebookException error) {
                    Log.e("PluginFacebook", "shareTournament error : " + error.toString());
                    onShareTournamentResult("{\"result\":false,\"error\":" + JSONObject.quote(error.toString()) + "}");
                }
            });
        shareDialog.show(score, instance.currentTournament);
    }

    public static void updateTournament(HashMap<String, String> info) {
        Integer score = Integer.parseInt(info.get("updateScore"));
        String tournamentID = info.get("tournamentID");
        TournamentUpdater updater = new TournamentUpdater();
    }

    /**
     * A null or empty id array returns without opening a dialog or calling back.
     */
    public void inviteFriendsWithInviteIds(final String[] ids, String packageName, String msg)
    {
        if (ids == null|| ids.length == 0) return;

        StringBuilder sb = new StringBuilder();
        // Joins ids with commas, for example ["1","2","3"] gives "1,2,3".
        for (int i = 0; i < ids.length; ++i)
        {
            sb.append( ids[i]);
            if ( i<ids.length-1) sb.append(",");
        }
        // packageName is used as the dialog title.
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(msg)
                .setTitle(packageName)
                .setTo(sb.toString())
                .build();

        // Set before showing so that the dialog's callback reports through
        // onInviteFriendsWithInviteIdsResult.
        _FBRequestType = kFBRequestTypeInvite;
        showRequestDialog(content);
    }

    /**
     * Leaves recipients unset, and results report through onGameRequest2.
     */
    public void gameRequest(String title, String msg){
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(msg)
                .setTitle(title)
                .build();

        _FBRequestType = kFBRequestTypeGameRequest;
        showRequestDialog(content);
    }

    /**
     * Set facebook app id
     * @param appId
     */
    public void setAppId(String appId) {
        // Sets the SDK's application id.
        FacebookSdk.setApplicationId(appId);
    }

    /**
     * Gets the app id
     * @return
     */
    public String getAppId(){
        return FacebookSdk.getApplicationId();
    }
    /**
     * 索要礼物
     * @param ids       接收的用户id数组
     * @param objId     礼物的id
     * @param title     请求标题
     * @param msg       请求消息
     * @param data      请求数据
     */
    public void askGift(String[] ids, String objId, String title, String msg, String data){
        // A null or empty id array returns without a dialog or callback.
        if (ids == null|| ids.length == 0) return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; ++i)
        {
            sb.append( ids[i]);
            if ( i<ids.length-1) sb.append(",");
        }
        // An ASKFOR request for the given object, carrying the caller's data.
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle( title )
                .setMessage(msg)
                .setTo ( sb.toString() )
                .setData( data )
                .setActionType( GameRequestContent.ActionType.ASKFOR )
                .setObjectId( objId )
                .build();

        _FBRequestType = kFBRequestTypeAskFor;
        showRequestDialog(content);
    }

    /**
     * 送礼
     * @param ids       接收的用户id数组
     * @param objId     礼物的id
     * @param title     请求标题
     * @param msg       请求消息
     * @param data      请求数据
     */
    public static void sendGift(String[] ids,
                                String objId, String title, String msg, String data){

        // Static, so it uses `instance` for the dialog and the request type; it needs a
        // constructed object.
        if (ids == null|| ids.length == 0) return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; ++i)
        {
            sb.append( ids[i]);
            if ( i<ids.length-1) sb.append(",");
        }
        GameRequestContent content = null;
        // With a non-empty objId the request is a SEND for that object; without one it is a plain
        // request carrying only the title, message, recipients and data.
        if (objId != null && objId.length() > 0){
            content = new GameRequestContent.Builder()
                    .setTitle( title )
                    .setMessage(msg)
                    .setTo ( sb.toString() )
                    .setData( data )
                    .setActionType( GameRequestContent.ActionType.SEND )
                    .setObjectId( objId )
                    .build();
        } else {
            content = new GameRequestContent.Builder()
                    .setTitle( title )
                    .setMessage(msg)
                    .setTo ( sb.toString() )
                    .setData( data )
                    .build();
        }

        instance._FBRequestType = kFBRequestTypeSend;
        instance.showRequestDialog(content);
    }

    //------------------------------------------------------------------------------
    //  App events
    //------------------------------------------------------------------------------
    public void logEvent(String eventName) {
        // Events are dropped silently until configure has created the logger.
        if (mFBEventLogger == null) {
            return;
        }
        mFBEventLogger.logEvent(eventName);
    }

    public void logEvent(String eventName, float valueToSum) {
        if (mFBEventLogger == null) {
            return;
        }
        mFBEventLogger.logEvent(eventName, valueToSum);
    }

    public void logPurchase(float amount, String currency) {
        if (mFBEventLogger != null) {
            try {
                // Currency.getInstance throws for a code that is not an ISO 4217 code, such as
                // "XYZ", and that is only printed. The float widens to double, so 0.1f is logged
                // as 0.10000000149011612.
                mFBEventLogger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //------------------------------------------------------------------------------
    //  Native methods
    //------------------------------------------------------------------------------
    private static native void onLogin(boolean result, String msg);
    /**
     * Posts the login result to the GL thread. On success it then starts getUserInfo at once on
     * the current thread, without waiting for the native side.
     */
    private void onLoginWrapper(final boolean result, final String msg) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onLogin2(result, msg);
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        });
        if(result){
            getUserInfo();
        }
    }
    private static native void onLogin2(boolean result, String msg);

    private static native void onAPI(String key, String msg);
    /**
     * Delivers a Graph API result, keyed by the caller's id, on the GL thread.
     */
    private void onAPIWrapper(final String key, final String msg) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onAPI2(key, msg);
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        });
    }

    private static native void onAPI2(String key, String msg);

    /**
     * Called directly from the Graph callback, on that callback's thread, not through a GL-thread
     * wrapper.
     */
    private static native void onUserInfo(String data);

    private static native void onFetchFriends(boolean ret, String msg);
    /**
     * Posts the friends result to the GL thread; failures arrive as the error JSON built in api or
     * api2.
     */
    private void onFetchFriendsWrapper(final boolean ret, final String msg) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onFetchFriends(ret, msg);
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        });
    }

    private static native void onSharedSuccess(String msg);
    /**
     * The success, failure and cancel share wrappers all post to the GL thread and swallow a
     * missing native symbol.
     */
    private void onSharedSuccessWrapper(final String msg){
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onSharedSuccess2(msg);
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" +e.toString());
                }
            }
        });

    }
    private static native void onSharedSuccess2(String msg);

    private static native void onSharedFailed(String msg);
    private void onSharedFailedWrapper(final String msg) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onSharedFailed2(msg);
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        });
    }
    private static native void onSharedFailed2(String msg);

    private static native void onSharedCancel();
    private void onSharedCancelWrapper() {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onSharedCancel2();
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" + e.toString());
                }
            }
        });
    }
    private static native void onSharedCancel2();

    private static native void onPermission(boolean hasLogin, String data);
    /**
     * hasLogin carries the success flag from the token tracker or the login callback.
     */
    private void onPermissionWrapper(final boolean hasLogin, final String data) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onPermission2(hasLogin, data);
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method" +e.toString());
                }
            }
        });
    }
    private static native void onPermission2(boolean hasLogin, String data);

    private static native void onRequestInvitableFriends(String data);
    /**
     * Forwards the raw invitable-friends response on the GL thread.
     */
    private void onRequestInvitableFriendsWrapper(final String data){
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onRequestInvitableFriends(data);
                }catch (UnsatisfiedLinkError e) {
                    LogD("can't find native method"+e.toString());
                }
            }
        });
    }
    /**
     * The natives below are called directly from SDK callbacks, without a GL-thread hop, so they
     * run on whatever thread the SDK uses for that callback.
     */
    private static native void onInviteFriendsResult(boolean ret, String data);
    private static native void onInviteFriendsWithInviteIdsResult(boolean ret, String data);
    private static native void onGameRequest(boolean ret, String data);
    private static native void onGameRequest2(boolean ret, String data);
    private static native void onAskGiftResult(boolean ret, String data);
    private static native void onAskGiftResult2(boolean ret, String data);
    private static native void onSendGiftResult(boolean ret, String data);
    private static native void onSendGiftResult2(boolean ret, String data);
    private static native void onInviteFriendsResult2(String json);
    private static native void onCreateContextResult(String json);
    private static native void onGetContextIDResult(String json);
    private static native void onChooseContextResult(String json);
    private static native void onCustomUpdateResult(String json);
    private static native void onGetTournamentResult(String json);
    private static native void onGetTournamentsResult(String json);
    private static native void onSwitchContextResult(String json);
    private static native void onCreateTournamentResult(String json);
    private static native void onJoinTournamentResult(String json);
    private static native void onShareTournamentResult(String json);

    //------------------------------------------------------------------------------
    //  Private methods
    //------------------------------------------------------------------------------
    private static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (map.containsKey(key))
            return map.get(key);
        return defaultValue;
    }

    /**
     * Joins with commas and no trailing separator. An empty set gives "".
     */
    private String convertSetString2String(Set<String> input) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String value : input) {
            if (index > 0) {
                sb.append(",");
            }
            index++;
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Returns true as soon as any network reports connected. Any exception also returns true, so
     * only a successful check that finds no connection returns false.
     */
    private boolean isNetConnected() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    private static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            // Drops the 7-character "assets/" prefix, for example "assets/img/a.png" becomes
            // "img/a.png", because AssetManager paths are relative to the assets root.
            if(strName.startsWith("assets/")){
                strName = strName.substring(7);
            }
            is = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // The stream is closed whether or not decoding succeeded. The method returns null when
            // the asset is missing or cannot be decoded.
            if(is != null){
                try {
                    is.close();
                } catch (Exception e2) {
                }

            }
        }
        return bitmap;
    }

    /**
     * Logs when the manifest still holds placeholder values for the app id or the content provider
     * authority. Any exception, such as absent meta-data (values or fbAppID null) or an undeclared
     * provider, is swallowed, so no warning is logged.
     */
    private void checkFBSettings() {
        try {
            String packageName = mContext.getPackageName();
            PackageManager pkgMgr = mContext.getPackageManager();
            ApplicationInfo appInfo = pkgMgr.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            // Check the App id
            Bundle values = appInfo.metaData;
            String fbAppID = values.getString("com.facebook.sdk.ApplicationId");
            if (fbAppID.equals("your_app_id")) {
                LogE("!!Plz replace 'your_app_id' with your facebook app id in 'res/values/strings.xml'!!");
            }
            // Check the strAuthority
            String strClassName = FacebookContentProvider.class.getName();
            ComponentName componentName = new ComponentName(packageName, strClassName);
            // Throws NameNotFoundException when the provider is not declared, which the catch
            // below swallows.
            ProviderInfo info = mContext.getPackageManager().getProviderInfo(componentName, 0);
            if (info != null) {
                String strAuthority = info.authority;
                if (strAuthority.equals("com.facebook.app.FacebookContentProvider_replace_with_your_app_id_")) {
                    LogE("!!Plz replace '_replace_with_your_app_id_' with your facebook app id in 'AndroidManifest.xml'!!");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Functions
     */
    public void onStart() {

    }

    public void onStop() {

    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Stops the tracker that configure started, so token changes after destruction produce no
     * native callbacks.
     */
    public void onDestroy() {
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    /**
     * Never consumes the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Must be called from the Activity's onActivityResult for login and dialog callbacks to fire.
     * It always returns false, even after handling the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null && FacebookSdk.isInitialized()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }


    //------------------------------------------------------------------------------
    // Variables
    //------------------------------------------------------------------------------
    private AccessTokenTracker accessTokenTracker = null;
    /**
     * Gates getUserInfo to one request. getUserInfo sets it; the logIn methods reset it to the
     * current login state.
     */
    private boolean _userInfoRequested = false;

    //------------------------------------------------------------------------------
    // AppEventLogger
    //------------------------------------------------------------------------------
    AppEventsLogger                             mFBEventLogger = null;

    //------------------------------------------------------------------------------

    static final int kFBLoginCallback = 1;
    static final int kFBPermissionCallback = 2;

    /**
     * Values of the share map's "type" entry, used by share, share2 and canPresent.
     */
    static final int FB_NONE = 0;
    static final int FB_LINK = 1;
    static final int FB_PHOTO = 2;

    /**
     * Values for _FBRequestType that select the native result in the request dialog callbacks;
     * InviteFriendByDialog uses 5, which has no constant.
     */
    static final int kFBRequestTypeInvite = 1;
    static final int kFBRequestTypeAskFor = 2;
    static final int kFBRequestTypeSend = 3;
    static final int kFBRequestTypeGameRequest = 4;
    /**
     * Values of the type argument to share and share2: Graph API sharing or the share dialog.
     */
    static final int FBSDKShareTypeAPI = 1;
    static final int FBSDKShareTypeDialog = 2;

    /**
     * Overwritten by each request method just before its dialog is shown.
     */
    private int _FBRequestType = kFBRequestTypeInvite;
}
