/*
 * Stand-in for a camera2 internal session-configure callback (not part of CameraX's public API).
 */
package androidx.camera.camera2.internal;

public interface f_2 {
    void onConfigureAvailable();
}
