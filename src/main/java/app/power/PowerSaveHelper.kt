/*
 * Reads the app's battery and background limits and opens the system or Motorola screens that
 * relax them. snapshot queries PowerManager, ActivityManager and UsageStatsManager and builds a
 * PowerState, checking the API level before each newer call. registerReceiver hooks
 * PowerStateReceiver to power broadcasts and reports an initial state; the receiver it returns
 * must later be passed to unregisterReceiver. showRestrictionAlert turns a PowerState into a
 * notification with two settings actions. Most open methods try a specific screen and fall back to
 * a broader one if starting it throws.
 */
package app.power

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.device.DeviceGroup

import com.syvinor.applock.device.DeviceGroupProvider

import androidx.core.app.NotificationManagerCompat

object PowerSaveHelper {

  /** True si el dispositivo es Motorola (API 33+) y existe su pantalla de gestión en segundo plano. */
  fun canOpenMotorolaBackgroundAppManagement(ctx: Context): Boolean {
    // Three gates, cheapest first: device group, then API 33+, then whether the vendor activity
    // actually resolves on this device.
    if (DeviceGroupProvider.deviceGroup != DeviceGroup.MOTOROLA) return false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
    val i = Intent().setComponent(motorolaBackgroundSettings)
    return i.resolveActivity(ctx.packageManager) != null
  }

  private val motorolaBackgroundSettings: ComponentName = ComponentName(
    "com.motorola.batterycare",
    "com.motorola.batterycare.smartbackground.activity.BackgroundSettingActivity",
  )

  fun openMotorolaBackgroundAppManagement(activity: Activity): Boolean {
    // Re-checks the gates so callers can use this without calling canOpen first; false tells them
    // to try another screen.
    if (!canOpenMotorolaBackgroundAppManagement(activity)) return false
    return try {
      val i = Intent().setComponent(motorolaBackgroundSettings).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      activity.startActivity(i)
      true
    } catch (_: Throwable) {
      false
    }
  }

  /**
   * Doze and the battery-optimization exemption exist from API 23 (M) onward.
   */
  fun hasDozeApi(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

  fun isIgnoringOptimizations(ctx: Context): Boolean {
    val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
    return pm.isIgnoringBatteryOptimizations(ctx.packageName)
  }

  /** Pide al usuario eximir la app de optimizaciones de batería (diálogo del sistema). */
  fun requestIgnoreBatteryOptimizations(activity: Activity) {
    val packageName = activity.packageName
    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
      data = Uri.parse("package:$packageName")
    }
    activity.startActivity(intent)
  }

  /** Abre la lista completa de optimizaciones. */
  fun openIgnoreBatteryOptimizationList(activity: Activity) {
    val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    // If the list screen cannot be started, the general Settings screen opens instead; that
    // fallback is not guarded and can still throw.
    try {
      activity.startActivity(intent)
      return
    } catch (_: Throwable) {}
    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
  }

  /** Abre notificaciones de la app. */
  fun openAppNotificationSettings(activity: Activity) {
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
      Settings.EXTRA_APP_PACKAGE,
      activity.packageName,
    )
    // If the per-app notification screen fails, the app details screen opens instead;
    // openAppDetails itself does not catch.
    try {
      activity.startActivity(intent)
    } catch (_: Throwable) {
      // Fallback a detalles de la app
      openAppDetails(activity)
    }
  }

  /** Abre ajustes de Ahorro de batería. */
  fun openBatterySaverSettings(activity: Activity) {
    val intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    // Same pattern as the optimization list: battery saver settings first, then general Settings
    // on any throwable.
    try {
      activity.startActivity(intent)
      return
    } catch (_: Throwable) {}
    // Fallback general
    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
  }

  /** Abre detalles de la app. */
  fun openAppDetails(activity: Activity) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
      data = Uri.parse("package:${activity.packageName}")
    }
    activity.startActivity(intent)
  }

  /** Registra un receiver para observar cambios de estado y notifica via listener. */
  fun registerReceiver(ctx: Context, listener: PowerStateListener): BroadcastReceiver {
    val receiver = PowerStateReceiver(listener)
    val filter = IntentFilter().apply {
      addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
      addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)

      // Light-idle and low-power-standby actions are added by their string values, only on API
      // 33+; snapshot reads the low-power-standby flag only from API 34.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        runCatching {
          addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED")
        }
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        runCatching {
          addAction("android.os.action.LOW_POWER_STANDBY_ENABLED_CHANGED")
        }
      }
    }
    // After the receiver is registered, one snapshot runs and the listener is called at once. The
    // listener therefore sees an initial state without waiting for the first broadcast.
    ctx.registerReceiver(receiver, filter)
    // estado inicial
    snapshot(ctx)
    listener.onStateChanged()
    return receiver
  }

  fun unregisterReceiver(ctx: Context, receiver: BroadcastReceiver?) {
    // A null receiver is ignored. Unregistering a receiver that is not registered throws
    // IllegalArgumentException, which is swallowed here, so double calls are harmless.
    if (receiver == null) return
    try {
      ctx.unregisterReceiver(receiver)
    } catch (_: Exception) {
    }
  }

  fun snapshot(ctx: Context): PowerState {
    val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
    val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    val psm = pm.isPowerSaveMode
    val idle = pm.isDeviceIdleMode
    val ignore = pm.isIgnoringBatteryOptimizations(ctx.packageName)
    // Newer PowerManager flags read as false below their API level, or if the call throws.
    val lightIdle = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
      runCatching { pm.isDeviceLightIdleMode }.getOrElse { false }
    } else false
    val lps = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      runCatching { pm.isLowPowerStandbyEnabled }.getOrElse { false }
    } else false
    // Below API 28 the app counts as not restricted and in the active bucket, so older devices add
    // no risk from these two fields.
    val bgRestricted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) am.isBackgroundRestricted else false
    val stdBucket = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
      val usm = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
      usm.appStandbyBucket
    } else UsageStatsManager.STANDBY_BUCKET_ACTIVE

    return PowerState(
      isPowerSaveMode = psm,
      isDeviceIdleMode = idle,
      isDeviceLightIdleMode = lightIdle,
      isLowPowerStandbyEnabled = lps,
      isBackgroundRestricted = bgRestricted,
      appStandbyBucket = stdBucket,
      isIgnoringBatteryOptimizations = ignore,
    )
  }

  /**
   * Shows one notification with a message chosen by the first matching restriction.
   */
  fun showRestrictionAlert(ctx: Context, s: PowerState) {
    val sr =  SRMapper.instance

    // The same channel id is used by the builder below; creating an existing channel again does
    // not duplicate it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val nm = ctx.getSystemService(NotificationManager::class.java)
      val ch = NotificationChannel(
        "policy_alerts",
         sr.getStringValue(ctx, R.string.SBUA2174),
        NotificationManager.IMPORTANCE_HIGH,
      )
      nm.createNotificationChannel(ch)
    }

    // Mensaje según la restricción más relevante
    val msg = when {
      // The order sets precedence: background restriction, then low-power standby, then doze, then
      // power saver without an exemption. For example, a state both restricted and idle gets the
      // restricted message. A state with none of these, including light idle alone, gets the
      // fallback text.
      s.isBackgroundRestricted -> sr.getStringValue(ctx, R.string.SBUA2169)
      s.isLowPowerStandbyEnabled -> sr.getStringValue(ctx, R.string.SBUA2170)
      s.isDeviceIdleMode -> sr.getStringValue(ctx, R.string.SBUA2171)
      s.isPowerSaveMode && !s.isIgnoringBatteryOptimizations -> sr.getStringValue(ctx, R.string.SBUA2172)
      else -> sr.getStringValue(ctx, R.string.SBUA2173)
    }

    val openSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
      data = Uri.parse("package:${ctx.packageName}")
    }
    // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
    // there. FLAG_UPDATE_CURRENT refreshes extras on repeat calls.
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    else
      PendingIntent.FLAG_UPDATE_CURRENT

    // Request codes 0 and 1 keep the app-details and optimization-list intents as separate pending
    // intents.
    val pi = PendingIntent.getActivity(ctx, 0, openSettings, flags)
    val ignore = PendingIntent.getActivity(
      ctx, 1,
      Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
      flags,
    )

    val n = NotificationCompat.Builder(ctx, "policy_alerts")
      .setSmallIcon(android.R.drawable.stat_sys_warning)
      .setContentTitle(sr.getStringValue(ctx, R.string.SBUA2168))
      .setContentText(msg)
      .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
      .setPriority(NotificationCompat.PRIORITY_HIGH)
      .setAutoCancel(true)
      .addAction(0, sr.getStringValue(ctx, R.string.SBUA2088), pi)
      .addAction(0, sr.getStringValue(ctx, R.string.SBUA1006), ignore)
      .build()

    // Every alert is posted with the same id, 4042.
    NotificationManagerCompat.from(ctx).notify(4042, n)
  }

}
