package app.camera;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Closes a session once, on its camera's executor. */
public class SessionCloser {

    public static final class Camera {
        public final Executor executor;

        public Camera(Executor executor) {
            this.executor = executor;
        }
    }

    public static final class Owner {
        public final Camera camera;

        public Owner(Camera camera) {
            this.camera = camera;
        }
    }

    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final Owner owner;

    public SessionCloser(Owner owner) {
        this.owner = owner;
    }
}
