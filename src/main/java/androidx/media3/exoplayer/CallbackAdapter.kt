/*
 * Bundles several small callbacks into one class: each interface method casts target to the type
 * it expects and applies index to it. The kind field picks the branch only where one interface has
 * several uses, which are player listener events and window insets. A kind or target that does not
 * match the type a branch expects fails with ClassCastException when the callback runs, so callers
 * must pair them correctly. The secondary constructor stores a ResultCallback as target and fixes
 * kind at 8.
 */
package androidx.media3.exoplayer

import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.sidesheet.SideSheetBehavior
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity
import app.callback.ResultCallback
import org.apache.logging.log4j.util.Supplier
import org.apache.poi.hslf.model.textproperties.BitMaskTextProp
import app.campaign.UpdateTargetManager

/**
 * Small callbacks that share one class. [kind] selects the behaviour where an interface is used
 * for more than one purpose, [index] is the integer argument and [target] the object it acts on.
 */
class CallbackAdapter(
    val target: Any?,
    val index: Int,
    val kind: Int
) : CallbackToFutureAdapter.Resolver<Any?>, androidx.media3.common.util.ListenerSet.Event<Any>,
    AccessibilityViewCommand, OnApplyWindowInsetsListener,
    Supplier<Any?>, OnFailureListener {

    /**
     * Used for the failure listener; onFailure never reads kind, so the 8 matters only if this
     * object is also used through another interface.
     */
    constructor(index: Int, callback: ResultCallback?) : this(callback, index, 8)

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // The future is not completed here: a task built from control, completer and index is
        // handed to the execute method of cameraController.b, and the completer travels with it.
        val control = target as camera.ExposureController
        control.cameraController.b.execute(androidx.activity.l_2(control, completer, index, 6))
        // The returned string only labels the future, e.g. index 3 gives
        // "setExposureCompensationIndex[3]".
        return "setExposureCompensationIndex[$index]"
    }

    /**
     * Each call reads the sub-value of the BitMaskTextProp target at position index.
     */
    override fun get(): Any? = (target as BitMaskTextProp).getSubValue(index)

    /**
     * Kind 0 reports a timeline change with index as the reason, reading the timeline from a
     * PlaybackInfo target. Kind 1 reports a media item transition to a media3 listener. Any other
     * kind does the same with exoplayer2 types.
     */
    override fun invoke(o: Any) {
        when (kind) {
            0 -> (o as Player.Listener).onTimelineChanged((target as PlaybackInfo).timeline, index)
            1 -> (o as Player.Listener).onMediaItemTransition(target as MediaItem?, index)
            else -> (o as com.google.android.exoplayer2.Player.Listener)
                .onMediaItemTransition(target as com.google.android.exoplayer2.MediaItem?, index)
        }
    }

    /**
     * Both branches add the navigation bar's bottom inset to index and keep the left, top and
     * right padding, e.g. index 16 with a 48 px bar gives 64.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            5 -> {
                val content = target as View
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, index + bottom)
            }
            else -> {
                val activity = target as BloodPressureMeasureActivity
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // llMeasStatus is lateinit; nothing is padded until it has been set
                val status = try {
                    activity.llMeasStatus
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                status?.setPadding(status.paddingLeft, status.paddingTop, status.paddingRight, index + bottom)
            }
        }
        return insets
    }

    /**
     * Recomputes AppPreference.updateTarget from index alone, with both other arguments null,
     * clears applyMinSdk, then hands the new value to the callback if one was given.
     */
    override fun onFailure(exception: Exception) {
        val callback = target as ResultCallback?
        AppPreference.updateTarget = UpdateTargetManager.shouldUseUpdateTarget(null, null, index)
        UpdateTargetManager.applyMinSdk.set(false)
        callback?.invoke(AppPreference.updateTarget)
    }

    /**
     * Moves the side sheet to the state held in index and always reports the command as handled.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val behavior = target as SideSheetBehavior<*>
        behavior.setState(index)
        return true
    }
}
