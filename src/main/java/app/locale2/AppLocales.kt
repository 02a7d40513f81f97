/*
 * Groups static locale helpers. Only wrap does work, returning what LocaleContextWrapper.wrap
 * builds from base; the other members have empty bodies or return fixed values.
 */
package app.locale2

import android.content.Context
import localization.LocaleContextWrapper
import com.syvinor.applock.appbase.application.App

/**
 * Locale helpers; [wrap] delegates to [LocaleContextWrapper].
 */
object AppLocales {

    @JvmStatic
    fun applyAppLocales(context: Context = App.getInstance()) {
    }

    @JvmStatic
    fun drawableFolderForDebug(context: Context = App.getInstance()): String = ""

    @JvmStatic
    fun usesDebugResourceStrings(): Boolean = false

    @JvmStatic
    fun wrap(base: Context): Context = LocaleContextWrapper.wrap(base)

    fun restartForLocaleChange(context: Context) {

    }

    fun applySelection(resFolder: String) {

    }
}
