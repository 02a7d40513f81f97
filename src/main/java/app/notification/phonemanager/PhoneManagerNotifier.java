/*
 * Posts a set of Android notifications that each open CleanManagerActivity on a chosen result
 * screen, and bundles them under one summary. Each of the four posting methods first calls
 * showGroupSummary, then builds a custom view with an icon and title, attaches a PendingIntent
 * carrying a ResultScreen number, and posts under its own fixed id: 2141 junk, 2142 boost, 2143
 * battery, 2144 cooler. On Android O and later every call recreates the same channel group and the
 * channel "CHANNEL_ID_PHONE_MANAGER" before building. Older versions use NotificationCompat with
 * no channel. The class keeps no fields, so the only shared state is the system's record of
 * channels, the group key and the posted ids.
 */
package app.notification.phonemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity;

import app.junk.data.ResultScreen;

/**
 * Holds static methods only. Changing the group key or channel id string in one method but not the
 * others splits the notifications into separate groups or channels.
 */
public class PhoneManagerNotifier {
    // Posts the summary notification that groups the phone manager notifications.
    public static void showGroupSummary(Context context, NotificationManager notificationManager) {
        String appName = context.getString(R.string.app_name);
        Notification notification;
        // Notification channels exist only from API 26 (O). Below that the else branch builds
        // without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String groupKey = "ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER";
            // The group id is the group key string. Its display name is the channel id string.
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupKey, "CHANNEL_ID_PHONE_MANAGER");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            // The channel name here is the app name, but the child methods recreate this same
            // channel id with their own titles. Recreating an existing channel updates its name
            // and description but not its importance, so the name shown in system settings comes
            // from whichever call ran last.
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_PHONE_MANAGER", appName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(appName);
            notificationChannel.setGroup(groupKey);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            // setGroupSummary(true) makes this the parent of the group. GROUP_ALERT_CHILDREN keeps
            // the summary itself silent, so only the child notifications make sound or vibration.
            notification = new Notification.Builder(context, notificationChannel.getId())
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setColor(ContextCompat.getColor(context, R.color.mainNavyColor))
                    .setAutoCancel(true)
                    .setContentTitle(appName)
                    .setNumber(0)
                    .setGroupSummary(true)
                    .setGroup(groupKey)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
                    .setWhen(0)
                    .setTicker("")
                    .build();

        } else {
            // This single-argument compat constructor takes no channel id, which is acceptable
            // only because this branch runs below API 26. No accent colour or count is set here.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setAutoCancel(true)
                    .setContentTitle(appName)
                    .setWhen(0)
                    .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                    .setGroupSummary(true)
                    .setTicker("")
                    .build();
        }
        // Id 2140 is kept apart from the child ids 2141–2144 so the summary never overwrites a
        // child.
        notificationManager.notify(2140, notification);
    }

    /**
     * Posts the notification that opens the battery result screen, with id 2143.
     */
    public static void notiBattery(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The summary is posted before the child so the group already has its parent when the
        // child appears.
        showGroupSummary(context, notificationManager);

        // NEW_TASK lets the activity start from outside an activity context, as a notification tap
        // does. CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top instead of
        // stacking a new one. EXCLUDE_FROM_RECENTS keeps the launched task out of the recents
        // list.
        Intent i = new Intent(context, CleanManagerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The extra key comes from ResultScreen.Companion.getName(). The value is the Battery
        // screen number, and that same number is used again as the PendingIntent request code.
        i.putExtra(ResultScreen.Companion.getName(), ResultScreen.Battery.getNo());
        // The same title string serves battery, boost and cooler. Only notiJunk uses a different
        // one.
        String title = context.getString(R.string.SBUA0196);

        Notification notification;
        // Every posting method inflates this same layout and fills only iv_icon and tv_title, so
        // the layout must keep both ids.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_junk_notification);
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.cpu_cooler_icon);
        remoteViews.setTextViewText(R.id.tv_title, title);
        // Repeats the group and channel creation from showGroupSummary. Creating an existing group
        // or channel again does not fail, so running it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String groupKey = "ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER";
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupKey, "CHANNEL_ID_PHONE_MANAGER");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            // Passing the title as the channel name renames the shared channel each time this runs
            // (see the note in showGroupSummary).
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_PHONE_MANAGER", title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(title);
            notificationChannel.setGroup(groupKey);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            // The request code is the screen number because PendingIntent matching ignores extras.
            // Battery, boost and cooler use the same component and flags and differ only in their
            // extra, so with one shared request code getActivity would hand back the first
            // PendingIntent and its old extra. FLAG_ONE_SHOT lets a PendingIntent fire only once.
            // FLAG_IMMUTABLE stops the holder from changing the intent, and API 31 and later
            // require an explicit mutability flag.
            notification = new Notification.Builder(context, notificationChannel.getId())
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setColor(ContextCompat.getColor(context, R.color.mainNavyColor))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setNumber(0)
                    .setGroup(groupKey)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.Battery.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        } else {
            // Same content as the O branch, minus the channel, colour and count, which this
            // builder path leaves unset.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.Battery.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        }
        // Posting under 2143 replaces any earlier battery notification instead of adding a second
        // one.
        notificationManager.notify(2143, notification);
    }

    /**
     * Posts the notification that opens the memory intro screen, with id 2142.
     */
    public static void notiBoost(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        showGroupSummary(context, notificationManager);

        // Here the extra is added before the flags. The order makes no difference to the resulting
        // intent.
        Intent i = new Intent(context, CleanManagerActivity.class);
        i.putExtra(ResultScreen.Companion.getName(), ResultScreen.MemoryIntro.getNo());
        // Uses the same launch flags as the other methods, so a tap reuses or starts
        // CleanManagerActivity the same way.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Shares its title string with battery and cooler, so only the icon tells these
        // notifications apart.
        String title = context.getString(R.string.SBUA0196);

        Notification notification;
        // A new RemoteViews is built per call because the icon and title differ between
        // notifications.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_junk_notification);
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.phone_boost_icon);
        remoteViews.setTextViewText(R.id.tv_title, title);
        // Each posting method repeats the channel setup, so any one of them can run first without
        // showGroupSummary having created the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String groupKey = "ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER";
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupKey, "CHANNEL_ID_PHONE_MANAGER");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_PHONE_MANAGER", title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(title);
            notificationChannel.setGroup(groupKey);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            // The request code MemoryIntro.getNo() keeps this PendingIntent apart from the battery
            // and cooler ones, which share its component and flags.
            notification = new Notification.Builder(context, notificationChannel.getId())
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setColor(ContextCompat.getColor(context, R.color.mainNavyColor))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setNumber(0)
                    .setGroup(groupKey)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.MemoryIntro.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        } else {
            // Below API 26, importance comes from the compat builder's defaults rather than a
            // channel.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.MemoryIntro.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        }
        // Id 2142 belongs only to boost, so reposting replaces just this notification.
        notificationManager.notify(2142, notification);
    }

    /**
     * Posts the notification that opens the cooler result screen, with id 2144.
     */
    public static void notiCooler(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        showGroupSummary(context, notificationManager);

        Intent i = new Intent(context, CleanManagerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Puts the Cooler screen number under the shared extra key. The PendingIntent below reuses
        // it as its request code.
        i.putExtra(ResultScreen.Companion.getName(), ResultScreen.Cooler.getNo());
        String title = context.getString(R.string.SBUA0196);

        Notification notification;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_junk_notification);
        // The icon resource is set on iv_icon in the shared layout.
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.battery_saver_icon);
        remoteViews.setTextViewText(R.id.tv_title, title);
        // From Android O, the channel must exist before notify for the notification to show, which
        // is why creation comes before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String groupKey = "ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER";
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupKey, "CHANNEL_ID_PHONE_MANAGER");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_PHONE_MANAGER", title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(title);
            notificationChannel.setGroup(groupKey);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            // Identical to the other O branches except for the title, view and PendingIntent built
            // for the cooler screen.
            notification = new Notification.Builder(context, notificationChannel.getId())
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setColor(ContextCompat.getColor(context, R.color.mainNavyColor))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setNumber(0)
                    .setGroup(groupKey)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.Cooler.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        } else {
            // Compat branch for versions below O.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.Cooler.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        }
        // Id 2144 belongs only to cooler.
        notificationManager.notify(2144, notification);
    }

    /**
     * Posts the notification that opens the junk intro screen, with id 2141. It uses its own title
     * string.
     */
    public static void notiJunk(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        showGroupSummary(context, notificationManager);

        Intent i = new Intent(context, CleanManagerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The JunkIntro number serves as both the extra value and the request code.
        i.putExtra(ResultScreen.Companion.getName(), ResultScreen.JunkIntro.getNo());
        // The only method that uses this title string. The other three share a different one.
        String title = context.getString(R.string.SBUA0195);

        Notification notification;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_junk_notification);
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.junk_clean_icon);
        remoteViews.setTextViewText(R.id.tv_title, title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The group key and channel id are written out as literals here rather than held in a
            // local. They must stay identical to the other methods or this notification falls into
            // a separate group.
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER", "CHANNEL_ID_PHONE_MANAGER");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            // Like the others, this renames the shared channel to this method's title.
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_PHONE_MANAGER", title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(title);
            notificationChannel.setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            // The group is set with the literal key. A mismatch with the summary's key would leave
            // this notification ungrouped.
            notification = new Notification.Builder(context, notificationChannel.getId())
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setColor(ContextCompat.getColor(context, R.color.mainNavyColor))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setNumber(0)
                    .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.JunkIntro.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        } else {
            // Compat branch. The builder calls are in a different order from the O branch, which
            // has no effect on the result.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.noti_lock_icon)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setGroup("ULTRA_APP_LOCK_GROUP_KEY_PHONE_MANAGER")
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                    .setWhen(0)
                    .setCustomContentView(remoteViews)
                    .setTicker("")
                    .setContentIntent(PendingIntent.getActivity(context, ResultScreen.JunkIntro.getNo(), i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
        }
        // Id 2141 belongs only to junk and sits right above the summary id 2140.
        notificationManager.notify(2141, notification);
    }
}
