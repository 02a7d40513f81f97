/*
 * Stand-in for Amazon Publisher Services' async helper (the APS SDK is not served by Maven Central). Results are handed straight to the listener.
 */
package com.amazon.aps.shared.util;

public class ApsAsyncUtil {
    public interface ApsExecutionListener {
        void onExecutionCompleted(ApsResult<?> result, Object value);
    }

    public interface ApsReturnRunnable<T> {
        T run();
    }

    public static void a(ApsExecutionListener listener, ApsResult<?> result, Object value) {
        listener.onExecutionCompleted(result, value);
    }
}
