/*
 * Stand-in for io.realm.i3_2, Realm's instance cache under its obfuscated name (Realm is not in the
 * build; see Realm.java). One cache per Realm file; it hands out the stand-in's instances.
 */
package io.realm;

import io.realm.internal.m0_2;

import java.util.HashMap;
import java.util.Map;

public class i3_2 {
    private static final Map<String, i3_2> CACHES = new HashMap<>();

    public static synchronized i3_2 e(RealmConfiguration configuration, boolean create) {
        String name = configuration.getRealmFileName();
        i3_2 cache = CACHES.get(name);
        if (cache == null && create) {
            cache = new i3_2();
            CACHES.put(name, cache);
        }
        return cache;
    }

    public Realm d(RealmConfiguration configuration, Class<? extends Realm> realmClass, m0_2 versionId) {
        return Realm.getInstance(configuration);
    }
}
