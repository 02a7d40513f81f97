/*
 * Stand-in for com.vungle.ads.internal.util.m_2, an internal interface of the Vungle SDK (the SDK is
 * not served by Maven Central): it opens an object stream over a byte stream.
 */
package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public interface m_2 {
    ObjectInputStream a(InputStream stream) throws IOException;
}
