/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for BlockEventRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface o5_2 {
    String realmGet$id();
    String realmGet$appPackage();
    long realmGet$timestamp();

    void realmSet$id(String id);
    void realmSet$appPackage(String appPackage);
    void realmSet$timestamp(long timestamp);
}
