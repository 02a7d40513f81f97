/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for AdRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface m5_2 {
    int realmGet$codeSeq();
    int realmGet$adNo();
    int realmGet$adType();
    int realmGet$adTypeOrder();
    int realmGet$adListNo();

    void realmSet$codeSeq(int codeSeq);
    void realmSet$adNo(int adNo);
    void realmSet$adType(int adType);
    void realmSet$adTypeOrder(int adTypeOrder);
    void realmSet$adListNo(int adListNo);
}
