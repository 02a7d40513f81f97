/*
 * Wraps an action as a one-argument callback whose handling of the result depends on kind. Kind 0
 * treats the result as the Activity of a notification-permission prompt, and kind 2 treats it as a
 * Throwable; both return Unit. Kind 1 and any other kind return the action's result.
 */
package app.applist

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat

internal class PermissionCallback(
    private val kind: Int,
    private val action: () -> Any?,
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = when (kind) {
        0 -> {
            val activity = result as Activity
            // Below Android 13 nothing happens here, because POST_NOTIFICATIONS is a runtime
            // permission only from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS,
                    )
                ) {
                    action()
                } else {
                    // Rationale no longer shown: send the user to the app's notification settings.
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                        putExtra("app_package", activity.packageName)
                        putExtra("app_uid", activity.applicationInfo.uid)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // A failed settings launch is swallowed, but post_noti_resolved is still saved
                    // as true.
                    runCatching { activity.startActivity(intent) }
                    activity.getSharedPreferences("app_block_perms", Context.MODE_PRIVATE)
                        .edit().putBoolean("post_noti_resolved", true).apply()
                }
            }
            Unit
        }
        1 -> {
            action()
        }
        2 -> {
            // The cast throws ClassCastException before the action runs if the result is not a
            // Throwable.
            result as Throwable
            action()
            Unit
        }
        else -> {
            action()
        }
    }
}
