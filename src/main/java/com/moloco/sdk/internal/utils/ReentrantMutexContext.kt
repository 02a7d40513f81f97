package com.moloco.sdk.internal.utils

import kotlin.coroutines.CoroutineContext

/**
 * Represents the lock
 */
internal class ReentrantMutexContext(override val key: ReentrantMutexContextKey) : CoroutineContext.Element
