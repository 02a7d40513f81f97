package lockscreen

/**
 * Runs the lock screen's inset relayout after the current layout pass; kind is 0 when posted on
 * API 30 and up, 1 on older releases.
 */
class RelayoutRunnable(val relayout: () -> Unit, val kind: Int) : Runnable {
    override fun run() {
        relayout()
    }
}
