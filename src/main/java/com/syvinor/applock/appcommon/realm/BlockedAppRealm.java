/*
 * Records whether one app, keyed by its package name, is blocked, along with a display name.
 * Getters and chaining setters pass through the realmGet$/realmSet$ methods from s5_2 so that a
 * managed proxy can serve them from the database.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.s5_2;

public class BlockedAppRealm extends RealmObject implements s5_2 {
    private String appName;
    /**
     * The package name is the primary key, so each app has at most one record; turning blocking on
     * or off means updating blockedOn on that record rather than adding another.
     */
    @PrimaryKey
    private String appPackage;
    private boolean blockedOn;

    public BlockedAppRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAppName() {
        return realmGet$appName();
    }

    public String getAppPackage() {
        return realmGet$appPackage();
    }

    /**
     * A fresh unmanaged instance reports false, the boolean default.
     */
    public boolean isBlockedOn()  {
        return realmGet$blockedOn();
    }

    public BlockedAppRealm setAppName(String appName) {
        realmSet$appName(appName);
        return this;
    }

    public BlockedAppRealm setAppPackage(String appPackage) {
        realmSet$appPackage(appPackage);
        return this;
    }

    public BlockedAppRealm setBlockedOn(boolean blockedOn) {
        realmSet$blockedOn(blockedOn);
        return this;
    }

    @Override
    public String realmGet$appName() {
        return appName;
    }

    @Override
    public String realmGet$appPackage() {
        return appPackage;
    }

    @Override
    public boolean realmGet$blockedOn() {
        return blockedOn;
    }

    @Override
    public void realmSet$appName(String appName) {
        this.appName = appName;
    }

    @Override
    public void realmSet$appPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    @Override
    public void realmSet$blockedOn(boolean blockedOn) {
        this.blockedOn = blockedOn;
    }
}
