/*
 * Holds fixed lookup data for the ad SDK: enums that pair each platform, ad format, log event,
 * load state, advertising-ID failure, serving mode and full-screen activity class with a string
 * (two of them also with an integer), plus string IDs for ad networks. getNetworkName turns one of
 * those IDs into a display label and falls back to the ID itself. The enum fields are assigned
 * only in their constructors, so the values stay fixed after class loading.
 */
package com.prilatec.sdk.defined;

public class ADS {
    // 대쉬보드 값 :  플랫폼
    public static enum PLATFORM {
         /**
          * Each constant stores its number explicitly (0 to 6 in declaration order), so reordering
          * constants would not change getNumber, unlike ordinal().
          */
         Android("android", 0)
        ,iOS("ios", 1)
        ,Flutter("flutter", 2)
        ,ReactNative("reactnative", 3)
        ,Unity("unity", 4)
        ,Unreal("unreal", 5)
        ,Cocos2dx("cocos2dx", 6)
        ;

        /**
         * getName returns this lowercase value, which differs from the built-in name():
         * Android.getName() is "android" while Android.name() is "Android".
         */
        private String name;
        private int number;

        PLATFORM(String name, int number){
            this.name = name;
            this.number = number;
        }

        public String getName() {return name;}

        public int getNumber() {return number;}
    }

    public static enum ADTYPE {
         /**
          * TYPE_NONE carries code 0 and name "none"; the other codes rise by one in declaration
          * order up to 8 and are stored apart from ordinal().
          */
         TYPE_NONE("none", 0)
        ,TYPE_BANNER("banner", 1)
        ,TYPE_INTERSTITIAL("interstitial", 2)
        ,TYPE_REWARD("reward", 3)
        ,TYPE_NATIVE("native", 4)
        ,TYPE_APPOPEN("appopen", 5)
        ,TYPE_FULLSCREENAD("fullscreenad", 6)
        ,TYPE_SPLASH("splash", 7)
        ,TYPE_CUSTOMRENDEREDAD("customrenderedad", 8)
        ;
        private String name;
        private int code;

        ADTYPE(String name, int code){
            this.name = name;
            this.code = code;
        }

        public int getCode() {return code;}

        public String getName() {return name;}
    }

    public static enum LOGTYPE {
         /**
          * getName gives the lowercase event string, e.g. TYPE_SHOWFAIL gives "showfail" and
          * TYPE_PARSING_ERROR gives "parsing_error".
          */
         TYPE_REQ("req"), TYPE_LOAD("load"), TYPE_NOFILL("nofill"), TYPE_FAIL("fail"), TYPE_NOSHOW("noshow")
        ,TYPE_SHOW("show"), TYPE_SHOWFAIL("showfail"), TYPE_CLICK("click"), TYPE_COMPLETE("complete"), TYPE_SKIP("skip")
        ,TYPE_PARSING_ERROR("parsing_error")
        ;

        private String name;

        private LOGTYPE(String name) {this.name = name;}

        public String getName() {return name;}
    }

    public static enum LOADSTATUS {
         /**
          * Only three states are defined, and nothing in this enum enforces the order in which
          * they are entered.
          */
         IDLE("idle")
        ,LOADING("loading")
        ,LOADED("loaded")
        ;

        private String name;

        private LOADSTATUS(String name) {this.name = name;}

        public String getName() {return name;}
    }

    public static enum ADIDSTATUS {
         /**
          * The first four names match the simple class names of java.io.IOException, the two
          * Google Play services exceptions and java.lang.Exception; GDPR carries a fixed marker
          * string instead of an exception name.
          */
         IO("IOException")
        ,NOTAVAILABLE("GooglePlayServicesNotAvailableException")
        ,REPAIRABLE("GooglePlayServicesRepairableException")
        ,EXCEPTION("Exception")
        ,GDPR("GDPRNOTCONSENT")
        ;

        private String name;

        private ADIDSTATUS(String name) {this.name = name;}

        public String getName() {return name;}
    }
    public static enum COMPASSADTYPE {
         /**
          * Each serving mode maps to a one-letter code: "v" for WARTERFALL and "b" for BIDDING.
          */
         WARTERFALL("v")
        ,BIDDING("b")
        ;

        private String name;

        private COMPASSADTYPE(String name) {this.name = name;}

        public String getName() {return name;}
    }

    public static enum CLASS {
         /**
          * getName returns a fully qualified class name as plain text; nothing here checks that
          * the class exists, so a moved or renamed class needs its string updated here.
          */
         GOOGLE("com.google.android.gms.ads.AdActivity")
        ,ADOP("com.prilatec.sdk.interstitial.InterstitialAdopActivity")
        ,ADOPREWARD("com.prilatec.sdk.reward.atom.RewardAdopActivity")
        ,ADOPREWARDNEW("com.prilatec.sdk.reward.adop.RewardAtomActivity")
        ,ADPIE_I("com.gomfactory.adpie.sdk.InterstitialActivity")
        ,ADPIE_R("com.gomfactory.adpie.sdk.videoads.VideoFullScreenActivity")
        ,UNITY("com.unity3d.services.ads.adunit.AdUnitActivity")
        ,APPLOVIN("com.applovin.sdk.AppLovinWebViewActivity")
        ;

        private String name;

        private CLASS(String name){
            this.name = name;
        }

        public String getName(){return name;}
    }

    // 광고 ID
    public static final String AD_HOUSE = "HOUSE";

    /**
     * These IDs are compared by exact text in getNetworkName's switch, so each must stay distinct:
     * two equal constant values would be duplicate case labels and fail to compile.
     */
    public static final String AD_COUPANG = "d34710de-0e82-11ee-bb90-026864a21938";
    public static final String AD_ALLIANCEINTERNET = "d798f4b6-1e28-11ef-8e98-026864a21938";
    public static final String AD_REVIVE = "509daf26-4cbd-11f0-b6ba-021407ef2d0b";
    public static final String AD_DIRECTAD = "e1d98b1e-21a9-11f1-ac1e-021407ef2d0b";
    public static final String AD_ORTB = "5ad10035-f252-11ef-b6ba-021407ef2d0b";
    public static final String AD_TABOOLA = "20740912-f034-11ef-b6ba-021407ef2d0b";
    public static final String AD_TEST = "testtest-test-test-test-testtesttest";

    public static final String AD_GOOGLE_ADMOB = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    public static final String AD_GOOGLE_ADMOB_OB = "e2678be7-2fbf-11ec-8e02-021baddf8c08";
    public static final String AD_GOOGLE_ADMANAGER = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    public static final String AD_APPLOVIN = "b45c4d16-fa13-11e9-9e1d-02c31b446301";
    public static final String AD_APPLOVIN_MAX = "31534d43-944a-11ec-8e02-021baddf8c08";
    public static final String AD_CRITEO = "b07341be-50ba-4710-975c-af033f0abf51";
    public static final String AD_FYBER = "b0745bea-6069-11eb-8e02-021baddf8c08";
    public static final String AD_PANGLE = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
    public static final String AD_TEADS = "56ad4c2b-c956-11ed-b4f4-026864a21938";
    public static final String AD_VUNGLE = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
    public static final String AD_UNITYADS = "2e88609b-d916-11e9-9e1d-02c31b446301";
    public static final String AD_IRONSOURCE = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    public static final String AD_MOBON = "259737b6-b23d-11e7-8214-02c31b446301";
    public static final String AD_MOBWITH = "5becd78a-55f7-11ef-8e98-026864a21938";
    public static final String AD_COVI = "2057ac18-0841-11eb-8e02-021baddf8c08";
    public static final String AD_ADFIT = "5e0ce4ec-57ec-4dbd-9703-dc330d027c40";
    public static final String AD_ADPIE = "c7923801-a94e-11ea-8e02-021baddf8c08";
    public static final String AD_ADOP = "2d4833cf-330b-11e8-bbc3-02c31b446301";
    public static final String AD_ADOP_REWARD_NEW = "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";
    public static final String AD_PUBMATIC = "ec4a2c71-58c8-11ed-a117-026864a21938";

    /**
     * Resolves an ID with a string switch; a match returns its label, anything else falls through.
     * A null id throws NullPointerException, since switching on a null String does.
     */
    public static String getNetworkName(String id) {
        switch (id) {
            case AD_ADOP :           return "SdkVendor";
            case AD_ADOP_REWARD_NEW: return "SdkVendor REWARD NEW";
            case AD_ADFIT :          return "Adfit";
            case AD_ADPIE :          return "Adpie";
            case AD_APPLOVIN :       return "AppLovin";
            case AD_APPLOVIN_MAX :   return "AppLovin MAX";
            case AD_COUPANG:         return "Coupang";
            case AD_CRITEO :         return "Criteo";
            case AD_GOOGLE_ADMOB:    return "Google AdMob";
            case AD_GOOGLE_ADMANAGER: return "Google Ad Manager";
            case AD_GOOGLE_ADMOB_OB: return "Google AdMob OB";
            case AD_COVI :           return "Covi";
            case AD_FYBER :          return "Fyber";
            case AD_IRONSOURCE :     return "Ironsource";
            case AD_MOBON :          return "Mobon";
            case AD_MOBWITH:         return "Mobwith";
            case AD_ALLIANCEINTERNET:return "AllianceInternet";
            case AD_PANGLE:          return "Pangle";
            case AD_PUBMATIC:        return "PubMatic";
            case AD_UNITYADS :       return "UnityAds";
            case AD_TEADS :          return "Teads";
            case AD_VUNGLE :         return "Vungle";
            case AD_DIRECTAD:        return "DirectAd";
            case AD_REVIVE:          return "Revive";
            case AD_ORTB:            return "ORTB";
            case AD_TABOOLA:         return "Taboola(new)";
            case AD_TEST :           return "Test";
        }
        // Example: AD_HOUSE has no case, so getNetworkName("HOUSE") falls through and returns
        // "HOUSE"; getNetworkName("") returns "none".
        return id.isEmpty() ? "none" : id;
    }
}
