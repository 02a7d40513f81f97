package app.power

/** Told each time the power-saving state may have changed; PowerSaveHelper holds the new state. */
fun interface PowerStateListener {
    fun onStateChanged()
}
