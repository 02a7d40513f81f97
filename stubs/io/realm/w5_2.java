/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). This is the accessor interface Realm
 * generates for FamilyAppsRealm (its *RealmProxyInterface), under the name the model uses.
 */
package io.realm;

public interface w5_2 {
    int realmGet$adHouseNo();
    int realmGet$codeSeq();
    String realmGet$adHouseStyle();
    String realmGet$title();
    String realmGet$body();
    String realmGet$mainUrl();
    String realmGet$videoUrl();
    String realmGet$clickUrl();
    String realmGet$callToAction();
    String realmGet$iconUrl();
    int realmGet$adNo();

    void realmSet$adHouseNo(int adHouseNo);
    void realmSet$codeSeq(int codeSeq);
    void realmSet$adHouseStyle(String adHouseStyle);
    void realmSet$title(String title);
    void realmSet$body(String body);
    void realmSet$mainUrl(String mainUrl);
    void realmSet$videoUrl(String videoUrl);
    void realmSet$clickUrl(String clickUrl);
    void realmSet$callToAction(String callToAction);
    void realmSet$iconUrl(String iconUrl);
    void realmSet$adNo(int adNo);
}
