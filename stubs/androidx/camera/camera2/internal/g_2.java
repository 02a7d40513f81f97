/*
 * Stand-in for a camera2 internal session close task (not part of CameraX's public API).
 */
package androidx.camera.camera2.internal;

public class g_2 implements Runnable {
    private final Object session;

    public g_2(Object session, int kind) {
        this.session = session;
    }

    @Override
    public void run() {
    }
}
