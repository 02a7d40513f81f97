/*
 * Exposes the debug and trace level checks of c_2 as extension functions.
 */
package logging

import p10.c_2

fun c_2.isDebugEnabled(): Boolean = isDebugEnabled()

fun c_2.isTraceEnabled(): Boolean = isTraceEnabled()
