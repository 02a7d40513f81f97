/*
 * Stand-in for CameraX's internal session error listener (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

public interface j3_2 {
    void onError(o3_2 sessionConfig, SessionConfig.SessionError error);
}
