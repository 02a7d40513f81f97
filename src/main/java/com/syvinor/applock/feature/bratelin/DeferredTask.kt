/*
 * Runs one of many small deferred actions, chosen by taskId, on a target object whose type depends
 * on that id. Each branch casts target to the type it expects and returns that branch's result,
 * Unit or null. The actions include a cancellation check, ad loading, saving a time range, opening
 * a file and building iterators over arrays. Creators must pair each id with a matching target, or
 * the cast throws ClassCastException when invoke runs.
 */
package com.syvinor.applock.feature.bratelin

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import ad.helper.openbidding.reward.BaseReward
import ad.helper.openbidding.reward.BidmadRewardAd
import android.content.BroadcastReceiver
import com.inmobi.media.C0
import com.inmobi.media.Ee
import com.inmobi.media.Fa
import com.inmobi.media.H1
import com.inmobi.media.Id
import com.inmobi.media.J3
import com.inmobi.media.N0
import com.inmobi.media.Pl
import com.inmobi.media.V2
import com.inmobi.media.bc_2
import com.inmobi.media.fe_2
import com.inmobi.media.gq_2
import com.inmobi.media.ib_2
import com.inmobi.media.kp_2
import com.inmobi.media.s3_2
import com.inmobi.media.t2_2
import com.inmobi.media.w6_2
import com.inmobi.media.wi_2
import com.inmobi.media.xi_2
import com.syvinor.applock.business.appblock.ui.BlockUnlockAdActivity
import com.syvinor.applock.feature.usagestats.UsageStatsFeature
import app.callback.ActionCallback
import app.applist.BlockRangeLimits
import app.applist.BlockScheduleRepository
import app.log.LogUtil as ErrorLogger
import app.ads.banner.AdZoneResolver
import app.ads.banner.RewardAdController
import app.block.ui.TimeRangeEditor
import app.block.ui.UnlockAdListener
import app.category.filter.AppCategoryFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import app.media.transcode.ShrinkRequestState.INSTANCE as ShrinkRequestState
import java.io.File
import java.io.RandomAccessFile
import java.util.LinkedHashSet

/**
 * Holds no state beyond target and taskId, so every call to invoke repeats the same action on the
 * same target.
 */
class DeferredTask(
    private val target: Any?,
    private val taskId: Int
) : ActionCallback {
    override fun invoke(): Any? {
        return when (taskId) {
            // Returns true, meaning stop, once the coroutine scope is no longer active or a shrink
            // request has been flagged.
            0 -> {
                val scope = target as CoroutineScope;
                !scope.isActive || ShrinkRequestState.isRequested()
            }
            // Returns true only while the activity is neither finishing nor destroyed.
            1 -> {
                val activity = target as UsageStatsFeature;
                !activity.isFinishing && !activity.isDestroyed
            }
            // Calling finish on a broadcast PendingResult lets go of the async broadcast; it
            // should run once, after the deferred work is done.
            2 -> (target as BroadcastReceiver.PendingResult).finish()
            // Ids 3 through 18 share one shape: cast the target and pass it to a static helper of
            // a library class, returning whatever that helper returns.
            3 -> {
                val core = target as C0
                com.inmobi.media.C0.b(core)
            }
            4 -> {
                val core = target as Ee
                com.inmobi.media.Ee.a(core)
            }
            5 -> {
                val core = target as H1
                com.inmobi.media.H1.a(core)
            }
            6 -> {
                val core = target as Id
                com.inmobi.media.Id.a(core)
            }
            7 -> {
                val core = target as s3_2
                com.inmobi.media.J3.b(core)
            }
            8 -> {
                val core = target as N0
                com.inmobi.media.N0.a(core)
            }
            9 -> {
                val core = target as Fa
                com.inmobi.media.Pl.a(core)
            }
            10 -> {
                val core = target as V2
                com.inmobi.media.V2.a(core)
            }
            11 -> {
                val core = target as bc_2
                com.inmobi.media.bc_2.a(core)
            }
            12 -> {
                val core = target as fe_2
                com.inmobi.media.fe_2.a(core)
            }
            13 -> {
                val core = target as gq_2
                com.inmobi.media.gq_2.a(core)
            }
            14 -> {
                val core = target as ib_2
                com.inmobi.media.ib_2.d(core)
            }
            15 -> {
                val core = target as kp_2
                com.inmobi.media.kp_2.a(core)
            }
            16 -> {
                val core = target as t2_2
                com.inmobi.media.t2_2.e(core)
            }
            17 -> {
                val core = target as w6_2
                com.inmobi.media.w6_2.a(core)
            }
            18 -> {
                val builder = target as wi_2
                xi_2.b(builder)
            }
            // Skips the load and clears the loading flag if the controller or its activity is
            // already gone. Otherwise it turns off auto reload, builds a reward ad for the
            // controller's zone, stores it on the controller and starts the load; the listener is
            // attached before load so no callback is missed.
            19 -> {
                val controller = target as RewardAdController
                if (controller.destroyed || controller.activity.isFinishing || controller.activity.isDestroyed) {
                    controller.loading = false
                } else {
                    try {
                        BaseReward.setAutoReload(false)
                        val rewardAd = BidmadRewardAd(controller.activity, controller.zone)
                        rewardAd.setListener(controller.rewardListener)
                        controller.rewardAd = rewardAd
                        rewardAd.load()
                    } catch (ex: Throwable) {
                        ErrorLogger.e(ex)
                        controller.loading = false
                        controller.dispatchResult(false)
                    }
                }
                Unit
            }
            // Replaces or adds the editor's start/end range in its list, marks block ranges as
            // changed by the user, runs the saved callback and then closes the editor, in that
            // order.
            20 -> {
                val editor = target as TimeRangeEditor
                editor.title = BlockScheduleRepository.upsertTimeRange(
                    editor.title,
                    editor.startTime,
                    editor.endTime
                )
                BlockRangeLimits.markUserCustomized()
                editor.onSaved.invoke()
                editor.dismiss()
            }
            // Starts loading an interstitial only if the activity is live and has no ad loaded,
            // ready or on the way, so a repeated run will not stack a second ad.
            21 -> {
                val activity = target as BlockUnlockAdActivity
                if (!activity.finished && !activity.isFinishing && !activity.adArrived &&
                    !activity.adReady && activity.ad == null
                ) {
                    val zoneId = AdZoneResolver.interstitialAppBlock(activity)
                    val bidmadAd = BidmadInterstitialAd(activity, zoneId)
                    bidmadAd.setListener(UnlockAdListener(false, activity, zoneId))
                    bidmadAd.load()
                    activity.ad = bidmadAd
                    activity.adClosed = true
                }
                Unit
            }
            // Returns the filter's shared preferences, opened with mode 0, which is private to the
            // app.
            22 -> {
                val filter = target as AppCategoryFilter
                filter.context.getSharedPreferences("bloom_filter_prefs", 0)
            }
            // Collects header names in the order they first appear; the set drops names that
            // repeat.
            23 -> {
                val owner = target as io.ktor.http.cio.a_2
                val names = LinkedHashSet<String>(owner.a.size)
                val headers = owner.a
                for (offset in headers.offsets()) {
                    names.add(headers.nameAtOffset(offset).toString())
                }
                names
            }
            // Opens the file read-only; whoever receives the RandomAccessFile must close it, and a
            // missing file throws FileNotFoundException.
            24 -> {
                val file = target as File
                RandomAccessFile(file, "r")
            }
            // Ids 25 to 28 and every other id return an iterator over the target array. An unknown
            // id falls into the DoubleArray branch.
            25 -> (target as CharArray).iterator()
            26 -> (target as FloatArray).iterator()
            27 -> (target as BooleanArray).iterator()
            28 -> (target as Array<*>).iterator()
            else -> (target as DoubleArray).iterator()
        }
    }
}
