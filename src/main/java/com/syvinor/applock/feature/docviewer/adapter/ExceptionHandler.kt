/*
 * Swallows every exception passed to it, so a coroutine context holding this handler never sends
 * failures on to the default handling.
 */
package com.syvinor.applock.feature.docviewer.adapter

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Render failures are ignored
    }
}
