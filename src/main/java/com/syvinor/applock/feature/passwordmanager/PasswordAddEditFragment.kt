package com.syvinor.applock.feature.passwordmanager

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.card.MaterialCardView
import com.syvinor.applock.R

/**
 * Form to add an entry, or to edit the one whose id is in the arguments. The generator sheet's
 * result is written into the password field.
 */
class PasswordAddEditFragment : Fragment() {

    enum class FieldBorder { Default, Valid, Error }

    val viewModel: PasswordViewModel by activityViewModels()

    private var passwordVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pwm_add_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val entry = arguments?.getString(ARG_ENTRY_ID)?.let { viewModel.getEntry(it) }

        val titleField = view.findViewById<EditText>(R.id.fpae_et_title)
        val usernameField = view.findViewById<EditText>(R.id.fpae_et_username)
        val passwordField = view.findViewById<EditText>(R.id.fpae_et_password)
        val urlField = view.findViewById<EditText>(R.id.fpae_et_url)
        val notesField = view.findViewById<EditText>(R.id.fpae_et_notes)
        val titleCard = view.findViewById<MaterialCardView>(R.id.fpae_card_title)
        val passwordCard = view.findViewById<MaterialCardView>(R.id.fpae_card_password)
        val scroll = view.findViewById<NestedScrollView>(R.id.fpae_scroll)
        val strengthLabel = view.findViewById<TextView>(R.id.fpae_tv_strength)
        val bars = listOf(R.id.fpae_strength_bar1, R.id.fpae_strength_bar2, R.id.fpae_strength_bar3, R.id.fpae_strength_bar4)
            .map { view.findViewById<View>(it) }

        if (entry != null) {
            titleField.setText(entry.title)
            usernameField.setText(entry.username)
            passwordField.setText(entry.password)
            urlField.setText(entry.url)
            notesField.setText(entry.notes)
        }

        val density = resources.displayMetrics.density
        val normalColor = ContextCompat.getColor(requireContext(), R.color.pwm_field_border)
        val errorColor = ContextCompat.getColor(requireContext(), R.color.pwm_field_error)
        val normalStroke = (1 * density).toInt()
        val errorStroke = (2 * density).toInt()
        val corner = (12 * density).toInt()
        applyFieldBorder(normalColor, errorColor, normalStroke, errorStroke, corner, titleCard, FieldBorder.Default)
        applyFieldBorder(normalColor, errorColor, normalStroke, errorStroke, corner, passwordCard, FieldBorder.Default)

        // Typing into a field marked as missing clears the mark.
        titleField.doAfterTextChanged {
            applyFieldBorder(normalColor, errorColor, normalStroke, errorStroke, corner, titleCard, FieldBorder.Default)
        }
        passwordField.doAfterTextChanged {
            applyFieldBorder(normalColor, errorColor, normalStroke, errorStroke, corner, passwordCard, FieldBorder.Default)
        }
        passwordField.addTextChangedListener(PasswordTextWatcher(this, bars[0], bars[1], bars[2], bars[3], strengthLabel))
        updatePasswordStrength(passwordField.text.toString(), bars[0], bars[1], bars[2], bars[3], strengthLabel)

        passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
        val toggle = view.findViewById<ImageView>(R.id.fpae_btn_toggle_pw)
        toggle.setOnClickListener {
            passwordVisible = !passwordVisible
            passwordField.transformationMethod = if (passwordVisible) null else PasswordTransformationMethod.getInstance()
            toggle.setImageResource(if (passwordVisible) R.drawable.ic_pwm_visibility_on else R.drawable.ic_pwm_visibility_off)
            passwordField.setSelection(passwordField.text.length)
        }

        view.findViewById<View>(R.id.fpae_btn_generate).setOnClickListener {
            PasswordGeneratorBottomSheet.show(parentFragmentManager)
        }
        parentFragmentManager.setFragmentResultListener(PasswordGeneratorBottomSheet.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            val pw = result.getString(PasswordGeneratorBottomSheet.RESULT_PASSWORD).orEmpty()
            if (pw.isNotEmpty()) passwordField.setText(pw)
        }

        view.findViewById<View>(R.id.fpae_btn_save).setOnClickListener(
            SaveEntryClickListener(
                titleField, passwordField, this, titleCard, passwordCard, entry, usernameField, urlField,
                notesField, normalColor, errorColor, normalStroke, errorStroke, corner, scroll,
            )
        )
    }

    /**
     * Lights one bar per strength step: length 8+, length 12+, both letter cases, digits and
     * symbols together give the score; an empty password lights none.
     */
    fun updatePasswordStrength(
        password: String,
        weak: View,
        medium: View,
        strong: View,
        none: View,
        label: TextView,
    ) {
        val level = strengthLevel(password)
        val color = ContextCompat.getColor(
            requireContext(),
            when (level) {
                0 -> R.color.pwm_strength_off
                1 -> R.color.pwm_strength_weak
                2 -> R.color.pwm_strength_medium
                else -> R.color.pwm_strength_strong
            }
        )
        val off = ContextCompat.getColor(requireContext(), R.color.pwm_strength_off)
        listOf(weak, medium, strong, none).forEachIndexed { i, bar ->
            bar.setBackgroundColor(if (i < level) color else off)
        }
        label.setText(
            when (level) {
                0 -> R.string.pwm_strength_none
                1 -> R.string.pwm_strength_weak
                2 -> R.string.pwm_strength_medium
                3 -> R.string.pwm_strength_strong
                else -> R.string.pwm_strength_very_strong
            }
        )
    }

    companion object {
        private const val ARG_ENTRY_ID = "entry_id"

        fun newInstance(entryId: String? = null) = PasswordAddEditFragment().apply {
            arguments = bundleOf(ARG_ENTRY_ID to entryId)
        }

        /** 0 for an empty password, else 1 (weak) to 4 (very strong). */
        fun strengthLevel(password: String): Int {
            if (password.isEmpty()) return 0
            var score = 0
            if (password.length >= 8) score++
            if (password.length >= 12) score++
            if (password.any { it.isUpperCase() } && password.any { it.isLowerCase() }) score++
            if (password.any { it.isDigit() } && password.any { !it.isLetterOrDigit() }) score++
            return when {
                score <= 1 -> 1
                score == 2 -> 2
                score == 3 -> 3
                else -> 4
            }
        }

        fun applyFieldBorder(
            normalColor: Int,
            errorColor: Int,
            normalStrokeWidth: Int,
            errorStrokeWidth: Int,
            cornerRadius: Int,
            card: MaterialCardView,
            border: FieldBorder,
        ) {
            card.radius = cornerRadius.toFloat()
            when (border) {
                FieldBorder.Default, FieldBorder.Valid -> {
                    card.strokeColor = normalColor
                    card.strokeWidth = normalStrokeWidth
                }
                FieldBorder.Error -> {
                    card.strokeColor = errorColor
                    card.strokeWidth = errorStrokeWidth
                }
            }
        }

        /** The password card goes back to normal; the confirm card shows whether both fields agree. */
        fun refreshFieldBorders(
            inputCard: MaterialCardView,
            confirmField: EditText,
            confirmCard: MaterialCardView,
            passwordField: EditText,
            normalColor: Int,
            errorColor: Int,
            normalStrokeWidth: Int,
            errorStrokeWidth: Int,
            cornerRadius: Int,
        ) {
            applyFieldBorder(normalColor, errorColor, normalStrokeWidth, errorStrokeWidth, cornerRadius, inputCard, FieldBorder.Default)
            val confirm = confirmField.text.toString()
            val border = when {
                confirm.isEmpty() -> FieldBorder.Default
                confirm == passwordField.text.toString() -> FieldBorder.Valid
                else -> FieldBorder.Error
            }
            applyFieldBorder(normalColor, errorColor, normalStrokeWidth, errorStrokeWidth, cornerRadius, confirmCard, border)
        }
    }
}
