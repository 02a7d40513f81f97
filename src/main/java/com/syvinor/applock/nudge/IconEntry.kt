/*
 * Pairs an app icon, which may be null, with the name shown for it.
 */
package com.syvinor.applock.nudge

import android.graphics.drawable.Drawable

internal data class IconEntry(val drawable: Drawable?, val name: String)
