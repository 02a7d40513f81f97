/*
 * Stand-in for Amazon Publisher Services' async result (the APS SDK is not served by Maven Central).
 */
package com.amazon.aps.shared.util;

public class ApsResult<T> {
    public final T value;

    public ApsResult(T value) {
        this.value = value;
    }
}
