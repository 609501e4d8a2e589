/*
 * Starts the app the way the launcher does, with a deep-link extra, and checks what AppActivity's
 * first frame leaves behind: device hints and the deep link stored through Cocos2dxHelper, plus an
 * audio focus request. It then opens the rating page and checks that the pause which follows is
 * logged with the external-browser reason.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The launcher starts AppActivity and its first frame runs (also the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsAppActivityAndItsFirstFrame() throws Exception {
        // Sends Robolectric's captured log lines to standard output, so a failing run shows the
        // activity's logging.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        launch.putExtra("deeplink", "dlvegascraze://deeplinking?page=shop");

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        // The 100 ms on the paused main looper let the tasks the first frame posted run before the
        // asserts read their effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(new JSONObject(Cocos2dxHelper.getStringForKey("DEVICE_HINTS_JSON", "")).has("isLite"));
        assertEquals("dlvegascraze://deeplinking?page=shop", Cocos2dxHelper.getStringForKey("NOTIFICATION_DEEP_LINK", ""));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull("first frame asked for audio focus", shadowOf(audio).getLastAudioFocusRequest());

        AppActivity.RateUsView();
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // The pause comes after RateUsView started the browser intent, and that order is what
        // makes the logged reason read external_browser_opened.
        controller.pause();
        assertTrue(ShadowLog.getLogsForTag("***** AppActivity *****").stream()
                .anyMatch(l -> l.msg.equals("onPause reason:external_browser_opened")));
    }
}
