/*
 * Stand-in for a CameraX internal session config handler (not part of CameraX's public API): b is its camera executor.
 */
package b0;

import java.util.concurrent.Executor;

public class n_2 {

    public final Executor b;

    public n_2(Executor b) {
        this.b = b;
    }
}
