/*
 * Stand-in for CameraX's internal observable result (not part of CameraX's public API): a value or an error.
 */
package androidx.camera.core.impl;

public class h2_2<T> {
    private final T value;
    private final Throwable error;

    public h2_2(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public boolean completedSuccessfully() {
        return error == null;
    }

    public T getValue() {
        return value;
    }

    public Throwable getError() {
        return error;
    }
}
