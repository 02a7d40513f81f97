/*
 * Builds a pattern-entry lock screen inside the given RelativeLayout and checks the drawn pattern
 * against SecurityController. The constructor clears rootView, inflates the pattern layout and
 * finds the PatternLockView. It then runs onCreateView, which styles that view by isLockerMode and
 * the pattern-visibility preference, installs a node-touch counter and a finish callback, and
 * calls ready() to enable touch. Each finished gesture disables touch, and is then either rejected
 * as too short or turned into a digit string for the password check, which reports through
 * onUnLock or onWrong. onDestroyView detaches both listeners and empties rootView.
 */
package app.lock.pattern

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.lock.security.SecurityController
import app.lock.security.SecurityParent
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.util.AppUtils
import app.util.device.ImageUtils
import com.syvinor.applock.R
import com.syvinor.applock.business.security.PatternLockView

/**
 * Holds rootView and the pattern view found inside it for its whole life; touch stays disabled
 * after each finished pattern until ready() is called again.
 */
class PatternLockScreen(
    val context: Context,
    val isLockerMode: Boolean,
    val rootView: RelativeLayout
) : SecurityParent() {

    private val patternView: PatternLockView
    /**
     * Number of node-touch events since the last finished pattern; the touch listener increments
     * it, and onFinish reads it and then resets it to zero.
     */
    private var nodeCount: Int = 0

    init {
        // Clears whatever was in rootView before, so only this layout remains.
        rootView.removeAllViews()
        rootView.addView(
            (LayoutInflater.from(context)
                .inflate(R.layout.layout_security_pattern_view, null, false) as FrameLayout).also {
                // Inflating with a null parent leaves the root without layout params, so full-size
                // params are set here before it is added.
                it.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        )
        // Must be assigned before onCreateView runs, since every step there goes through
        // patternView.
        patternView = rootView.findViewById(R.id.lspv_pattern_view)
        onCreateView()
    }

    override fun onCreateView() {
        patternView.initNode()
        patternView.stopPasswordAnim()
        // Locker mode uses white normal nodes, otherwise gray ones. Line colors, the highlight,
        // correct and error node images and the grow animation are set only when the
        // pattern-visible preference is on; when it is off, only the normal node image changes.
        if (isLockerMode) {
            patternView.setNodeSrc(
                ImageUtils.getDrawableByResourcesId(
                    patternView.context.resources,
                    R.drawable.pattern_lock_dot_node_normal_white,
                    patternView.context
                )
            )
            if (AppPreferences.isPatternVisible()) {
                patternView.setLineColor(Color.parseColor("#ffffff"))
                patternView.setLineCorrectColor(Color.parseColor("#4e5a96"))
                patternView.setLineErrorColor(Color.parseColor("#f9364d"))
                patternView.setNodeHighlightSrc(
                    ImageUtils.getDrawableByResourcesId(
                        patternView.context.resources,
                        R.drawable.pattern_lock_dot_node_normal_white,
                        patternView.context
                    )
                )
                patternView.setNodeCorrectSrc(
                    ImageUtils.getDrawableByResourcesId(
                        patternView.context.resources,
                        R.drawable.pattern_lock_dot_node_correct,
                        patternView.context
                    )
                )
                patternView.setNodeErrorSrc(
                    ImageUtils.getDrawableByResourcesId(
                        patternView.context.resources,
                        R.drawable.pattern_lock_dot_node_error,
                        patternView.context
                    )
                )
                patternView.setNodeOnAnim(R.anim.pattern_lock_node_anim_larger)
            }
        } else {
            patternView.setNodeSrc(
                ImageUtils.getDrawableByResourcesId(
                    patternView.context.resources,
                    R.drawable.pattern_lock_dot_node_normal_gray,
                    patternView.context
                )
            )
            if (AppPreferences.isPatternVisible()) {
                patternView.setLineColor(Color.parseColor("#c3c5e5"))
                patternView.setLineCorrectColor(Color.parseColor("#c3c5e5"))
                patternView.setLineErrorColor(Color.parseColor("#ffaab4"))
                patternView.setNodeHighlightSrc(
                    ImageUtils.getDrawableByResourcesId(
                        patternView.context.resources,
                        R.drawable.pattern_lock_dot_node_highlighted,
                        patternView.context
                    )
                )
                patternView.setNodeCorrectSrc(
                    ImageUtils.getDrawableByResourcesId(
                        patternView.context.resources,
                        R.drawable.pattern_lock_dot_node_correct,
                        patternView.context
                    )
                )
                patternView.setNodeErrorSrc(
                    ImageUtils.getDrawableByResourcesId(
                        patternView.context.resources,
                        R.drawable.pattern_lock_dot_node_error,
                        patternView.context
                    )
                )
                patternView.setNodeOnAnim(R.anim.pattern_lock_node_anim_larger)
            }
        }
        patternView.setSize(3)
        // Counts every node touch reported during a gesture; onFinish uses the count to enforce a
        // minimum pattern length.
        patternView.setOnNodeTouchListener(object : PatternLockView.PatternNodeListener {
            override fun onNodeTouched(index: Int) {
                nodeCount++
            }
        })
        patternView.setCallBack(object : PatternLockView.PatternFinishCallback {
            // returns 1 when the pattern is accepted, 2 when it is rejected
            override fun onFinish(password: PatternLockView.PatternResult?): Int {
                // Touch is turned off as soon as a gesture ends; only ready() turns it back on,
                // and this callback never calls it.
                patternView.touchEnabled = false
                val touchedCount = nodeCount
                nodeCount = 0
                // Patterns with fewer than four touch events return 2 straight away, without
                // calling onWrong or reaching SecurityController; for example, three nodes touched
                // gives touchedCount 3 and an immediate 2.
                if (touchedCount < 4) {
                    return 2
                }
                var intro: String = ""
                if (password != null) {
                    // Drops the first and last character of the result string, splits the rest on
                    // "-" and joins the pieces with no separator, so a string such as [0-4-8]
                    // becomes 048. With a null result, intro stays empty and is still checked.
                    password.string.substring(1, password.string.length - 1).split("-").forEach {
                        intro = AppUtils.newBuilderWith(intro).append(it).toString()
                    }
                }
                return if (SecurityController.isCorrectPassword(intro)) {
                    onUnLock()
                    1
                } else {
                    onWrong()
                    2
                }
            }
        })
        // Enables touch once the view is styled and both listeners are in place.
        ready()
    }

    override fun onDestroyView() {
        // Clearing both listeners stops the view from calling back into this screen after
        // teardown.
        patternView.setCallBack(null)
        patternView.setOnNodeTouchListener(null)
        patternView.stopPasswordAnim()
        rootView.removeAllViews()
    }

    override fun onUnLock() {
        SecurityController.setCorrectPassword()
    }

    override fun onWrong() {
        SecurityController.setWrongPassword()
    }

    override fun ready() {
        patternView.touchEnabled = true
    }

}
