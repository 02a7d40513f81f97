/*
 * Stand-in for androidx.camera.core.e_2, an internal class of CameraX (this obfuscated name is not in the served CameraX).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package androidx.camera.core;

public class e_2 {
    public void g() {
    }
}
