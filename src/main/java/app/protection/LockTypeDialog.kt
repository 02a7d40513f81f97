/*
 * Shows a dialog that lists lock types as rows and marks the currently selected one. A tapped row
 * hands its option and the dialog to a click listener along with onConfirm. Each row takes its
 * highlight, radio state, label and icon from its option.
 */
package app.protection

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appcommon.backup.ActionClickListener
import com.syvinor.applock.business.lock.LockTypeOption

internal object LockTypeDialog {

    @JvmStatic
    fun show(
        context: Context,
        selected: LockTypeOption,
        onConfirm: (LockTypeOption) -> Unit
    ) {
        val dialog: Dialog = android.app.Dialog(context)
        dialog.requestWindowFeature(1)
        dialog.setContentView(R.layout.dialog_lock_type_select)

        var window: Window? = dialog.getWindow()
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(-1, -2)
            // Sets 32 dp of horizontal padding converted to pixels, e.g. 64 px at density 2.0.
            window.getDecorView().setPadding((32 * context.getResources().getDisplayMetrics().density).toInt(), 0, (32 * context.getResources().getDisplayMetrics().density).toInt(), 0)
        }

        // The password row exists in the layout but is hidden, so that option is never offered.
        var passwordRow: View? = dialog.findViewById<View>(R.id.dlts_row_password)
        if (passwordRow != null) {
            passwordRow.setVisibility(View.GONE)
        }

        // A LinkedHashMap keeps insertion order, so the five rows are set up in the order listed.
        val rows: MutableMap<LockTypeOption, View> = LinkedHashMap()
        rows[LockTypeOption.Pin4] = dialog.findViewById<View>(R.id.dlts_row_pin4)
        rows[LockTypeOption.Pin6] = dialog.findViewById<View>(R.id.dlts_row_pin6)
        rows[LockTypeOption.Pattern] = dialog.findViewById<View>(R.id.dlts_row_pattern)
        rows[LockTypeOption.Pattern4] = dialog.findViewById<View>(R.id.dlts_row_pattern4)
        rows[LockTypeOption.Pattern5] = dialog.findViewById<View>(R.id.dlts_row_pattern5)

        val it: MutableIterator<MutableMap.MutableEntry<LockTypeOption, View>> = rows.entries.iterator()
        while (it.hasNext()) {
            val entry: MutableMap.MutableEntry<LockTypeOption, View> = it.next()
            val option: LockTypeOption = entry.key
            val row: View = entry.value
            val isSelected = option == selected
            // Resource 0 clears the highlight on every row except the selected option.
            row.setBackgroundResource(if (isSelected) R.drawable.bg_lock_type_option_selected else 0)

            val radio = row.findViewById<AppCompatRadioButton>(R.id.ilto_radio)
            radio.setChecked(isSelected)

            val label = row.findViewById<View>(R.id.ilto_tv_label)
            // The label text is applied through SRMapper from the option's label resource instead
            // of being set directly on the view.
            SRMapper.instance.set(label, option.labelRes)

            val icon = row.findViewById<AppCompatImageView>(R.id.ilto_iv_icon)
            icon.setImageResource(option.iconRes)

            // Each row gets its own listener that carries the dialog, onConfirm and that row's
            // option.
            row.setOnClickListener(ActionClickListener(13, dialog, onConfirm, option))
        }

        dialog.show()
    }
}
