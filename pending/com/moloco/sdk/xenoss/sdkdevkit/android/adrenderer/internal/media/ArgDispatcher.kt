/*
 * Packs many small two-argument callbacks into one function type. An integer kind selects the
 * action, and the captured value and both arguments are cast to the types that action expects.
 * Kinds 0 to 5, 10 and 11 forward to static functions, passing the captured object first. Kinds 6
 * to 9 and 12 run billing, URL, view and fragment actions inline. Every other kind, including
 * negative ones, performs one step of a coroutine-context check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import android.view.View
import app.block.ui.AppBlockFragment
import app.billing.BillingListener
import com.inmobi.media.Ub
import com.inmobi.media.w6_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.j_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.SequentialSkuQuery
import io.ktor.client.plugins.i0_2
import io.ktor.http.URLBuilder
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.r_2
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.transitiveCoroutineParent

/**
 * Two-argument callback whose behaviour is selected by [kind]; [captured] is the value the
 * selected callback works on.
 */
class ArgDispatcher(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            // If an argument has the wrong type for the chosen kind, the cast throws when the
            // callback runs, not at compile time.
            0 -> b_2.a(captured as b_2, first as i0_2, second as bt.f_2)
            1 -> d_2.a(captured as d_2, first as i0_2, second as bt.f_2)
            2 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2.a.a(
                captured as r_2,
                first as File,
                second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.d_2.d_3,
            )
            3 -> a_2.b.a(captured as h_2, first as s1.h_2, second as s1.h_2)
            4 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2.a(
                captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2,
                first as a.a.f_2,
                second as a.a.f_2,
            )
            5 -> j_2.a(captured as l_2, first as a.a.c_2, second as a.a.c_2.a_2)
            6 -> {
                val query = captured as SequentialSkuQuery
                // The pending query is cleared before the listener runs, so a query that the
                // listener starts inside onCatalogComplete is not wiped out afterwards.
                BillingManager.pendingQuery = null
                query.listener?.onCatalogComplete()
                Unit
            }
            7 -> {
                // A null listener is accepted: the pending query is still cleared, and no callback
                // is made.
                val listener = captured as BillingListener?
                BillingManager.pendingQuery = null
                listener?.onCatalogComplete()
                Unit
            }
            8 -> {
                val builder = captured as URLBuilder
                val key = first as String
                val values = second as List<String>
                // The values go into encodedParameters, so they are stored as given without
                // further percent-encoding.
                builder.encodedParameters.appendAll(key, values)
                Unit
            }
            9 -> {
                val view = captured as View
                // Both arguments must be boxed Float values. An Int such as 1 fails the cast, so
                // callers must pass 1f.
                view.scaleX = first as Float
                view.scaleY = second as Float
                Unit
            }
            // The Map cast is unchecked, so wrong key or value types only fail later, where an
            // entry is read.
            10 -> Ub.a(captured as Ub, first as String, second as Map<String, String>)
            11 -> w6_2.a(captured as w6_2, first as String, second as Map<String, String>)
            12 -> {
                (captured as AppBlockFragment).refresh()
                Unit
            }
            else -> {
                // Counts context elements matching the collector's context; a Job must descend from the collecting Job.
                val collector = captured as SafeCollector<*>
                var count = first as Int
                val element = second as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.collectContext[key]
                if (key !== Job.Key) {
                    if (element !== collectElement) {
                        // A mismatch sets the count to Int.MIN_VALUE, and later increments keep it
                        // far below zero. For example, one mismatch followed by two matches gives
                        // MIN_VALUE plus 2.
                        count = Int.MIN_VALUE
                    } else {
                        count++
                    }
                } else {
                    val collectJob = collectElement as Job?
                    val emissionParentJob = (element as Job).transitiveCoroutineParent(collectJob)
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParentJob + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                        )
                    }
                    // If the collector's context has no Job, a Job element passes the check but
                    // does not add to the count.
                    if (collectJob != null) {
                        count++
                    }
                }
                count
            }
        }
    }
}
