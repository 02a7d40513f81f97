/*
 * Stand-in for androidx.camera.core.impl.c2_2, an internal class of CameraX (this obfuscated name is not in the served CameraX).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package androidx.camera.core.impl;

public class c2_2 {
    public void onImageAvailable(Object imageReader) {
    }
}
