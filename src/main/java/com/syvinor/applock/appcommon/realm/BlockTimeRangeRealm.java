/*
 * Stores one time range as a Realm record keyed by a String id, with start and end held as int
 * minute-of-day values. Getters and chaining setters call the realmGet$/realmSet$ pair from q5_2,
 * which on an unmanaged instance just read or write the field.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.q5_2;

public class BlockTimeRangeRealm extends RealmObject implements q5_2 {
    @PrimaryKey
    private String id;
    /**
     * Neither bound is checked: nothing here keeps the values within a day or keeps start below
     * end, so a range such as start 1320, end 360 is stored as given.
     */
    private int startMinuteOfDay;
    private int endMinuteOfDay;

    public BlockTimeRangeRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public int getStartMinuteOfDay() {
        return realmGet$startMinuteOfDay();
    }

    public int getEndMinuteOfDay() {
        return realmGet$endMinuteOfDay();
    }

    /**
     * Returns this so the id and both bounds can be set in one chained expression.
     */
    public BlockTimeRangeRealm setId(String id) {
        realmSet$id(id);
        return this;
    }

    public BlockTimeRangeRealm setStartMinuteOfDay(int startMinuteOfDay) {
        realmSet$startMinuteOfDay(startMinuteOfDay);
        return this;
    }

    public BlockTimeRangeRealm setEndMinuteOfDay(int endMinuteOfDay) {
        realmSet$endMinuteOfDay(endMinuteOfDay);
        return this;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$startMinuteOfDay() {
        return startMinuteOfDay;
    }

    @Override
    public int realmGet$endMinuteOfDay() {
        return endMinuteOfDay;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$startMinuteOfDay(int startMinuteOfDay) {
        this.startMinuteOfDay = startMinuteOfDay;
    }

    @Override
    public void realmSet$endMinuteOfDay(int endMinuteOfDay) {
        this.endMinuteOfDay = endMinuteOfDay;
    }
}
