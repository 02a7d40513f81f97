/*
 * Holds one house ad entry as a Realm record: an int key, a platform code and ad number, display
 * text, and several URLs for the page, video, deep link and icon. Values arrive through chaining
 * setters and are read back through plain getters; both sides delegate to the realmGet$/realmSet$
 * methods that w5_2 requires. On an unmanaged instance those accessors only read and write the
 * private fields, so a record built here holds nothing persistent until it is handed to Realm. A
 * managed proxy can override the same accessors to reach the stored row.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.w5_2;

public class FamilyAppsRealm extends RealmObject implements w5_2 {
    /**
     * Realm will not hold two records with the same adHouseNo, so writing a second one for a
     * number means replacing or updating the first.
     */
    @PrimaryKey
    private int adHouseNo;          // 하우스광고번호
    private int codeSeq;            // 플랫폼코드
    /**
     * The display style is a free string; no allowed values are checked here.
     */
    private String adHouseStyle;    // 하우스광고노출형태
    private String title;           // 하우스광고타이틀
    private String body;            // 하우스광고내용
    /**
     * All URL fields are stored as plain strings without parsing or validation, and each is null
     * on a fresh instance.
     */
    private String mainUrl;         // 플랫폼별 광고타겟 URL
    private String videoUrl;        // 동영상경로
    private String clickUrl;        // 플랫폼별 광고타겟 Deep Link URL
    private String callToAction;    // 설치 버튼이름
    private String iconUrl;         // 하우스광고 아이콘 이미지
    /**
     * adNo is a separate int from the primary key adHouseNo and is not required to be unique.
     */
    private int adNo;               // 광고번호

    /**
     * Realm needs this no-argument constructor; on a proxy it first injects the object context so
     * the overridden accessors can reach the stored row.
     */
    public FamilyAppsRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /** =================================================================================
     *  getter
     *  ================================================================================= */
    public int getAdHouseNo() {
        return realmGet$adHouseNo();
    }

    /**
     * Getters read through realmGet$ rather than the field so a managed proxy returns stored
     * values, not the fields of this bare instance.
     */
    public int getCodeSeq() {
        return realmGet$codeSeq();
    }

    public String getAdHouseStyle() {
        return realmGet$adHouseStyle();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getBody() {
        return realmGet$body();
    }

    public String getMainUrl() {
        return realmGet$mainUrl();
    }

    public String getVideoUrl() {
        return realmGet$videoUrl();
    }

    public String getClickUrl() {
        return realmGet$clickUrl();
    }

    public String getCallToAction() {
        return realmGet$callToAction();
    }

    public String getIconUrl() {
        return realmGet$iconUrl();
    }

    public int getAdNo() {
        return realmGet$adNo();
    }

    /** =================================================================================
     *  setter
     *  ================================================================================= */
    public FamilyAppsRealm setAdHouseNo(int adHouseNo) {
        realmSet$adHouseNo(adHouseNo);
        return this;
    }

    public FamilyAppsRealm setCodeSeq(int codeSeq) {
        realmSet$codeSeq(codeSeq);
        return this;
    }

    public FamilyAppsRealm setAdHouseStyle(String adHouseStyle) {
        realmSet$adHouseStyle(adHouseStyle);
        return this;
    }

    public FamilyAppsRealm setTitle(String title) {
        realmSet$title(title);
        return this;
    }

    public FamilyAppsRealm setBody(String body) {
        realmSet$body(body);
        return this;
    }

    public FamilyAppsRealm setMainUrl(String mainUrl) {
        realmSet$mainUrl(mainUrl);
        return this;
    }

    public FamilyAppsRealm setVideoUrl(String videoUrl) {
        realmSet$videoUrl(videoUrl);
        return this;
    }

    public FamilyAppsRealm setClickUrl(String clickUrl) {
        realmSet$clickUrl(clickUrl);
        return this;
    }

    public FamilyAppsRealm setCallToAction(String callToAction) {
        realmSet$callToAction(callToAction);
        return this;
    }

    public FamilyAppsRealm setIconUrl(String iconUrl) {
        realmSet$iconUrl(iconUrl);
        return this;
    }

    /**
     * Returns this like every setter here, so a record can be built in one expression, for example
     * new FamilyAppsRealm().setAdHouseNo(7).setTitle(t).setAdNo(3).
     */
    public FamilyAppsRealm setAdNo(int adNo) {
        realmSet$adNo(adNo);
        return this;
    }

    /** =================================================================================
     *  Realm : getter
     *  ================================================================================= */
    @Override
    public int realmGet$adHouseNo() {
        // On an unmanaged instance this returns the field directly, which is 0 until a key is set.
        return adHouseNo;
    }
    @Override
    public int realmGet$codeSeq() {
        return codeSeq;
    }
    @Override
    public String realmGet$adHouseStyle() {
        return adHouseStyle;
    }
    @Override
    public String realmGet$title() {
        return title;
    }
    @Override
    public String realmGet$body() {
        return body;
    }
    @Override
    public String realmGet$mainUrl() {
        return mainUrl;
    }
    @Override
    public String realmGet$videoUrl() {
        return videoUrl;
    }
    @Override
    public String realmGet$clickUrl() {
        return clickUrl;
    }
    @Override
    public String realmGet$callToAction() {
        return callToAction;
    }
    @Override
    public String realmGet$iconUrl() {
        return iconUrl;
    }
    @Override
    public int realmGet$adNo() {
        return adNo;
    }


    /** =================================================================================
     *  Realm : setter
     *  ================================================================================= */
    @Override
    public void realmSet$adHouseNo(int adHouseNo) {
        // Writes only the field; storing the value in the database is left to a managed proxy's
        // version of this method.
        this.adHouseNo = adHouseNo;
    }

    @Override
    public void realmSet$codeSeq(int codeSeq) {
        this.codeSeq = codeSeq;
    }

    @Override
    public void realmSet$adHouseStyle(String adHouseStyle) {
        this.adHouseStyle = adHouseStyle;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$mainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    @Override
    public void realmSet$videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void realmSet$clickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public void realmSet$callToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    @Override
    public void realmSet$iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void realmSet$adNo(int adNo) {
        this.adNo = adNo;
    }

}
