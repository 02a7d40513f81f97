/*
 * Stand-in for io.realm.internal.l_2, Realm's instance factory under its obfuscated name (Realm is
 * not in the build; see io/realm/Realm.java).
 */
package io.realm.internal;

import io.realm.Realm;

public interface l_2 {
    Realm createInstance(OsSharedRealm sharedRealm);
}
