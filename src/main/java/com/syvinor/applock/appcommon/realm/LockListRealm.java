/*
 * Stores a package name with an int lock type as a Realm record, reached only through the
 * realmGet$/realmSet$ accessors that c6_2 requires.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.c6_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Without a primary key, Realm accepts several records for the same package_name.
 */
public class LockListRealm extends RealmObject implements c6_2 {
    private String package_name;
    private int lock_type;

    public LockListRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$package_name() {
        return package_name;
    }

    @Override
    public void realmSet$package_name(String package_name) {
        this.package_name = package_name;
    }

    @Override
    public int realmGet$lock_type() {
        return lock_type;
    }

    @Override
    public void realmSet$lock_type(int lock_type) {
        this.lock_type = lock_type;
    }
}
