/*
 * Realm model for one whitelist entry: a junk group number, a package name and an activity name,
 * with chaining setters and plain getters.
 */
package com.syvinor.applock.business.clean.model;

import io.realm.RealmObject;

public class WhiteListRealm extends RealmObject {

    public int junkGroupNo;
    public String packageName;
    public String activityInfoName;

    /**
     * Realm needs a public no-argument constructor to create the instances it manages.
     */
    public WhiteListRealm() {
    }

    public WhiteListRealm (int junkGroupNo, String packageName, String checkShowActivityName) {
        this.junkGroupNo = junkGroupNo;
        this.packageName = packageName;
        this.activityInfoName = checkShowActivityName;
    }

    /**
     * Copies field values through the getters, which also read correctly from a managed Realm
     * object; the new copy itself is unmanaged.
     */
    public WhiteListRealm (WhiteListRealm whiteListRealm) {
        junkGroupNo = whiteListRealm.getJunkGroupNo();
        packageName = whiteListRealm.getPackageName();
        activityInfoName = ((WhiteListRealm)whiteListRealm).getActivityInfoName();
    }


    /**
     * Setters return this so calls can be chained.
     */
    public WhiteListRealm setJunkGroupNo(int groupNo) {
        this.junkGroupNo = groupNo;
        return this;
    }


    public WhiteListRealm setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public WhiteListRealm setActivityInfoName(String activityInfoName) {
        this.activityInfoName = activityInfoName;
        return this;
    }

    public String getActivityInfoName() {
        return activityInfoName;
    }

    public int getJunkGroupNo() {
        return junkGroupNo;
    }

    public String getPackageName() {
        return packageName;
    }

}
