/*
 * Inverts any comparator by swapping its arguments. reversed() unwraps to the original comparator
 * instead of stacking another layer.
 */
package app.util.order

import java.util.Comparator

internal class ReversedComparator<T>(val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int = comparator.compare(b, a)
    override fun reversed(): Comparator<T> = comparator
}
