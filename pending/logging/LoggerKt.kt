package logging

import p10.c_2
import p10.e_2

/**
 * Returns a [c_2] instance with a given [name].
 */
fun KtorSimpleLogger(name: String): c_2 = e_2.getLogger(name)
