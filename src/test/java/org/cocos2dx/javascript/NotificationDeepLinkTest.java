/*
 * Exercises AppActivity's local-notification scheduling, the notification permission round trip
 * through VCFirebaseMessagingActivity, and deep links handled by DeepLinksActivity. The private
 * static AppActivity methods are reached by reflection. Scheduled alarms are fired through
 * Robolectric's alarm shadow, and the posted notification's RemoteViews are inflated to read its
 * texts and images. A shadow of AppActivity captures the JSON that the permission flow sends to
 * the scripts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.applinks.AppLinkData;
import com.ralvavo.vegascraze.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** Local notifications, the notification permission and deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationDeepLinkTest.ShadowAppActivity.class)
public class NotificationDeepLinkTest {

    /**
     * Extends ShadowActivity so the activity keeps the shadow behaviour used here, such as
     * getNextStartedActivityForResult and receiveResult, while the permission callback is
     * recorded.
     */
    @Implements(AppActivity.class)
    public static class ShadowAppActivity extends ShadowActivity {
        /**
         * Static, so tearDown clears it along with the deferred app link hook.
         */
        static final List<String> permissionResults = new ArrayList<>();

        @Implementation
        protected static void onNotificationPermissionsCallback(String json) {
            permissionResults.add(json);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowAppActivity.permissionResults.clear();
        AppLinkData.setTestTargetUri(null);
    }

    private AppActivity start(Intent extras) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Extras are merged into the launcher intent, as a notification or a link would deliver
        // them.
        if (extras != null) launch.putExtras(extras);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = AppActivity.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        // The receiver is null, so only static methods can be called this way; an instance method
        // would throw NullPointerException.
        return m.invoke(null, args);
    }

    /**
     * The arguments are the delay in seconds, image URI, title, message and deep link; the
     * 90-second delay below lands 90000 ms ahead.
     */
    private static final Class<?>[] IMAGE_TITLE = {long.class, String.class, String.class, String.class, String.class};
    /**
     * The arguments are the delay in seconds, image URI and deep link.
     */
    private static final Class<?>[] BIG_IMAGE = {long.class, String.class, String.class};

    /** Fires the pending alarm, then lets Glide's workers deliver to the main looper until the image is set. */
    private Notification fireAlarmAndAwait(ShadowAlarmManager alarms, Predicate<Notification> imagesSet) {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Notification n = null;
        // Up to 100 rounds of a 100 ms poll, about 10 seconds, waiting until the first posted
        // notification passes imagesSet.
        for (int i = 0; i < 100 && (n == null || !imagesSet.test(n)); i++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
            List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            n = all.isEmpty() ? null : all.get(0);
        }
        assertNotNull("notification posted", n);
        return n;
    }

    private View inflate(RemoteViews views) {
        return views.apply(app, new FrameLayout(app));
    }

    private BitmapDrawable image(RemoteViews views, int id) {
        // A view without a drawable gives null, which the wait predicates treat as not yet loaded.
        return (BitmapDrawable) ((ImageView) inflate(views).findViewById(id)).getDrawable();
    }

    private void setInBackground() {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Marks the app's only process as cached, so it reads as not in the foreground when the
        // alarm fires.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    @Test
    public void imageTitleAlarmPostsNotificationWithImageAndTapOpensDeepLinks() throws Exception {
        start(null);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        setInBackground();
        File png = new File(app.getCacheDir(), "banner.png");
        // A 5-by-3 PNG in the cache lets the width asserts below tell the loaded image apart from
        // the default one.
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB), "png", png);

        call("setScheduleImageTitleNotification", IMAGE_TITLE, 90L, Uri.fromFile(png).toString(), "Spin!", "Free coins", "page=shop");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 90 seconds become an RTC_WAKEUP alarm 90000 ms after the shadow clock's current time.
        assertEquals(90_000L, alarm.triggerAtTime - ShadowSystem.currentTimeMillis());

        Notification n = fireAlarmAndAwait(alarms, x -> image(x.contentView, R.id.notification_collapsed_image) != null
                && image(x.bigContentView, R.id.notification_expanded_image) != null);
        assertEquals("local_alarm_channel", n.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("local_alarm_channel"));
        View expanded = inflate(n.bigContentView);
        assertEquals("Spin!", ((TextView) expanded.findViewById(R.id.notification_expanded_title)).getText().toString());
        assertEquals("Free coins", ((TextView) expanded.findViewById(R.id.notification_expanded_message)).getText().toString());
        // The expanded and collapsed views both show the 5-pixel-wide banner.
        assertEquals(5, image(n.bigContentView, R.id.notification_expanded_image).getBitmap().getWidth());
        assertEquals(5, image(n.contentView, R.id.notification_collapsed_image).getBitmap().getWidth());

        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinksActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the raw "page=shop"; DeepLinksActivity adds the scheme prefix, as
        // the extra test below shows.
        assertEquals("page=shop", tap.getStringExtra("deeplink"));
    }

    @Test
    public void bigImageFallsBackToDefaultImageAndNoDelaySchedulesNothing() throws Exception {
        start(null);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        call("setScheduleImageTitleNotification", IMAGE_TITLE, 0L, "", "t", "m", "page=a");
        call("setScheduleBigImageNotification", BIG_IMAGE, -5L, "", "page=a");
        // A zero or negative delay schedules no alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        String missing = Uri.fromFile(new File(app.getCacheDir(), "missing.png")).toString();
        call("setScheduleBigImageNotification", BIG_IMAGE, 30L, missing, "page=bonus");
        Notification n = fireAlarmAndAwait(alarms, x -> image(x.contentView, R.id.notification_big_image) != null);
        // A missing file falls back to the bundled default image, which is 64 pixels wide.
        assertEquals(64, image(n.contentView, R.id.notification_big_image).getBitmap().getWidth());
    }

    @Test
    public void permissionRequestReturnsGrantToScripts() throws Exception {
        AppActivity activity = start(null);
        assertTrue((Boolean) call("IsNotification", new Class<?>[0]));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // IsNotification follows whether the notification manager has notifications enabled.
        assertFalse((Boolean) call("IsNotification", new Class<?>[0]));

        call("checkAndRequestNotificationPermissions", new Class<?>[0]);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppActivity.REQUEST_CODE_NOTIFICATION_PERMISSION, request.requestCode);
        // A separate activity, started for result, asks for the permission; it is built here from
        // the captured intent.
        VCFirebaseMessagingActivity asker = Robolectric.buildActivity(VCFirebaseMessagingActivity.class, request.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asker).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        asker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(asker.isFinishing());
        // The asker's result is fed back by hand, so the callback JSON comes from AppActivity's
        // result handling.
        shadowOf(activity).receiveResult(request.intent, shadowOf(asker).getResultCode(), shadowOf(asker).getResultIntent());
        assertEquals(Collections.singletonList("{\"permissionGranted\":true}"), ShadowAppActivity.permissionResults);
    }

    @Test
    public void deniedOrCancelledPermissionReportsFalse() throws Exception {
        AppActivity activity = start(null);
        call("checkAndRequestNotificationPermissions", new Class<?>[0]);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        VCFirebaseMessagingActivity asker = Robolectric.buildActivity(VCFirebaseMessagingActivity.class, request.intent).setup().get();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        asker.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request.intent, shadowOf(asker).getResultCode(), shadowOf(asker).getResultIntent());

        call("checkAndRequestNotificationPermissions", new Class<?>[0]);
        // A cancelled result with no data also reports false, which gives two identical entries.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("{\"permissionGranted\":false}", "{\"permissionGranted\":false}"), ShadowAppActivity.permissionResults);
    }

    @Test
    public void viewLinkOpensAppAndIsReturnedAsDeepLinkPath() throws Exception {
        start(null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dlvegascraze://deeplinking?page=shop"));
        // The view intent resolves to DeepLinksActivity through the manifest's intent filter.
        assertEquals(DeepLinksActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        ActivityController<DeepLinksActivity> links = Robolectric.buildActivity(DeepLinksActivity.class, view).create();
        // DeepLinksActivity finishes at once after handing off to AppActivity, and keeps the full
        // URI for getDeepLinkPath.
        assertTrue(links.get().isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(links.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("dlvegascraze://deeplinking?page=shop", DeepLinksActivity.getDeepLinkPath());
    }

    @Test
    public void deepLinkExtraGetsPrefixStoredLinkWinsAndNoLinkJustFinishes() throws Exception {
        start(null);
        Robolectric.buildActivity(DeepLinksActivity.class, new Intent().putExtra("deeplink", "page=bonus")).create();
        // A bare "page=bonus" extra gets the scheme prefix.
        assertEquals("dlvegascraze://deeplinking?page=bonus", DeepLinksActivity.getDeepLinkPath());
        call("setNotificationDeeplinkStringForKey", new Class<?>[]{String.class}, "dlvegascraze://deeplinking?page=mail");
        // After a link is stored through setNotificationDeeplinkStringForKey, getDeepLinkPath
        // returns that link.
        assertEquals("dlvegascraze://deeplinking?page=mail", DeepLinksActivity.getDeepLinkPath());

        // Clears the intents started by earlier steps, so the null check below sees only this
        // activity's.
        shadowOf(app).clearNextStartedActivities();
        DeepLinksActivity none = Robolectric.buildActivity(DeepLinksActivity.class, new Intent()).create().get();
        assertTrue(none.isFinishing());
        // Without a link the activity finishes and starts nothing.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void onStartKeepsDeferredFacebookLinkAndGamingPayload() throws Exception {
        Field done = AppActivity.class.getDeclaredField("doneFetchedDeferredAppLink");
        done.setAccessible(true);
        done.setBoolean(null, false); // a fresh process has fetched nothing yet
        AppLinkData.setTestTargetUri(Uri.parse("dlvegascraze://deeplinking?page=fb"));
        Intent extras = new Intent().putExtra("game_request_id", "req-7").putExtra("payload", "gift");
        start(extras);
        // Starting fetches the deferred app link and stores its URI under FB_DEFERRED_APP_LINK.
        assertEquals("dlvegascraze://deeplinking?page=fb", Cocos2dxHelper.getStringForKey("FB_DEFERRED_APP_LINK", ""));
        // The game_request_id and payload extras are exposed through static getters.
        assertEquals("req-7", AppActivity.getFBGamingRequestID());
        assertEquals("gift", AppActivity.getFBGamingPayload());
    }
}
