/*
 * Collects server endpoints: absolute URLs, %s format templates, and relative paths looked up by
 * key and prefixed with a settable domain. setDomain must run before getUrl, which concatenates
 * the static domain as is. Template arguments must follow placeholder order.
 */
package com.prilatec.sdk.defined;

import java.util.HashMap;
import java.util.Map;

public class ApiUrl {
    private static String domain;
    private static String protocol = "https://";

    public static final      String ADOP_URL = "https://sdkvendor.example";
    public static final      String PRIVACY_URL = "https://sdkproduct.example/privacy_policy.html";
    public static final      String INSIGHT_URL = "https://insight.sdkvendor.example/label";
    public static final      String Nas_Media_Init = "NasMediaInit";
    public static final String JEOMSIN_AD_DATA_URL = "https://api-gateway.example/PROD/ad-data";
    public static final String LOG2_IMP="https://log2.sdkvendor.example/compass/imp?z=%s&a=%s&adver_type=compass";
    public static final String LOG2_RES="https://log2.sdkvendor.example/compass/res?z=%s&a=%s&adver_type=compass";

    public static final      String AUTH_URL = "authUrl";
    public static final      String COMPASS_MS = "compassServing";
    public static final      String ARPM_AREA = "arpmArea";
    public static final      String ARPM_DATA = "arpmData";
    public static final      String SITE_URL = "siteUrl";

    /**
     * Unlike the absolute templates, this one and MOBWITH_URL begin with %s for the host, so the
     * base address is the first argument.
     */
    public static final      String COVI_URL = "%s/vast/vast.covi?type=%s&pcode=%s&category=%s&dty=a&browser=2&adid=%s";

    public static final 	 String MOBWITH_URL = "%s/api/banner/app/%s/v2/%s?zone=%s&adid=%s&output=json&os_type=android&sdkYn=Y&userAdTrackingYn=Y";

    public static final String COUPANG_PASS_URL = "https://commerce-api.sdkvendor-kr.example/ad?adid=%s&subId=%s";

    public static final String ATOMV_IMPV = "https://atomvideolog.sdkvendor.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s" +
            "&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s";

    public static final String DSP_C = "https://dsp.sdkvendor.example/serving/c?u=%s&g=%s&c=%s&cm=%s&ta=%s" +
            "&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&adt=video&rg=%s&r=%s";

    public static final String APPINFO_AC = "https://appinfo.sdkvendor.example/app_collect.php";

    public static final String ORTB_LOG_URL = "https://diffusion.sdkvendor.example/log/%s";
    public static final String ORTB_URL = "https://diffusion.sdkvendor.example/bid/%s";

    /**
     * Double-brace initialization fills an anonymous HashMap subclass; the map stays mutable, so
     * any code can replace a path at runtime. Each path starts with "/" to follow the domain
     * directly.
     */
    public static final Map<String, String> URLs = new HashMap<String, String>() {
        {
            put(AUTH_URL, "/api/bidmadAuthCheck.php?sid=%s&uid=%s&platform=%s");
            put(COMPASS_MS, "/serving/ms4.php?area_idx=%s&id=%s&ct=%s&ai=%s");
            put(ARPM_AREA, "/api/bidmadArpmArea.php?sid=%s");
            put(ARPM_DATA, "/api/bidmadArpmInfo.php?aidx=%s");
            put(SITE_URL, "/api/bidmadPriorityInfo.php?sid=%s");
            put(Nas_Media_Init, "/serving/nasmedia.php?domain=%s");
        }
    };

    public static String getUrl(String key) {
        return protocol + domain + URLs.get(key);
    }

    public static String getDomain() {
        return domain;
    }

    /**
     * Shared static state: the last value set is used by every later getUrl call.
     */
    public static void setDomain(String domain) {
        ApiUrl.domain = domain;
    }
}
