/*
 * Stand-in for CameraX's internal config (not part of CameraX's public API). It keeps each option's value and priority.
 */
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public class e1_2 {

    protected final Map<c1_2, Object> values = new HashMap<>();
    protected final Map<c1_2, Object> priorities = new HashMap<>();

    public Object getOptionPriority(c1_2 option) {
        return priorities.get(option);
    }

    public Object retrieveOption(c1_2 option) {
        return values.get(option);
    }
}
