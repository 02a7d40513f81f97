/*
 * Stand-in for Compose's semantics configuration (Compose is not on the build's class path).
 */
package androidx.compose.ui.semantics;

import java.util.HashMap;
import java.util.Map;

public class SemanticsConfiguration {

    private final Map<SemanticsPropertyKey<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(SemanticsPropertyKey<T> key) {
        if (!values.containsKey(key)) {
            throw new IllegalStateException("Key not present: " + key.name);
        }
        return (T) values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T find(SemanticsPropertyKey<T> key) {
        return (T) values.get(key);
    }
}
