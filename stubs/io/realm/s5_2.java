/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for BlockedAppRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface s5_2 {
    String realmGet$appName();
    String realmGet$appPackage();
    boolean realmGet$blockedOn();

    void realmSet$appName(String appName);
    void realmSet$appPackage(String appPackage);
    void realmSet$blockedOn(boolean blockedOn);
}
