/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for HouseAdRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface y5_2 {
    int realmGet$adType();
    String realmGet$viewType();
    String realmGet$viewUrl();
    String realmGet$rendingUrl();
    Boolean realmGet$isRending();

    void realmSet$adType(int adType);
    void realmSet$viewType(String viewType);
    void realmSet$viewUrl(String viewUrl);
    void realmSet$rendingUrl(String rendingUrl);
    void realmSet$isRending(Boolean rending);
}
