/*
 * Stand-in for CameraX's internal camera info (not part of CameraX's public API).
 */
package i0;

public class s_2 {
}
