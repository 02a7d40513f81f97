/*
 * Holds the fixed preset list and switches between presets by enabling one alias component and
 * disabling the rest. currentPresetId first runs the one-time legacy migration, then falls back to
 * default when the stored id is not a known preset. applyPreset compares against that id, changes
 * component states through PackageManager, and then records the choice through SP.instance and
 * AppPreference. List order is also the row order GalnoRoPresetAdapter displays.
 */
package app.galnoro

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP

object GalnoRoPresetManager {
    /**
     * Ids should be unique, because associateBy keeps only the last entry for a repeated id.
     * aliasSuffix matches id everywhere except file_manager.
     */
    private val presets = listOf(
        GalnoRoPreset(
            id = GalnoRoPreset.ID_DEFAULT,
            aliasSuffix = GalnoRoPreset.ID_DEFAULT,
            labelRes = R.string.SBUA0074,
            launcherIconRes = R.mipmap.ic_launcher_doing,
            previewIconRes = R.drawable.app_logo_icon_2,
        ),
        GalnoRoPreset(
            id = "calculator",
            aliasSuffix = "calculator",
            labelRes = R.string.SBUA0075,
            launcherIconRes = R.mipmap.ic_launcher_calculator,
            previewIconRes = R.drawable.fake_calculator_icon,
        ),
        GalnoRoPreset(
            id = "clock",
            aliasSuffix = "clock",
            labelRes = R.string.SBUA1855,
            launcherIconRes = R.mipmap.ic_launcher_fake_clock,
            previewIconRes = R.drawable.fake_icon_preview_clock,
        ),
        GalnoRoPreset(
            id = "calendar",
            aliasSuffix = "calendar",
            labelRes = R.string.SBUA1856,
            launcherIconRes = R.mipmap.ic_launcher_fake_calendar,
            previewIconRes = R.drawable.fake_icon_preview_calendar,
        ),
        GalnoRoPreset(
            id = "notes",
            aliasSuffix = "notes",
            labelRes = R.string.SBUA1857,
            launcherIconRes = R.mipmap.ic_launcher_fake_notes,
            previewIconRes = R.drawable.fake_icon_preview_notes,
        ),
        GalnoRoPreset(
            id = "weather",
            aliasSuffix = "weather",
            labelRes = R.string.SBUA1858,
            launcherIconRes = R.mipmap.ic_launcher_fake_weather,
            previewIconRes = R.drawable.fake_icon_preview_weather,
        ),
        GalnoRoPreset(
            id = "flashlight",
            aliasSuffix = "flashlight",
            labelRes = R.string.SBUA1859,
            launcherIconRes = R.mipmap.ic_launcher_fake_flashlight,
            previewIconRes = R.drawable.fake_icon_preview_flashlight,
        ),
        GalnoRoPreset(
            id = "compass",
            aliasSuffix = "compass",
            labelRes = R.string.SBUA1860,
            launcherIconRes = R.mipmap.ic_launcher_fake_compass,
            previewIconRes = R.drawable.fake_icon_preview_compass,
        ),
        GalnoRoPreset(
            id = "file_manager",
            aliasSuffix = "files",
            labelRes = R.string.SBUA1861,
            launcherIconRes = R.mipmap.ic_launcher_fake_files,
            previewIconRes = R.drawable.fake_icon_preview_files,
        ),
        GalnoRoPreset(
            id = "music",
            aliasSuffix = "music",
            labelRes = R.string.SBUA1862,
            launcherIconRes = R.mipmap.ic_launcher_fake_music,
            previewIconRes = R.drawable.fake_icon_preview_music,
        ),
        GalnoRoPreset(
            id = "gallery",
            aliasSuffix = "gallery",
            labelRes = R.string.SBUA1863,
            launcherIconRes = R.mipmap.ic_launcher_fake_gallery,
            previewIconRes = R.drawable.fake_icon_preview_gallery,
        ),
        GalnoRoPreset(
            id = "settings",
            aliasSuffix = "settings",
            labelRes = R.string.SBUA1864,
            launcherIconRes = R.mipmap.ic_launcher_fake_settings,
            previewIconRes = R.drawable.fake_icon_preview_settings,
        ),
    )

    /**
     * Backs findById and the check that a stored id is still a known preset.
     */
    private val presetsById = presets.associateBy { it.id }

    fun getAllPresets(): List<GalnoRoPreset> = presets

    fun findById(id: String): GalnoRoPreset? = presetsById[id]

    /**
     * A null or unrecognised stored value gives ID_DEFAULT, so the !! only runs when stored
     * matched a key. Migration runs first, so an install that only has the old boolean gets an id
     * derived from it.
     */
    fun currentPresetId(context: Context): String {
        migrateLegacyStateIfNeeded(context)
        val stored = SP.instance.getGalnoRoPresetId(context)
        return if (presetsById.containsKey(stored)) stored!! else GalnoRoPreset.ID_DEFAULT
    }

    fun currentPreset(context: Context): GalnoRoPreset {
        return findById(currentPresetId(context)) ?: presets.first()
    }

    /**
     * @return true when alias component states were updated or already match.
     */
    fun applyPreset(context: Context, presetId: String): Boolean {
        // An unknown presetId returns false before any component is touched. The early true on a
        // matching id also skips the SP.instance and AppPreference writes below.
        val preset = findById(presetId) ?: return false
        if (currentPresetId(context) == presetId) return true

        val packageName = context.packageName
        val pm = context.packageManager

        // Visits all twelve presets so that exactly one alias is left enabled. For example,
        // choosing clock enables IntroBlankActivity_clock and disables the other eleven.
        // DONT_KILL_APP keeps the running process alive while the states change.
        for (candidate in presets) {
            val componentName = ComponentName(packageName, candidate.componentClassName)
            val enabledState = if (candidate.id == preset.id) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }
            pm.setComponentEnabledSetting(componentName, enabledState, PackageManager.DONT_KILL_APP)
        }

        // 예전 단일 가짜 아이콘 별칭은 항상 비활성화한다.
        pm.setComponentEnabledSetting(
            ComponentName(
                packageName,
                "com.syvinor.applock.intro.IntroBlankActivity_${GalnoRoPreset.LEGACY_FAKE_ALIAS_SUFFIX}",
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP,
        )

        // Writes the id and the boolean together; the boolean is true for every preset except
        // default.
        SP.instance.run {
            setGalnoRoPresetId(context, preset.id)
            set_isGalnoRo(context, !preset.isDefault)
        }
        AppPreference.setGalnoRoPresetId(preset.id)
        AppPreference.setGalnoRo(!preset.isDefault)
        return true
    }

    /**
     * Runs once, guarded by the migrated marker: a set legacy boolean maps to calculator,
     * otherwise to default. It writes the id and the marker but changes no component state, so
     * whichever alias is enabled stays as it was. It also does not push the boolean to
     * AppPreference.
     */
    fun migrateLegacyStateIfNeeded(context: Context) {
        val sp = SP.instance
        if (sp.getGalnoRoPresetMigrated(context)) return

        val legacyFake = sp.get_isGalnoRo(context)
        val migratedPresetId =
            if (legacyFake) "calculator" else GalnoRoPreset.ID_DEFAULT

        sp.setGalnoRoPresetId(context, migratedPresetId)
        sp.setGalnoRoPresetMigrated(context, true)
        AppPreference.setGalnoRoPresetId(migratedPresetId)
    }
}
