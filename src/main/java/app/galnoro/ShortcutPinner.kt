/*
 * Requests a launcher-pinned shortcut for a preset through the system ShortcutManager, then leaves
 * only that preset's shortcut enabled. The preset overload resolves the label through SRMapper and
 * passes it to the general overload. The general overload builds the launch intent, the icon and
 * the ShortcutInfo, and registers a broadcast PendingIntent as the pin-result callback. It then
 * publishes the shortcut as the only dynamic shortcut and disables the ids of every other preset
 * from GalnoRoPresetManager.
 */
package app.galnoro

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.os.Build
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.intro.IntroBlankActivity
import androidx.core.content.ContextCompat as ColorCompat

object ShortcutPinner {

    fun createPinnedShortcut(context: Context, preset: GalnoRoPreset) {
        // The !! throws NullPointerException if the mapper returns null for the label resource.
        val label = SRMapper.instance.getStringValue(context, preset.labelRes)!!
        createPinnedShortcut(context, preset.id, label, preset.launcherIconRes)
    }

    /**
     * Requests a pinned launcher shortcut for [shortcutId] and disables the
     * shortcuts of all other presets.
     */
    fun createPinnedShortcut(context: Context, shortcutId: String, label: String, iconRes: Int) {
        val sdkLevel = Build.VERSION.SDK_INT
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        // When pinning is unavailable the method returns at once, so no shortcut is published and
        // none is disabled.
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported) return
        val shortcutIntent = Intent(context, IntroBlankActivity::class.java).apply {
            action = Intent.ACTION_MAIN
        }
        val builder = ShortcutInfo.Builder(context, shortcutId)
            .setShortLabel(label)
            .setLongLabel(label)
        val drawable = ColorCompat.getDrawable(context, iconRes)
        // Only bitmap drawables become adaptive bitmap icons; any other drawable type falls back
        // to an icon built from the resource id.
        val shortcutIcon = if (drawable is BitmapDrawable && drawable.bitmap != null) {
            Icon.createWithAdaptiveBitmap(drawable.bitmap)
        } else {
            Icon.createWithResource(context, iconRes)
        }
        builder.setIcon(shortcutIcon)
        builder.setIntent(shortcutIntent)

        val shortcutInfo = builder.build()

        val callback = PendingIntent.getBroadcast(
            context,
            0,
            shortcutManager.createShortcutResultIntent(shortcutInfo),
            if (sdkLevel >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
            } else {
                PendingIntent.FLAG_MUTABLE
            }
        )

        shortcutManager.requestPinShortcut(shortcutInfo, callback.intentSender)
        // This replaces any existing dynamic shortcuts with just this one.
        shortcutManager.setDynamicShortcuts(listOf(shortcutInfo))
        val presetList = GalnoRoPresetManager.getAllPresets()
        val activeId = shortcutId
        // With presets a, b and c and active id b, only a and c are disabled; an empty list skips
        // the call.
        presetList.map { it.id }.filter { it != activeId }.takeIf { it.isNotEmpty() }
            ?.let { idsToRemove ->
                shortcutManager.disableShortcuts(idsToRemove)
            }
    }
}
