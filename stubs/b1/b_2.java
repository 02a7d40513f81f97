/*
 * Stand-in for a CameraX view internal zoom event listener (not part of CameraX's public API).
 */
package b1;

public interface b_2 {
    boolean onZoomEvent(a_2.b_2 zoomEvent);
}
