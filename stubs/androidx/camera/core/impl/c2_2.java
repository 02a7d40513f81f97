/*
 * Stand-in for androidx.camera.core.impl.c2_2, an internal class of CameraX (this obfuscated name is not in the served CameraX).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package androidx.camera.core.impl;

public class c2_2 {
    public void onImageAvailable(Object imageReader) {
    }
}
