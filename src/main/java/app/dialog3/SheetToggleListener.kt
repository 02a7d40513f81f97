/*
 * Handles a row's switch being turned on in a LockedSuccessSheet. It logs the item and the sheet's
 * variant, then either drops the item and slides its row out, or turns the switch back off when
 * canToggle refuses.
 */
package app.dialog3

import android.view.View
import android.widget.CompoundButton
import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger

class SheetToggleListener(
    private val sheet: LockedSuccessSheet,
    private val item: String,
    private val canToggle: () -> Boolean,
    private val view: View
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, on: Boolean) {
        // Turning the switch off, including the revert below, comes back here and stops, so it is
        // neither logged nor looped.
        if (!on) return
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.v1_locked_success_sheet_toggle.name,
                mapOf(
                    "variant" to (sheet.arguments?.getString("variant") ?: "onboarding"),
                    "item" to item
                )
            )
        )
        if (canToggle()) {
            sheet.itemViews.remove(item)
            sheet.slideOutRow(view)
        } else {
            button.isChecked = false
        }
    }
}
