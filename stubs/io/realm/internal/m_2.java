/*
 * Stand-in for io.realm.internal.m_2, Realm's cached-instance factory under its obfuscated name
 * (Realm is not in the build; see io/realm/Realm.java).
 */
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public interface m_2 {
    Realm createRealmOrGetFromCache(RealmConfiguration configuration, m0_2 versionId);
}
