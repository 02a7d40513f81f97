/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for SettingRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface e6_2 {
    String realmGet$pkValue();
    boolean realmGet$boolValue();
    int realmGet$intValue();
    long realmGet$longValue();
    float realmGet$floatValue();
    double realmGet$doubleValue();
    String realmGet$strValue();
    byte[] realmGet$byteValue();

    void realmSet$pkValue(String pkValue);
    void realmSet$boolValue(boolean boolValue);
    void realmSet$intValue(int intValue);
    void realmSet$longValue(long longValue);
    void realmSet$floatValue(float floatValue);
    void realmSet$doubleValue(double doubleValue);
    void realmSet$strValue(String strValue);
    void realmSet$byteValue(byte[] byteValue);
}
