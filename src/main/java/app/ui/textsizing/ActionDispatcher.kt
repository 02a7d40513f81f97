/*
 * A single ResultCallback whose invoke picks its behaviour from the actionId fixed at
 * construction. Ids 1 to 10 start an activity from the Activity passed in, and 15 and 16 turn
 * their argument into a string. Ids 0 and 11 to 14 return Unit, and 17 onward pass the value to
 * other functions. The expected type of value depends on the id, and a cast throws
 * ClassCastException when another type arrives. TextSizeHelper uses an instance with id 0 as its
 * default menu preparer.
 */
package app.ui.textsizing

import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.view.Menu
import androidbase.analytics.DailySummaryTracker
import app.callback.ResultCallback
import com.moloco.sdk.internal.ortb.model.B
import com.moloco.sdk.internal.publisher.j_2
import com.moloco.sdk.internal.publisher.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.k_2
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import com.syvinor.applock.feature.authenticator.AuthenticatorFeature
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFeature
import com.syvinor.applock.feature.passwordmanager.PasswordManagerFeature
import com.syvinor.applock.feature.bratelin.BrateLinFeature
import com.syvinor.applock.feature.lannonex.LannoNexFeature
import com.syvinor.applock.feature.usagestats.UsageStatsFeature
import com.syvinor.applock.feature.vault.VaultFeature
import java.io.File

/**
 * Shared callback whose behaviour is selected by [actionId].
 */
internal class ActionDispatcher(private val actionId: Int) : ResultCallback {
    /**
     * The when is the return value, so branches that only cast or only start an activity yield
     * Unit. Any id outside 0 to 28, negative ones included, falls to the last branch, which casts
     * value to String.
     */
    override fun invoke(value: Any?): Any? = when (actionId) {
        // Only casts value to Menu and returns Unit, so the menu stays as inflated; a null or
        // non-Menu value still throws.
        0 -> { val menu = value as Menu }
        1 -> {
            val menu = value as Activity
            // Unlike ids 2 to 10, this launch also adds NEW_TASK and EXCLUDE_FROM_RECENTS, and
            // passes JunkIntro.no under the key PhoneManagerEnum.name.
            menu.startActivity(Intent(menu, CleanManagerActivity::class.java).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra(PhoneManagerEnum.name, PhoneManagerEnum.JunkIntro.no))
        }
        2 -> {
            val activity = value as Activity
            // SINGLE_TOP with CLEAR_TOP reuses an instance already in the task and finishes the
            // activities above it instead of stacking a second copy; ids 3 to 10 use the same
            // flags.
            activity.startActivity(Intent(activity, LargeFileActivity::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        3 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, DuplicateFileFeature::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        4 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, BrateLinFeature::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        5 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, UsageStatsFeature::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        6 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, LannoNexFeature::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        7 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, VaultFeature::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        8 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, AuthenticatorFeature::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        9 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, PasswordManagerFeature::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        10 -> {
            val activity = value as Activity
            activity.startActivity(Intent(activity, DocumentBrowserActivity::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP))
        }
        // These ids accept any value, null included, and do nothing.
        11, 12, 13, 14 -> Unit
        15 -> {
            val summary = value as DailySummaryTracker.Summary
            // The result is the day, then a pipe, then the output of encodeCounts for the counts,
            // so the day always comes before the first pipe.
            summary.day + "|" + DailySummaryTracker.encodeCounts(summary.counts)
        }
        16 -> {
            // Destructures the entry through component1 and component2; an entry from "a" to 1
            // gives "a=1", and a null key or value prints as null.
            val (k, v) = value as Map.Entry<*, *>
            "$k=$v"
        }
        // Ids 17 to 28 return whatever the called function returns. Only 19, 20, 23 and 25 cast
        // value first; the others pass it on uncast.
        17 -> com.moloco.sdk.acm.http.d_2.a(value)
        18 -> com.moloco.sdk.internal.http.b_2.a(value)
        19 -> j_2.a(value as B)
        20 -> r_2.a(value as B)
        21 -> com.moloco.sdk.internal.z_2.a(value)
        // Passes the fixed label Watermark Overlay along with value; id 28 does the same with Ad
        // Badge.
        22 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.d_2.a("Watermark Overlay", value)
        23 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j_2.b(value as File)
        24 -> MraidActivity.d.a(value)
        25 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e_2.b(value as String)
        26 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e_2.a(value)
        27 -> FullscreenWebviewActivity.a(value)
        28 -> k_2.a("Ad Badge", value)
        else -> b0_2.a.a(value as String)
    }
}
