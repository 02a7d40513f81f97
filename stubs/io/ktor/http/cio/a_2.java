/*
 * Stand-in for an obfuscated header holder of Ktor's CIO HTTP parser (io.ktor.http.cio.a_2; the
 * obfuscated class is in no published Ktor artifact). It holds no headers.
 */
package io.ktor.http.cio;

import java.util.Collections;
import java.util.List;

public class a_2 {
    public final Headers a = new Headers();

    public static final class Headers {
        public final int size = 0;

        public List<Integer> offsets() {
            return Collections.emptyList();
        }

        public CharSequence nameAtOffset(int offset) {
            return "";
        }
    }
}
