/*
 * Realm record for one user app, keyed by package name, holding its display name, popup and
 * disguise flags, and two order values. Each setter returns the record itself, so calls can be
 * chained.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserAppRealm extends RealmObject {

    private String appName;
    @PrimaryKey
    private String appPackage;
    private boolean popupOn;
    private boolean disguiseOn;
    /**
     * Both order values start at 100 until a setter changes them.
     */
    private int messageOrder = 100;
    private int snsOrder = 100;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getMessageOrder() {
        return this.messageOrder;
    }

    public int getSnsOrder() {
        return this.snsOrder;
    }

    public boolean isDisguiseOn() {
        return this.disguiseOn;
    }

    public boolean isPopupOn() {
        return this.popupOn;
    }

    public UserAppRealm setAppName(String str) {
        this.appName = str;
        return this;
    }

    public UserAppRealm setAppPackage(String str) {
        this.appPackage = str;
        return this;
    }

    public UserAppRealm setDisguiseOn(boolean z) {
        this.disguiseOn = z;
        return this;
    }

    public UserAppRealm setMessageOrder(int i) {
        this.messageOrder = i;
        return this;
    }

    public UserAppRealm setPopupOn(boolean z) {
        this.popupOn = z;
        // Switching popup off also switches disguise off, though setDisguiseOn can still turn
        // disguise on by itself afterwards.
        if (!z) {
            setDisguiseOn(false);
        }
        return this;
    }

    public UserAppRealm setSnsOrder(int i) {
        this.snsOrder = i;
        return this;
    }
}
