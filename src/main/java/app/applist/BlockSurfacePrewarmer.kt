package app.applist

/**
 * Keeps the block screen's rect ad pool filled at the moments a block screen is near: the
 * feature turned on, a blocked app coming up, the block screen shown, the unlock button tapped.
 * AdRectPool itself skips members and refills only an empty pool.
 */
object BlockSurfacePrewarmer {

    /** A block screen is about to show: fill the pool now. */
    fun warmPoolForBlockImminent() {
        AdRectPool.loadAdRect()
    }

    /** The block screen is up outside focus time: queue one refill unless one is pending. */
    fun warmPoolIfNeeded() {
        AdRectPool.scheduleReplenishPool()
    }

    /** Blocking was just turned on: the first block screen finds the pool filled. */
    fun warmPoolOnFeatureReady() {
        AdRectPool.scheduleReplenishPool()
    }

    /** The unlock ad is about to take the pooled ad: refill for the next block screen. */
    fun warmPoolOnUnlockTap() {
        AdRectPool.scheduleReplenishPool(2000L)
    }
}
