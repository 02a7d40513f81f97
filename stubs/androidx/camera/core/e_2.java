/*
 * Stand-in for androidx.camera.core.e_2, an internal class of CameraX (this obfuscated name is not in the served CameraX).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package androidx.camera.core;

public class e_2 {
    public void g() {
    }
}
