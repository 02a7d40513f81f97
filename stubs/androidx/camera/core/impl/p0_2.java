/*
 * Stand-in for CameraX's internal camera repository (not part of CameraX's public API): a is its lock, e the pending deinit completer.
 */
package androidx.camera.core.impl;

public class p0_2 {
    public final Object a = new Object();
    public final java.util.Set<Object> c = new java.util.HashSet<>();
    public androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> e;
    public Object d;
}
