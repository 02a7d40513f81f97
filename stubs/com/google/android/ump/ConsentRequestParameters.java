/*
 * Stand-in for UMP's com.google.android.ump.ConsentRequestParameters (no Maven Central package
 * serves UMP). The app builds it with no options.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
