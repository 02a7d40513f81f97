/*
 * Stand-in for CameraX's internal instance state (private in CameraX): the executor its initialization runs on.
 */
package androidx.camera.core;

import java.util.concurrent.Executor;

public class CameraXCompat {

    public final Executor d;

    public CameraXCompat(Executor d) {
        this.d = d;
    }
}
