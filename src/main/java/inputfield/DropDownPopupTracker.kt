package inputfield

import android.widget.AutoCompleteTextView

/**
 * Follows the drop-down of [autoCompleteView]: [onPopupStateChanged] hears whether it is showing,
 * and [wasPopupShowing] keeps the state last reported.
 */
class DropDownPopupTracker(
    @JvmField val autoCompleteView: AutoCompleteTextView,
    private val onChange: (Boolean) -> Unit,
) {
    @JvmField
    var wasPopupShowing = false

    fun onPopupStateChanged(isShowing: Boolean) {
        if (isShowing != wasPopupShowing) {
            onChange(isShowing)
        }
    }
}
