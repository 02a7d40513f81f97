/*
 * Lock methods, each with a fixed numeric code in NUM from 0 to 4.
 */
package app.lock.applist;

public enum LockType {
    none(0),
    fingerprint(1),
    pattern(2),
    pin(3),
    password(4)
    ;
    public final int NUM;
    LockType(int no) {
        this.NUM = no;
    }
}
