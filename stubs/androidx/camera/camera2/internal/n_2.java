/*
 * Stand-in for a camera2 internal request queue (not part of CameraX's public API). Queued requests are handed on in one batch.
 */
package androidx.camera.camera2.internal;

import java.util.ArrayList;
import java.util.List;

public class n_2 {

    public final Object a = new Object();
    public final List<Object> b = new ArrayList<>();
    public Object k;

    /** Hands the queued requests on. */
    public void d(List<Object> requests) {
    }
}
