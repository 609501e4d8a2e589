/*
 * Drives the activity's Google and Apple sign-in entry points by reflection, the way the script
 * bridge reaches them, and checks the JSON strings sent back to the scripts and the values kept in
 * the engine's key store. One shadow replaces the activity's four static callbacks and records
 * each JSON string in a list. Another replaces the platform credential service: it reports "no
 * credential" unless a test has set an account bundle, and clearing always succeeds. Each test
 * starts a fresh activity, calls entries through call, then reads the recorded lists. Apple
 * sign-in finishes when a redirect intent is delivered to the running activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.OutcomeReceiver;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Google and Apple sign-in, called as the scripts call them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SignInTest.ShadowSignInActivity.class, SignInTest.ShadowCredentialService.class})
public class SignInTest {
    // Shared prefix of the credential bundle keys; each lookup appends a field name such as
    // BUNDLE_KEY_ID.
    private static final String KEY = "com.google.android.libraries.identity.googleid.";

    /** Reads the sign-in callbacks the scripts would receive. */
    @Implements(AppActivity.class)
    public static class ShadowSignInActivity extends ShadowActivity {
        /**
         * Each list holds, in call order, the raw JSON strings passed to one callback, so tests
         * read index 0 for the first reply; they are static like the shadowed methods, so reset
         * must empty them.
         */
        static final List<String> google = new ArrayList<>();
        static final List<String> googleOut = new ArrayList<>();
        static final List<String> apple = new ArrayList<>();
        static final List<String> appleOut = new ArrayList<>();

        /**
         * Recording replaces the real callback, so no script code runs during the test.
         */
        @Implementation protected static void onGoogleLoginCallback(String r) { google.add(r); }
        @Implementation protected static void onGoogleLogoutCallback(String r) { googleOut.add(r); }
        @Implementation protected static void onAppleLoginCallback(String r) { apple.add(r); }
        @Implementation protected static void onAppleLogoutCallback(String r) { appleOut.add(r); }
    }

    /** Android's credential service: "no credential" unless the test sets an account; clearing succeeds. */
    @Implements(value = android.credentials.CredentialManager.class, minSdk = 34)
    public static class ShadowCredentialService {
        /**
         * Every getCredential request in order, so a test can count attempts and inspect each
         * request's options.
         */
        static final List<GetCredentialRequest> requests = new ArrayList<>();
        /**
         * Null makes getCredential fail with TYPE_NO_CREDENTIAL; a bundle makes it return a Google
         * ID token credential built from that bundle.
         */
        static Bundle account;

        static void setTestAccount(Bundle data) { account = data; }

        @Implementation
        protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancel,
                Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> receiver) {
            // Recorded before the outcome is chosen, so failed attempts are counted too.
            requests.add(request);
            if (account == null) {
                // Replies go through the caller's executor rather than straight to the receiver,
                // so they run wherever the code under test asked; idle() then delivers anything
                // posted to the main looper.
                executor.execute(() -> receiver.onError(
                        new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "none")));
            } else {
                executor.execute(() -> receiver.onResult(new GetCredentialResponse(
                        new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, account))));
            }
        }

        @Implementation
        protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal cancel,
                Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> receiver) {
            executor.execute(() -> receiver.onResult(null));
        }
    }

    // Kept so redirect can hand new intents to the same activity instance.
    private ActivityController<AppActivity> controller;

    @Before
    public void startApp() {
        // These static flags outlive the previous activity, so they are cleared before the next
        // one is built; otherwise a sign-in from an earlier test could leak into this one.
        AppActivity.isGoogleLoggedIn = false;
        AppActivity.checkGoogleLastLoggedIn = false;
        AppActivity.isAppleLoggedIn = false;
        Application app = RuntimeEnvironment.getApplication();
        // The package's own launch intent starts the activity the way the launcher would, and
        // setup() carries it through to a resumed, visible state.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        // Runs main-looper work posted during startup before the test body begins.
        idle();
    }

    @After
    public void reset() {
        // Shadow state is static and shared across tests; clearing it leaves the next test with no
        // account and empty records.
        ShadowCredentialService.setTestAccount(null);
        ShadowCredentialService.requests.clear();
        ShadowSignInActivity.google.clear();
        ShadowSignInActivity.googleOut.clear();
        ShadowSignInActivity.apple.clear();
        ShadowSignInActivity.appleOut.clear();
    }

    private static void idle() {
        // Advances the paused main looper by 100 ms and runs everything due, so posted replies and
        // short delays finish before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A private static entry, reached by reflection as the engine's bridge does. */
    private static Object call(String name) throws Exception {
        // getDeclaredMethod finds private methods and setAccessible allows calling them;
        // invoke(null) works because the entries are static, and the result is returned as is,
        // e.g. a Boolean for isGoogleLoggedIn.
        Method m = AppActivity.class.getDeclaredMethod(name);
        m.setAccessible(true);
        Object r = m.invoke(null);
        // Idling here lets asynchronous replies reach the callback lists before the caller reads
        // them.
        idle();
        return r;
    }

    private static boolean filtered(GetCredentialRequest r) {
        // Reads the filter-by-authorised-accounts flag of the first credential option: true marks
        // a silent request limited to accounts already authorised, false a picker over all
        // accounts.
        return r.getCredentialOptions().get(0).getCredentialRetrievalData()
                .getBoolean(KEY + "BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS");
    }

    private void redirect(String query) {
        // Delivers an ACTION_VIEW intent with the login redirect URI, carrying either success and
        // a token or an error in the query.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vegascraze://applelogin?" + query)));
        idle();
    }

    @Test
    public void googleSignInKeepsTheAccountAndLogoutClearsIt() throws Exception {
        Bundle data = new Bundle();
        data.putString(KEY + "BUNDLE_KEY_ID", "ann@example.com");
        data.putString(KEY + "BUNDLE_KEY_ID_TOKEN", "tok-1");
        data.putString(KEY + "BUNDLE_KEY_DISPLAY_NAME", "Ann");
        // With an account set, a single sign-in call gets a credential and reports success.
        ShadowCredentialService.setTestAccount(data);

        call("googleSignIn");
        JSONObject cb = new JSONObject(ShadowSignInActivity.google.get(0));
        assertTrue(cb.getBoolean("result"));
        assertEquals("ann@example.com", cb.getString("id"));
        assertEquals("Ann", cb.getString("name"));
        // Only BUNDLE_KEY_ID was given, and the callback reports that value as both id and email.
        assertEquals("ann@example.com", cb.getString("email"));
        // The signed-in id is kept under GoogleAccountUserID in the engine's key store.
        assertEquals("ann@example.com", Cocos2dxHelper.getStringForKey("GoogleAccountUserID", ""));
        assertEquals(true, call("isGoogleLoggedIn"));
        JSONObject info = new JSONObject((String) call("getGoogleAccountInfo"));
        assertEquals("Ann", info.getString("name"));
        assertEquals("tok-1", info.getString("idToken"));

        call("googleLogout");
        assertEquals("{\"result\":true}", ShadowSignInActivity.googleOut.get(0));
        // The default "x" tells an absent key from an empty one, so logout must store an empty
        // string rather than remove the key.
        assertEquals("", Cocos2dxHelper.getStringForKey("GoogleAccountUserID", "x"));
        assertEquals(false, call("isGoogleLoggedIn"));
        assertFalse(new JSONObject((String) call("getGoogleAccountInfo")).getBoolean("result"));
    }

    @Test
    public void googleSignInWithoutAccountTriesSilentlyThenPickerAndSecondGoesToPicker() throws Exception {
        // A kept id from an earlier run, but no account available: the first sign-in makes two
        // requests, a filtered silent one and then an unfiltered picker, yet sends only one
        // failure callback.
        Cocos2dxHelper.setStringForKey("GoogleAccountUserID", "earlier@example.com");
        call("googleSignIn");
        assertEquals(2, ShadowCredentialService.requests.size());
        assertTrue("silent: authorised accounts only", filtered(ShadowCredentialService.requests.get(0)));
        assertFalse("then the picker: all accounts", filtered(ShadowCredentialService.requests.get(1)));
        assertEquals(1, ShadowSignInActivity.google.size());
        assertFalse(new JSONObject(ShadowSignInActivity.google.get(0)).getBoolean("result"));

        // A second sign-in skips the silent attempt and goes straight to the picker, so the
        // request count rises by one, from 2 to 3.
        call("googleSignIn");
        assertEquals(3, ShadowCredentialService.requests.size());
        assertFalse(filtered(ShadowCredentialService.requests.get(2)));
        assertFalse(new JSONObject(ShadowSignInActivity.google.get(1)).getBoolean("result"));
        assertEquals(false, call("isGoogleLoggedIn"));
    }

    @Test
    public void appleSignInOpensThePageAndTheRedirectKeepsTheAccount() throws Exception {
        call("appleSignIn");
        // getNextStartedActivity pops the view intent that sign-in started for the authentication
        // page.
        Intent tab = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://game-portal.example/content/api/auth/apple", tab.getDataString());

        // A three-part dot-separated token in which the first and last parts are fixed text; only
        // the middle part, URL-safe base64 without wrapping or padding, carries the user JSON that
        // the redirect is expected to decode.
        String payload = "{\"userId\":\"apple-7\",\"email\":\"bo@example.com\",\"firstName\":\"Bo\","
                + "\"lastName\":\"Lee\",\"idToken\":\"itk\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String jwt = "e30." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        redirect("success=true&token=" + jwt);

        JSONObject cb = new JSONObject(ShadowSignInActivity.apple.get(0));
        assertTrue(cb.getBoolean("result"));
        assertEquals("apple-7", cb.getString("id"));
        // firstName and lastName come back as givenName and familyName.
        assertEquals("Bo", cb.getString("givenName"));
        assertEquals("Lee", cb.getString("familyName"));
        assertEquals("bo@example.com", cb.getString("email"));
        // The payload's idToken is kept under AppleAccountIdentityToken.
        assertEquals("itk", Cocos2dxHelper.getStringForKey("AppleAccountIdentityToken", ""));
        assertEquals(true, call("isAppleLoggedIn"));
        assertEquals("apple-7", call("getAppleAccountUserID"));
        JSONObject info = new JSONObject((String) call("getAppleAccountInfo"));
        assertEquals("Lee", info.getString("familyName"));
        assertEquals("itk", info.getString("idToken"));

        call("appleLogout");
        assertEquals("{\"result\":true}", ShadowSignInActivity.appleOut.get(0));
        assertEquals(false, call("isAppleLoggedIn"));
    }

    @Test
    public void appleFailureLogoutWithoutLoginAndKeptIdAfterRestart() throws Exception {
        // A failed redirect reports result false and leaves no account, so the account info also
        // reports false.
        redirect("success=false&error=denied");
        assertFalse(new JSONObject(ShadowSignInActivity.apple.get(0)).getBoolean("result"));
        assertFalse(new JSONObject((String) call("getAppleAccountInfo")).getBoolean("result"));

        // Logout without an earlier sign-in reports result false.
        call("appleLogout");
        assertFalse(new JSONObject(ShadowSignInActivity.appleOut.get(0)).getBoolean("result"));

        // Setting only the kept user id, as an earlier run would leave it, is enough for
        // isAppleLoggedIn to return true even though the static flag is false.
        Cocos2dxHelper.setStringForKey("AppleAccountUserID", "apple-7");
        assertEquals("a kept id counts as logged in", true, call("isAppleLoggedIn"));
    }
}
