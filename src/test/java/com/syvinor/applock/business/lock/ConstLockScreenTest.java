package com.syvinor.applock.business.lock;

import static org.junit.Assert.assertEquals;

import app.lock.security.SecurityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstLockScreenTest {

    @Test
    public void storedLockTypeMeansTheSameLockToBothReaders() {
        // Lockscreen_lockType is written from LOCK_TYPE.NUM and compared against SecurityType.no.
        for (ConstLockScreen.LOCK_TYPE type : ConstLockScreen.LOCK_TYPE.values()) {
            assertEquals(type.name(), SecurityType.Companion.getSparseArray().get(type.NUM).name().toLowerCase());
        }
    }
}
