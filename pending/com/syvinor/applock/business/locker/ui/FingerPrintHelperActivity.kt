/*
 * A transparent screen that runs fingerprint authentication through FingerprintHelper while the
 * lock popup is active. onCreate runs the device checks and stores the result in fingerprintReady.
 * onResume reads that flag, together with the saved lock preference, before it stops and then
 * starts authentication. onStart subscribes to two shared observables and holds both subscriptions
 * in one CompositeDisposable. The activity closes when the layout is tapped, when the popup
 * reports closed, or when fingerprint mode turns off. onDestroy stops authentication and clears
 * the subscriptions.
 */
package com.syvinor.applock.business.locker.ui

import android.Manifest
import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.intruder.camera.LockPopupManager
import app.lock.security.SecurityController
import app.pin.view.FingerprintHelper
import app.preferences.AppPreferences2
import com.syvinor.applock.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

@TargetApi(23)
class FingerPrintHelperActivity : AppCompatActivity() {

    private var fingerprintManager: FingerprintManager? = null
    private var keyguardManager: KeyguardManager? = null
    /**
     * This stays false unless every check in onCreate passes, so onResume never starts
     * authentication on an unsupported or unconfigured device.
     */
    private var fingerprintReady = false

    /**
     * This is created in onCreate, which runs before onStart first uses it.
     */
    private lateinit var compositeDisposable: CompositeDisposable



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.blank_activity)
        compositeDisposable = CompositeDisposable()

        findViewById<LinearLayout>(R.id.ba_ll_main).setOnClickListener {
            finish()
        }

        // These are nullable casts, so a missing service leaves the field null. The checks below
        // then yield false instead of throwing.
        fingerprintManager = getSystemService(FINGERPRINT_SERVICE) as FingerprintManager?
        keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager?

        try {
            // each check runs only when the previous one passed
            val hardwareDetected = fingerprintManager?.isHardwareDetected == true
            val permissionGranted = hardwareDetected && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.USE_FINGERPRINT
            ) == PackageManager.PERMISSION_GRANTED
            val keyguardSecure = permissionGranted && keyguardManager?.isKeyguardSecure == true
            val fingerprintsEnrolled = keyguardSecure && fingerprintManager?.hasEnrolledFingerprints() == true
            fingerprintReady = fingerprintsEnrolled
        } catch (e: NullPointerException) {
            e.printStackTrace()
            FingerprintHelper.instance.callUnabled()
        }
    }

    override fun onDestroy() {
        // Authentication is stopped before the subscriptions are cleared and before the framework
        // teardown.
        FingerprintHelper.instance.stopAuth(true)
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Zero for both animations means the activity changes without a visible transition.
        overridePendingTransition(0, 0)
    } // onPause

    override fun onResume() {
        super.onResume()
        val useFingerPrint = AppPreferences2.instance.getLockUseFingerPrint(this)
        if(useFingerPrint && fingerprintReady) {
            // stopAuth(false) always comes before startAutho on each qualifying resume, which uses
            // the manager fetched in onCreate.
            FingerprintHelper.instance.stopAuth(false)
            FingerprintHelper.instance.startAutho(fingerprintManager)
        }
    }

    override fun onStart() {
        // onStop does not dispose these subscriptions. Clearing here keeps a restart from piling
        // up duplicate observers.
        compositeDisposable.clear()
        // distinctUntilChanged delivers repeated equal values once. A true value closes this
        // screen.
        var d = LockPopupManager.isPopupClose
                .observable
                .distinctUntilChanged()
                .subscribe(object: Consumer<Boolean>{
                    override fun accept(isPopupClosed: Boolean) {
                        if(isPopupClosed) {
                            finish()
                        }
                    }
                })
        d.addTo(compositeDisposable)

        // The same pattern is used here, but a false value closes the screen, because fingerprint
        // mode has ended.
        d = SecurityController.isFingerPrintMode
                .observable
                .distinctUntilChanged()
                .subscribe(object: Consumer<Boolean>{
                    override fun accept(isFingerPrint: Boolean) {
                        if(!isFingerPrint) {
                            finish()
                        }
                    }
                })
        d.addTo(compositeDisposable)

        super.onStart()
    }

    companion object {

    }

}// class
