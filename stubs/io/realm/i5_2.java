/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for AdOptionRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface i5_2 {
    int realmGet$ad_no();
    int realmGet$ad_type();
    int realmGet$sts();
    int realmGet$vorder();

    void realmSet$ad_no(int ad_no);
    void realmSet$ad_type(int ad_type);
    void realmSet$sts(int sts);
    void realmSet$vorder(int vorder);
}
