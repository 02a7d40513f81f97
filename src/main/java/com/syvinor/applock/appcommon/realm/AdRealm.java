/*
 * Holds one ad list entry as a Realm record keyed by adListNo, with its code sequence, ad number,
 * type and type order as plain ints. Public getters and chaining setters go through the realmGet$
 * and realmSet$ accessors required by m5_2. In an unmanaged object those accessors just read and
 * write the fields, while a Realm-managed proxy subclass can route them to the database.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.m5_2;

public class AdRealm extends RealmObject implements m5_2 {
    private int codeSeq;
    private int adNo;
    private int adType;
    private int adTypeOrder;
    /**
     * Realm keeps adListNo unique among AdRealm records; every other field may repeat.
     */
    @PrimaryKey
    private int adListNo;

    /**
     * Realm calls this no-argument constructor; when the instance is a proxy, it first attaches
     * its Realm context so later accessor calls work.
     */
    public AdRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getCodeSeq() {
        return realmGet$codeSeq();
    }

    public int getAdNo() {
        return realmGet$adNo();
    }

    public int getAdType() {
        return realmGet$adType();
    }

    public int getAdTypeOrder() {
        return realmGet$adTypeOrder();
    }

    public int getAdListNo() {
        return realmGet$adListNo();
    }

    /**
     * Returns this so setters chain, for example new AdRealm().setAdListNo(5).setAdType(2).
     */
    public AdRealm setCodeSeq(int codeSeq) {
        realmSet$codeSeq(codeSeq);
        return this;
    }

    public AdRealm setAdNo(int adNo) {
        realmSet$adNo(adNo);
        return this;
    }

    public AdRealm setAdType(int adType) {
        realmSet$adType(adType);
        return this;
    }

    public AdRealm setAdTypeOrder(int adTypeOrder) {
        realmSet$adTypeOrder(adTypeOrder);
        return this;
    }

    public AdRealm setAdListNo(int adListNo) {
        realmSet$adListNo(adListNo);
        return this;
    }

    @Override
    public int realmGet$codeSeq() {
        return codeSeq;
    }

    @Override
    public int realmGet$adNo() {
        return adNo;
    }

    @Override
    public int realmGet$adType() {
        return adType;
    }

    @Override
    public int realmGet$adTypeOrder() {
        return adTypeOrder;
    }

    @Override
    public int realmGet$adListNo() {
        return adListNo;
    }

    @Override
    public void realmSet$codeSeq(int codeSeq) {
        this.codeSeq = codeSeq;
    }

    @Override
    public void realmSet$adNo(int adNo) {
        this.adNo = adNo;
    }

    @Override
    public void realmSet$adType(int adType) {
        this.adType = adType;
    }

    @Override
    public void realmSet$adTypeOrder(int adTypeOrder) {
        this.adTypeOrder = adTypeOrder;
    }

    @Override
    public void realmSet$adListNo(int adListNo) {
        this.adListNo = adListNo;
    }
}
