/*
 * Stand-in for com.vungle.ads.internal.util.n_2, an internal class of the Vungle SDK (the SDK is not
 * served by Maven Central): it opens a plain object stream over a byte stream.
 */
package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class n_2 {
    public static ObjectInputStream a(InputStream stream) throws IOException {
        return new ObjectInputStream(stream);
    }
}
