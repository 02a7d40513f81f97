/*
 * Stand-in for CameraX view's internal capture helper (not part of CameraX's public API).
 */
package androidx.camera.view;

public class a_2 {
}
