/*
 * Posts and removes one high-priority setup-guide notification. show returns silently when the
 * onboarding flag from remote config is off or the user has turned notifications off. Otherwise it
 * makes sure the channel exists, builds a notification that opens the app's launch activity, and
 * posts it under a fixed ID that cancel also uses.
 */
package notification2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import androidx.core.app.NotificationManagerCompat
import app.config.RemoteConfigReader

object SetupGuideNotifier {
    private const val APP_LOCK_SETUP_GUIDE_CHANNEL_ID = "ULTRA_APP_LOCK_SETUP_GUIDE"
    private const val SETUP_GUIDE_NOTIFICATION_ID = 9104

    fun show(context: Context, bodyResId: Int = R.string.SBUA2417) {
        if (!RemoteConfigReader.isOnboardingV2Enabled()) {
            return
        }

        val notificationManager =
            NotificationManagerCompat.from(context)
        if (!notificationManager.areNotificationsEnabled()) {
            return
        }

        val strings = SRMapper.instance
        val channelName = strings.getStringValue(context, R.string.SBUA2411)
        // The title and the channel name both come from the same string resource.
        val title = strings.getStringValue(context, R.string.SBUA2411)
        val body = strings.getStringValue(context, bodyResId)

        // Creating a channel whose ID already exists doesn't add a second channel, so this can run
        // on every call.
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(
                APP_LOCK_SETUP_GUIDE_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
        )

        // This is null when the package has no launch intent, and the notification is then posted
        // without a tap action. The notification ID doubles as the request code, and
        // FLAG_UPDATE_CURRENT refreshes an earlier pending intent that has the same code.
        val contentIntent = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.let { launchIntent ->
                PendingIntent.getActivity(
                    context,
                    SETUP_GUIDE_NOTIFICATION_ID,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }

        // The notification goes away when tapped, and on its own after 60,000 ms (one minute).
        val builder = NotificationCompat.Builder(context, APP_LOCK_SETUP_GUIDE_CHANNEL_ID)
            .setSmallIcon(R.drawable.applock_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setTimeoutAfter(60_000)

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent)
        }

        // A SecurityException from posting is only printed, so show never passes it on to the
        // caller.
        try {
            notificationManager.notify(SETUP_GUIDE_NOTIFICATION_ID, builder.build())
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    fun cancel(context: Context) {
        NotificationManagerCompat.from(context).cancel(SETUP_GUIDE_NOTIFICATION_ID)
    }
}
