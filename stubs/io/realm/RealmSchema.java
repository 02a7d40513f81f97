/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.RealmSchema, as far as
 * migrations use it. The model classes carry their fields, so a class's schema is the class itself,
 * found among the stored classes by its simple name.
 */
package io.realm;

public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The schema of a class the store holds rows of, or null when it holds none. */
    public RealmObjectSchema get(String className) {
        Class<?> clazz = store.storedClass(className);
        return clazz == null ? null : new RealmObjectSchema(store, clazz);
    }

    /** A new class has no rows yet, so there is nothing to change in the store. */
    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(store, store.storedClass(className));
    }
}
