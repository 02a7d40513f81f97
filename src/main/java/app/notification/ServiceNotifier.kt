/*
 * Maintains one ongoing status notification, whose custom layout shows junk, memory, battery and
 * CPU readings and has four tap targets, and also posts one-off message notifications. State lives
 * in four lazily filled caches: the notification manager, the remote views, the builder and the
 * built notification. notificationUpdate empties the last three, rebuilds the remote views and
 * writes fresh readings into them, then calls getNoti so that the rebuilt notification carries
 * those values, and posts it under ID. Along the way it may fire separate reminders through
 * PhoneManagerNotifier, each throttled by a timestamp kept in AppPreferences.
 */
package app.notification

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

import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import com.syvinor.applock.intro.IntroBlankActivity

import app.format.NumberFormatter

import app.device.monitor.DeviceStatus
import app.junk.data.Duration
import app.junk.data.PriorityLevel
import app.junk.data.ResultScreen
import app.junk.JunkScanner
import app.notification.phonemanager.PhoneManagerNotifier
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.strings.StringResources

object ServiceNotifier {

    /**
     * Used both for the channel registered in getNotificationManager and for the O+ builder in
     * getNoti, so the two must stay in step.
     */
    const val CHANNEL_ID = "ULTRA_APP_LOCK_SERVICE"
    /**
     * Fixed ID passed to notify, so each update replaces the status notification already shown
     * instead of adding another.
     */
    const val ID = 9100

    /**
     * Evaluated once when the object is initialized; only getRemoteViews reads it.
     */
    private val isAndroidQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * These caches are shared by every method. notificationUpdate resets remoteViews, builder and
     * notification but keeps the manager, so the channel setup below runs only on the call that
     * first fills this field.
     */
    private var notificationManager: NotificationManager? = null
    private var remoteViews: RemoteViews? = null
    private var builder: NotificationCompat.Builder? = null
    private var notification: Notification? = null

    const val NOTI_UPDATE_BY_LANGUAGE_CHANGE = "NOTI_UPDATE_BY_LANGUAGE_CHANGE"

    /**
     * Fetches the system NotificationManager on first use and, on Android O and later, registers
     * CHANNEL_ID in the same step, so callers that go through here have the channel before
     * posting. Later calls return the cached manager without touching the channel. If
     * getSystemService returns null, the cache stays empty and the next call tries again.
     */
    private fun getNotificationManager(context: Context): NotificationManager? {
        if (notificationManager == null) {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val appName = ""
                notificationManager?.let { notiMgr ->
                    val notiChannel =
                        NotificationChannel(
                            CHANNEL_ID,
                            "UltraAppLock",
                            NotificationManager.IMPORTANCE_DEFAULT
                        ).apply {
                            description = appName
                            // Turns on blue lights and turns off sound and badges, with a single
                            // zero-length vibration entry. The system fixes most channel settings
                            // once a channel exists, so edits here do not reach installs that
                            // already created it.
                            enableLights(true)
                            lightColor = Color.BLUE
                            setSound(null, null)
                            setShowBadge(false)
                            vibrationPattern = longArrayOf(0)
                        }
                    notiMgr.createNotificationChannel(notiChannel)
                }
            }
        }
        return notificationManager
    }

    /**
     * Creates the custom layout once and wires its four tap areas, each opening
     * CleanManagerActivity with a ResultScreen number as an extra. The same number is the
     * PendingIntent request code. Extras are ignored when the system matches PendingIntents, so
     * distinct codes keep the four intents apart. FLAG_UPDATE_CURRENT refreshes the extra of an
     * existing match instead of creating another.
     */
    private fun getRemoteViews(context: Context): RemoteViews {
        if (remoteViews == null) {
            remoteViews = RemoteViews(
                context.packageName,
                if (isAndroidQOrLater) R.layout.layout_phone_manager_notification
                else R.layout.layout_phone_manager_notification
            ).apply {
                // The flags start the screen in a new task, clear anything above an existing
                // instance, reuse it when it is on top, and keep the task out of recents; the
                // other three areas use the same flags.
                setOnClickPendingIntent(
                    R.id.ll_junk,
                    PendingIntent.getActivity(
                        context, ResultScreen.JunkIntro.no,
                        Intent(context, CleanManagerActivity::class.java)
                            .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            )
                            .putExtra(ResultScreen.name, ResultScreen.JunkIntro.no),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                setOnClickPendingIntent(
                    R.id.ll_boost,
                    PendingIntent.getActivity(
                        context, ResultScreen.MemoryIntro.no,
                        Intent(context, CleanManagerActivity::class.java)
                            .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            )
                            .putExtra(ResultScreen.name, ResultScreen.MemoryIntro.no),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                setOnClickPendingIntent(
                    R.id.ll_battery,
                    PendingIntent.getActivity(
                        context, ResultScreen.Battery.no,
                        Intent(context, CleanManagerActivity::class.java)
                            .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            )
                            .putExtra(ResultScreen.name, ResultScreen.Battery.no),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                setOnClickPendingIntent(
                    R.id.ll_cpu,
                    PendingIntent.getActivity(
                        context, ResultScreen.Cooler.no,
                        Intent(context, CleanManagerActivity::class.java)
                            .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            )
                            .putExtra(ResultScreen.name, ResultScreen.Cooler.no),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
        }
        // Non-null here because the block above assigns it whenever it was null.
        return remoteViews!!
    }

    /**
     * Builds the notification once and caches it, so later calls return the same instance. Each
     * status update clears the cache and rebuilds it from fresh remote views.
     */
    fun getNoti(_context: Context): Notification? =
        if (notification != null) notification
        else {
            // The builder is kept across calls and cleared only by notificationUpdate, so a fresh
            // builder captures the remote views filled by that update.
            if (builder == null) builder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Called for its side effect: the channel is registered before a builder tied
                    // to CHANNEL_ID is used.
                    getNotificationManager(_context)
                    NotificationCompat.Builder(_context, CHANNEL_ID)
                        .apply {
                            setSmallIcon(R.drawable.applock_icon)
                            setAutoCancel(true)
                            setNumber(0)
                            setWhen(0)
                            setSound(null)
                            setCustomContentView(getRemoteViews(_context))
                            setTicker("")
                            setContentIntent(
                                PendingIntent.getActivity(
                                    _context, 0,
                                    Intent(_context, IntroBlankActivity::class.java),
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                        }
                } else {
                    // Before O there are no channels, so the constructor without a channel is
                    // used, and PRIORITY_MIN sets how prominently the notification shows.
                    NotificationCompat.Builder(_context)
                        .apply {
                            setSmallIcon(R.drawable.applock_icon)
                            setPriority(NotificationCompat.PRIORITY_MIN)
                            setAutoCancel(true)
                            setContentTitle("")
                            setWhen(0)
                            setSound(null)
                            setCustomContentView(getRemoteViews(_context))
                            setTicker("")
                            setContentIntent(
                                PendingIntent.getActivity(
                                    _context, 0,
                                    Intent(_context, IntroBlankActivity::class.java),
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                        }
                }

            // FLAG_AUTO_CANCEL is also set directly on the built flags, next to setAutoCancel, so
            // a tap dismisses the notification; the result stays cached until the next update.
            notification = builder!!.build().apply {
                flags = flags or Notification.FLAG_AUTO_CANCEL
            }
            notification
        }

    /**
     * Rebuilds the status notification from current readings and posts it. The order matters:
     * caches are cleared first, the layout is recreated and filled, and only then is getNoti
     * called, so the new builder takes the filled views. Any exception is printed and swallowed;
     * nothing is posted then, and the notification cache stays empty until getNoti is next called.
     */
    fun notificationUpdate(_context: Context, isRefreshStatus: Boolean) {
        remoteViews = null
        builder = null
        notification = null
        getRemoteViews(_context)
        try {
            remoteViews?.apply {
                // Labels are rewritten on every update, so they follow whatever StringResources
                // returns at that moment.
                setTextViewText(R.id.tv_junk, StringResources.instance.getStringValue(_context, R.string.SBUA0041))
                setTextViewText(R.id.tv_boost_title, StringResources.instance.getStringValue(_context, R.string.SBUA0082))
                setTextViewText(R.id.tv_battery, StringResources.instance.getStringValue(_context, R.string.SBUA0042))
                setTextViewText(R.id.tv_cpu_title, StringResources.instance.getStringValue(_context, R.string.SBUA0040))
            }

            // Seconds since the epoch; every timestamp written back into AppPreferences below uses
            // this value.
            val now = System.currentTimeMillis() / 1000

            // Both readings are refreshed before the CPU and battery values below are read.
            DeviceStatus.initCpuTemperature()
            DeviceStatus.initBattery()

            var cpuC = DeviceStatus.cpuCelsius
            if (AppPreferences.coolerLastTimestamp > now - Duration.FiveMinute.sec) {
                cpuC -= 0f
            }

            // Shows the CPU temperature when it is positive; otherwise it falls back to the
            // battery temperature in the same unit. Example: a CPU reading of 0 with a battery
            // reading of 31.5 shows the battery value, passed to NumberFormatter with 2, followed
            // by ˚C.
            if (AppPreferences.celsiusType) {
                if (cpuC > 0) {
                    remoteViews?.setTextViewText(R.id.tv_cpu, "${
                        NumberFormatter.withFormat(cpuC, 2)
                    }˚C")
                } else {
                    var batteryC = DeviceStatus.batteryCelsius
                    if (AppPreferences.coolerLastTimestamp > now - Duration.FiveMinute.sec) {
                        batteryC -= 0f
                    }
                    remoteViews?.setTextViewText(R.id.tv_cpu, "${
                        NumberFormatter.withFormat(batteryC, 2)
                    }˚C")
                }
            } else {
                // Same as the Celsius branch: Fahrenheit CPU value if positive, otherwise battery
                // Fahrenheit.
                var cpuF = DeviceStatus.cpuFahrenheit
                if (AppPreferences.coolerLastTimestamp > now - Duration.FiveMinute.sec) {
                    cpuF -= 0f
                }
                if (cpuF > 0) {
                    remoteViews?.setTextViewText(R.id.tv_cpu, "${
                        NumberFormatter.withFormat(cpuF, 2)
                    }˚F")
                } else {
                    var batteryF = DeviceStatus.batteryFahrenheit
                    if (AppPreferences.coolerLastTimestamp > now - Duration.FiveMinute.sec) {
                        batteryF -= 0f
                    }
                    remoteViews?.setTextViewText(R.id.tv_cpu, "${
                        NumberFormatter.withFormat(batteryF, 2)
                    }˚F")
                }
            }

            // The overheating check always uses the Celsius reading, whatever unit is displayed.
            // The reminder pattern here repeats for battery, junk and memory. A stored timestamp
            // of zero is first set to now, so the first reminder waits a full interval; after
            // that, one fires only when enabled and the interval has passed. Example: stored 0
            // with now 1,000,000 stores 1,000,000; 10 days is 864,000 s, so a reminder can fire
            // once now exceeds 1,864,000.
            if (cpuC > 70) {
                if (AppPreferences.coolerNotiLastTimestamp == 0L) {
                    AppPreferences.coolerNotiLastTimestamp = now
                }
                if (AppPreferences.isCoolerNotification && AppPreferences.coolerNotiLastTimestamp < now - (10 * 24 * 60 * 60)) {
                    PhoneManagerNotifier.notiCooler(_context)
                    AppPreferences.coolerNotiLastTimestamp = now
                }
            }

            // Picks the battery icon by level. The _0 drawable is used while the last battery
            // action is under five minutes old, and the _1 drawable after that.
            when (DeviceStatus.getBatteryStep()) {
                PriorityLevel.Maximum -> {
                    remoteViews?.setImageViewResource(
                        R.id.iv_battery,
                        if (AppPreferences.batteryLastTimestamp > now - Duration.FiveMinute.sec) R.drawable.battery_1_0
                        else R.drawable.battery_1_1
                    )
                }
                PriorityLevel.Medium -> {
                    remoteViews?.setImageViewResource(
                        R.id.iv_battery,
                        if (AppPreferences.batteryLastTimestamp > now - Duration.FiveMinute.sec) R.drawable.battery_2_0
                        else R.drawable.battery_2_1
                    )
                }
                PriorityLevel.Minimum -> {
                    remoteViews?.setImageViewResource(
                        R.id.iv_battery,
                        if (AppPreferences.batteryLastTimestamp > now - Duration.FiveMinute.sec) R.drawable.battery_3_0
                        else R.drawable.battery_3_1
                    )
                }
            }

            if (AppPreferences.batteryNotiLastTimestamp == 0L) {
                AppPreferences.batteryNotiLastTimestamp = now
            }
            // 9 days is 777,600 s. This check runs on every update, whatever the battery level.
            if (AppPreferences.isBatteryNotification && AppPreferences.batteryNotiLastTimestamp < now - (9 * 24 * 60 * 60)) {
                PhoneManagerNotifier.notiBattery(_context)
                AppPreferences.batteryNotiLastTimestamp = now
            }

            // 10 * 1024 * 1024 is 10,485,760 bytes; at or below that, the plain bin shows. Above
            // it, the full bin and the two-day (172,800 s) reminder apply only when the last junk
            // action is over five minutes old.
            if (JunkScanner.workerScanSize <= 10 * 1024 * 1024) {
                remoteViews?.setImageViewResource(R.id.iv_junk, R.drawable.bin)
            } else {
                if (AppPreferences.junkLastTimestamp < now - Duration.FiveMinute.sec) {
                    remoteViews?.setImageViewResource(R.id.iv_junk, R.drawable.full_junk_bin)

                    if (AppPreferences.junkNotiLastTimestamp == 0L) {
                        AppPreferences.junkNotiLastTimestamp = now
                    }
                    if (AppPreferences.isJunkNotification && AppPreferences.junkNotiLastTimestamp < now - (2 * 24 * 60 * 60)) {
                        PhoneManagerNotifier.notiJunk(_context)
                        AppPreferences.junkNotiLastTimestamp = now
                    }
                } else {
                    remoteViews?.setImageViewResource(R.id.iv_junk, R.drawable.bin)
                }
            }

            remoteViews?.apply {
                // Memory is shown only when the last memory action is over an hour old; within the
                // hour the view shows 0% in grey with an empty bar. The progress maximum is 100,
                // so the ratio is read as a percentage; above 65, the weekly (604,800 s) reminder
                // check runs.
                if (AppPreferences.memoryLastTimestamp < now - Duration.OneHour.sec) {
                    val usedMemoryRationPercent = DeviceStatus.getUsedMemoryRatio()
                    setTextViewText(R.id.tv_boost, "$usedMemoryRationPercent%")
                    setTextColor(R.id.tv_boost, Color.parseColor("#be83ff"))
                    setProgressBar(R.id.pb_boost, 100, usedMemoryRationPercent.toInt(), false)

                    if (usedMemoryRationPercent > 65) {
                        if (AppPreferences.memoryNotiLastTimestamp == 0L) {
                            AppPreferences.memoryNotiLastTimestamp = now
                        }
                        if (AppPreferences.isMemoryNotification && AppPreferences.memoryNotiLastTimestamp < now - (7 * 24 * 60 * 60)) {
                            PhoneManagerNotifier.notiBoost(_context)
                            AppPreferences.memoryNotiLastTimestamp = now
                        }
                    }
                } else {
                    setTextViewText(R.id.tv_boost, "0%")
                    setTextColor(R.id.tv_boost, Color.parseColor("#bdbdbd"))
                    setProgressBar(R.id.pb_boost, 100, 0, false)
                }
            }

            // getNoti runs only after all view changes. Because the caches were cleared, it builds
            // a new notification from these views, and notify with the fixed ID replaces the one
            // shown.
            getNotificationManager(_context)!!.apply {
                notify(ID, getNoti(_context))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts a one-off message notification, separate from the cached status notification. It
     * returns early when the context or its notification service is null. On O+, the channel is
     * created, or left as is if it already exists, before notify, so the notification has a
     * channel to go to.
     */
    fun sendNotification(_context: Context?, _messageBody: String?, _notifyId: Int) {

        val notificationManager =
            _context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                ?: return

        val intent = Intent(_context, IntroBlankActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // FLAG_ONE_SHOT allows the pending intent to be sent only once; the request code is 0.
        val pendingIntent =
            PendingIntent.getActivity(_context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = "default"
        // _context is non-null here, since a null context returned above.
        val builder = NotificationCompat.Builder(_context!!, channelId)

        builder.setSmallIcon(R.drawable.applock_icon)
        val notificationBuilder = builder
            .setContentTitle(StringResources.instance.getStringValue(_context, R.string.app_name))
            .setContentText(_messageBody)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setSound(null)
            .setContentIntent(pendingIntent)

        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            val notiName = StringResources.instance.getStringValue(_context, R.string.app_name)
            val channel = NotificationChannel(channelId, notiName, NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
        // Posting with the caller's ID replaces an earlier message that has the same ID; a
        // different ID adds another notification.
        notificationManager.notify(_notifyId, notificationBuilder.build())
    }
}
