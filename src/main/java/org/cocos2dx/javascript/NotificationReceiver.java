/*
 * Posts custom-layout notifications and schedules them for later. The schedule methods fill in
 * defaults, pack the content into a broadcast Intent tagged with type 1 (an image plus a title and
 * message) or type 2 (a single big image), and hand it to AlarmManager. When the alarm fires,
 * onReceive reads the type and extras and calls the matching send method. Each send method checks
 * the notification permission, builds RemoteViews and a tap PendingIntent that depends on whether
 * the app is in the foreground, and posts the notification. Glide then fills the image views
 * asynchronously and reposts under the same id once a bitmap arrives.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.ralvavo.vegascraze.R;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationReceiver";
    private static final String CHANNEL_ID = "local_alarm_channel";
    private static final int NOTIFICATION_ID = 1;

    /**
     * These fallback values replace any extra or argument that is null or empty. Both the schedule
     * methods and the send methods apply them, so an intent that arrives without extras still
     * yields a complete notification.
     */
    private static final String defaultImageUrl = "https://assets.example/fcm/default_image.png";
    private static final String defaultTitle = "Play VEGAS CRAZE CASINO!!";
    private static final String defaultMessage = "\uD83C\uDFB0The HOTTEST Vegas Slot Game ever!\uD83C\uDCCF";
    private static final String defaultDeeplink = "key=local_fcm";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "type" extra reads as 0, which falls to the default branch and posts nothing.
        // Types 1 and 2, and the extra keys read below, match what the two schedule methods write.
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case 1:
                String imgTitleUrl = intent.getStringExtra("imgTitleUrl");
                String title = intent.getStringExtra("title");
                String message = intent.getStringExtra("message");
                String imageTitleDeeplink = intent.getStringExtra("deeplink");
                sendImageTitleNotification(context, imgTitleUrl, title, message, imageTitleDeeplink);
                break;
            case 2:
                String imageUrl = intent.getStringExtra("imageUrl");
                String bigImageDeeplink = intent.getStringExtra("deeplink");
                sendBigImageNotification(context, imageUrl, bigImageDeeplink);
                break;
            default:
                Log.w(TAG, "Unknown notification type: " + type);
                break;
        }
    }

    /**
     * The collapsed view holds only an image, and the expanded view holds the image, title and
     * message. Empty arguments become the defaults. On Android 13 and later it returns without
     * posting if POST_NOTIFICATIONS is not granted.
     */
    private void sendImageTitleNotification(Context context, String imageTitleUrl, String title, String message, String deeplink) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "Notification permission not granted.");
                return;
            }
        }

        // fall back to the default image url when empty
        if (TextUtils.isEmpty(imageTitleUrl)) {
            Log.w(TAG, "Image Title Url is empty, setting default image url.");
            imageTitleUrl = defaultImageUrl;
        }

        // fall back to the default title when empty
        if (TextUtils.isEmpty(title)) {
            Log.w(TAG, "Title is empty, setting default title.");
            title = defaultTitle;
        }

        // fall back to the default message when empty
        if (TextUtils.isEmpty(message)) {
            Log.w(TAG, "Message is empty, setting default message.");
            message = defaultMessage;
        }

        // fall back to the default deeplink when empty
        if (TextUtils.isEmpty(deeplink)) {
            Log.w(TAG, "Deeplink is empty, setting default key.");
            deeplink = defaultDeeplink;
        }

        // Foreground state is sampled once, when the notification is built. It fixes what tapping
        // will do, whatever the app's state is at tap time.
        boolean isAppInForeground = isAppInForeground(context);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed_image_title_layout);
        // Only the expanded layout gets text. The collapsed layout receives just the image,
        // through the Glide target below.
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_image_title_layout);
        expandedView.setTextViewText(R.id.notification_expanded_title, title);
        expandedView.setTextViewText(R.id.notification_expanded_message, message);

        // Android 12 (S) and later require every PendingIntent to declare its mutability, so
        // FLAG_IMMUTABLE is added only there.
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent;
        if(isAppInForeground){
            // In the foreground the content intent wraps an empty Intent, so no deeplink extra is
            // carried.
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), flags);
        }
        else{
            Intent deepLinkIntent = new Intent(context, DeepLinksActivity.class);
            deepLinkIntent.putExtra("deeplink", deeplink);
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
            // clears the existing task first, so DeepLinksActivity opens as the fresh root with
            // the deeplink.
            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The system ignores extras when matching PendingIntents. With request code 0 and
            // FLAG_UPDATE_CURRENT, a later notification's deeplink therefore overwrites the extra
            // held by an earlier matching PendingIntent.
            pendingIntent = PendingIntent.getActivity(context, 0, deepLinkIntent, flags);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // The cast keeps only the low 32 bits of the millisecond clock, and the value may be
        // negative. Calls made in different milliseconds get distinct ids, so each notification is
        // posted beside earlier ones rather than replacing them.
        int uniqueId = (int) System.currentTimeMillis();
        // Each NotificationTarget gets its own snapshot from build(). When Glide delivers a
        // bitmap, the target sets it on the given RemoteViews image view and re-notifies under
        // uniqueId, updating the notification posted at the end of this method.
        NotificationTarget collapsedImageTarget = new NotificationTarget(
                context,
                R.id.notification_collapsed_image,
                collapsedView,
                notificationBuilder.build(),
                uniqueId // Same ID to update the same notification
        );

        // The load runs asynchronously. If the URL fails, the error request loads the bundled
        // default_image drawable into the same target instead.
        Glide.with(context)
                .asBitmap()
                .load(imageTitleUrl)
                .error(Glide.with(context).asBitmap().load(R.drawable.default_image))
                .into(collapsedImageTarget);


        // The expanded view is a separate RemoteViews, so it needs its own target. Both loads
        // fetch the same URL.
        NotificationTarget expandedImageTarget = new NotificationTarget(
                context,
                R.id.notification_expanded_image,
                expandedView,
                notificationBuilder.build(),
                uniqueId // Same ID to update the same notification
        );

        Glide.with(context)
                .asBitmap()
                .load(imageTitleUrl)
                .error(Glide.with(context).asBitmap().load(R.drawable.default_image))
                .into(expandedImageTarget);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later the channel must exist before notify, or the notification is not
        // shown. Creating an existing channel again with the same id is harmless.
        createNotificationChannel(notificationManager);
        // This first post appears without the loaded bitmaps. The Glide targets later repost the
        // same id with the images filled in.
        notificationManager.notify(uniqueId, notificationBuilder.build());
    }

    /**
     * It follows the same flow as the image-title variant, but with a single custom view and no
     * title or message. The image goes into notification_big_image.
     */
    private void sendBigImageNotification(Context context, String imageUrl, String deeplink) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "Notification permission not granted.");
                return;
            }
        }

        // fall back to the default image url when empty
        if (TextUtils.isEmpty(imageUrl)) {
            Log.w(TAG, "Image Url is empty, setting default image url.");
            imageUrl = defaultImageUrl;
        }

        // fall back to the default deeplink when empty
        if (TextUtils.isEmpty(deeplink)) {
            Log.w(TAG, "Deeplink is empty, setting default key.");
            deeplink = defaultDeeplink;
        }

        boolean isAppInForeground = isAppInForeground(context);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // No big content view is set, so the collapsed and expanded states share this one layout.
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification_big_image_layout);

        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent;
        if(isAppInForeground){
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), flags);
        }
        else{
            Intent deepLinkIntent = new Intent(context, DeepLinksActivity.class);
            deepLinkIntent.putExtra("deeplink", deeplink);
            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            pendingIntent = PendingIntent.getActivity(context, 0, deepLinkIntent, flags);
        }

        // Notification Builder
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(notificationLayout)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        int uniqueId = (int) System.currentTimeMillis();
        NotificationTarget imageTarget = new NotificationTarget(
                context,
                R.id.notification_big_image,
                notificationLayout,
                notificationBuilder.build(),
                uniqueId // Same ID to update the same notification
        );

        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .error(Glide.with(context).asBitmap().load(R.drawable.default_image))
                .into(imageTarget);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(notificationManager);
        notificationManager.notify(uniqueId, notificationBuilder.build());
    }

    /**
     * Registers CHANNEL_ID at default importance. Before Android 8 channels do not exist, so it
     * does nothing. On 8 and later the channel importance governs, so the builders' PRIORITY_HIGH
     * affects only older versions.
     */
    private void createNotificationChannel(@NonNull NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Schedules a type 1 notification for the given number of seconds from now, using a one-shot
     * RTC_WAKEUP alarm that wakes the device. A non-positive delay is logged and nothing is
     * scheduled.
     */
    public static void scheduleImageTitleNotification(Context context, long seconds, String imgTitleUrl, String title, String message, String deeplink) {
        Log.d(TAG, "scheduleImageTitleNotification seconds : " +seconds +", title: "+ imgTitleUrl + ", title : " + title +", message : "+ message +", deeplink : "+deeplink);
        if (seconds <= 0) {
            Log.w(TAG, "Invalid delayInSeconds: " + seconds + ". Notification scheduling canceled.");
            return;
        }

        // fall back to the default image url when empty
        if (TextUtils.isEmpty(imgTitleUrl)) {
            Log.w(TAG, "Image Title Url is empty, setting default image url.");
            imgTitleUrl = defaultImageUrl;
        }

        // fall back to the default title when empty
        if (TextUtils.isEmpty(title)) {
            Log.w(TAG, "Title is empty, setting default title.");
            title = defaultTitle;
        }

        // fall back to the default message when empty
        if (TextUtils.isEmpty(message)) {
            Log.w(TAG, "Message is empty, setting default message.");
            message = defaultMessage;
        }

        // fall back to the default deeplink when empty
        if (TextUtils.isEmpty(deeplink)) {
            Log.w(TAG, "Deeplink is empty, setting default key.");
            deeplink = defaultDeeplink;
        }

        // The extra keys and the type value here must match what onReceive reads.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("type", 1);
        intent.putExtra("imgTitleUrl", imgTitleUrl);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("deeplink", deeplink);

        // This broadcast PendingIntent targets this receiver with request code 0, the same as the
        // one in scheduleBigImageNotification, so the system treats the two as one.
        // FLAG_UPDATE_CURRENT swaps in the new extras and set() replaces the earlier alarm, which
        // leaves at most one scheduled notification of either type.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For example, seconds = 90 gives triggerTime = now + 90000 ms.
        long triggerTime = System.currentTimeMillis() + seconds * 1000;

        if (alarmManager != null) {
            // From API 19 on, set() is inexact, so the alarm may fire somewhat after triggerTime.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Works like scheduleImageTitleNotification, but writes type 2 with only the image URL and
     * deeplink.
     */
    public static void scheduleBigImageNotification(Context context, long seconds, String imageUrl, String deeplink) {
        Log.d(TAG, "scheduleBigImageNotification seconds : " +seconds +", imageUrl : "+ imageUrl +", deeplink : "+deeplink);
        if (seconds <= 0) {
            Log.w(TAG, "Invalid delayInSeconds: " + seconds + ". Notification scheduling canceled.");
            return;
        }

        // fall back to the default image url when empty
        if (TextUtils.isEmpty(imageUrl)) {
            Log.w(TAG, "Image Url is empty, setting default image url.");
            imageUrl = defaultImageUrl;
        }

        // fall back to the default deeplink when empty
        if (TextUtils.isEmpty(deeplink)) {
            Log.w(TAG, "Deeplink is empty, setting default key.");
            deeplink = defaultDeeplink;
        }

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("type", 2);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("deeplink", deeplink);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = System.currentTimeMillis() + seconds * 1000;

        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Reports whether this app is in the foreground right now. The send methods use it to choose a
     * new notification's tap action.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInForeground = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                // A process matches only when its importance is exactly IMPORTANCE_FOREGROUND and
                // its process name equals the package name. Work running in a separately named
                // process is not counted.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    isInForeground = true;
                    break;
                }
            }
        } else {
            // Below Android 10 it asks for just the top running task and compares that task's top
            // activity package with this app's package.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                ComponentName topActivity = runningTasks.get(0).topActivity;
                isInForeground = topActivity.getPackageName().equals(context.getPackageName());
            }
        }

        return isInForeground;
    }
}
