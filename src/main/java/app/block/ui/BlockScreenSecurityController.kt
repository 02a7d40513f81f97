package app.block.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import app.callback.ActionCallback
import app.lock.security.SecurityController
import app.lock.security.SecurityState
import app.lock.security.SecurityType
import app.preferences.AppPreferences2
import com.syvinor.applock.R
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.locker.ui.SecurityChromeMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Runs the unlock step of one block screen: fingerprint first, with PIN, pattern or password as
 * the fallback, in the screen's security area. release() ends it.
 */
class BlockScreenSecurityController(
    val context: Context,
    val rootView: View,
    val window: Window?,
    val appPackageName: String,
    val overflowMenu: OverflowMenuController,
    val onUnlocked: ActionCallback,
    val onCancelled: ActionCallback,
) {
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val resetRunnable = ReapplyWindowParamsRunnable(this)
    private val disposables = CompositeDisposable()
    private var released = false

    fun bind() {
        showSecurity(SecurityChromeMode.Fingerprint)
        // Skip the initial value; only changes made by the security views count.
        SecurityController.securityState.observable.skip(1)
            .subscribe { state -> onSecurityState(state) }
            .addTo(disposables)
        FingerPrintLauncher.show()
    }

    private fun onSecurityState(state: SecurityState) {
        if (released) return
        when (state) {
            SecurityState.Correct -> onAuthSuccess()
            SecurityState.Wrong -> {
                // At most one reset is pending; a new wrong entry pushes it 500 ms later.
                handler.removeCallbacks(resetRunnable)
                handler.postDelayed(resetRunnable, 500)
            }
            SecurityState.StateChange -> showPinOrPatternFromFingerprint()
            else -> Unit
        }
    }

    fun onAuthSuccess() {
        if (released) return
        BlockSurfaceController.grantPeriodUnlock(appPackageName)
        onUnlocked()
    }

    /** Switches from fingerprint to the PIN, pattern or password the user set as the lock type. */
    fun showPinOrPatternFromFingerprint() {
        if (released) return
        val lockType = AppPreferences2.instance.getLockscreen_lockType(context)
        // As on the lock screen, a password keeps the PIN chrome and raises the keyboard.
        val password = lockType == SecurityType.Password.no
        if (password) window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        showSecurity(if (lockType == SecurityType.Pattern.no) SecurityChromeMode.Pattern else SecurityChromeMode.Pin, password)
    }

    private fun showSecurity(mode: SecurityChromeMode, password: Boolean = false) {
        val area = rootView.findViewById<RelativeLayout>(R.id.lbs_rl_security_area) ?: return
        area.removeAllViews()
        SecurityController.ready()
        when (mode) {
            SecurityChromeMode.Pattern -> SecurityController.addSecurityPattern(context, area, false)
            SecurityChromeMode.Pin -> if (password) SecurityController.addSecurityPassword(context, area, false)
                else SecurityController.addSecurityPin(context, area, false)
            else -> SecurityController.addSecurityFingerPrint(context, area, false)
        }
        overflowMenu.bind(mode)
    }

    fun onHostPaused() {
        handler.removeCallbacks(resetRunnable)
    }

    fun resumeFingerprintIfNeeded() {
        if (released || !SecurityController.isFingerPrintMode.value) return
        FingerPrintLauncher.show()
    }

    fun onHostWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) resumeFingerprintIfNeeded()
    }

    fun cancel() {
        if (released) return
        onCancelled()
    }

    fun release() {
        released = true
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        SecurityController.destroySecurityParent()
    }

    companion object
}
