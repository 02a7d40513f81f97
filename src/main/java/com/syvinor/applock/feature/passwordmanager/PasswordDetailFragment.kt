/*
 * Shows one saved password entry and lets the user copy, reveal, edit or delete it. newInstance
 * stores the entry id in the fragment arguments. onViewCreated reads that id, looks the entry up
 * through the view model it shares with the hosting activity, and fills the avatar and text
 * fields. It then attaches click handlers for the copy buttons, the show/hide toggle, edit and
 * delete. The password always starts masked each time the view is created.
 */
package com.syvinor.applock.feature.passwordmanager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.syvinor.applock.R

class PasswordDetailFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so it is the same view model instance that the activity and
     * the other password screens use.
     */
    val viewModel: PasswordViewModel by activityViewModels()

    // Whether the password is shown in plain text
    @JvmField var passwordVisible = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pwm_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the id are missing, or no entry matches the id, the method returns
        // early. The inflated layout then keeps its default content and gets no click listeners.
        val entryId = arguments?.getString(ARG_ENTRY_ID) ?: return
        val entry = viewModel.getEntry(entryId) ?: return

        // The avatar falls back to the URL when the title is blank. For example, a blank title
        // with URL "site.test" shows the letter "S". If both the title and the URL are empty,
        // firstOrNull is null and the letter is "?".
        val displayTitle = entry.title.ifBlank { entry.url }
        val colorRes = PasswordListFragment.colorForTitle(displayTitle)
        val bgDrawable = PasswordListFragment.avatarBackground(requireContext(), colorRes)
        view.findViewById<FrameLayout>(R.id.fpd_avatar_bg).background = bgDrawable
        view.findViewById<TextView>(R.id.fpd_avatar_letter).text =
            displayTitle.firstOrNull()?.uppercase() ?: "?"

        view.findViewById<TextView>(R.id.fpd_tv_title).text = entry.title
        view.findViewById<TextView>(R.id.fpd_tv_username).text = entry.username.ifBlank { "—" }

        view.findViewById<ImageView>(R.id.fpd_copy_username).setOnClickListener {
            val cm = requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the raw username as a plain-text primary clip, replacing whatever was on the
            // clipboard.
            cm.setPrimaryClip(ClipData.newPlainText("password", entry.username))
        }

        val tvPwd = view.findViewById<TextView>(R.id.fpd_tv_password)
        val btnToggle = view.findViewById<ImageView>(R.id.fpd_btn_toggle_password)
        tvPwd.text = entry.password
        // Reset on every view creation so a recreated view starts hidden, matching the masking
        // transformation set two lines below.
        passwordVisible = false
        tvPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        // The handler flips the flag first and then picks the transformation and icon from the new
        // value. A null transformation makes the text view show the stored characters as they are.
        btnToggle.setOnClickListener {
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                tvPwd.transformationMethod = null
                btnToggle.setImageResource(R.drawable.ic_pwm_visibility_on)
            } else {
                tvPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                btnToggle.setImageResource(R.drawable.ic_pwm_visibility_off)
            }
        }

        view.findViewById<View>(R.id.fpd_btn_copy)
            .setOnClickListener {
                val cm = requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the unmasked password whether or not it is currently revealed.
                cm.setPrimaryClip(ClipData.newPlainText("password", entry.password))
            }

        view.findViewById<View>(R.id.fpd_btn_edit)
            .setOnClickListener {
                // Swaps the add/edit screen for the same entry id into the activity's container.
                // Adding to the back stack means Back returns to this detail screen, with the
                // custom animations played in reverse.
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.fragment_fast_enter, R.anim.fragment_slide_out,
                        R.anim.fragment_slide_in, R.anim.fragment_fast_exit
                    )
                    .replace(
                        R.id.apwm_container,
                        PasswordAddEditFragment.newInstance(entryId),
                    )
                    .addToBackStack(null)
                    .commit()
            }

        // Asks "Delete password?" first; OK deletes, then pops back to the screen that opened
        // this one.
        view.findViewById<View>(R.id.fpd_btn_delete)
            .setOnClickListener(PasswordDetailClickListener(this, entryId, 1))

        // A blank URL or blank notes are shown as a dash rather than an empty line.
        view.findViewById<TextView>(R.id.fpd_tv_url).text = entry.url.ifBlank { "—" }
        view.findViewById<TextView>(R.id.fpd_tv_notes).text = entry.notes.ifBlank { "—" }
    }

    companion object {
        private const val ARG_ENTRY_ID = "entry_id"

        /**
         * The id is kept in the arguments bundle, which the fragment framework restores when the
         * fragment is recreated.
         */
        fun newInstance(id: String) = PasswordDetailFragment().apply {
            arguments = Bundle().apply { putString(ARG_ENTRY_ID, id) }
        }
    }
}
