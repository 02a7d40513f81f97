/*
 * Stand-in for a CameraX internal frame info provider (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

public class k0_2 {
}
