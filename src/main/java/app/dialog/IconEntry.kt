/*
 * Pairs an optional icon drawable with a name for display.
 */
package app.dialog

import android.graphics.drawable.Drawable

data class IconEntry(val drawable: Drawable?, val name: String)
