/*
 * Stand-in for Ktor's io.ktor.client.plugins.sse.DefaultClientSSESession (server-sent events came
 * in a later Ktor than the build uses). It is a coroutine scope over the event stream [a].
 */
package io.ktor.client.plugins.sse;

import io.ktor.utils.io.ByteReadChannel;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public class DefaultClientSSESession implements CoroutineScope {
    public final ByteReadChannel a;
    private final CoroutineContext coroutineContext;

    public DefaultClientSSESession(ByteReadChannel input, CoroutineContext coroutineContext) {
        this.a = input;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
