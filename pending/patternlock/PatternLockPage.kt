/*
 * Builds a pattern-lock screen inside a given RelativeLayout and connects it to the shared lock
 * flow inherited from LockScreenBase. Construction clears the container, inflates the pattern
 * layout into it and immediately runs onCreateView. That method styles the PatternLockView from
 * the theme flag and stored preferences, attaches the node-touch and result callbacks, then
 * enables touch through ready. Results are recorded in PasswordState by onUnLock and onWrong, and
 * onDestroyView undoes the wiring and empties the container.
 */
package patternlock

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.campaign.DelegatingCallback
import app.image2.ImageUtils
import app.image2.PinFeedback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.security.PatternLockView
import app.lock.security.SecurityParent as LockScreenBase
import app.lock.security.SecurityController as PasswordState

@SuppressLint("InflateParams")
class PatternLockPage(
    context: Context,
    private val whiteTheme: Boolean,
    viewContainer: RelativeLayout
) : LockScreenBase() {

    private val context: Context = context
    private val rootView: RelativeLayout = viewContainer
    var attemptCount: Int = 0

    private val patternView: PatternLockView

    init {
        // Clearing first means the ID lookup below searches only the freshly inflated layout.
        viewContainer.removeAllViews()
        // Inflated with a null parent, so layout params on the XML root are dropped; they are set
        // explicitly below to fill the container.
        val frameLayout = LayoutInflater.from(context).inflate(
            R.layout.layout_security_pattern_view, null, false
        ) as FrameLayout
        frameLayout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewContainer.addView(frameLayout)

        // Looked up through rootView, which is the same container, so this must run after addView.
        patternView = rootView.findViewById(R.id.lspv_pattern_view)

        // Runs during construction; it needs patternView already assigned and whiteTheme, which
        // the primary constructor sets before init runs.
        onCreateView()
    }

    override fun onCreateView() {
        patternView.initNode()
        patternView.stopPasswordAnim()

        // The theme picks the resting node drawable and, when the pattern is visible, the line
        // colors and highlight drawable; the correct and error drawables and the node animation
        // are the same in both branches.
        if (whiteTheme) {
            patternView.setNodeSrc(
                ImageUtils.getDrawableByResourcesId(
                    patternView.context.resources,
                    R.drawable.pattern_lock_dot_node_normal_white,
                    patternView.context
                )
            )
            // When the pattern is hidden, no line colors, state drawables or node animation are
            // set here.
            if (AppPreference.isPatternVisible()) {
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
            if (AppPreference.isPatternVisible()) {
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

        // Size is read from stored preferences on each onCreateView call, so a changed setting
        // applies the next time the page is built.
        patternView.setSize(SP.instance.getLockscreen_patternSize(patternView.context))
        patternView.setEnableVibrate(AppPreference.isLockTouchVibrate())
        patternView.setOnNodeTouchListener(DelegatingCallback(this, 10))

        // Both listeners are attached before ready enables touch.
        patternView.setCallBack(PatternCallback(patternView, this))

        ready()
    }

    override fun onDestroyView() {
        // Clearing the listeners drops the view's references to this page once it is torn down.
        patternView.setCallBack(null)
        patternView.setOnNodeTouchListener(null)
        patternView.stopPasswordAnim()
        // Removes the layout that the constructor added to the container.
        rootView.removeAllViews()
    }

    override fun onUnLock() {
        PasswordState.setCorrectPassword()
    }

    override fun onWrong() {
        PasswordState.setWrongPassword()
        // Besides recording the failure, this also gives user feedback through PinFeedback;
        // onUnLock only records success.
        PinFeedback.onWrong(context)
    }

    override fun ready() {
        // Within this class, touch is enabled only here, at the end of onCreateView after styling
        // and listeners are set.
        patternView.setTouchEnabled(true)
    }
}
