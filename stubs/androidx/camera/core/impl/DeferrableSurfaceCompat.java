/*
 * Stand-in for CameraX's DeferrableSurface state (private in camera-core): its termination future, use count and closed flag.
 */
package androidx.camera.core.impl;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurfaceCompat {

    public static final AtomicInteger l = new AtomicInteger(0);
    public static final AtomicInteger m = new AtomicInteger(0);

    public final Object a_5 = new Object();
    public final ListenableFuture<Void> e;
    public boolean c;
    public int b;

    public DeferrableSurfaceCompat(ListenableFuture<Void> e) {
        this.e = e;
    }

    /** Records the surface counts after a termination. */
    public void a(int totalCount, int usedCount, String message) {
    }
}
