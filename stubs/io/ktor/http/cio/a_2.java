/*
 * Stand-in for io.ktor.http.cio.a_2, an obfuscated internal of Ktor's HTTP parser (ktor-http-cio is
 * not in the build). It reads nothing and gives Unit.
 */
package io.ktor.http.cio;

public class a_2 {
    public final HttpHeadersMap a = new HttpHeadersMap();

    public Object a_3(int value) {
        return kotlin.Unit.INSTANCE;
    }
}
