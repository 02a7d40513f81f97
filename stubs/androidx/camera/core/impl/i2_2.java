/*
 * Stand-in for CameraX's internal LiveData observable (not part of CameraX's public API). It holds the LiveData its observers are attached to.
 */
package androidx.camera.core.impl;

import androidx.lifecycle.MutableLiveData;

public class i2_2 {

    public final MutableLiveData<Object> a = new MutableLiveData<>();
}
