/*
 * Checks for broad storage access and leads the user to where it is granted. hasPermission tests
 * all-files access on Android 11 and later and READ_EXTERNAL_STORAGE before that;
 * permissionGuideStringRes picks the guide text and buildSettingsIntent the screen to open. Below
 * Android 11 the screen depends on the manufacturer: candidate intents are checked against the
 * package manager, and the app details screen is the final fallback.
 */
package com.syvinor.applock.feature.docviewer

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.syvinor.applock.R
import java.util.Locale
import com.syvinor.applock.device.DeviceGroupProvider

/** Builds system settings intents for "all files" access (vendor fallbacks). */
object PermissionSettingsIntents {

    fun hasPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /** Android 11+ always uses system settings; older versions use the runtime permission. */
    fun shouldRequestRuntime(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.R

    /**
     * Branches are tried in order, so Android 11 and later wins over Samsung, and Samsung wins
     * over the runtime-permission text.
     */
    fun permissionGuideStringRes(): Int = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> R.string.SBUA1556
        DeviceGroupProvider.isSamsung -> R.string.SBUA1559
        shouldRequestRuntime() -> R.string.SBUA1560
        else -> R.string.SBUA1178
    }

    /**
     * Realme and Oppo get only the manage-permissions intent, which is null below Android 10 or
     * when nothing resolves it, so the outer elvis falls back to the app details screen.
     */
    fun buildSettingsIntent(context: Context): Intent =
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // The package URI opens the toggle for this app rather than the list of all apps.
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
            }

            else -> when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
                "xiaomi", "redmi" ->
                    Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                        // The MIUI editor is used only if an activity resolves it; otherwise the
                        // manage-permissions intent is returned without a resolve check, and below
                        // Android 10, where it is null, the app details screen is used.
                        setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                        )
                        putExtra("extra_pkgname", context.packageName)
                    }.takeIf { it.resolveActivity(context.packageManager) != null }
                        ?: manageAppPermissionsIntent(context)
                        ?: appSettingsIntent(context)

                "samsung" -> firstResolvableIntent(
                    context,
                    listOf(
                        Intent().apply {
                            // Samsung candidates run from its permission controller, through the
                            // generic manage-permissions screen and InstalledAppDetails, to the
                            // standard app details screen.
                            setClassName(
                                "com.samsung.android.permissioncontroller",
                                "com.samsung.android.permissioncontroller.permission.ui.ManagePermissionsActivity"
                            )
                            putExtra("packageName", context.packageName)
                        },
                        manageAppPermissionsIntent(context),
                        Intent().apply {
                            setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails")
                            putExtra("package", context.packageName)
                            data = Uri.fromParts("package", context.packageName, null)
                        },
                        appSettingsIntent(context)
                    )
                )

                "realme", "oppo" ->
                    firstResolvableIntent(
                        context,
                        listOf(
                            manageAppPermissionsIntent(context)
                        )
                    )

                else ->
                    firstResolvableIntent(
                        context,
                        listOf(
                            manageAppPermissionsIntent(context),
                            appSettingsIntent(context)
                        )
                    )
            }
        } ?: appSettingsIntent(context)

    private fun manageAppPermissionsIntent(context: Context): Intent? {
        // MANAGE_APP_PERMISSIONS is only built from Android 10 on; returning null lets callers
        // skip it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val pkg = context.packageName
        return Intent("android.intent.action.MANAGE_APP_PERMISSIONS").apply {
            putExtra("android.intent.extra.PACKAGE_NAME", pkg)
            data = Uri.fromParts("package", pkg, null)
        }
    }

    private fun appSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }

    /**
     * Nulls are dropped first; an empty or fully unresolvable list yields null for the caller's
     * fallback.
     */
    private fun firstResolvableIntent(context: Context, intents: List<Intent?>): Intent? =
        intents.filterNotNull().firstOrNull { it.resolveActivity(context.packageManager) != null }
}
