package com.syvinor.applock.nudge

import android.content.Context
import app.config.RemoteConfigReader as RemoteConfig

/**
 * Install counter for the `every_n` frequency policy.
 *
 * Backing SharedPreferences file: `nudge_install_prefs`, key `category_install_count`.
 * The Remote Config parameter `nudge_install_every_n` sets N; when it is ≤ 0,
 * [FALLBACK_EVERY_N] is used.
 */
object NudgeInstallCounter {

    private const val PREFS_NAME          = "nudge_install_prefs"
    private const val KEY_COUNTER         = "category_install_count"
    private const val PARAM_EVERY_N       = "nudge_install_every_n"
    private const val FALLBACK_EVERY_N    = 5L

    /**
     * Increments the install counter and returns true when a nudge should be emitted.
     *
     * @return true when (count % every_n == 0), false otherwise.
     */
    fun incrementAndShouldShowNudge(context: Context): Boolean {
        // Both a null config value and a value ≤ 0 become 5, so the modulo below never divides by
        // zero.
        val everyN = (RemoteConfig.getLong(PARAM_EVERY_N) ?: FALLBACK_EVERY_N)
            .takeIf { it > 0L }
            ?: FALLBACK_EVERY_N

        val prefs = context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The count starts at 1; with N = 5, installs 5, 10, 15… return true. The count is never
        // reset.
        val next  = prefs.getInt(KEY_COUNTER, 0) + 1
        prefs.edit().putInt(KEY_COUNTER, next).apply()
        return next % everyN == 0L
    }
}
