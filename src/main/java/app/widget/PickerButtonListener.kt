/*
 * Handles the picker sheet's two buttons. Kind 0 dismisses the sheet. Any other kind asks the
 * launcher to pin the widget on the current page, or shows a long toast when pinning is
 * unsupported. The sheet is dismissed on every path.
 */
package app.widget

import android.view.View
import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper

class PickerButtonListener(
    private val sheet: WidgetPickerBottomSheet,
    private val kind: Int, // 0 = close, anything else = add
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> sheet.dismiss()
            else -> {
                val ctx = sheet.requireContext()
                // The page-change listener keeps currentPage in step with the visible page, so
                // this picks the widget type being shown.
                val kClass = sheet.widgetTypes[sheet.currentPage]
                when {
                    WidgetPinRequester.isRequestPinSupported(ctx) -> {
                        WidgetPinRequester.requestPin(ctx, kClass)
                        sheet.dismiss()
                    }
                    else -> {
                        Toast.makeText(
                            ctx,
                            SRMapper.instance.getStringValue(ctx, R.string.SBUA1528),
                            Toast.LENGTH_LONG,
                        ).show()
                        sheet.dismiss()
                    }
                }
            }
        }
    }
}
