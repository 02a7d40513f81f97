/*
 * Stand-in for io.ktor.http.cio.g_2, an obfuscated internal of Ktor's HTTP parser (ktor-http-cio is
 * not in the build). Its state b_2 holds the headers being parsed.
 */
package io.ktor.http.cio;

import kotlinx.coroutines.Deferred;

public class g_2 {
    public static class b_2 {
        public final Deferred<HttpHeadersMap> a;

        public b_2(Deferred<HttpHeadersMap> headers) {
            this.a = headers;
        }
    }
}
