package com.syvinor.applock.business.appblock

import android.content.Context
import app.applist.ProStatus
import app.config.RemoteConfigReader
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper

/**
 * When the block screen shows outside the focus ranges. The token is what remote config and the
 * Pro preference store.
 */
enum class AppBlockUnlockScreenPolicy(
    @get:JvmName("rcTokenValue") val rcToken: String,
    val labelRes: Int,
    val skipsAfterAuthInGap: Boolean,
    val neverShowsInFreeTime: Boolean,
) {
    EVERY("every", R.string.app_block_policy_every, false, false),
    ONCE_PER_GAP("once_per_gap", R.string.app_block_policy_once_per_gap, true, false),
    NEVER_IN_FREE_TIME("never_free", R.string.app_block_policy_never_free, false, true);

    fun getRcToken(): String = rcToken

    companion object {
        fun fromToken(token: String?): AppBlockUnlockScreenPolicy? = entries.firstOrNull { it.rcToken == token }

        /** A Pro user's own choice wins; otherwise remote config decides, and EVERY is the fallback. */
        fun resolve(): AppBlockUnlockScreenPolicy {
            if (ProStatus.isPro()) {
                fromToken(AppPreference.getAppBlockUnlockScreenPolicyPro())?.let { return it }
            }
            return fromToken(RemoteConfigReader.getAppBlockUnlockScreenPolicyToken()) ?: EVERY
        }

        fun displayLabel(context: Context): String = SRMapper.instance.getStringValue(context, resolve().labelRes)
    }
}
