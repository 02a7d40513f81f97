package app.util.order

// --------------------------------- min max ---------------------------------

/**
 * Returns the greater of two values.
 */
fun <T : Comparable<T>> maxOf(a: T, b: T): T {
    // On ties the first argument is returned.
    return if (a >= b) a else b
}

/**
 * Returns the smaller of two values.
 */
fun <T : Comparable<T>> minOf(a: T, b: T): T {
    return if (a <= b) a else b
}

/**
 * Returns the greater of three values.
 */
fun <T : Comparable<T>> maxOf(a: T, b: T, c: T): T {
    // On ties a is preferred over b and c.
    return maxOf(a, maxOf(b, c))
}

/**
 * Returns the smaller of three values.
 */
fun <T : Comparable<T>> minOf(a: T, b: T, c: T): T {
    return minOf(a, minOf(b, c))
}

// --------------------------------- vararg min max ---------------------------------

/**
 * Returns the greatest of [a] and the [other] values.
 */
fun <T : Comparable<T>> maxOf(a: T, vararg other: T): T {
    // With no other values, a is returned unchanged.
    var max = a
    for (e in other) max = maxOf(max, e)
    return max
}

/**
 * Returns the smallest of [a] and the [other] values.
 */
fun <T : Comparable<T>> minOf(a: T, vararg other: T): T {
    var min = a
    for (e in other) min = minOf(min, e)
    return min
}

/**
 * Returns the greatest of [a] and the [other] values.
 */
fun maxOf(a: Byte, vararg other: Byte): Byte {
    var max = a
    // Byte values are widened to Int for Math.max, then narrowed back. The result is one of the
    // inputs, so nothing is lost.
    for (e in other) max = Math.max(max.toInt(), e.toInt()).toByte()
    return max
}

/**
 * Returns the smallest of [a] and the [other] values.
 */
fun minOf(a: Byte, vararg other: Byte): Byte {
    var min = a
    for (e in other) min = Math.min(min.toInt(), e.toInt()).toByte()
    return min
}

/**
 * Returns the greatest of [a] and the [other] values.
 */
fun maxOf(a: Short, vararg other: Short): Short {
    var max = a
    // Short values are widened and narrowed back the same way. The result is always one of the
    // inputs.
    for (e in other) max = Math.max(max.toInt(), e.toInt()).toShort()
    return max
}

/**
 * Returns the smallest of [a] and the [other] values.
 */
fun minOf(a: Short, vararg other: Short): Short {
    var min = a
    for (e in other) min = Math.min(min.toInt(), e.toInt()).toShort()
    return min
}

/**
 * Returns the greatest of [a] and the [other] values.
 */
fun maxOf(a: Int, vararg other: Int): Int {
    var max = a
    for (e in other) max = Math.max(max, e)
    return max
}

/**
 * Returns the smallest of [a] and the [other] values.
 */
fun minOf(a: Int, vararg other: Int): Int {
    var min = a
    for (e in other) min = Math.min(min, e)
    return min
}

/**
 * Returns the greatest of [a] and the [other] values.
 */
fun maxOf(a: Long, vararg other: Long): Long {
    var max = a
    for (e in other) max = Math.max(max, e)
    return max
}

/**
 * Returns the smallest of [a] and the [other] values.
 */
fun minOf(a: Long, vararg other: Long): Long {
    var min = a
    for (e in other) min = Math.min(min, e)
    return min
}

/**
 * Returns the greatest of [a] and the [other] values.
 */
fun maxOf(a: Float, vararg other: Float): Float {
    var max = a
    // Math.max returns NaN if any value is NaN, and treats 0.0 as greater than -0.0.
    for (e in other) max = Math.max(max, e)
    return max
}

/**
 * Returns the smallest of [a] and the [other] values.
 */
fun minOf(a: Float, vararg other: Float): Float {
    var min = a
    // Math.min returns NaN if any value is NaN, and treats -0.0 as smaller than 0.0.
    for (e in other) min = Math.min(min, e)
    return min
}

/**
 * Returns the greatest of [a] and the [other] values.
 */
fun maxOf(a: Double, vararg other: Double): Double {
    var max = a
    for (e in other) max = Math.max(max, e)
    return max
}

/**
 * Returns the smallest of [a] and the [other] values.
 */
fun minOf(a: Double, vararg other: Double): Double {
    var min = a
    for (e in other) min = Math.min(min, e)
    return min
}
