/*
 * Stand-in for v0.e_2, an obfuscated library wrapper whose library is not in the build: it keeps the
 * value it wraps.
 */
package v0;

import i0.d0_2;

public class e_2 {
    public final d0_2 value;

    public e_2(d0_2 value) {
        this.value = value;
    }
}
