/*
 * A bottom-sheet fragment that shows one nudge and cannot be cancelled. newInstance stores the
 * nudge in the fragment arguments, and onCreate rebuilds a NudgeItem from them. onStart forces the
 * sheet open to its content height. onViewCreated fills in the title, subtitle, CTA text and icon,
 * then connects the buttons to NudgeButtonListener and ActionClickListener. Only the "app_deleted"
 * and "low_storage" keys are rebuilt. Any other key leaves nudge null, and the view keeps its
 * layout defaults.
 */
package app.dialog

import app.ui.chrome.ActionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvinor.applock.R
import com.syvinor.applock.nudge.AppDeletedSubtype
import com.syvinor.applock.nudge.NudgeContent
import com.syvinor.applock.nudge.NudgeHistory
import com.syvinor.applock.nudge.NudgeItem
import com.syvinor.applock.nudge.NudgePolicy
import androidx.core.content.ContextCompat
import app.config.RemoteConfigReader

class NudgeBottomSheet : BottomSheetDialogFragment() {

    var nudge: NudgeItem? = null

    companion object {
        const val TAG = "NudgeBottomSheet"

        /**
         * AppDeleted stores its subtype's enum name and LowStorage stores its junk size. Every
         * other nudge stores only type.key, which onCreate rebuilds only if it matches one of the
         * two handled keys.
         */
        fun newInstance(type: NudgeItem): NudgeBottomSheet {
            return NudgeBottomSheet().apply {
                arguments = Bundle().apply {
                    when (type) {
                        is NudgeItem.AppDeleted -> {
                            putString("arg_type_key", "app_deleted")
                            putString("arg_subtype", type.subtype.name)
                        }

                        is NudgeItem.LowStorage -> {
                            putString("arg_type_key", "low_storage")
                            putInt("arg_junk_mb", type.junkSizeMB)
                        }

                        else -> putString("arg_type_key", type.key)
                    }
                }
            }
        }
    }

    override fun getTheme(): Int = R.style.NudgeBottomSheetTheme
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Together with the dialog calls in onViewCreated, this means back presses and outside
        // taps cannot close the sheet. Only the buttons dismiss it.
        isCancelable = false

        arguments?.let { bundle ->
            val typeKey = bundle.getString("arg_type_key")

            if (typeKey != null) {

                val subtypeKey = arguments?.getString("arg_subtype")
                // A missing junk size reads as 0, so a rebuilt LowStorage nudge then reports 0 MB.
                val junkMB = arguments?.getInt("arg_junk_mb", 0) ?: 0
                val unlocked = arguments?.getStringArrayList("arg_unlocked_pkgs") ?: arrayListOf()
                val category = arguments?.getString("arg_category")

                nudge = when (typeKey) {

                    "app_deleted" -> {
                        // A missing subtype name, or one that valueOf does not recognise, falls
                        // back to JUNK_FILE_CLEANUP instead of throwing.
                        val subtype = runCatching {
                            AppDeletedSubtype.valueOf(subtypeKey ?: "JUNK_FILE_CLEANUP")
                        }.getOrDefault(AppDeletedSubtype.JUNK_FILE_CLEANUP)
                        NudgeItem.AppDeleted(subtype)
                    }

                    "low_storage" -> {
                        NudgeItem.LowStorage(junkMB)
                    }


                    else -> null
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_nudge, container, false)
    }

    override fun onStart() {
        super.onStart()

        (dialog as? BottomSheetDialog)?.apply {
            // Let the window fit the system insets
            window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }

            // Make the actual sheet container transparent
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheetView ->
                sheetView.setBackgroundResource(android.R.color.transparent)

                // Let content drive height; fit to contents
                val layoutParams = sheetView.layoutParams
                // Wrapping the height, fitting to contents and skipping the collapsed state make
                // the sheet open fully at its content height, with no half-open peek.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                sheetView.layoutParams = layoutParams
                BottomSheetBehavior.from(sheetView).apply {
                    skipCollapsed = true
                    isFitToContents = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

    }

    @Suppress("NAME_SHADOWING")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // When no nudge could be rebuilt, the whole setup below is skipped.
        nudge?.let { nudge ->

            val content = view.findViewById<View>(R.id.nudge_sheet_content)
            // Read before the insets listener is attached, so the listener gets the layout's own
            // bottom padding.
            val initialBottom = content.paddingBottom

            // Let root accept insets so we can read their size
            ViewCompat.setOnApplyWindowInsetsListener(view, BottomPaddingInsetsListener(content, initialBottom))
            // Asks for a fresh insets dispatch so the new listener runs even if insets were
            // already delivered.
            ViewCompat.requestApplyInsets(view)

            // Non-cancelable UI
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)

            val context = requireContext()
            val policy = NudgePolicy(
                RemoteConfigReader, NudgeHistory(requireContext()), context

            )
            val nudgeContent = NudgeContent.forType(nudge, context)
            val title = view.findViewById<TextView>(R.id.nudge_sheet_tv_title)
            val subtitle = view.findViewById<TextView>(R.id.nudge_sheet_tv_subtitle)
            val cta = view.findViewById<Button>(R.id.nudge_sheet_btn_cta)


            title.text = nudgeContent.title
            subtitle.text = nudgeContent.subtitle
            cta.text = nudgeContent.ctaText


            val iconView = view.findViewById<ImageView>(R.id.nudge_sheet_iv_icon)

            // Both storage-related nudges get the orange-tinted junk-bin icon. Other nudges keep
            // the layout's icon.
            if (nudge is NudgeItem.AppDeleted || nudge is NudgeItem.LowStorage) {
               iconView.setColorFilter(ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark))
                iconView.setImageResource(R.drawable.full_junk_bin)
            }

            val neverShow = view.findViewById<View>(R.id.nudge_sheet_tv_never_show)
            neverShow.visibility = View.GONE


            val close = view.findViewById<View>(R.id.nudge_sheet_btn_close)
            // Action 0 makes the listener record a skip. Action 1 records a CTA tap and opens the
            // nudge's target screen.
            close.setOnClickListener(NudgeButtonListener(policy,nudge, this,0))
            cta.setOnClickListener(NudgeButtonListener(policy,nudge, this,1))


            val cta2 = view.findViewById<Button>(R.id.nudge_sheet_btn_cta2)
            // The second button is set up only for AppDeleted. For other nudges it keeps the
            // visibility from the layout.
            if (nudge is NudgeItem.AppDeleted) {
                cta2.visibility = View.VISIBLE
                cta2.text = requireContext().getString(R.string.SBUA1363)
                cta2.setOnClickListener(ActionClickListener(nudge, this, 21))
            }


        }

    }

}
