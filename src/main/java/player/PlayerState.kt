package player

/** Counts the player operations that were posted but have not run yet. */
class PlayerState {
    @JvmField
    var pendingCount = 0

    val hasPending: Boolean
        get() = pendingCount > 0
}
