/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for StringResourceRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface k5_2 {
    String realmGet$key();
    String realmGet$language();
    String realmGet$locale();
    String realmGet$val();
    int realmGet$version();

    void realmSet$key(String key);
    void realmSet$language(String language);
    void realmSet$locale(String locale);
    void realmSet$val(String val);
    void realmSet$version(int version);
}
