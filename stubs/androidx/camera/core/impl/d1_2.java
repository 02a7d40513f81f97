/*
 * Stand-in for CameraX's internal config option matcher (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

public interface d1_2 {
    boolean onOptionMatched(c1_2 option);
}
