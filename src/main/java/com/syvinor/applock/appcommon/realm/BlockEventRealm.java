/*
 * Records one block event as a Realm object: a String id as primary key, the package of the app
 * involved and a long timestamp. Getters and chaining setters delegate to the realmGet$ and
 * realmSet$ methods required by o5_2 rather than touching fields directly, so a managed proxy's
 * overrides of those accessors take effect.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.o5_2;

public class BlockEventRealm extends RealmObject implements o5_2 {
    /**
     * The id must be unique among BlockEventRealm records; Realm will not store two with the same
     * value.
     */
    @PrimaryKey
    private String id;
    private String appPackage;
    private long timestamp;

    public BlockEventRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getAppPackage() {
        return realmGet$appPackage();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public BlockEventRealm setId(String id) {
        realmSet$id(id);
        return this;
    }

    public BlockEventRealm setAppPackage(String appPackage) {
        realmSet$appPackage(appPackage);
        return this;
    }

    /**
     * The timestamp is stored exactly as passed; no unit or range check happens here.
     */
    public BlockEventRealm setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
        return this;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$appPackage() {
        return appPackage;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$appPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
