/*
 * Stand-in for a camera2 internal camera-open callback (not part of CameraX's public API).
 */
package androidx.camera.camera2.internal;

public interface e_2 {
    void onOpenAvailable();
}
