/*
 * Packs many unrelated deferred actions into one Runnable type. Each instance holds a target
 * object and an integer kind, and run casts the target to the type that kind expects before
 * performing that action. Only the code that builds an instance keeps kind and target type
 * matched, and a mismatched target fails with ClassCastException inside run. Some cases clear a
 * field or check a flag, so running the same instance again does not repeat their effect. Cases
 * that touch views or show fragments rely on run being called where Android allows UI work.
 */
package tasks

import android.content.Context
import android.graphics.Color
import android.os.Process
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.e_2
import androidx.fragment.app.FragmentManager
import androidx.media3.exoplayer.w0_2
import backup.ServiceIntentRequest
import backup.SharedPreferencesQueue
import app.biometric.PinKeypadView
import app.biometric.SecurityView
import camera.CaptureConfig
import camera.RequestProcessor
import capture.CaptureStartTask
import capture.OnDiskCallbackHolder
import com.elvovia.ad.internal.context.r_2
import com.google.android.exoplayer2.drm.DefaultDrmSession
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.material.textfield.TextInputLayout
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.feedback.FeedbackFormController
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity
import com.syvinor.applock.business.lock.LockTypeOption as ILockType
import com.vungle.ads.internal.v2_2
import app.disguise.DisguiseSpotlightListener
import inputfield.DropDownPopupTracker
import inputfield.EndIconDelegate
import player.PlayerState
import protection.SubtitleResetTask
import protection.LockTypeSubtitleTask
import render.PageRenderWork
import render.DocumentRenderer
import app.review.ReviewDialog
import video.VideoSurfaceHolder
import app.widget.WidgetCardBinder
import app.widget.WidgetLogger
import app.widget.WidgetPickerBottomSheet

/**
 * Runnable that performs one of several deferred actions on [target], selected by [kind].
 */
class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Fixes kind to 12 for an OnDiskCallbackHolder; the CaptureConfig argument only selects this
     * constructor and is not stored.
     */
    constructor(holder: OnDiskCallbackHolder, dummy: CaptureConfig) : this(holder, 12)

    override fun run() {
        when (kind) {
            0 -> {
                val timeoutWrapper = target as ActivityRunnable
                // Nulling completer after completing it means a second run finds null and skips
                // the block, so the result is set at most once.
                timeoutWrapper.completer?.let { completion ->
                    completion.set(null)
                    timeoutWrapper.completer = null
                }
            }
            1 -> {
                val renderer = target as DocumentRenderer
                // The snapshot is taken once so the same value reaches both PageRenderWork and
                // send, and the handle is released only after send returns.
                val pageIndex = renderer.snapshot()
                val threads = PageRenderWork(pageIndex, 5)
                renderer.send(pageIndex, 1028, threads)
                renderer.handle.release()
            }
            2 -> {
                val dialog = target as ReviewDialog
                val rating = ReviewDialog.DEFAULT_RATING
                dialog.animateStars()
            }
            3 -> {
                val manager = target as RequestProcessor
                // Both fields change while manager.lock is held, and pending is cleared before
                // submit, so a waiting URI is handed over only once and at most one is carried
                // forward per run.
                synchronized(manager.lock) {
                    manager.inFlight = null
                    val pendingUri = manager.pending
                    if (pendingUri != null) {
                        manager.pending = null
                        manager.submit(pendingUri)
                    }
                }
            }
            4 -> {
                target as e_2
                target.g()
            }
            5 -> {
                target as EndIconDelegate
                target.updateEndIcon(true)
            }
            6 -> {
                val listener = target as DropDownPopupTracker
                val isShowing = listener.autoCompleteView.isPopupShowing
                // onPopupStateChanged runs before wasPopupShowing is updated, so during that call
                // the field still holds the state recorded by the previous run.
                listener.onPopupStateChanged(isShowing)
                listener.wasPopupShowing = isShowing
            }
            7 -> {
                val layout = target as TextInputLayout
                layout.requestLayout()
            }
            8 -> {
                val securityView = target as SecurityView
                securityView.resetView()
            }
            9 -> {
                val keypad = target as PinKeypadView
                val setInitialIndex = PinKeypadView.INITIAL_INDEX
                // The do-while deletes one digit even when enteredCount is already zero, then
                // keeps deleting until no entered digits remain.
                do {
                    keypad.deleteLastDigit()
                } while (keypad.enteredCount > 0)
            }
            10 -> {
                val activity = target as PasswordRecoverSetActivity
                // Focus moves to answerEdit first because the soft keyboard is shown for the
                // focused view; flag 1 is InputMethodManager.SHOW_IMPLICIT.
                activity.answerEdit.requestFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(activity.answerEdit, 1)
            }
            11 -> {
                val request = (target as CaptureStartTask).request
                // When the request has no tracker, the capture-start callback is skipped and
                // nothing else happens.
                request.tracker?.let { listener ->
                    listener.callback.onCaptureStarted()
                }
            }
            12 -> {
                val holder = target as OnDiskCallbackHolder
                val callback = holder.getOnDiskCallback()
                throw NullPointerException()
            }
            13 -> {
                val sessionRef = target as DefaultDrmSessionManager.c_2
                // The c flag is set after the first pass, so repeated runs release and remove this
                // object from m only once.
                if (!sessionRef.c) {
                    sessionRef.b?.release(sessionRef.a)
                    sessionRef.`this$0`.m.remove(sessionRef)
                    sessionRef.c = true
                }
            }
            14 -> {
                val session = target as DefaultDrmSession
                session.release(null)
            }
            15 -> {
                val listener = target as DisguiseSpotlightListener
                val activity = listener.activity
                activity.darkOverlay.visibility = View.VISIBLE
                activity.darkOverlay.animation = activity.zoomInAnimation
            }
            16 -> {
                val fm = target as FragmentManager
                WidgetLogger.d("post: running showWidgetPicker")
                WidgetCardBinder.javaClass
                WidgetLogger.d("showWidgetPicker: isStateSaved=${fm.isStateSaved} fragments=${fm.fragments.size}")
                WidgetPickerBottomSheet.show(fm)
            }
            17 -> {
                val callback = target as SharedPreferencesQueue
                // Serializing and writing under callback.lock keeps the stored string matched to
                // the queue at that moment; commit writes synchronously, blocking this thread
                // until the preferences are saved.
                synchronized(callback.lock) {
                    callback.preferences.edit().putString(callback.key, callback.serialize()).commit()
                }
            }
            18 -> {
                val dialogs = target as ServiceIntentRequest
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${dialogs.intent.action} finishing.")
                // trySetResult only returns false if the task already finished, so this timeout
                // path does not throw when the intent completed first.
                dialogs.completion.trySetResult(null)
            }
            19 -> {
                val watcher = target as v2_2
                v2_2.a(watcher)
            }
            20 -> {
                target as PlayerState
                target.pendingCount--
            }
            21 -> {
                val controller = target as FeedbackFormController
                val prefix = FeedbackFormController.NORMAL_TEXT
                controller.refreshForm()
            }
            22 -> {
                val holder = target as VideoSurfaceHolder
                val surface = holder.surface
                // Listeners hear about the destroyed surface before it is released, and both
                // fields are nulled afterwards so a later run finds nothing left to notify or
                // release.
                surface?.let {
                    val listeners = holder.listeners
                    for (listener in listeners) {
                        (listener as w0_2).onVideoSurfaceDestroyed(surface)
                    }
                }
                val texture = holder.surfaceTexture
                texture?.release()
                surface?.release()
                holder.surfaceTexture = null
                holder.surface = null
            }
            23 -> {
                val worker = target as Runnable
                // The priority change applies to the thread running this case and is not restored
                // after worker returns, so later work on that thread keeps it.
                Process.setThreadPriority(-16)
                worker.run()
            }
            24 -> {
                val local = target as ThreadLocal<*>
                // ThreadLocal.remove clears only the calling thread's value, so this has effect
                // only when run on the thread that set it.
                local.remove()
            }
            25 -> {
                val loader = target as com.vungle.ads.internal.load.i_2
                com.vungle.ads.internal.load.i_2.i(loader)
            }
            26 -> {
                val fragment = target as LockTypeSubtitleTask
                val task = fragment.activity
                task.findViewById<AutoSetText>(R.id.tv_subtitle).setTextColor(Color.parseColor("#8f8f8f"))
                val mapper = SRMapper.instance
                val subtitleView = task.findViewById<View>(R.id.tv_subtitle)
                val bundle = LockScreenSettingActivity.EXTRA_CREDENTIALS_ONLY_FOR_BLOCK
                // Pin6, the three pattern types and Password map to fixed subtitle strings, with
                // all pattern types sharing SBUA0019; every other lock type gets SBUA0029.
                val resourceId = when (task.lockType) {
                    ILockType.Pin6 -> R.string.SBUA2202
                    ILockType.Pattern -> R.string.SBUA0019
                    ILockType.Pattern4 -> R.string.SBUA0019
                    ILockType.Pattern5 -> R.string.SBUA0019
                    ILockType.Password -> R.string.SBUA2438
                    else -> R.string.SBUA0029
                }
                mapper.set(subtitleView, resourceId)
            }
            27 -> {
                val task = (target as SubtitleResetTask).activity
                task.findViewById<AutoSetText>(R.id.tv_subtitle).setTextColor(Color.parseColor("#8f8f8f"))
                // Uses the same gray subtitle color as kind 26, but always sets one fixed string
                // regardless of lock type.
                SRMapper.instance.set(task.findViewById<View>(R.id.tv_subtitle), R.string.SBUA0035)
            }
            28 -> {
                val service = target as r_2
                service.a()
            }
            else -> {
                // Every kind not matched above, including negative values, lands here, so a target
                // of any other type throws ClassCastException.
                val ad = target as com.vungle.ads.internal.omsdk.c_2
                com.vungle.ads.internal.omsdk.c_2.a(ad)
            }
        }
    }
}
