/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for IntruderInfoRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface a6_2 {
    int realmGet$attackedSeq();
    String realmGet$attackedPackageName();
    long realmGet$attackedDateTime();
    String realmGet$intruderPhotoPath();
    String realmGet$attackedAppName();

    void realmSet$attackedSeq(int attackedSeq);
    void realmSet$attackedPackageName(String attackedPackageName);
    void realmSet$attackedDateTime(long attackedDateTime);
    void realmSet$intruderPhotoPath(String intruderPhotoPath);
    void realmSet$attackedAppName(String attackedAppName);
}
