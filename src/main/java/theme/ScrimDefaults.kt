package theme

/** Scrim defaults of the drawer. */
object ScrimDefaults {
    /** The scrim's alpha when the drawer is fully open. */
    const val maxAlpha = 0x99
}
