/*
 * Stand-in for io.realm.internal.OsSharedRealm (Realm is not in the build; see io/realm/Realm.java):
 * the open store of one configuration.
 */
package io.realm.internal;

import io.realm.RealmConfiguration;

public class OsSharedRealm {
    private final RealmConfiguration configuration;

    public OsSharedRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }
}
