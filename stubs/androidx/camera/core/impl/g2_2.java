/*
 * Stand-in for CameraX's internal LiveData observer adapter (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

import androidx.lifecycle.Observer;

public abstract class g2_2 implements Observer<Object> {
    public final java.util.concurrent.atomic.AtomicBoolean a = new java.util.concurrent.atomic.AtomicBoolean(true);
    public Observable.Observer<Object> b;
}
