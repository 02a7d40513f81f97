/*
 * Stand-in for sd.c_2, the response of Google datatransport's CCT backend under its obfuscated name
 * (the served class keeps it private): the status code, a redirect URL if any, and the next wait.
 */
package sd;

import java.net.URL;

public class c_2 {
    public final int a;
    public final URL b;
    public final long c;

    public c_2(int code, URL redirect, long nextRequestMillis) {
        this.a = code;
        this.b = redirect;
        this.c = nextRequestMillis;
    }
}
