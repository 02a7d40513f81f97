package app.dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Keeps an "asked" flag per permission in shared preferences to tell never-asked apart from
 * denied-without-rationale.
 */
object RuntimePermissionGate {
    enum class State { GRANTED, ASKABLE, BLOCKED }

    fun state(
        activity: Activity,
        permission: String,
    ): State {
        if (isGranted(activity, permission)) return State.GRANTED

        return when {
            // A rationale is shown only after a denial that can still be asked again.
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> State.ASKABLE
            // No rationale after an earlier request is treated as permanently denied; only
            // Settings can grant it then.
            hasAsked(activity, permission) -> State.BLOCKED
            else -> State.ASKABLE
        }
    }

    /** @return true if at least one of [permissions] is currently granted. */
    fun isAnyGranted(context: Context, permissions: Array<String>): Boolean =
        permissions.any { isGranted(context, it) }

    fun state(
        activity: Activity,
        permissions: Array<String>,
    ): State =
        when {
            // An empty array has nothing to require, so it counts as granted.
            permissions.isEmpty() -> State.GRANTED
            // In any-of mode, ONE granted permission is enough to treat
            // the gate as GRANTED.
            isAnyGranted(activity, permissions) -> State.GRANTED
            else -> {
                val sub = permissions.map { state(activity, it) }
                when {
                    // BLOCKED only when every permission is blocked; one askable permission keeps
                    // the gate askable.
                    sub.any { it == State.ASKABLE } -> State.ASKABLE
                    else -> State.BLOCKED
                }
            }
        }

    /**
     * Without this call the asked flag is never set, so a permanently denied permission reads as
     * ASKABLE.
     */
    fun markAsked(
        context: Context,
        vararg permissions: String,
    ) {
        val editor = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
        permissions.forEach { editor.putBoolean(KEY_PREFIX + it, true) }
        // apply() writes asynchronously, and the in-memory value is visible at once.
        editor.apply()
    }

    fun isGranted(
        context: Context,
        permission: String,
    ): Boolean = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun hasAsked(
        activity: Activity,
        permission: String,
    ): Boolean =
        activity.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_PREFIX + permission, false)

    /**
     * Open the system app-details screen for [activity]'s package.
     *
     * If that screen can't be started, falls back to the generic
     * `ACTION_MANAGE_APPLICATIONS_SETTINGS` list.
     */
    fun openAppSettings(activity: Activity) {
        // Mark the settings permission flow as started.
        ForegroundLockMonitor.beginSettingsPermissionFlow()

        val uri = Uri.fromParts("package", activity.packageName, null)
        val candidates =
            listOf(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(uri),
                Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
            )
        // The first intent that starts wins; a failure moves on to the next candidate.
        for (intent in candidates) {
            try {
                activity.startActivity(intent)
                return
            } catch (e: Exception) {
                // try next candidate
            }
        }
        // Neither screen could be opened: end the settings permission flow.
        ForegroundLockMonitor.endSettingsPermissionFlow()
    }

    private const val PREFS_NAME = "runtime_permission_gate"
    private const val KEY_PREFIX = "asked_"
}
