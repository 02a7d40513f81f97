/*
 * Stand-in for CameraX's internal instance state (private in CameraX): the executor its initialization runs on and its scheduler thread.
 */
package androidx.camera.core;

import java.util.concurrent.Executor;

public class CameraXCompat {

    public final Executor d;
    public android.os.HandlerThread f;

    public CameraXCompat(Executor d) {
        this.d = d;
    }
}
