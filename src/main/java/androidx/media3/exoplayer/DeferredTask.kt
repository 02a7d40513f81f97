package androidx.media3.exoplayer

import android.content.Context
import android.service.autofill.SaveCallback
import android.util.Log
import android.util.Pair
import android.widget.Toast
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.syvinor.applock.R
import com.syvinor.applock.feature.passwordmanager.PasswordEntriesNotifier
import com.syvinor.applock.feature.passwordmanager.autofill.PwmAutofillService
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * A task whose work is selected by [kind]: 0 and 1 report a load error to a media source event
 * listener, 2 finishes an autofill save request.
 */
class DeferredTask : Runnable {
    val kind: Int
    val owner: Any?
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val flag: Boolean

    /**
     * Used for kinds 0 and 1, where fourth is the load error and flag is passed on as the
     * cancellation flag of onLoadError.
     */
    constructor(
        owner: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: IOException?,
        flag: Boolean,
        kind: Int
    ) {
        this.kind = kind
        this.owner = owner
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.flag = flag
    }

    /**
     * Autofill save constructor; always sets kind 2, with flag marking a successful upsert.
     */
    constructor(
        flag: Boolean,
        owner: PwmAutofillService?,
        first: String?,
        second: String?,
        third: Ref.ObjectRef<String>?,
        fourth: SaveCallback?
    ) {
        kind = 2
        this.flag = flag
        this.owner = owner
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun run() {
        when (kind) {
            0 -> {
                val forwarder = owner as v1_2.a_2
                // The pair carries the window index first and the media period id second.
                val pair = first as Pair<*, *>
                val loadEventInfo = second as LoadEventInfo?
                val mediaLoadData = third as MediaLoadData?
                val error = fourth as IOException?
                (forwarder.`this$0`.h as MediaSourceEventListener).onLoadError(
                    pair.first as Int,
                    pair.second as MediaSource.MediaPeriodId?,
                    loadEventInfo,
                    mediaLoadData,
                    error,
                    flag
                )
            }
            1 -> {
                // Window index and media period id come from the dispatcher rather than from the
                // stored fields.
                val dispatcher = owner as MediaSourceEventListener.EventDispatcher
                val listener = first as MediaSourceEventListener
                val loadEventInfo = second as LoadEventInfo?
                val mediaLoadData = third as MediaLoadData?
                val error = fourth as IOException?
                listener.onLoadError(
                    dispatcher.windowIndex,
                    dispatcher.mediaPeriodId,
                    loadEventInfo,
                    mediaLoadData,
                    error,
                    flag
                )
            }
            else -> {
                // Both branches end by reporting success to the save callback, so the request
                // always completes.
                val url = second as String?
                if (flag) {
                    val context: Context = owner as PwmAutofillService
                    // Listeners are told of the changed entries before the toast is shown.
                    PasswordEntriesNotifier.notifyEntriesChanged(context)
                    val message = context.getString(R.string.SBUA1785)
                    // First must be a non-null String; it replaces the "_value_" placeholder in
                    // the message.
                    Toast.makeText(context, message.replace("_value_", first as String), Toast.LENGTH_LONG).show()
                    // Result unused; fails if the reference does not hold a String
                    ((third as Ref.ObjectRef<*>).element as String).length
                } else {
                    Log.e("PwmAutofill", "onSaveRequest: upsert failed url=" + url)
                }
                (fourth as SaveCallback).onSuccess()
            }
        }
    }
}
