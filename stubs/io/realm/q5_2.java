/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for BlockTimeRangeRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface q5_2 {
    String realmGet$id();
    int realmGet$startMinuteOfDay();
    int realmGet$endMinuteOfDay();

    void realmSet$id(String id);
    void realmSet$startMinuteOfDay(int startMinuteOfDay);
    void realmSet$endMinuteOfDay(int endMinuteOfDay);
}
