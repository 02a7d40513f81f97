/*
 * Stand-in for CameraX's internal mutable config (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

public class l2_2 extends e1_2 {
    public void insertOption(c1_2 option, Object priority, Object value) {
        values.put(option, value);
        priorities.put(option, priority);
    }
}
