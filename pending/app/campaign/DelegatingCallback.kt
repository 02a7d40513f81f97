package app.campaign

import app.biometric.OnNodeTouchListener
import patternlock.PatternLockPage

/** Node-touch callback of the lock-screen pattern page; kind 10 counts each touched node. */
class DelegatingCallback(private val target: Any, private val kind: Int) : OnNodeTouchListener {
    override fun onNodeTouched(pointId: Int) {
        if (kind == 10) {
            (target as PatternLockPage).attemptCount++
        }
    }
}
