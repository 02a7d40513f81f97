/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.internal.RealmObjectProxy,
 * the interface of Realm's generated proxy classes. No class implements it here: the store keeps
 * the model objects themselves, so the models' "this instanceof RealmObjectProxy" tests are false.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
