/*
 * Stand-in for sd.b_2, the request of Google datatransport's CCT backend under its obfuscated name
 * (the served class keeps it private): the URL, the batched request body and the API key.
 */
package sd;

import java.net.URL;

public class b_2 {
    public final URL a;
    public final Object b;
    public final String c;

    public b_2(URL url, Object body, String apiKey) {
        this.a = url;
        this.b = body;
        this.c = apiKey;
    }
}
