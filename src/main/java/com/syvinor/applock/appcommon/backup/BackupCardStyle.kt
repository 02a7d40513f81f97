package com.syvinor.applock.appcommon.backup

/** Colours and backgrounds of one feature's backup card, sheet and dialogs. */
data class BackupCardStyle(
    val accentColor: Int,
    val cardActiveBg: Int,
    val cardOffBg: Int,
    val exportFilledBg: Int,
    val exportOutlineBg: Int,
    val filenameBadgeBg: Int,
    val infoBoxBgColor: Int,
    val sheetBgColor: Int,
    val useLightDialogs: Boolean,
)
