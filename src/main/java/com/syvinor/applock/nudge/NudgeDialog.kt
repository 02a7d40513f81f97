/*
 * Shows the app-installed nudge as a centered modal in an overlay window drawn above other apps.
 * onCreate fills the title, subtitle and call-to-action from NudgeContent, using how many times
 * this type was shown before. It starts an IconLoader on a background thread and wires the close
 * and call-to-action views to NudgePolicy.handleResponse before dismissing. onStart starts looping
 * ring and ripple animations unless system animations are turned off. onStop cancels them through
 * the shared animators list, so each onStart is undone by the onStop that follows it.
 */
package com.syvinor.applock.nudge

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.config.RemoteConfigReader
import com.syvinor.applock.R
import lockscreen.NavBarSpacer
import com.syvinor.applock.nudge.NudgeItem as NudgeType

/**
 * The theme gives a translucent window with no title bar. The type must be NudgeItem.AppInstalled,
 * because onCreate casts it and throws for any other kind.
 */
class NudgeDialog(context: Context, private val type: NudgeType) :
    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Holds every animation set started in onStart, so onStop can cancel these endless loops.
     */
    private val animators = mutableListOf<AnimatorSet>()

    /** Not-yet-locked apps of the category, filled in by [IconLoader]. */
    @Volatile
    var suggestedPackages: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so the close and
        // call-to-action views are the only ways the user can end it, and each one records a
        // response.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_nudge_modal)

        // Only AppInstalled type in modal path
        val appType = type as NudgeType.AppInstalled

        // One policy is built per dialog, from the remote config reader, a fresh NudgeHistory and
        // the context. It is shared by the icon loader and both click handlers.
        val remoteConfig = RemoteConfigReader
        val history = NudgeHistory(context)
        val policy = NudgePolicy(remoteConfig, history, context)

        // The shown count for this type is passed with the type to NudgeContent, which picks the
        // three texts set below.
        val shownCount = history.getShownCount(appType)
        val content = NudgeContent.forType(appType, context, shownCount)

        findViewById<TextView>(R.id.nudge_modal_tv_title).text = content.title
        findViewById<TextView>(R.id.nudge_modal_tv_subtitle).text = content.subtitle
        findViewById<TextView>(R.id.nudge_modal_tv_cta).text = content.ctaText

        // Hide the never-show option
        findViewById<View>(R.id.nudge_modal_tv_never_show).visibility = View.GONE

        // Icon slots
        val iconSlots = listOf<View>(
            findViewById(R.id.nudge_modal_iv_icon1),
            findViewById(R.id.nudge_modal_iv_icon2),
            findViewById(R.id.nudge_modal_iv_icon3)
        )
        val tvMore = findViewById<TextView>(R.id.nudge_modal_tv_icon_more)
        val tvCount = findViewById<TextView>(R.id.nudge_modal_tv_count)
        val tvNames = findViewById<TextView>(R.id.nudge_modal_tv_names)
        // Icons load on a new thread so onCreate does not wait. The loader gets this dialog, the
        // policy and the count, names, overflow and three icon-slot views.
        Thread(IconLoader(this, policy, appType, tvCount, tvNames, tvMore, iconSlots)).start()

        // A close records SKIPPED, which sets skip cooldowns and may lengthen them after a skip
        // streak (see NudgePolicy.handleResponse).
        findViewById<View>(R.id.nudge_modal_btn_close).setOnClickListener {
            policy.handleResponse(appType, NudgeResponse.SKIPPED)
            dismiss()
        }
        // A tap on the call-to-action records CTA_TAPPED, which sets the call-to-action cooldown
        // and resets the skip streak.
        findViewById<View>(R.id.nudge_modal_tv_cta).setOnClickListener {
            policy.handleResponse(appType, NudgeResponse.CTA_TAPPED)
            dismiss()
        }

        window?.let { w ->
            w.attributes?.apply {
                // Inside this apply block, type is the layout params' window type, not the
                // dialog's nudge type. TYPE_APPLICATION_OVERLAY lets the window draw over other
                // apps, which Android only permits with the overlay permission.
                type   = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                format = PixelFormat.TRANSLUCENT
                // overlay 화면 폭의 80%
                val (overlayW, _) = NavBarSpacer.overlayScreenSizePx(context)
                // For example, an overlay width of 1080 px gives a dialog 864 px wide.
                width  = (overlayW * 0.80).toInt()
                height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
                gravity = android.view.Gravity.CENTER
                flags  = this.flags or
                    android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                dimAmount = 0.5f
                // The changed params are assigned back so the window applies them.
                w.attributes = this
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (type is NudgeType.AppInstalled) {
            // An animator duration scale of 0 means the user has turned animations off. When the
            // setting is absent, the default of 1 counts as motion on.
            val motionOff = Settings.Global.getFloat(
                context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            ) == 0f
            if (!motionOff) {
                // The ripples are started inside this block, so when the outer ring view is
                // missing, neither the ring pulse nor any ripple runs.
                findViewById<View>(R.id.nudge_modal_v_ring_outer)?.let { ring ->
                    val ringPulse = AnimatorSet()
                    // The ring pulse grows 5% and dims to 70% alpha and back, every 2000 ms,
                    // forever.
                    val sx = ObjectAnimator.ofFloat(ring, "scaleX", 1.0f, 1.05f, 1.0f).apply { repeatCount = ObjectAnimator.INFINITE; duration = 2000 }
                    val sy = ObjectAnimator.ofFloat(ring, "scaleY", 1.0f, 1.05f, 1.0f).apply { repeatCount = ObjectAnimator.INFINITE; duration = 2000 }
                    val al = ObjectAnimator.ofFloat(ring, "alpha",  1.0f, 0.7f,  1.0f).apply { repeatCount = ObjectAnimator.INFINITE; duration = 2000 }
                    ringPulse.playTogether(sx, sy, al)
                    ringPulse.start()
                    animators.add(ringPulse)

                    // With a 2400 ms ripple cycle, start delays of 0, 800 and 1600 ms spread the
                    // three ripples evenly, so a new ripple begins every 800 ms.
                    val delays = listOf(0L, 800L, 1600L)
                    listOf(R.id.nudge_modal_v_ripple1, R.id.nudge_modal_v_ripple2, R.id.nudge_modal_v_ripple3)
                        .forEachIndexed { index, id ->
                            findViewById<View>(id)?.let { view ->
                                val ripple = AnimatorSet()
                                // Each ripple grows from 0.66 to 1.38 scale while fading from 0.6
                                // alpha to invisible.
                                val pSX = ObjectAnimator.ofFloat(view, "scaleX", 0.66f, 1.38f).apply { repeatCount = ObjectAnimator.INFINITE; duration = 2400 }
                                val pSY = ObjectAnimator.ofFloat(view, "scaleY", 0.66f, 1.38f).apply { repeatCount = ObjectAnimator.INFINITE; duration = 2400 }
                                val pAl = ObjectAnimator.ofFloat(view, "alpha",  0.6f,  0.0f).apply { repeatCount = ObjectAnimator.INFINITE; duration = 2400 }
                                ripple.playTogether(pSX, pSY, pAl)
                                ripple.startDelay = delays[index]
                                ripple.start()
                                animators.add(ripple)
                            }
                        }
                }
            }
        }
    }

    /**
     * The loops repeat forever, so they are cancelled here. Clearing the list keeps a later
     * onStart from piling new sets on top of cancelled ones.
     */
    override fun onStop() {
        animators.forEach { it.cancel() }
        animators.clear()
        super.onStop()
    }
}
