/*
 * Pairs a package name with an int lock type as a Realm record, using chaining setters over the
 * realmGet$/realmSet$ methods from u5_2.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u5_2;

public class DefaultLockRealm extends RealmObject implements u5_2 {
    private String package_name;
    private int lock_type;

    public DefaultLockRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPackage_name() {
        return realmGet$package_name();
    }

    public int getLock_type() {
        return realmGet$lock_type();
    }

    public DefaultLockRealm setPackage_name(String package_name) {
        realmSet$package_name(package_name);
        return this;
    }

    /**
     * Any int is accepted; no set of lock types is checked here.
     */
    public DefaultLockRealm setLock_type(int lock_type) {
        realmSet$lock_type(lock_type);
        return this;
    }

    @Override
    public String realmGet$package_name() {
        return package_name;
    }

    @Override
    public int realmGet$lock_type() {
        return lock_type;
    }

    @Override
    public void realmSet$package_name(String package_name) {
        this.package_name = package_name;
    }

    @Override
    public void realmSet$lock_type(int lock_type) {
        this.lock_type = lock_type;
    }
}
