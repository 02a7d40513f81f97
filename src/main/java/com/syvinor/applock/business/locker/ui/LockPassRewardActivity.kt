/*
 * Full-screen activity, built in code, that shows a rewarded ad on behalf of one target package.
 * onCreate reads the extras, builds the cover layout, reports the screen to LockPassAdManager and
 * asks RewardAdController to show. Once the ad has shown, the next onResume checks consumeEarned
 * and marks the reward on AdFreeManager or LockPassAdManager. Back, new intent, failure and result
 * all exit through finishAndRestoreLock, which the finished flag runs once; onDestroy calls
 * restoreLockAfterAd again and releases the controller.
 */
package com.syvinor.applock.business.locker.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidbase.analytics.EventNames

import androidx.activity.z_2
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

import app.ads.banner.AdZoneResolver
import app.ads.banner.RewardAdController
import app.jalnobex.AdFreeManager
import app.jalnobex.LockPassAdManager
import app.dispatch3.SwitchDispatcher
import app.monitor.LazyInitializer

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper


import lockscreen.UiCompatHelper

class LockPassRewardActivity : Activity() {

    /**
     * Empty until onCreate reads EXTRA_PKG; an empty value closes the activity at once.
     */
    private var targetPackage: String = ""

    private var adFree: Boolean = false

    /**
     * Holds -1 when EXTRA_FLOW is absent, and is passed unchanged to LockPassAdManager on show,
     * restore and destroy.
     */
    private var flow: Int = -1

    private var rewardAd: RewardAdController? = null

    /**
     * True between a shown ad and the next onResume or abandon; onResume only judges the reward
     * while it is set.
     */
    private var awaitingResult: Boolean = false

    @JvmField
    var finished: Boolean = false

    fun getTargetPkg(): String = if (finished) "" else targetPackage

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back before finishing is tracked as "back"; finishAndRestoreLock is called either way
        // and ignores repeats.
        if (!finished) {
            trackResult("back")
        }
        finishAndRestoreLock()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetPackage = intent.getStringExtra(EXTRA_PKG) ?: ""
        // The label falls back to the package name when the name extra is missing or empty:
        // pkg="com.example.a" with app_name="" gives the label "com.example.a".
        val targetLabel = intent.getStringExtra(EXTRA_APP_NAME)
            ?.ifEmpty { targetPackage } ?: targetPackage
        adFree = intent.getBooleanExtra(EXTRA_AD_FREE, false)
        flow = intent.getIntExtra(EXTRA_FLOW, -1)

        if (targetPackage.isEmpty()) {
            finishAndRemoveTask()
            return
        }

        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.parseColor("#14213D"))
            setPadding(dpToPx(32), 0, dpToPx(32), 0)

            val appIcon = ImageView(this@LockPassRewardActivity).apply {
                setImageResource(R.mipmap.ic_launcher)
            }
            val glyph = ImageView(this@LockPassRewardActivity).apply {
                setImageResource(
                    if (adFree) R.drawable.ic_lock_adfree_gift
                    else R.drawable.ic_lock_pass_timer
                )
                setColorFilter(
                    Color.parseColor(if (adFree) "#B9A8FF" else "#FFD43B")
                )
            }
            // If the target package's icon can't be resolved, the view stays empty but still
            // carries the label as its content description.
            val targetIcon = ImageView(this@LockPassRewardActivity).apply {
                try {
                    setImageDrawable(packageManager.getApplicationIcon(targetPackage))
                } catch (t: Throwable) {
                    // icon stays unset if the package can't be resolved
                }
                contentDescription = targetLabel
            }
            addView(LinearLayout(this@LockPassRewardActivity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                addView(
                    appIcon,
                    LinearLayout.LayoutParams(dpToPx(56), dpToPx(56))
                )
                addView(
                    glyph,
                    LinearLayout.LayoutParams(dpToPx(28), dpToPx(28)).apply {
                        marginStart = dpToPx(14)
                        marginEnd = dpToPx(14)
                    }
                )
                addView(
                    targetIcon,
                    LinearLayout.LayoutParams(dpToPx(56), dpToPx(56))
                )
            })
            addView(AppCompatTextView(this@LockPassRewardActivity).apply {
                text = getString(R.string.app_name).trim()
                setTextColor(Color.parseColor("#B3FFFFFF"))
                textSize = 13f
                paint.isFakeBoldText = true
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPx(12) })
            addView(AppCompatTextView(this@LockPassRewardActivity).apply {
                // Text comes from SRMapper with placeholders replaced: _value_ by the ad-free
                // hours label, or _value1_ by the pass duration and _value2_ by the target label.
                text = if (adFree) {
                    SRMapper.instance.getStringValue(this@LockPassRewardActivity, R.string.SBUA2479)
                        .replace("_value_", AdFreeManager.hoursLabel(this@LockPassRewardActivity))
                } else {
                    SRMapper.instance.getStringValue(this@LockPassRewardActivity, R.string.SBUA2470)
                        .replace("_value1_", LockPassAdManager.passDurationLabel(this@LockPassRewardActivity))
                        .replace("_value2_", targetLabel)
                }
                setTextColor(Color.WHITE)
                textSize = 17f
                gravity = Gravity.CENTER
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) UiCompatHelper.applyLineBreakStyle(this)
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPx(20) })
            addView(ProgressBar(this@LockPassRewardActivity).apply {
                isIndeterminate = true
            }, LinearLayout.LayoutParams(dpToPx(36), dpToPx(36)).apply {
                topMargin = dpToPx(28)
            })
            ViewCompat.setOnApplyWindowInsetsListener(
                this,
                SwitchDispatcher(27)
            )
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            UiCompatHelper.registerBackCallback(
                onBackInvokedDispatcher,
                z_2(this, 8)
            )
        }

        // onAdScreenCreated runs before the controller is built, while onAdScreenShown is posted
        // to the decor view, so it runs on a later main-thread turn after the layout is attached.
        LockPassAdManager.onAdScreenCreated(this)

        window.decorView.post { LockPassAdManager.onAdScreenShown(flow) }

        val controller = RewardAdController(
            activity = this,
            zone = AdZoneResolver.rewardLockPass(this),
            timeoutMs = 8_000L,
            persistEarned = { LazyInitializer(12).invoke() }
        )
        rewardAd = controller

        // An inactive controller ends the screen as "nozone" before show is ever called.
        if (!controller.isActive()) {
            trackResult("nozone")
            finishAndRestoreLock()
            return
        }

        controller.show { shown ->
            // A shown ad is judged on return in onResume; an ad that could not show ends the screen.
            if (shown) {
                awaitingResult = true
            } else {
                trackResult("failed")
                finishAndRestoreLock()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (awaitingResult) {
            awaitingResult = false
            // consumeEarned is compared with true, so a null controller counts as not earned. The
            // outcome is tracked as "earned" or "closed" and the screen ends.
            val earned = rewardAd?.consumeEarned() == true
            if (earned) {
                // The reward goes to AdFreeManager when the screen was opened ad-free, else to
                // LockPassAdManager for targetPackage.
                if (adFree) AdFreeManager.markEarned() else LockPassAdManager.markEarned(targetPackage)
            }
            trackResult(if (earned) "earned" else "closed")
            finishAndRestoreLock()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Abandon the pending ad session and restore the lock.
        abandon()
    }

    /** Take the cover screen down and restore a real app lock for this app. */
    fun abandon() {
        // Only a session awaiting its result is tracked as "abandon". consumeEarned is still
        // called, but its result is ignored, so no reward is marked.
        if (awaitingResult) trackResult("abandon")
        awaitingResult = false
        rewardAd?.consumeEarned()
        finishAndRestoreLock()
    }

    fun finishAndRestoreLock() {
        // This guard makes the method idempotent: the first call restores the lock and removes the
        // task, and later calls from back, onResume or abandon return at once.
        if (finished) return
        finished = true
        LockPassAdManager.restoreLockAfterAd(flow)
        finishAndRemoveTask()
    }

    /** Tracks the outcome under the ad-free or lock-pass result event. */
    fun trackResult(result: String) {
        LockPassAdManager.track(
            if (adFree) EventNames.v2_lockadfree_result else EventNames.v2_lockpass_result,
            result
        )
    }

    override fun onDestroy() {
        // This runs even after finishAndRestoreLock, and also covers a destroy that skipped it,
        // such as the empty-package exit, where flow is already read and rewardAd is null.
        LockPassAdManager.restoreLockAfterAd(flow)
        LockPassAdManager.onAdScreenGone(this)
        rewardAd?.destroy()
        rewardAd = null
        super.onDestroy()
    }

    private fun dpToPx(dp: Int): Int =
        (dp * resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        // Intent extra keys read in onCreate.
        const val EXTRA_PKG = "pkg"
        const val EXTRA_APP_NAME = "app_name"
        const val EXTRA_AD_FREE = "ad_free"
        const val EXTRA_FLOW = "flow"
    }
}
