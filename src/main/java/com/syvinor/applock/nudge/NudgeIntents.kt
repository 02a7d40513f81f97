/*
 * Maps each nudge type to the Android Intent that opens its screen when the nudge is tapped, plus
 * an optional secondary Intent. Both methods use a when over NudgeItem. intentFor always returns
 * an Intent, while intentForSecondary returns one only for AppDeleted. CleanCarePush is routed
 * further by its variant.
 */
package com.syvinor.applock.nudge

import android.content.Context
import android.content.Intent
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFeature
import com.syvinor.applock.feature.bratelin.BrateLinFeature
import com.syvinor.applock.feature.lannonex.LannoNexFeature
import com.syvinor.applock.feature.usagestats.UsageStatsFeature
import com.syvinor.applock.feature.vault.VaultFeature

object NudgeIntents {

    /**
     * Every type except AppDeleted returns null, so callers must check for null before launching.
     * The AppDeleted target here differs from the CleanManagerActivity used for it in intentFor.
     */
    fun intentForSecondary(type: NudgeItem, context: Context): Intent? = when (type) {
        is NudgeItem.AppDeleted -> Intent(context, LannoNexFeature::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        else -> null
    }

    fun intentFor(type: NudgeItem, context: Context): Intent {
        // With CLEAR_TOP plus SINGLE_TOP, if the target activity is already in the task, the
        // activities above it are finished. The existing instance then receives the intent through
        // onNewIntent instead of being recreated.
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return when (type) {
            is NudgeItem.AppInstalled ->
                Intent(context, MainActivity::class.java).addFlags(flags)
            is NudgeItem.AppDeleted ->
                Intent(context, CleanManagerActivity::class.java).addFlags(flags)
            is NudgeItem.LowStorage ->
                Intent(context, CleanManagerActivity::class.java).addFlags(flags)
            // The extra key and the tab index 2 must match what the target activity reads; no
            // other branch attaches extras.
            NudgeItem.MonthlyReport ->
                Intent(context, UsageStatsFeature::class.java)
                    .putExtra("extra_initial_tab", 2)
                    .addFlags(flags)
            is NudgeItem.CleanCarePush -> {
                // This when is exhaustive over CleanCareVariant. CHARGING, STORAGE and JUNK_CLEAN
                // all open CleanManagerActivity, the same screen used for AppDeleted and
                // LowStorage.
                val cls: Class<*> = when (type.variant) {
                    CleanCareVariant.DUPLICATE_PHOTO, CleanCareVariant.DUPLICATE_VIDEO -> DuplicateFileFeature::class.java
                    CleanCareVariant.UNUSED_APPS     -> LannoNexFeature::class.java
                    CleanCareVariant.VAULT           -> VaultFeature::class.java
                    CleanCareVariant.HEALTH          -> BloodPressureMeasureActivity::class.java
                    CleanCareVariant.CHARGING, CleanCareVariant.STORAGE ->
                        CleanManagerActivity::class.java
                    CleanCareVariant.LARGE_FILE      -> LargeFileActivity::class.java
                    CleanCareVariant.STORAGE_SHRINK -> BrateLinFeature::class.java
                    CleanCareVariant.JUNK_CLEAN     -> CleanManagerActivity::class.java
                }
                // count and reclaimMB are not passed along, so the target screen must work out its
                // own figures.
                Intent(context, cls).addFlags(flags)
            }
        }
    }
}
