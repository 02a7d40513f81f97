/*
 * Realm-stored ad option with four int columns: ad type number, ad number, sts and vorder. Each
 * public getter and setter goes through the realmGet$/realmSet$ accessors, and every setter
 * returns this so calls can be chained. The enum getters turn the stored numbers back into
 * constants through sparse-array lookups.
 */
package com.syvinor.applock.ad;

import io.realm.RealmObject;
import io.realm.i5_2;
import io.realm.internal.RealmObjectProxy;

public class AdOptionRealm extends RealmObject implements i5_2 {

    public AdOptionRealm() {
        // A managed proxy instance gets its Realm context injected here, and a plain instance
        // skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * 1-10: 사각형, 11-20: 라인, 21-30: 네이티브, 31-40: 전면
     */
    public int ad_type;
    /**
     * @see AdTypeEnum
     */
    public AdTypeEnum getAdTypeEnum() {
        // Returns null for a number with no matching AdTypeEnum, such as 14.
        return AdTypeEnum.adTypeSparseArray.get(realmGet$ad_type());
    }

    public int getAd_type() {
        return realmGet$ad_type();
    }

    public AdOptionRealm setAdTypeEnum(AdTypeEnum ate) {
        // Only the constant's number is stored, so a null argument throws NullPointerException.
        realmSet$ad_type(ate.NO);
        return this;
    }
    public AdOptionRealm setAd_type(int ad_type) {
        realmSet$ad_type(ad_type);
        return this;
    }

    public int ad_no;

    /**@see AdEnum*/
    public AdEnum getAdEnum() {
        return AdEnum.Companion.getSparseArray().get(realmGet$ad_no());
    }
    public int getAd_no() {
        return realmGet$ad_no();
    }
    public AdOptionRealm setAdEnum(AdEnum ae) {
        realmSet$ad_no(ae.getNO());
        return this;
    }
    public AdOptionRealm setAd_no(int ad_no) {
        realmSet$ad_no(ad_no);
        return this;
    }

    public int sts;

    public int getSts() {
        return realmGet$sts();
    }
    public AdOptionRealm setSts(int sts) {
        realmSet$sts(sts);
        return this;
    }

    public int vorder;
    public int getVorder() {
        return realmGet$vorder();
    }
    public AdOptionRealm setVorder(int vorder) {
        realmSet$vorder(vorder);
        return this;
    }

    /**
     * For a plain object these accessors read and write the fields directly.
     */
    @Override
    public int realmGet$ad_no() {
        return ad_no;
    }

    @Override
    public int realmGet$ad_type() {
        return ad_type;
    }

    @Override
    public int realmGet$sts() {
        return sts;
    }

    @Override
    public int realmGet$vorder() {
        return vorder;
    }

    @Override
    public void realmSet$ad_no(int ad_no) {
        this.ad_no = ad_no;
    }

    @Override
    public void realmSet$ad_type(int ad_type) {
        this.ad_type = ad_type;
    }

    @Override
    public void realmSet$sts(int sts) {
        this.sts = sts;
    }

    @Override
    public void realmSet$vorder(int vorder) {
        this.vorder = vorder;
    }

}
