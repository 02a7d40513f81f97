/*
 * Resource ids for the empty scan result screen; only the title must be given, the subtitle and
 * checkmark have defaults.
 */
package com.syvinor.applock.business.phonemanager

import com.syvinor.applock.R

data class ScanEmptyResultConfig(
    val titleRes: Int,
    val subtitleRes: Int = R.string.SBUA1545,
    val checkmarkAvdRes: Int = R.drawable.avd_done_checkmark
) {
    override fun toString(): String =
        "Config(titleRes=$titleRes, subtitleRes=$subtitleRes, checkmarkAvdRes=$checkmarkAvdRes)"
}
