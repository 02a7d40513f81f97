/*
 * Records one intruder event as a Realm record: a sequence number, the package and app name
 * involved, a long date-time and the path to a photo. Getters and chaining setters delegate to the
 * realmGet$/realmSet$ methods from a6_2; getAttackedNextSeq derives the following sequence number
 * from the stored one.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.a6_2;
import io.realm.internal.RealmObjectProxy;

/**
 * No field is the primary key, so two records can share an attackedSeq; uniqueness of the sequence
 * depends on callers.
 */
public class IntruderInfoRealm extends RealmObject implements a6_2 {

    private int attackedSeq;
    private String attackedPackageName;
    private long attackedDateTime;
    /**
     * Only the path string is stored, not the image itself; nothing here checks that the file
     * exists.
     */
    private String intruderPhotoPath;
    private String attackedAppName;

    public IntruderInfoRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getAttackedSeq() {
        return realmGet$attackedSeq();
    }

    /**
     * Returns the stored sequence plus one without storing it, so calling it twice gives the same
     * value; for attackedSeq 4 it gives 5, and at Integer.MAX_VALUE the int sum wraps to
     * Integer.MIN_VALUE.
     */
    public int getAttackedNextSeq() {
        return realmGet$attackedSeq() + 1;
    }

    public String getAttackedPackageName() {
        return realmGet$attackedPackageName();
    }

    /**
     * The date-time is stored as given; its unit and time zone are set by whoever writes it.
     */
    public long getAttackedDateTime()  {
        return realmGet$attackedDateTime();
    }

    public String getIntruderPhotoPath() {
        return realmGet$intruderPhotoPath();
    }

    public String getAttackedAppName() {
        return realmGet$attackedAppName();
    }

    public IntruderInfoRealm setAttackedSeq(int attackedSeq) {
        realmSet$attackedSeq(attackedSeq);
        return this;
    }

    public IntruderInfoRealm setAttackedPackageName(String attackedPackageName) {
        realmSet$attackedPackageName(attackedPackageName);
        return this;
    }

    public IntruderInfoRealm setAttackedDateTime(long attackedDateTime) {
        realmSet$attackedDateTime(attackedDateTime);
        return this;
    }

    public IntruderInfoRealm setIntruderPhotoPath(String intruderPhotoPath) {
        realmSet$intruderPhotoPath(intruderPhotoPath);
        return this;
    }

    public IntruderInfoRealm setAttackedAppName(String attackedAppName) {
        realmSet$attackedAppName(attackedAppName);
        return this;
    }

    @Override
    public int realmGet$attackedSeq() {
        return attackedSeq;
    }

    @Override
    public String realmGet$attackedPackageName() {
        return attackedPackageName;
    }

    @Override
    public long realmGet$attackedDateTime() {
        return attackedDateTime;
    }

    @Override
    public String realmGet$intruderPhotoPath() {
        return intruderPhotoPath;
    }

    @Override
    public String realmGet$attackedAppName() {
        return attackedAppName;
    }

    @Override
    public void realmSet$attackedSeq(int attackedSeq) {
        this.attackedSeq = attackedSeq;
    }

    @Override
    public void realmSet$attackedPackageName(String attackedPackageName) {
        this.attackedPackageName = attackedPackageName;
    }

    @Override
    public void realmSet$attackedDateTime(long attackedDateTime) {
        this.attackedDateTime = attackedDateTime;
    }

    @Override
    public void realmSet$intruderPhotoPath(String intruderPhotoPath) {
        this.intruderPhotoPath = intruderPhotoPath;
    }

    @Override
    public void realmSet$attackedAppName(String attackedAppName) {
        this.attackedAppName = attackedAppName;
    }
}
