/*
 * Presents a bottom sheet that builds passwords from a length slider and five option switches.
 * onViewCreated binds the views, sets the switch defaults and attaches the slider, button and
 * switch listeners, and each listener calls back into regeneratePassword. That method reads the
 * current controls into PasswordGenOptions, asks the activity-scoped view model for a password,
 * stores the result in password and displays it with one colored span per character. The chosen
 * password leaves the sheet as a result on the parent fragment manager under REQUEST_KEY.
 */
package com.syvinor.applock.feature.passwordmanager

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.syvinor.applock.R

class PasswordGeneratorBottomSheet : BottomSheetDialogFragment() {

    /**
     * The view model is scoped to the hosting activity, so this sheet shares one PasswordViewModel
     * instance with that activity's other fragments.
     */
    private val viewModel: PasswordViewModel by activityViewModels()

    lateinit var tvPassword: TextView
    lateinit var passwordScroll: HorizontalScrollView
    lateinit var tvLength: TextView
    lateinit var sliderLength: com.google.android.material.slider.Slider
    /**
     * Holds the latest generated value and stays empty until the first generation succeeds. The
     * copy and use buttons read it from here.
     */
    var password = ""

    override fun getTheme(): Int = R.style.PwmBottomSheetTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_pwm_password_generator, container, false)
    }

    override fun onStart() {
        super.onStart()
        val d = dialog as? BottomSheetDialog ?: return
        val bsd = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val layoutParams = bsd.layoutParams
        // Fixes the sheet at 92% of screen height, so a 2000 px screen gives 1840 px. This runs in
        // onStart, and it is skipped if the dialog or its sheet view is missing.
        layoutParams.height = (resources.displayMetrics.heightPixels * 0.92f).toInt()
        bsd.layoutParams = layoutParams
        val behavior = BottomSheetBehavior.from<View>(bsd)
        // Skipping the collapsed state means that dragging down hides the sheet instead of
        // stopping it half-open.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvPassword = view.findViewById(R.id.bspg_tv_password)
        passwordScroll = view.findViewById(R.id.bspg_password_scroll)
        tvLength = view.findViewById(R.id.bspg_tv_length)
        sliderLength = view.findViewById(R.id.bspg_slider_length)

        // Defaults are set before the switch listeners are attached below, so these assignments do
        // not trigger regeneration. The ambiguous-character option starts off.
        setupRow(view.findViewById(R.id.bspg_row_upper), R.string.SBUA1840, true)
        setupRow(view.findViewById(R.id.bspg_row_lower), R.string.SBUA1841, true)
        setupRow(view.findViewById(R.id.bspg_row_digits), R.string.SBUA1842, true)
        setupRow(view.findViewById(R.id.bspg_row_symbols), R.string.SBUA1843, true)
        setupRow(view.findViewById(R.id.bspg_row_ambiguous), R.string.SBUA1844, false)

        // The listener is attached after the lateinit views are assigned, because it writes
        // tvLength and regeneratePassword reads sliderLength.
        sliderLength.addOnChangeListener(com.syvinor.applock.feature.passwordmanager.LengthSliderListener(this))

        // Action codes 0, 1 and 2 select regenerate, copy and use in ButtonClickListener.
        view.findViewById<View>(R.id.bspg_btn_regenerate).setOnClickListener(com.syvinor.applock.feature.passwordmanager.ButtonClickListener(this, 0))

        view.findViewById<View>(R.id.bspg_btn_copy).setOnClickListener(com.syvinor.applock.feature.passwordmanager.ButtonClickListener(this, 1))

        view.findViewById<View>(R.id.bspg_btn_use).setOnClickListener(com.syvinor.applock.feature.passwordmanager.ButtonClickListener(this, 2))

        // Listen to all switch changes
        for (id in listOf(R.id.bspg_row_upper, R.id.bspg_row_lower, R.id.bspg_row_digits, R.id.bspg_row_symbols, R.id.bspg_row_ambiguous)) {
            view.findViewById<View>(id).findViewById<SwitchMaterial>(R.id.ipgt_switch)
                .setOnCheckedChangeListener(com.syvinor.applock.feature.passwordmanager.SwitchCheckedListener(this))
        }

        // Produces the first password once every view and listener is in place.
        regeneratePassword()
    }

    fun regeneratePassword() {
        // requireView throws if this is called while the fragment has no view.
        val view = requireView()
        val options = com.syvinor.applock.feature.passwordmanager.PasswordGenOptions(
            length = sliderLength.value.toInt(),
            upper = view.findViewById<View>(R.id.bspg_row_upper).findViewById<SwitchMaterial>(R.id.ipgt_switch).isChecked,
            lower = view.findViewById<View>(R.id.bspg_row_lower).findViewById<SwitchMaterial>(R.id.ipgt_switch).isChecked,
            digits = view.findViewById<View>(R.id.bspg_row_digits).findViewById<SwitchMaterial>(R.id.ipgt_switch).isChecked,
            symbols = view.findViewById<View>(R.id.bspg_row_symbols).findViewById<SwitchMaterial>(R.id.ipgt_switch).isChecked,
            avoidAmbiguous = view.findViewById<View>(R.id.bspg_row_ambiguous).findViewById<SwitchMaterial>(R.id.ipgt_switch).isChecked
        )
        // With every character set switched off, nothing is generated, so the previous password
        // and its display stay as they were.
        if (!options.hasAnyCharset()) return

        val newPassword = viewModel.generatePassword(options)
        password = newPassword

        // Shrinks the text as the password grows: the default 14 characters give 20dp, 20
        // characters give 18dp and 30 characters give 16dp.
        val textSize = when {
            password.length > 24 -> 16f
            password.length > 16 -> 18f
            else -> 20f
        }
        tvPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        tvPassword.typeface = Typeface.MONOSPACE

        val spannable = SpannableStringBuilder()
        for (i in password.indices) {
            val c = password[i]
            val start = spannable.length
            // Each character gets a trailing space, and its spans cover both. For example, "aB3"
            // becomes "a B 3 " with spans at 0 to 2, 2 to 4 and 4 to 6.
            spannable.append(c).append(" ")
            val end = spannable.length
            // isDigit is tested first, so the second branch catches only letters, and every other
            // character takes the third color.
            val colorRes = when {
                c.isDigit() -> 0xFF175DDC.toInt()
                c.isLetterOrDigit() -> 0xFF1C1C1E.toInt()
                else -> 0xFF9C27B0.toInt()
            }
            spannable.setSpan(ForegroundColorSpan(colorRes), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val bgColor = 0xFFE8F2EF.toInt()
            spannable.setSpan(android.text.style.BackgroundColorSpan(bgColor), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tvPassword.text = spannable
        // The scroll reset is posted so that it runs after the new text is laid out, which keeps
        // the start of a long password in view.
        passwordScroll.post {
            passwordScroll.scrollTo(0, 0)
        }
    }

    companion object {

        /**
         * ButtonClickListener passes these two keys to setFragmentResult, so a result listener on
         * the parent fragment manager must register REQUEST_KEY.
         */
        const val REQUEST_KEY = "pwm_password_generator"
        const val RESULT_PASSWORD = "password"

        fun show(fm: FragmentManager) {
            // Returns early if a fragment with this tag is already registered, so repeated calls
            // do not stack sheets.
            if (fm.findFragmentByTag("PasswordGeneratorBottomSheet") != null) return
            PasswordGeneratorBottomSheet().show(fm, "PasswordGeneratorBottomSheet")
        }

        /**
         * Every option row uses the same child ids, ipgt_tv_label and ipgt_switch, so one helper
         * can set any row's label and starting switch state.
         */
        private fun setupRow(row: View, labelRes: Int, checked: Boolean) {
            row.findViewById<TextView>(R.id.ipgt_tv_label).setText(labelRes)
            row.findViewById<SwitchMaterial>(R.id.ipgt_switch).isChecked = checked
        }
    }
}
