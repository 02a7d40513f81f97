package com.prilatec.sdk;

/** Reflection technique factor */
public class ReflectionFactor
{
    /**
     * Ad network name - The name of the adapter used during real reflection.
     * Addon (※**Add this name for network only**※)
     * Should comply (do not neglect to comply) with the naming rules of existing classes
     * ------------------------------------------------------
     * How to name ClassNameNetWork constant left
     * [ObhNetworkName + CONSTANT_NAME]
     * ex ) If the NetworkName you want to run is "AdColony"
     * (AdColony-->>ADCOLONY) ---combine---> "ADCOLONY"
     * ......
     * VALUE : Ad network name in standard format
     */
    public enum ClassNameNetwork {
        /**
         * The constant name is VALUE in upper case, while VALUE keeps its own casing. For example,
         * APPLOVINMAX has VALUE "ApplovinMAX".
         */
        ADMOB("AdMob"),
        ADMANAGER("AdManager"),
        APPLOVIN("Applovin"),
        APPLOVINMAX("ApplovinMAX"),
        IRONSOURCE("IronSource"),
        UNITYADS("UnityAds"),
        VUNGLE("Vungle"),
        ADFIT("Adfit"),
        ADOP("Adop"),
        ATOM("Atom"),
        ADPIE("Adpie"),
        FYBER("Fyber"),
        PANGLE("Pangle"),
        PUBMATIC("PubMatic"),
        MOBON("Mobon"),
        COUPANG("Coupang"),
        CRITEO("Criteo"),
        ALLIANCEINTERNET("Allianceinternet"),
        COVI("Covi"),
        MOBWITH("Mobwith"),
        TABOOLA("Taboola"),
        ORTB("ORTB"),
        TEADS("Teads"),
        REVIVE("Revive"),
        DIRECTAD("DirectAd"),
        TEST("Test");

        /**
         * Fixed per constant. It is the string to use whenever the casing of the network name
         * matters.
         */
        public final String VALUE;

        ClassNameNetwork(String super_class_name) {
            VALUE = super_class_name;
        }
    }

    /**
     * Ad type-this is the designated constant used during real reflection.
     * Addon (※**Add this name for network only**※**)
     * Should comply (do not neglect to comply) with the naming rules of existing classes
     * ------------------------------------------------------
     * ------------------------------------------------------
     * Description of each enum name and standard format
     * [ AdColonyInterstitial.java ] - (Interstitial)
     * In this case the enum name is "INTERSTITIAL"
     * [ AmazonAdView.java ] - (AdView)
     * In this case the enum name is "BANNER"
     * ex ) For "InmobiAdView" the NetworkName is "Inmobi"
     * and the enum name is "BANNER"
     */
    public enum AdTypeName {
        /**
         * Here the constant names do not match VALUE, so name() and VALUE are not interchangeable.
         * BANNER.VALUE is "AdView" and NATIVEAD.VALUE is "Native".
         */
        BANNER("AdView"),
        INTERSTITIAL("Interstitial"),
        REWARD("Reward"),
        NATIVEAD("Native"),
        APPOPEN("AppOpen"),
        SPLASH("Splash"),
        CUSTOMRENDEREDAD("CustomRenderedAd");

        public final String VALUE;

        AdTypeName(String adtype_name) {
            VALUE = adtype_name;
        }
    }

    /**
     * Package name path (default) that represents folders
     * This is an enum for defining project path, which is a fixed definition.
     */
    public enum PackageName {
        /**
         * The prefix is "com.prilatec.sdk.adapter" (singular). This is a different package from
         * com.prilatec.sdk.adapters, which holds Adapter.
         */
        NETWORK_ADAPTER("com.prilatec.sdk.adapter");

        public final String VALUE;

        PackageName(String package_name) {
            VALUE = package_name;
        }
    }
}
