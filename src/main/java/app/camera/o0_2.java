package app.camera;

import java.util.concurrent.ScheduledExecutorService;

/** A still-capture pipeline: its camera control, its scheduler and how long a 3A wait may take. */
public class o0_2 {
    public final CameraController d;
    public final ScheduledExecutorService c;
    public final long g;

    public o0_2(CameraController d, ScheduledExecutorService c, long timeoutNanos) {
        this.d = d;
        this.c = c;
        this.g = timeoutNanos;
    }
}
