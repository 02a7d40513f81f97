package app.clean

import android.graphics.drawable.Drawable

/** One installed app in the cleanup lists: its package, name and icon. */
class CleanAppItem(
    @JvmField val packageName: String,
    @JvmField val appName: String,
    @JvmField val icon: Drawable?,
)
