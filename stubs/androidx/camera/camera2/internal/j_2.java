/*
 * Stand-in for CameraX camera2's internal camera state (not part of CameraX's public API).
 */
package androidx.camera.camera2.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class j_2 {

    public static final class AttachState {
        private final Set<String> attached = new HashSet<>();

        public boolean isUseCaseAttached(String key) {
            return attached.contains(key);
        }

        public void setUseCaseInactive(String key) {
            attached.remove(key);
        }
    }

    public static final class Token {
        private int useCount = 1;

        public synchronized void decrementUseCount() {
            useCount--;
        }
    }

    public Object A;
    public final AttachState a = new AttachState();
    public final Token h = new Token();

    /** The attach key of a session. */
    public static String i(Object session) {
        return session.getClass().getName() + session.hashCode();
    }

    public void u(List<?> useCases) {
    }

    public void f(String message, Throwable throwable) {
    }

    public void x() {
    }
}
