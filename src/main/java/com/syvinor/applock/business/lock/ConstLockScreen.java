/*
 * Numeric codes for each lock kind, from none (0) to password (4).
 */
package com.syvinor.applock.business.lock;

public final class ConstLockScreen {
public enum LOCK_TYPE {
    none(0),
    fingerprint(1),
    pattern(2),
    pin(3),
    password(4);

    public final int NUM;
    LOCK_TYPE(int num) {
        this.NUM = num;
    }
}
}
