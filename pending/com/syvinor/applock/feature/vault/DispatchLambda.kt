/*
 * Dispatches one callback shape to behaviours chosen by mode. Mode 0 turns a selection count into
 * the picker's label text and the confirm button's state. Modes 1 and 2 pass the three captured
 * values and the argument straight to static helpers. Mode 3 handles a reward result on the
 * intruder screen. Any other mode completes a Task from a finished Deferred. Each branch casts the
 * untyped captures back to its own types, so pairing a mode with the wrong captures or argument
 * fails with ClassCastException only when invoke runs.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import android.widget.TextView
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hd
import com.inmobi.media.cf_2
import com.inmobi.media.xb_2
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.intruder.IntruderOneActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.w1_2

// Shared one-argument callback; mode selects how the captured values are used.
class DispatchLambda(
    private val mode: Int,
    private val captured1: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
) : (Any?) -> Any? {

    /**
     * Fixes mode 3 and swaps the last two arguments, so textView lands in captured2 and
     * loadingView in captured3, which is the order the mode 3 branch reads them in.
     */
    constructor(intruderOneActivity: IntruderOneActivity, loadingView: View?, textView: View) :
        this(3, intruderOneActivity, textView, loadingView)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val textView = captured1 as TextView?
                val vaultFilePickerFragment = captured2 as VaultFilePickerFragment
                val confirmButton = captured3 as View?
                val count = value as Int
                if (textView != null) {
                    // For example, a count of 3 replaces the "_value_" placeholder with "3", while
                    // a count of 0 or below uses the second string, which has no placeholder.
                    val string = if (count > 0) {
                        vaultFilePickerFragment.getString(R.string.SBUA1215).replace(
                            "_value_",
                            count.toString(),
                        )
                    } else {
                        vaultFilePickerFragment.getString(R.string.SBUA1216)
                    }
                    textView.text = string
                }
                // The confirm button is enabled only for a positive count and drops to half
                // opacity at zero, so an empty selection cannot be confirmed.
                if (confirmButton != null) {
                    confirmButton.isEnabled = count > 0
                }
                if (confirmButton != null) {
                    confirmButton.alpha = if (count > 0) 1.0f else 0.5f
                }
                return Unit
            }
            1 -> return Hd.a(
                captured1 as Hd,
                captured2 as cf_2<in String, Map<String, String>, Boolean?>,
                captured3 as AdMetaInfo,
                value as InMobiNative,
            )
            2 -> return xb_2.a(captured1 as xb_2, captured2 as String, captured3 as w1_2<*>, value as Throwable)
            3 -> {
                val intruderOneActivity = captured1 as IntruderOneActivity
                val textView = captured2 as View
                val loadingView = captured3 as View?
                val rewarded = value as Boolean
                if (loadingView != null) {
                    loadingView.visibility = View.GONE
                }
                (textView as AutoSetText).setTextColor(intruderOneActivity.resources.getColor(R.color.white))
                // A true result only sets a flag for the activity to act on later, while false
                // reveals the photo right away; either way the loading view is hidden and the text
                // turns white first.
                if (rewarded) {
                    intruderOneActivity.awaitingRewardReturn = true
                } else {
                    intruderOneActivity.showSharpIntruderPhoto()
                }
                // This branch returns null, while the other local branches return Unit.
                return null
            }
            else -> {
                val cancellationTokenSource = captured1 as CancellationTokenSource
                val deferred = captured2 as Deferred<Any?>
                val taskCompletionSource = captured3 as TaskCompletionSource<Any?>
                // Cancellation cancels the token source and leaves the TaskCompletionSource
                // untouched.
                if (value is CancellationException) {
                    cancellationTokenSource.cancel()
                } else {
                    // getCompletionExceptionOrNull and getCompleted throw IllegalStateException on
                    // a Deferred that has not completed, so this branch must run only after
                    // completion.
                    val exception = deferred.getCompletionExceptionOrNull()
                    if (exception == null) {
                        taskCompletionSource.setResult(deferred.getCompleted())
                    } else {
                        // setException accepts only Exception, so any other Throwable, such as an
                        // Error, is wrapped in RuntimeExecutionException.
                        taskCompletionSource.setException(
                            exception as? Exception ?: RuntimeExecutionException(exception)
                        )
                    }
                }
                return Unit
            }
        }
    }
}
