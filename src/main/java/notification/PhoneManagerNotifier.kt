/*
 * Builds and posts the app's notifications: one persistent notification under a fixed ID, and
 * one-off messages on a separate channel. The persistent notification has custom collapsed and
 * expanded layouts that carry shortcut buttons. Most shortcuts go through UnlockIntents, so a tap
 * opens the lock screen and the destination travels as an extra. Boost, battery and cooler go
 * straight to the clean manager. createNotification creates the channel that buildNotification
 * relies on. notificationUpdate reposts the same notification and may first fire a junk alert,
 * gated by timestamps kept in AppPreference.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.junk.JunkScanner
import app.junk.data.ResultScreen
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import androidx.core.app.NotificationManagerCompat
import app.phonemanager.JunkNotifier
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.lock.LockScreenUnlockActivity
import app.junk.data.Duration as TimeEnum
import com.syvinor.applock.intro.IntroBlankActivity

@Suppress("DEPRECATION")
object PhoneManagerNotifier {
    /**
     * Channel of the persistent notification. buildNotification does not create it, so
     * createNotification must have run first.
     */
    const val CHANNEL_ID = "ULTRA_APP_LOCK_SERVICE"
    /**
     * Both reposting paths cancel and notify under this ID, so only one persistent notification is
     * shown at a time.
     */
    const val ID = 9100
    /**
     * This is a count of seconds, because notificationUpdate compares it with epoch seconds.
     */
    const val cycleJunk: Int = 172800// 2 days
    const val NOTI_UPDATE_BY_LANGUAGE_CHANGE = "NOTI_UPDATE_BY_LANGUAGE_CHANGE"

    /**
     * With no title and no target, the title falls back to the app name and a tap opens the intro
     * screen.
     */
    fun sendNotification(context: Context?, msg: String?, id: Int) {
        sendNotification(context, null, msg, null, id)
    }

    /**
     * Does nothing when context is null or has no notification service. The id is both the
     * notification ID and the request code. Repeated calls with one id therefore replace the
     * earlier notification, and through FLAG_UPDATE_CURRENT they also replace the earlier intent's
     * extras.
     */
    fun sendNotification(context: Context?, title: String?, msg: String?, target: String?, id: Int) {
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null) {
            val intent = if (UnlockIntents.isValidTarget(target)) {
                // These assertions hold: the manager came from context, and isValidTarget rejects
                // null.
                UnlockIntents.buildUnlockIntent(context!!, target!!, UnlockIntents.ENTRY_SOURCE_PUSH)
            } else {
                Intent(context, IntroBlankActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            val pendingIntent = PendingIntent.getActivity(context, id, intent,
                (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT else PendingIntent.FLAG_MUTABLE) or PendingIntent.FLAG_UPDATE_CURRENT)
            // This uses its own channel rather than CHANNEL_ID. Creating an existing channel again
            // leaves its importance as it was; Android only updates its name and description.
            val channel_id = "default"
            // A null or blank title, for example "  ", falls back to the app name.
            val title1 = title?.takeIf { it.isNotBlank() } ?: SRMapper.instance.getStringValue(context, R.string.app_name)
            val builder = NotificationCompat.Builder(context!!, channel_id)
                .setSmallIcon(R.drawable.applock_icon)
                .setContentTitle(title1)
                .setContentText(msg)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setSound(null)
                .setContentIntent(pendingIntent)
            val channelName = SRMapper.instance.getStringValue(context, R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel = NotificationChannel(channel_id, channelName, importance)
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
            notificationManager.notify(id, builder.build())
        }
    }

    /**
     * Wires the shortcut row that both the collapsed and the expanded layouts use. The unlock
     * intents differ only in extras, and Android ignores extras when it matches PendingIntents.
     * Each button therefore gets its own request code, so one button never picks up another
     * button's intent.
     */
    fun addLockShortcuts(context: Context, rv: RemoteViews) {
        // This is not combined with FLAG_UPDATE_CURRENT, so an existing PendingIntent with the
        // same code keeps the extras it already has.
        val mutableFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT else PendingIntent.FLAG_MUTABLE

        // The lock button opens the lock screen directly, with no post-unlock target.
        val lockIntent = Intent(context, LockScreenUnlockActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        rv.setOnClickPendingIntent(R.id.ll_lock,
            PendingIntent.getActivity(context, 9200, lockIntent, mutableFlags))

        rv.setOnClickPendingIntent(R.id.ll_junk,
            unlockPendingIntent(context, 9201, UnlockIntents.TARGET_JUNK_CLEANUP))

        rv.setOnClickPendingIntent(R.id.ll_folder_clean,
            unlockPendingIntent(context, 9202, UnlockIntents.TARGET_LARGE_FILE))

        rv.setOnClickPendingIntent(R.id.ll_health,
            unlockPendingIntent(context, 9203, UnlockIntents.TARGET_HEALTH))

        // Boost, battery and cooler open the clean manager on their own screen, as ServiceNotifier
        // does; each screen's number is its request code.
        for ((button, screen) in listOf(R.id.ll_boost to ResultScreen.MemoryIntro, R.id.ll_battery to ResultScreen.Battery, R.id.ll_cpu to ResultScreen.Cooler)) {
            // The screen number is sent both as the extra and as the request code, so each of the
            // three screens gets a separate PendingIntent.
            val careIntent = Intent(context, CleanManagerActivity::class.java).putExtra(ResultScreen.name, screen.no)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            // Here FLAG_UPDATE_CURRENT is added, so re-creating the PendingIntent for a screen
            // refreshes its extra.
            rv.setOnClickPendingIntent(button, PendingIntent.getActivity(context, screen.no, careIntent, mutableFlags or PendingIntent.FLAG_UPDATE_CURRENT))
        }

        // With default arguments, neither a tab extra nor a search extra is added.
        val toolIntent = UnlockIntents.buildDocViewerUnlockIntent(context, UnlockIntents.ENTRY_SOURCE_CUSTOM_NOTI)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        rv.setOnClickPendingIntent(R.id.ll_tool,
            PendingIntent.getActivity(context, 9204, toolIntent, mutableFlags))
    }

    /**
     * Builds the persistent notification but does not post it. Tapping the body opens the intro
     * screen with request code 0. The custom views come from addLockShortcuts and
     * buildExpandedView.
     */
    fun buildNotification(context: Context): Notification {
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.applock_icon)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.app_name))
            .setAutoCancel(true)
            .setNumber(0)
            .setWhen(0)
            .setSound(null)
            .setTicker("")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val intent = Intent(context, IntroBlankActivity::class.java)
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT else PendingIntent.FLAG_MUTABLE))

        // If building either custom view throws, the catch builds the same builder as it stands. A
        // Notification is always returned, but it may lack some of the custom views.
        return try {
            val collapsedContentView = RemoteViews(context.packageName, R.layout.layout_phone_manager_notification)
            addLockShortcuts(context, collapsedContentView)

            builder.setCustomContentView(collapsedContentView)
            builder.setCustomBigContentView(buildExpandedView(context))
            // DecoratedCustomViewStyle adds the system header and frame around the custom views.
            // It is applied only above API 29.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            }
            builder.build()
        } catch (ignored: Exception) {
            builder.build()
        }
    }

    /**
     * The expanded layout has the shared shortcut row plus seven more tools. Each tool is tied to
     * a fixed request code from 9205 to 9211.
     */
    fun buildExpandedView(context: Context): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.layout_phone_manager_notification_expanded)

        addLockShortcuts(context, rv)

        rv.setOnClickPendingIntent(R.id.ll_usage_stats,
            unlockPendingIntent(context, 9205, UnlockIntents.TARGET_USAGE_STATS))

        rv.setOnClickPendingIntent(R.id.ll_unused_apps,
            unlockPendingIntent(context, 9206, UnlockIntents.TARGET_UNUSED_APPS))

        rv.setOnClickPendingIntent(R.id.ll_vault,
            unlockPendingIntent(context, 9207, UnlockIntents.TARGET_VAULT))

        rv.setOnClickPendingIntent(R.id.ll_duplicate_file,
            unlockPendingIntent(context, 9208, UnlockIntents.TARGET_DUPLICATE_FILE))

        rv.setOnClickPendingIntent(R.id.ll_storage_shrink,
            unlockPendingIntent(context, 9209, UnlockIntents.TARGET_STORAGE_SHRINK))

        rv.setOnClickPendingIntent(R.id.ll_authenticator,
            unlockPendingIntent(context, 9210, UnlockIntents.TARGET_AUTHENTICATOR))

        rv.setOnClickPendingIntent(R.id.ll_password_manager,
            unlockPendingIntent(context, 9211, UnlockIntents.TARGET_PASSWORD_MANAGER))

        return rv
    }

    /**
     * Puts the unlock intent for target, tagged as coming from the custom notification, into an
     * activity PendingIntent. Without FLAG_UPDATE_CURRENT, an existing PendingIntent with the same
     * request code comes back unchanged. Each request code must therefore stay paired with a
     * single target.
     */
    fun unlockPendingIntent(context: Context, requestCode: Int, target: String): PendingIntent {
        val mutableFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT else PendingIntent.FLAG_MUTABLE
        val intent = UnlockIntents.buildUnlockIntent(context, target, UnlockIntents.ENTRY_SOURCE_CUSTOM_NOTI)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        return PendingIntent.getActivity(context, requestCode, intent, mutableFlags)
    }

    /**
     * Creates CHANNEL_ID with low importance, no sound and no badge. It then replaces any posted
     * persistent notification and returns the new Notification. Before this runs, the notification
     * cannot show on Android 8 and later.
     */
    fun createNotification(_context: Context): Notification {
        val channelName = _context.getString(R.string.SBUA0001)
        val notiChannel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW).apply {
            description = ""
            lightColor = Color.BLUE
            this.setSound(null, null)
            enableLights(true)
            setShowBadge(false)
            // The pattern is one zero-length step.
            vibrationPattern = longArrayOf(0)
        }

        val notificationManager = _context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notiChannel)

        // Cancelling first makes the repost a new notification rather than an in-place update.
        NotificationManagerCompat.from(_context).cancel(ID)
        val buildNotification = buildNotification(_context)
        NotificationManagerCompat.from(_context).notify(ID, buildNotification)

        return buildNotification
    }

    /**
     * May fire a junk alert and then reposts the persistent notification. Any exception is printed
     * and swallowed, so callers never see a failure.
     */
    fun notificationUpdate(_context: Context, isUpdateSetting: Boolean) {
        try {
            val scanner = JunkScanner
            val currentTimeSecond = System.currentTimeMillis() / 1000
            // The alert path needs a scan size above 10 * 1024 * 1024 = 10485760, and a stored
            // junk timestamp older than the FiveMinute duration.
            if (scanner.workerScanSize > 10 * 1024 * 1024) {
                if (AppPreference.getJunkLastTimestamp() < currentTimeSecond - TimeEnum.FiveMinute.sec) {
                    // A zero timestamp means no alert has been recorded yet. Stamping it now
                    // delays the first alert by a full cycle instead of firing at once.
                    if (AppPreference.getJunkNotiLastTimestamp() == 0L) {
                        AppPreference.setJunkNotiLastTimestamp(currentTimeSecond)
                    }
                    // Example: if the stamp is 1000000, an alert needs a current time above
                    // 1172800, and the stamp then moves to that time. The alert also requires
                    // isJunkNotification to be on.
                    if (AppPreference.isJunkNotification && AppPreference.getJunkNotiLastTimestamp() < currentTimeSecond - cycleJunk) {
                        JunkNotifier.notiJunk(_context)
                        AppPreference.setJunkNotiLastTimestamp(currentTimeSecond)
                    }
                }
            }

            // This runs whether or not an alert fired, so every call rebuilds the persistent
            // notification from the current resources.
            NotificationManagerCompat.from(_context).cancel(ID)
            val buildNotification = buildNotification(_context)
            NotificationManagerCompat.from(_context).notify(ID, buildNotification)
        } catch (_ex: Exception) {
            _ex.printStackTrace()
        }
    }
}
