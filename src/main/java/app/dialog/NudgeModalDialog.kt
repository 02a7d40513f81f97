/*
 * Shows a modal for an installed-app nudge that back presses and outside taps cannot dismiss.
 * newInstance stores the package, app name and category name in the fragment arguments. onCreate
 * parses them back into nudgeInfo. onViewCreated fills the texts from NudgeContent, starts
 * CategoryIconsLoader on a background thread, starts looping ring and ripple animations and wires
 * the two buttons to NudgeAppsClickListener. Started animators stay in runningAnimators until
 * onDestroyView cancels them. If the stored category cannot be parsed, nudgeInfo stays null and
 * the inflated layout is left unfilled.
 */
package app.dialog

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syvinor.applock.R
import app.config.RemoteConfigReader
import com.syvinor.applock.nudge.AppCategory
import com.syvinor.applock.nudge.NudgeContent
import com.syvinor.applock.nudge.NudgeHistory
import com.syvinor.applock.nudge.NudgeItem
import com.syvinor.applock.nudge.NudgePolicy

/**
 * Modal nudge dialog for an installed app.
 * Shows an animated ring with staggered ripples, the nudge texts and app icons.
 */
class NudgeModalDialog : DialogFragment() {

    /**
     * Null until onCreate parses a valid category; while it is null, onViewCreated returns right
     * after inflation.
     */
    private var nudgeInfo: NudgeItem.AppInstalled? = null
    /**
     * Holds every AnimatorSet started in onViewCreated. They repeat forever, so they are kept here
     * for onDestroyView to cancel.
     */
    private val runningAnimators = mutableListOf<AnimatorSet>()
    private var iconEntries: List<IconEntry> = emptyList()

    /** Not-yet-locked apps of the category, filled in by [CategoryIconsLoader]. */
    @Volatile
    var iconList: List<String> = emptyList()

    companion object {
        private const val ARG_PACKAGE = "arg_package"
        private const val ARG_APP_NAME = "arg_app_name"
        private const val ARG_CATEGORY = "arg_category"
        const val TAG = "NudgeModalDialog"

        // Stores the category by enum name, so onCreate can rebuild it with valueOf whenever the
        // fragment is recreated from its arguments.
        fun newInstance(nudge: NudgeItem.AppInstalled): NudgeModalDialog {
            return NudgeModalDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PACKAGE, nudge.packageName)
                    putString(ARG_APP_NAME, nudge.appName)
                    putString(ARG_CATEGORY, nudge.category.name)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NudgeModalDialogTheme)
        isCancelable = false

        val pkg = arguments?.getString(ARG_PACKAGE) ?: ""
        // A missing app name falls back to the package name, and a missing package becomes an
        // empty string.
        val name = arguments?.getString(ARG_APP_NAME) ?: pkg
        val catName = arguments?.getString(ARG_CATEGORY) ?: ""
        // A name that is not one of AppCategory's constants makes valueOf throw. runCatching turns
        // that into null, and the early return leaves nudgeInfo null.
        val category = runCatching { AppCategory.valueOf(catName) }.getOrNull() ?: return
        nudgeInfo = NudgeItem.AppInstalled(pkg, name, category)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_nudge_modal, container, false)
    }

    override fun onDestroyView() {
        // Cancelling stops the infinite repeats from driving views that are being torn down.
        // Clearing means a later view creation starts with no stale sets.
        runningAnimators.forEach { it.cancel() }
        runningAnimators.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nudge = nudgeInfo ?: return

        // Together with isCancelable, this keeps back presses and taps outside the dialog from
        // dismissing it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        val repository = NudgeHistory(requireContext())
        val policy = NudgePolicy(RemoteConfigReader, repository, requireContext())
        val historyTracker = NudgeHistory(requireContext())

        // The shown count read from history goes to NudgeContent.forType with the nudge and
        // context. Its result supplies the title, subtitle and CTA texts set below.
        val shownCount = historyTracker.getShownCount(nudge)
        val resolvedContent = NudgeContent.forType(
            nudge,
            requireContext(),
            shownCount,
        )

        view.findViewById<TextView>(R.id.nudge_modal_tv_title).text = resolvedContent.title
        view.findViewById<TextView>(R.id.nudge_modal_tv_subtitle).text = resolvedContent.subtitle
        view.findViewById<TextView>(R.id.nudge_modal_tv_cta).text = resolvedContent.ctaText

        val category = nudge.category
        // Re-reads nudgeInfo; inside the block, nudge shadows the outer value with the same
        // object.
        nudgeInfo?.let { nudge ->
            val ctx = requireContext()

            // Loads the app count, names and icons off the main thread
            val iconsLoader = CategoryIconsLoader(
                ctx,
                policy,
                category,
                this,
                nudge,
                view.findViewById<TextView>(R.id.nudge_modal_tv_count),
                view.findViewById<TextView>(R.id.nudge_modal_tv_names),
                view.findViewById<TextView>(R.id.nudge_modal_tv_icon_more),
                listOf(
                    view.findViewById<ImageView>(R.id.nudge_modal_iv_icon1),
                    view.findViewById<ImageView>(R.id.nudge_modal_iv_icon2),
                    view.findViewById<ImageView>(R.id.nudge_modal_iv_icon3),
                ),
                1,
            )
            // A new plain thread is started each time the view is created. The loader receives
            // this fragment and the target views directly.
            Thread(iconsLoader).start()
        }

        // Ring breathing + icon ripple animations, skipped when animations are turned off
        val animDuration = android.provider.Settings.Global.getFloat(
            requireContext().contentResolver,
            android.provider.Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        )
        // The scale reads 1 when the setting is absent. Only an exact 0, as set when animations
        // are turned off, skips the animations; any other scale still starts them.
        if (animDuration != 0f) {
            val ringOuter = view.findViewById<View>(R.id.nudge_modal_v_ring_outer)

            // Ring breathing: scale + opacity (2s cycle)
            val ringScaleXAnim = android.animation.ObjectAnimator.ofFloat(ringOuter, "scaleX", 1f, 1.05f, 1f).apply {
                repeatCount = android.animation.ValueAnimator.INFINITE
                duration = 2000
            }
            // Scale values 1 → 1.05 → 1 over 2000 ms peak at about 1000 ms, a 5% swell, while
            // alpha dips to 0.7 at the same moment.
            val ringScaleYAnim = android.animation.ObjectAnimator.ofFloat(ringOuter, "scaleY", 1f, 1.05f, 1f).apply {
                repeatCount = android.animation.ValueAnimator.INFINITE
                duration = 2000
            }
            val ringAlphaAnim = android.animation.ObjectAnimator.ofFloat(ringOuter, "alpha", 1f, 0.7f, 1f).apply {
                repeatCount = android.animation.ValueAnimator.INFINITE
                duration = 2000
            }
            val ringAnim = AnimatorSet().apply {
                playTogether(ringScaleXAnim, ringScaleYAnim, ringAlphaAnim)
            }

            // Staggered icon ripples (2.4s cycle, 0.8s stagger)
            val ripple1Ids = listOf(R.id.nudge_modal_v_ripple1, R.id.nudge_modal_v_ripple2, R.id.nudge_modal_v_ripple3)
            // With a 2400 ms cycle, delays of 0, 800 and 1600 ms put the three ripples a third of
            // a cycle apart, so a new ripple starts every 800 ms once all are running.
            val delays = listOf(0L, 800L, 1600L)
            val rippleAnims = ripple1Ids.mapIndexed { idx, resId ->
                val target = view.findViewById<View>(resId)

                // Each ripple grows from 0.66 to 1.38 times its size while fading from 0.6 to
                // fully transparent, then snaps back when the cycle restarts.
                val scaleX = android.animation.ObjectAnimator.ofFloat(target, "scaleX", 0.66f, 1.38f).apply {
                    repeatCount = android.animation.ValueAnimator.INFINITE
                    duration = 2400
                }
                val scaleY = android.animation.ObjectAnimator.ofFloat(target, "scaleY", 0.66f, 1.38f).apply {
                    repeatCount = android.animation.ValueAnimator.INFINITE
                    duration = 2400
                }
                val alpha = android.animation.ObjectAnimator.ofFloat(target, "alpha", 0.6f, 0f).apply {
                    repeatCount = android.animation.ValueAnimator.INFINITE
                    duration = 2400
                }
                AnimatorSet().apply {
                    playTogether(scaleX, scaleY, alpha)
                    // The delay applies only before the first run. The child animators then repeat
                    // on their own, so the 800 ms offsets persist.
                    startDelay = delays[idx]
                }
            }

            ringAnim.start()
            rippleAnims.forEach { it.start() }
            // Sets are recorded only when the animations run, so onDestroyView has nothing to
            // cancel when the scale is 0.
            runningAnimators.add(ringAnim)
            runningAnimators.addAll(rippleAnims)
        }

        // GONE also removes the view's space from the layout.
        view.findViewById<View>(R.id.nudge_modal_tv_never_show).visibility = View.GONE

        // The close button and the CTA get listeners built from the same policy, nudge and dialog;
        // they differ only in the last argument.
        view.findViewById<View>(R.id.nudge_modal_btn_close).setOnClickListener(
            NudgeAppsClickListener(policy, nudge, this, 0)
        )

        view.findViewById<TextView>(R.id.nudge_modal_tv_cta).setOnClickListener(
            NudgeAppsClickListener(policy, nudge, this, 1)
        )
    }
}
