package com.syvinor.applock.business.lock;

public enum ConstLockScreen$LOCK_TYPE {
    none(0),
    fingerprint(1),
    pattern(2),
    pin(3),
    password(4);

    /**
     * Fixed integer codes, 0 for none up to 4 for password.
     */
    public final int NUM;
    ConstLockScreen$LOCK_TYPE(int num) {
        this.NUM = num;
    }
}
