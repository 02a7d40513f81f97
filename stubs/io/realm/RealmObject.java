/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.RealmObject, the base of
 * the model classes. A managed object is one the store holds; the store reads and writes the
 * subclass's own fields, so this class adds none of its own beyond the transient link to its store.
 */
package io.realm;

public abstract class RealmObject {

    /** The store holding this object, or null while it is unmanaged. */
    transient RealmStore realmStore;

    /** Removes this managed object from its store; needs a write transaction. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException(
                    "Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.remove(this);
    }
}
