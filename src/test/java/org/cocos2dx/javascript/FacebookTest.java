/*
 * Launches AppActivity so that its first frame creates PluginFacebook, calls init, and then drives
 * the plugin's static and instance entry points against the Facebook SDK's test hooks: test
 * accounts, Graph responses and dialog results. ShadowFB swaps every native callback for a
 * recorder. expect compares the recorded callbacks once settle has let both the main looper and
 * the engine thread finish their work. Plugin state and every SDK hook are static, so each is
 * reset after each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.gamingservices.GamingContext;
import com.facebook.gamingservices.Tournament;
import com.facebook.gamingservices.TournamentFetcher;
import com.facebook.gamingservices.TournamentShareDialog;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Facebook through PluginFacebook as AppActivity's first frame creates it and the scripts init it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FacebookTest.ShadowFB.class})
public class FacebookTest {

    /** Records PluginFacebook's native callbacks as "name:arg,arg". */
    @Implements(PluginFacebook.class)
    public static class ShadowFB {
        /**
         * Copy-on-write because callbacks arrive from the engine thread and the main looper while
         * the test thread reads and clears the list.
         */
        static final List<String> CALLS = new CopyOnWriteArrayList<>();
        /**
         * Volatile because onLogin2 writes it on the engine thread and the test thread reads it.
         */
        static volatile String loginThread;

        /**
         * Arguments are joined with commas after the colon. With no arguments the entry ends in
         * ":" (as in "onSharedCancel2:"), and a null argument is written as "null".
         */
        static void rec(String name, Object... args) {
            StringBuilder sb = new StringBuilder(name).append(':');
            for (int i = 0; i < args.length; i++) sb.append(i > 0 ? "," : "").append(args[i]);
            CALLS.add(sb.toString());
        }

        /**
         * Unlike the other recorders, this one also keeps the calling thread's name, so a test can
         * check that login results come on the engine thread.
         */
        @Implementation protected static void onLogin2(boolean r, String m) { loginThread = Thread.currentThread().getName(); rec("onLogin2", r, m); }
        @Implementation protected static void onPermission2(boolean r, String m) { rec("onPermission2", r, m); }
        @Implementation protected static void onUserInfo(String d) { rec("onUserInfo", d); }
        @Implementation protected static void onAPI2(String k, String m) { rec("onAPI2", k, m); }
        @Implementation protected static void onFetchFriends(boolean r, String m) { rec("onFetchFriends", r, m); }
        @Implementation protected static void onRequestInvitableFriends(String d) { rec("onRequestInvitableFriends", d); }
        @Implementation protected static void onSharedSuccess2(String m) { rec("onSharedSuccess2", m); }
        @Implementation protected static void onSharedFailed2(String m) { rec("onSharedFailed2", m); }
        @Implementation protected static void onSharedCancel2() { rec("onSharedCancel2"); }
        @Implementation protected static void onInviteFriendsResult2(String j) { rec("onInviteFriendsResult2", j); }
        /**
         * Recorded under a shorter name than the method, so the expected strings must use
         * onInviteIds; the gift recorders below likewise use onAskGift2 and onSendGift2, and the
         * context and tournament ones drop "Result".
         */
        @Implementation protected static void onInviteFriendsWithInviteIdsResult(boolean r, String d) { rec("onInviteIds", r, d); }
        @Implementation protected static void onGameRequest2(boolean r, String d) { rec("onGameRequest2", r, d); }
        @Implementation protected static void onAskGiftResult2(boolean r, String d) { rec("onAskGift2", r, d); }
        @Implementation protected static void onSendGiftResult2(boolean r, String d) { rec("onSendGift2", r, d); }
        @Implementation protected static void onCreateContextResult(String j) { rec("onCreateContext", j); }
        @Implementation protected static void onGetContextIDResult(String j) { rec("onGetContextID", j); }
        @Implementation protected static void onChooseContextResult(String j) { rec("onChooseContext", j); }
        @Implementation protected static void onSwitchContextResult(String j) { rec("onSwitchContext", j); }
        @Implementation protected static void onCustomUpdateResult(String j) { rec("onCustomUpdate", j); }
        @Implementation protected static void onGetTournamentResult(String j) { rec("onGetTournament", j); }
        @Implementation protected static void onGetTournamentsResult(String j) { rec("onGetTournaments", j); }
        @Implementation protected static void onCreateTournamentResult(String j) { rec("onCreateTournament", j); }
        @Implementation protected static void onShareTournamentResult(String j) { rec("onShareTournament", j); }
    }

    // The gaming token differs only by its last argument, "gaming"; the tests set it to move the
    // plugin onto its gaming-services paths.
    private static final AccessToken ACCOUNT = new AccessToken("tok", "u1", Arrays.asList("public_profile"), null);
    private static final AccessToken GAMING = new AccessToken("gtok", "g1", Arrays.asList("public_profile"), "gaming");
    private static final HashMap<String, String> LINK = map("type", "1", "link", "https://example.com");
    private static final List<String> AB = Arrays.asList("a", "b");
    // Alias of the shared static list, kept so the tests read shorter.
    private final List<String> calls = ShadowFB.CALLS;

    @Before
    public void startAppAndInit() {
        // Clearing the instance makes the first frame build a new plugin, as on a fresh process,
        // instead of reusing the one an earlier test left behind.
        PluginFacebook.instance = null; // a fresh process: the first frame creates it
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(AppActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull("first frame creates PluginFacebook", PluginFacebook.instance);
        PluginFacebook.init();
        // Settling before clearing drops whatever init and the first frame reported, so each test
        // sees only its own callbacks.
        settle();
        calls.clear();
    }

    @After
    public void reset() {
        // Tokens, test accounts, dialog results and logged events are static and would carry into
        // the next test, so every hook this class sets is cleared here.
        if (PluginFacebook.instance != null) PluginFacebook.instance.onDestroy();
        PluginFacebook.instance = null;
        LoginManager.setTestAccount(null);
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setTestResponse(null);
        ShareDialog.setTestPostId(null);
        ShareApi.setTestPostId(null);
        GameRequestDialog.setTestResult(null, null);
        com.facebook.gamingservices.GameRequestDialog.setTestResult(null, null);
        ContextChooseDialog.setTestContextID(null);
        ContextCreateDialog.setTestContextID(null);
        ContextSwitchDialog.setTestContextID(null);
        GamingContext.setTestContextID(null);
        FriendFinderDialog.setTestSuccess(false);
        TournamentShareDialog.setTestTournamentID(null);
        TournamentFetcher.setTestTournaments(null);
        AppEventsLogger.getLoggedEvents().clear();
        calls.clear();
    }

    /** Runs the main looper, then waits for the engine thread, then runs the main looper again. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        // A task on the engine thread counts the latch down, so the wait ends once that thread
        // reaches it; the 5-second limit turns a stuck thread into a failure instead of a hang.
        AppActivity.mActivity.runOnGLThread(latch::countDown);
        try {
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Idling again runs anything the engine thread posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** The callbacks since the last check, in any order (engine thread and main looper both report). */
    private void expect(String... expected) {
        settle();
        List<String> got = new ArrayList<>(calls);
        // Sorting both sides makes the check ignore order. With no arguments the check passes only
        // when nothing was reported. Arrays.sort also reorders the caller's array.
        Collections.sort(got);
        Arrays.sort(expected);
        assertEquals(Arrays.asList(expected), got);
        calls.clear();
    }

    @Test
    public void setUpWiresTokenTrackerAndShareDialogAndCallsBackOnEngineThread() {
        // Setting the token fires the token tracker: login succeeds, and user info is null because
        // no Graph response is set.
        AccessToken.setCurrentAccessToken(ACCOUNT);
        expect("onLogin2:true,success", "onUserInfo:null");
        assertEquals("GLThread", ShadowFB.loginThread);
        PluginFacebook.instance.share(LINK, 2);
        // Mode 2 goes through the share dialog, which reports a cancel when no dialog post id is
        // set.
        expect("onSharedCancel2:");
    }

    @Test
    public void loginCancelsWithoutAccountThenSucceedsThenAsksPermissionsAndLogsOut() throws Exception {
        PluginFacebook.logInWithReadPermissions("public_profile", 0);
        // With no test account the login cancels.
        expect("onLogin2:false,cancel");
        assertFalse(PluginFacebook.isLoggedIn());

        LoginManager.setTestAccount(ACCOUNT);
        GraphRequest.setTestResponse(new JSONObject().put("id", "u1").put("name", "N"));
        PluginFacebook.logInWithReadPermissions("public_profile,email", 0);
        expect("onLogin2:true,success", "onUserInfo:{\"id\":\"u1\",\"name\":\"N\"}");
        // After a successful login the plugin requests the "me" Graph path and passes its body to
        // onUserInfo.
        assertEquals("me", GraphRequest.getLastRequest().getGraphPath());
        assertTrue(PluginFacebook.isLoggedIn());
        assertEquals("tok", PluginFacebook.getCurrentAccessToken());
        assertEquals("u1", PluginFacebook.getUserID());

        // The session is already open, so new permissions report through onPermission2 rather than
        // onLogin2, for publish and read permissions alike.
        PluginFacebook.logInWithPublishPermissions("publish_actions", 0);
        expect("onPermission2:true,success");
        assertTrue(PluginFacebook.instance.getPermissionList().contains("publish_actions"));
        LoginManager.setTestAccount(null);
        PluginFacebook.logInWithReadPermissions("user_friends", 0);
        // Without a test account the extra read permission is cancelled, while the session stays
        // open.
        expect("onPermission2:false,cancel");

        PluginFacebook.logout();
        // Logging out reports nothing; afterwards the user ID and token read as empty strings, not
        // null.
        expect();
        assertFalse(PluginFacebook.isLoggedIn());
        assertEquals("", PluginFacebook.getUserID());
        assertEquals("", PluginFacebook.getCurrentAccessToken());
    }

    @Test
    public void graphApiPassesBodyToOnApi2AndFriendsDataToOnFetchFriends() throws Exception {
        GraphRequest.setTestResponse(new JSONObject("{\"data\":[{\"id\":\"f1\"}]}"));
        PluginFacebook.api2("me/scores", "POST", map("score", "7"), "cb1");
        // api2 hands back the whole body with the caller's key cb1; "POST" becomes
        // HttpMethod.POST, and each map entry becomes a request parameter.
        expect("onAPI2:cb1,{\"data\":[{\"id\":\"f1\"}]}");
        assertEquals(HttpMethod.POST, GraphRequest.getLastRequest().getHttpMethod());
        assertEquals("7", GraphRequest.getLastRequest().getParameters().getString("score"));
        PluginFacebook.api("me/friends", "GET", map(), "__fb_me_friends__");
        // The reserved key __fb_me_friends__ routes the result to onFetchFriends with only the
        // "data" array: {"data":[{"id":"f1"}]} gives [{"id":"f1"}].
        expect("onFetchFriends:true,[{\"id\":\"f1\"}]");
        PluginFacebook.instance.requestInvitableFriends();
        expect("onRequestInvitableFriends:{\"data\":[{\"id\":\"f1\"}]}");
        // PictureSize 120 adds picture.width(120) to the fields of the invitable-friends path,
        // which leaves the trailing "&" seen in the assert.
        PluginFacebook.instance.requestInvitableFriends(map("PictureSize", "120"));
        assertEquals("me/invitable_friends?fields=name,id,picture,picture.width(120)&",
                GraphRequest.getLastRequest().getGraphPath());
    }

    @Test // error JSON of the Graph paths
    public void graphErrorsReachTheScriptsAsErrorJson() {
        String err = "{\"error\":\"Facebook Graph API is not served\",\"code\":\"-1\"}";
        // Without a test response every Graph call fails, and api2 and the friends route pass on
        // the same error JSON.
        PluginFacebook.api2("me", "GET", map(), "cb2");
        expect("onAPI2:cb2," + err);
        PluginFacebook.api("me/friends", "GET", map(), "__fb_me_friends__");
        expect("onFetchFriends:false," + err);
        AccessToken.setCurrentAccessToken(GAMING);
        settle();
        calls.clear();
        PluginFacebook.getTournament("t1");
        // Tournaments need the gaming token; with it set and no Graph response, the error is the
        // exception's string form.
        expect("onGetTournament:{\"result\":false,\"error\":\"java.lang.Exception: Graph API Error\"}");
    }

    @Test
    public void shareLinkAndPhotoByPostAndDialog() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does: no file, no bitmap
        String png = new File("src/main/res/drawable/default_image.png").getAbsolutePath();
        ShareApi.setTestPostId("p1");
        // Mode 1 posts through ShareApi, and the post id comes back as {"postId":...}.
        PluginFacebook.share2(LINK, 1);
        expect("onSharedSuccess2:{\"postId\":\"p1\"}");
        // Type 2 shares the image at the given path; the real PNG from the resources decodes, so
        // the post succeeds.
        PluginFacebook.instance.share(map("type", "2", "image", png), 1);
        expect("onSharedSuccess2:{\"postId\":\"p1\"}");
        ShareApi.setTestPostId(null);
        PluginFacebook.share2(LINK, 1);
        // With no post id the post fails, and the exception's text is passed on.
        expect("onSharedFailed2:com.facebook.FacebookException: Facebook share service is not served");

        PluginFacebook.share2(map("type", "2", "image", png), 2);
        // Mode 2 uses the dialog; with no dialog post id the photo share cancels.
        expect("onSharedCancel2:");
        ShareDialog.setTestPostId("p2");
        PluginFacebook.instance.share(LINK, 2);
        expect("onSharedSuccess2:{\"postId\":\"p2\"}");
        PluginFacebook.share2(map("type", "2", "image", "/no/such.png"), 2);
        // A missing image file fails before any dialog, with the path in the message.
        expect("onSharedFailed2:Cannot find file :/no/such.png");
        assertTrue(PluginFacebook.instance.canPresent(LINK));
    }

    @Test // classic dialog
    public void requestsGiftsAndInvitesReportTheirResults() {
        String[] ids = {"a", "b"};
        PluginFacebook.instance.gameRequest("T", "M");
        // With no dialog result a game request reports false and "Cancel".
        expect("onGameRequest2:false,Cancel");
        GameRequestDialog.setTestResult("r1", AB);
        PluginFacebook.instance.gameRequest("T", "M");
        // A successful request reports its recipients through List.toString, giving "[a, b]";
        // askGift and sendGift report the request id r1 instead.
        expect("onGameRequest2:true,[a, b]");
        PluginFacebook.instance.askGift(ids, "obj", "T", "M", "d");
        expect("onAskGift2:true,r1");
        PluginFacebook.sendGift(ids, "", "T", "M", "d");
        expect("onSendGift2:true,r1");
        PluginFacebook.instance.inviteFriendsWithInviteIds(ids, "T", "M");
        expect("onInviteIds:true,[a, b]");
        PluginFacebook.InviteFriendByDialog("M", "T");
        // The invite result lists the request id and each recipient under to[index].
        expect("onInviteFriendsResult2:{\"request\":\"r1\",\"to[0]\":\"a\",\"to[1]\":\"b\"}");
    }

    @Test // classic vs gaming dialog, request types
    public void gamingLoginUsesGamingDialogAndFriendFinder() {
        String[] ids = {"a"};
        GameRequestDialog.setTestResult("", Collections.emptyList());
        PluginFacebook.sendGift(ids, "obj", "T", "M", "d");
        // The classic dialog reports an empty request id as success, with an empty string.
        expect("onSendGift2:true,");
        PluginFacebook.InviteFriendByDialog("M", "T");
        // With the empty result set above, the invite reports "error"; an empty message and title
        // report "Cancel" instead.
        expect("onInviteFriendsResult2:error");
        PluginFacebook.InviteFriendByDialog("", "");
        expect("onInviteFriendsResult2:Cancel");

        // With the gaming token set, gifts and requests go through the gaming GameRequestDialog,
        // whose hook is separate from the classic one.
        AccessToken.setCurrentAccessToken(GAMING);
        settle();
        calls.clear();
        com.facebook.gamingservices.GameRequestDialog.setTestResult("", AB);
        PluginFacebook.sendGift(ids, "obj", "T", "M", "d");
        // Unlike the classic dialog, the gaming dialog treats an empty request id as a cancel.
        expect("onSendGift2:false,Cancel");
        com.facebook.gamingservices.GameRequestDialog.setTestResult("g1", AB);
        PluginFacebook.instance.gameRequest("T", "M");
        expect("onGameRequest2:true,[a, b]");
        FriendFinderDialog.setTestSuccess(true);
        PluginFacebook.InviteFriendByDialog("M", "T");
        // Under gaming login, InviteFriendByDialog opens the friend finder and reports "success".
        expect("onInviteFriendsResult2:success");
    }

    @Test
    public void gamingContextCreateSwitchChooseAndCustomUpdate() throws Exception {
        PluginFacebook.getContextID();
        // No context has been created or chosen yet.
        expect("onGetContextID:currentContext is null");
        ContextCreateDialog.setTestContextID("c1");
        PluginFacebook.createContext("p1");
        expect("onCreateContext:c1");
        PluginFacebook.getContextID();
        // The created context becomes the current one.
        expect("onGetContextID:c1");
        PluginFacebook.switchContext("c2");
        // Without a test context id the switch dialog fails, reporting USER_INPUT in JSON.
        expect("onSwitchContext:{\"result\":false,\"error\":\"USER_INPUT\"}");
        ContextSwitchDialog.setTestContextID("c2");
        PluginFacebook.switchContext("c2");
        expect("onSwitchContext:{\"result\":true,\"context_id\":\"c2\"}");
        ContextChooseDialog.setTestContextID("c3");
        PluginFacebook.chooseContext();
        expect("onChooseContext:c3");

        GraphRequest.setTestResponse(new JSONObject().put("success", true));
        PluginFacebook.customUpdate(map("text", "Hi", "cta", "Play", "data", "{}", "imgPath", "/no/img.png"));
        // The Graph body passes through even though the image path doesn't exist.
        expect("onCustomUpdate:{\"success\":true}");
        // The update is sent for the context chosen last, c3.
        assertEquals("c3", GraphRequest.getLastRequest().getParameters().getString("context_token_id"));
    }

    @Test
    public void tournamentsNeedGamingLoginAndReportJson() throws Exception {
        PluginFacebook.getTournament("t1");
        // Without the gaming token the plugin refuses before sending any request.
        expect("onGetTournament:{\"result\":false,\"error\":\"java.lang.Exception: User is not using gaming login\"}");
        PluginFacebook.shareTournament(map("updateScore", "5", "tournamentID", "t1"));
        // No tournament has been fetched or shared yet, so sharing fails with "Tournament is
        // null".
        expect("onShareTournament:{\"result\":false,\"error\":\"Tournament is null\"}");

        AccessToken.setCurrentAccessToken(GAMING);
        settle();
        calls.clear();
        GraphRequest.setTestResponse(new JSONObject().put("identifier", "t1").put("title", "Cup")
                .put("payload", "{\"stage\":\"1/2\"}"));
        PluginFacebook.getTournament("t1");
        // The Graph body comes back under "data"; the payload stays a string, so its quotes are
        // escaped inside the JSON.
        expect("onGetTournament:{\"result\":true,\"data\":{\"identifier\":\"t1\",\"title\":\"Cup\","
                + "\"payload\":\"{\\\"stage\\\":\\\"1/2\\\"}\"}}");
        TournamentShareDialog.setTestTournamentID("t1");
        PluginFacebook.shareTournament(map("updateScore", "5", "tournamentID", "t1"));
        expect("onShareTournament:{\"result\":true,\"tournament_id\":\"t1\"}");
        TournamentShareDialog.setTestTournamentID(null);
        PluginFacebook.createTournament(map("initialScore", "10", "title", "Cup", "data", "{}"));
        // No test tournament id is set, so creating a tournament fails with USER_INPUT.
        expect("onCreateTournament:{\"result\":false,\"error\":\"USER_INPUT\"}");

        PluginFacebook.getTournaments();
        // Here "result" is the string "false", not a boolean, and the error sits under "err"; once
        // a list is set, the call reports "true" with no data.
        expect("onGetTournaments:{\"result\":\"false\",\"err\":\"com.facebook.FacebookException: Facebook gaming services are not served\"}");
        TournamentFetcher.setTestTournaments(Arrays.asList(new Tournament("t1", "Cup", "{}", "2030-01-01")));
        PluginFacebook.getTournaments();
        expect("onGetTournaments:{\"result\":\"true\"}");
    }

    @Test
    public void appEventsReachTheLogger() {
        PluginFacebook.instance.logEvent("level_up");
        PluginFacebook.instance.logEvent("coins", 2.5f);
        PluginFacebook.instance.logPurchase(1.5f, "USD");
        // A currency code that isn't valid is dropped, so only three events reach the logger.
        PluginFacebook.instance.logPurchase(1f, "NOPE");
        // Events are recorded as the name alone, as name=value, or as purchase=amount currency.
        assertEquals(Arrays.asList("level_up", "coins=2.5", "purchase=1.5 USD"), AppEventsLogger.getLoggedEvents());
        PluginFacebook.instance.setAppId("123");
        assertEquals("123", PluginFacebook.instance.getAppId());
        assertFalse(PluginFacebook.instance.getSDKVersion().isEmpty());
    }
}
