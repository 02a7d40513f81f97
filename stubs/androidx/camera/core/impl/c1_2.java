/*
 * Stand-in for a CameraX config option as CameraX's obfuscated internals name it (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

public class c1_2 {
    public final String id;

    public c1_2(String id) {
        this.id = id;
    }
}
