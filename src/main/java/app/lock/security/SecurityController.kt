/*
 * Keeps the one active lock screen and the lock state that all screens share. Each add method
 * destroys the current screen, then builds a fingerprint, pattern, PIN or password screen in the
 * given root layout. Only the fingerprint screen sets isFingerPrintMode to true. Screens report
 * their outcome by setting Correct, Wrong or StateChange on securityState.
 */
package app.lock.security

import android.content.Context
import android.widget.RelativeLayout
import app.lock.pattern.PatternLockScreen
import app.lock.pin.PinLockScreen
import app.lock.security.fingerprint.FingerprintSecurityView
import app.lockscreen.PasswordLockView
import app.preferences.AppPreferences2
import app.util.state.StateHolder
import com.syvinor.applock.appbase.application.App

object SecurityController
{
    // The add methods replace this and destroySecurityParent clears it. Null means no screen is
    // shown.
    var securityParent: SecurityParent? = null

    //Security State
    val securityState = StateHolder(SecurityState.Dummy)

    //StateMode (Security State = FingerPrint is true)
    val isFingerPrintMode = StateHolder(false)

    //Set StateChanger Mode = FingerPrint
    fun addSecurityFingerPrint(context : Context, rootView : RelativeLayout, isLockerMode : Boolean)
    {
        // The old screen must be destroyed first. The fingerprint screen's onDestroyView clears
        // every view in its root, so running it after the new screen is built there would wipe the
        // new layout.
        destroySecurityParent()
        securityParent = FingerprintSecurityView(context,rootView)
        isFingerPrintMode.value = true
    }

    //Set StateChanger Mode = Pattern
    fun addSecurityPattern(context : Context, rootView : RelativeLayout, isLockerMode : Boolean)
    {
        isFingerPrintMode.value = false
        destroySecurityParent()
        securityParent = PatternLockScreen(context,isLockerMode,rootView)
    }

    // Set StateChanger Mode = Pin
    fun addSecurityPin(context : Context, rootView : RelativeLayout, isLockerMode : Boolean)
    {
        isFingerPrintMode.value = false
        destroySecurityParent()
        securityParent = PinLockScreen(context, isLockerMode, rootView)
    }

    // Set StateChanger Mode = Password
    fun addSecurityPassword(context : Context, rootView : RelativeLayout, isLockerMode : Boolean)
    {
        isFingerPrintMode.value = false
        destroySecurityParent()
        securityParent = PasswordLockView(context, isLockerMode, rootView)
    }

    fun destroySecurityParent()
    {
        securityParent?.onDestroyView()
        securityParent = null
    }

    //Password Result Logic
    fun isCorrectPassword(_inputPassword: String) : Boolean
    {
        // Uses exact string equality, so any difference from the stored password gives false.
        val savedPassword = AppPreferences2.instance.getLockscreen_lockPassword(App.instance.applicationContext)
        return savedPassword == _inputPassword
    }

    //Reset Ready State
    fun ready()
    {
        securityState.value = SecurityState.Ready
    }

    fun reset()
    {
        // Sets the shared state to Ready first, then lets the active screen, if there is one,
        // reset its own visuals.
        ready()
        securityParent?.ready()
    }

    //Change SecurityStateChanger CorrectState
    fun setCorrectPassword()
    {
        securityState.value = SecurityState.Correct
    }

    //Change SecurityStateChanger WrongState
    fun setWrongPassword()
    {
        securityState.value = SecurityState.Wrong
    }

}
