/*
 * Stand-in for an AppLovin SDK internal file cache (the AppLovin SDK's internals are not served). Nothing is cached.
 */
package com.applovin.impl.sdk;

import java.io.File;

public class d_2 {

    public static final class a_2 {
    }

    public static final class c_2 {
    }

    public interface b_2 {
        void a(a_2 event);
    }

    public static void b(d_2 cache, File file, c_2 request, a_2 event) {
    }
}
