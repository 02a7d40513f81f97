/*
 * Stand-in for CameraX's internal session config (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

public interface o3_2 {
}
