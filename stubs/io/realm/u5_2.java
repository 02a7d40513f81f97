/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for DefaultLockRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface u5_2 {
    String realmGet$package_name();
    int realmGet$lock_type();

    void realmSet$package_name(String package_name);
    void realmSet$lock_type(int lock_type);
}
