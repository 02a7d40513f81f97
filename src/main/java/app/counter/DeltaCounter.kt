/*
 * Mutable Int count that `counter += n` increases by n in place.
 */
package app.counter

data class DeltaCounter(var count: Int = 0) {
    operator fun plusAssign(value: Int) {
        count += value
    }
}
