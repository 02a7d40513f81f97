/*
 * Shows an onboarding dialog that the user cannot cancel; it lists two benefit rows and reports
 * button presses through callbacks. show builds the dialog with newInstance, which puts the retry
 * and celebration flags into the arguments. It then sets the callbacks as plain fields and shows
 * the dialog under TAG. onViewCreated wires the close and CTA buttons to DialogButtonClickListener
 * and inflates the benefit rows. Because the callbacks live only in fields, findRestored lets a
 * host reach a dialog the fragment manager recreated and set them again.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.syvinor.applock.R
import app.callback.ActionCallback

/**
 * Smart Care onboarding dialog.
 * Lists the Smart Care benefits and offers close and allow actions.
 */
class SmartCareOnboardingDialog : DialogFragment() {

    /**
     * JvmField exposes these as plain Java fields. None of the callbacks are saved in the
     * arguments, so they are null on a dialog restored by the fragment manager.
     */
    @JvmField var onAllow: ActionCallback? = null
    @JvmField var onDismiss: ActionCallback? = null
    var onAfterDismiss: ActionCallback? = null
    // When set, onAfterDismiss runs once the dialog is dismissed
    @JvmField var invokeAfterDismiss = false

    /**
     * Both flags read false when there are no arguments or the key is missing.
     */
    val isRetry: Boolean get() = arguments?.getBoolean(ARG_IS_RETRY, false) ?: false
    val isFromCelebration: Boolean get() = arguments?.getBoolean(ARG_FROM_CELEBRATION, false) ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NudgeModalDialogTheme)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_smart_care_onboarding, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, and only when invokeAfterDismiss is true. show never sets
        // that flag, so callers must set it for onAfterDismiss to fire.
        if (invokeAfterDismiss) onAfterDismiss?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Both buttons use the same listener type with this dialog, told apart only by the last
        // argument.
        view.findViewById<View>(R.id.btn_close).setOnClickListener(
            DialogButtonClickListener(this, 0)
        )
        view.findViewById<Button>(R.id.btn_cta).setOnClickListener(
            DialogButtonClickListener(this, 1)
        )

        // Benefit rows (title, subtitle), separated by one-pixel dividers
        val benefits = listOf(
            R.string.SBUA1426 to R.string.SBUA1427,
            R.string.SBUA1428 to R.string.SBUA1429
        )

        val container = view.findViewById<LinearLayout>(R.id.benefits_container)
        val inflater = LayoutInflater.from(requireContext())

        // Rows are inflated against the container to get its layout params but are not attached.
        // They are then added explicitly, in list order.
        benefits.forEachIndexed { index, (titleRes, subRes) ->
            val row = inflater.inflate(R.layout.item_smart_care_benefit, container, false)
            val tvTitle = row.findViewById<TextView>(R.id.tv_benefit_title)
            val tvSub = row.findViewById<TextView>(R.id.tv_benefit_sub)

            tvTitle.setText(titleRes)
            tvSub.setText(subRes)

            container.addView(row)

            // Dividers go only between rows: with two benefits lastIndex is 1, so only index 0
            // gets a divider after it.
            if (index < benefits.lastIndex) {
                val divider = View(requireContext())
                // The height of 1 is raw pixels, not dp, so the line stays one physical pixel
                // thick on every density.
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (1).toInt()
                )
                divider.layoutParams = lp
                // The literal exceeds Int range, so Kotlin types it as a Long; toInt keeps its
                // bits as an ARGB color.
                divider.setBackgroundColor(0xFFE0E0E0.toInt())
                container.addView(divider)
            }
        }
    }

    companion object {
        const val TAG = "SmartCareOnboardingDialog"
        private const val ARG_IS_RETRY = "is_retry"
        private const val ARG_FROM_CELEBRATION = "from_celebration"

        /**
         * Returns the dialog the fragment manager holds under [TAG], if any.
         */
        fun findRestored(fragmentManager: FragmentManager): SmartCareOnboardingDialog? {
            // as? yields null when no fragment has the tag or it is of another type.
            return fragmentManager.findFragmentByTag(TAG) as? SmartCareOnboardingDialog
        }

        /**
         * Shows the dialog.
         *
         * @param fragmentManager FragmentManager of the host
         * @param onAllow Set as the dialog's allow callback
         * @param onDismiss Set as the dialog's dismiss callback
         * @param onAfterDismiss Set as the dialog's after-dismiss callback
         * @param isRetry Stored in the dialog's arguments
         * @param fromCelebration Stored in the dialog's arguments
         */
        fun show(
            fragmentManager: FragmentManager,
            onAllow: ActionCallback,
            onDismiss: ActionCallback,
            onAfterDismiss: ActionCallback? = null,
            isRetry: Boolean = false,
            fromCelebration: Boolean = false
        ) {
            // The callbacks are assigned before show, so they are in place before any button can
            // be pressed.
            val dialog = newInstance(isRetry, fromCelebration).apply {
                this.onAllow = onAllow
                this.onDismiss = onDismiss
                this.onAfterDismiss = onAfterDismiss
            }
            dialog.show(fragmentManager, TAG)
        }

        fun newInstance(isRetry: Boolean, fromCelebration: Boolean): SmartCareOnboardingDialog {
            return SmartCareOnboardingDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_RETRY, isRetry)
                    putBoolean(ARG_FROM_CELEBRATION, fromCelebration)
                }
            }
        }
    }

}
