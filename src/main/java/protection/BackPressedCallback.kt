package protection

import androidx.activity.OnBackPressedCallback

/** Consumes the back press, so the lock screen cannot be left without unlocking. */
class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
    }
}
