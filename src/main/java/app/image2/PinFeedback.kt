package app.image2

import android.content.Context
import android.os.Vibrator
import com.syvinor.applock.appbase.storage.AppPreference

/** Haptic feedback of the lock keypads: a short tick per key, a longer buzz on a wrong entry. */
object PinFeedback {
    fun onTouch(context: Context) {
        if (AppPreference.isLockTouchVibrate) vibrate(context, 20L)
    }

    fun onWrong(context: Context) {
        if (AppPreference.isLockWrongVibrate) vibrate(context, 200L)
    }

    @Suppress("DEPRECATION")
    private fun vibrate(context: Context, ms: Long) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(ms)
    }
}
