/*
 * Holds one preset's id, label and icon resources, and derives the alias component it controls
 * from its suffix rather than its id.
 */
package app.galnoro

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GalnoRoPreset(
    val id: String,
    val aliasSuffix: String,
    @StringRes val labelRes: Int,
    @DrawableRes val launcherIconRes: Int,
    @DrawableRes val previewIconRes: Int,
) {
    val isDefault: Boolean get() = id == ID_DEFAULT

    /**
     * Built from aliasSuffix, not id; for file_manager the two differ and the component ends in
     * _files.
     */
    val componentClassName: String
        get() = "com.syvinor.applock.intro.IntroBlankActivity_$aliasSuffix"

    companion object {
        const val ID_DEFAULT = "default"

        /** Legacy SP 값 `_isGalnoRo` 마이그레이션 시 사용하던 단일 별칭 접미사 */
        const val LEGACY_FAKE_ALIAS_SUFFIX = "fake"

        const val MIGRATION_DONE_KEY = "galnoRoPresetMigrated"
    }
}
