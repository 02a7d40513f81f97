package time.clock

import kotlin.time.Instant
import time.convert.toKotlinInstant
import time.source.InstantClock

/**
 * An [InstantClock] that provides time using the system clock.
 *
 * This is just a clock that is driven by [java.time.Instant] from the system API.
 */
public class SystemClock2 : InstantClock {
    /**
     * Reads the wall clock on every call, so values can move backwards if it is reset.
     */
    override fun now(): Instant = java.time.Instant.now().toKotlinInstant()
}
