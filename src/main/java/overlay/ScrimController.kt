package overlay

import android.graphics.drawable.Drawable

/** The scrim drawn behind an overlay and its current alpha (0 to 1). */
class ScrimController(val scrimDrawable: Drawable) {
    var scrimAlpha = 0f
}
