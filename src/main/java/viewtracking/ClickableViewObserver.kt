package viewtracking

import android.app.Activity
import java.lang.ref.WeakReference

/** Watches one activity's views for clicks, without keeping the activity alive. */
class ClickableViewObserver(activity: Activity) {
    @JvmField
    val activityReference = WeakReference(activity)
}
