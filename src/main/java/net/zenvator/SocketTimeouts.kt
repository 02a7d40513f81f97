/*
 * Builds a SocketTimeoutException with a message and an optional cause.
 */
package net.zenvator

import java.net.SocketTimeoutException

fun SocketTimeoutException(
    message: String,
    cause: Throwable? = null
): SocketTimeoutException {
    return SocketTimeoutException(message).apply {
        initCause(cause)
    }
}
