package fade

import android.view.View

/** A view faded in or out by an animator. */
class FadeTransition(val view: View)
