/*
 * Full-screen block surface shown over a locked app, driven by static companion state that all
 * callers share. show() either launches a new task-less, single-top instance for a package or,
 * when the same package is already showing and no auth is forced, brings the existing one to
 * front. In both cases it replaces the AppSwitchWatcher subscription that re-fronts the screen
 * when it is covered. Each instance builds an AppBlockView in setupBlockSurface and registers a
 * callback that moves it into the auth phase once the unlock ad finishes. Both are rebuilt in
 * onNewIntent when a new package arrives. The interstitial helpers hide or pause the current
 * controller and later restore it without destroying it.
 */
package com.syvinor.applock.business.appblock.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.security.FingerPrintHelper
import app.block.ui.BlockScreenAction
import app.protection.AppSwitchWatcher
import io.reactivex.disposables.Disposable as ScanSubscription

/**
 * Màn hình khóa.
 */
class BlockScreenActivity : AppCompatActivity() {

    /**
     * Shared across instances. onDestroy clears current and showing only when current is that
     * instance, and clears currentPkg only when it still matches that instance's package.
     */
    companion object {
        @Volatile var current: BlockScreenActivity? = null
        @Volatile var showing: Boolean = false
        /**
         * Written by show() before the activity exists, so a second show() for the same package
         * sees the match even before onCreate runs.
         */
        var currentPkg: String = ""
        /**
         * At most one cover watcher is held here; each show() disposes the previous one before
         * storing its replacement.
         */
        private var coverWatch: ScanSubscription? = null

        fun isShowing() = showing

        fun show(pkg: String, appName: String, forceAuth: Boolean = false) {
            // Example: while "a" is showing, show("a") only brings the screen forward. show("b"),
            // or show("a", forceAuth = true), sends a new intent; with SINGLE_TOP a top instance
            // receives it in onNewIntent.
            if (!isShowing() || currentPkg != pkg || forceAuth) {
                currentPkg = pkg
                val intent = Intent(App.instance, BlockScreenActivity::class.java)
                    .putExtra("pkg", pkg)
                    .putExtra("name", appName)
                    .putExtra("auth", forceAuth)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                App.instance.startActivity(intent)
            } else {
                bringToFrontIfShowing()
            }
            // The watcher's lambdas read companion state at call time, so they follow whichever
            // instance is current rather than the one that existed when show() ran.
            coverWatch?.dispose()
            coverWatch = AppSwitchWatcher.watchForCover(
                pkg,
                isShowing = { BlockScreenActivity.isShowing() },
                bringToFront = { BlockScreenActivity.bringToFrontIfShowing() },
            )
        }

        fun finishIfShowing() {
            current?.finish()
        }

        /** Ẩn overlay khi hiển thị quảng cáo interstitial nhưng **giữ** controller. */
        fun hideForInterstitial() {
            // Hides the decor view but keeps the activity and controller alive, so
            // showAfterInterstitial can restore the same surface.
            val activity = current ?: return
            activity.window.decorView.visibility = View.GONE
            activity.controller?.pauseForInterstitial()
        }

        /** Chỉ tạm dừng controller, không ẩn overlay. */
        fun pauseForInterstitialOnly() {
            current?.controller?.pauseForInterstitial()
        }

        fun showAfterInterstitial() {
            val activity = current ?: return
            activity.window.decorView.visibility = View.VISIBLE
            activity.controller?.resumeAfterInterstitial()
        }

        fun bringToFrontIfShowing() {
            val activity = current ?: return
            // Returns when nothing is showing or the instance is finishing, so no reorder intent
            // is sent for a closing screen.
            if (!isShowing() || activity.isFinishing) return
            activity.startActivity(
                Intent(activity, BlockScreenActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }

    private var controller: AppBlockView? = null
    private var authRequested: Boolean = false
    var pkg: String = ""
    private var appName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back sends the whole task to the background instead of finishing, so the block surface
        // stays in place.
        onBackPressedDispatcher.addCallback(this) {
            moveTaskToBack(true)
        }
        // Static state is set before the layout is inflated so companion helpers can reach this
        // instance from the start of its life.
        showing = true
        current = this
        setContentView(R.layout.layout_block_screen)

        // A dark status bar with light-status-bar appearance turned off gives light icons;
        // setDecorFitsSystemWindows(false) lets the layout draw edge to edge.
        window.statusBarColor = 0xFF1A2348.toInt()
        // isNavigationBarContrastEnforced only exists from API 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = false

        pkg = intent.getStringExtra("pkg") ?: ""
        appName = intent.getStringExtra("name") ?: ""
        authRequested = intent.getBooleanExtra("auth", false)
        // Re-syncs currentPkg from the intent, which also covers launches that did not go through
        // show().
        currentPkg = pkg

        setupBlockSurface()
        if (authRequested) {
            controller?.resumeFingerprintAuth()
        }
    }

    private fun setupBlockSurface() {
        val surface = AppBlockView(
            context = this,
            rootView = findViewById<View>(R.id.dls_rl_root),
            window = window,
            appPackage = pkg,
            appName = appName,
            onConfirmHome = BlockScreenAction(this, 0),
            onDismissSurface = BlockScreenAction(this, 1),
            onUnlockSuccess = BlockScreenAction(this, 2),
        )
        surface.bind(authRequested)
        // Registered once per surface; onDestroy and onNewIntent unregister before any new surface
        // is set up.
        BlockSurfaceController.registerUnlockAdFinished {
            surface.showAuthPhase()
        }
        controller = surface
    }

    override fun onDestroy() {
        BlockSurfaceController.unregisterUnlockAdFinished()
        controller?.release()
        controller = null
        // The identity check stops an older instance destroyed after a newer one launched from
        // clearing the newer one's static state.
        if (current === this) {
            current = null
            showing = false
        }
        // Same guard for the package: cleared only if no later show() has replaced it.
        if (currentPkg == pkg) currentPkg = ""
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val newPkg = intent.getStringExtra("pkg").orEmpty()
        // Intents without a package, such as the reorder intent from bringToFrontIfShowing, only
        // bring the screen forward and leave the current surface untouched.
        if (newPkg.isEmpty()) return
        setIntent(intent)
        pkg = newPkg
        appName = intent.getStringExtra("name").orEmpty()
        authRequested = intent.getBooleanExtra("auth", false)
        currentPkg = pkg
        // The old controller is released and its callback unregistered before setupBlockSurface
        // registers new ones.
        controller?.release()
        BlockSurfaceController.unregisterUnlockAdFinished()
        setupBlockSurface()
        if (authRequested) {
            controller?.resumeFingerprintAuth()
        }
    }

    override fun onPause() {
        controller?.onHostPaused()
        // Fingerprint auth stops on every pause; onResume restarts it only when auth was
        // requested.
        FingerPrintHelper.instance.stopAuth()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (authRequested) {
            controller?.resumeFingerprintAuth()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are forwarded only in auth mode.
        if (authRequested) {
            controller?.onWindowFocusChanged(hasFocus)
        }
    }
}
