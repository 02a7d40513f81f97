/*
 * Holds process-wide static SDK settings: running platform, debug flag, test device id, AppLovin
 * key and version string. It also resolves a user identifier. getADID returns the Google
 * advertising ID when it is available and allowed. Otherwise it returns a UUID kept in shared
 * preferences, and it records in isGetAdid whether the real ID was used.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.SPUtil;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class Common {

    public static final String LOG_NAME = "Bidmad";
    private static final String API_VERSION = "3.28.4"+"-androidx";
    private static ADS.PLATFORM runningPlatform = ADS.PLATFORM.Android;
    private static boolean DEBUG = false;
    private static String GG_TEST_DEVICEID = "";
    private static String APPLOVIN_SDK_KEY = "";
    /**
     * Starts as "Y", and each fallback in getADID sets it to "N". Nothing in this class sets it
     * back to "Y".
     */
    private static String isGetAdid = "Y";

    public static void setRunningPlatform(ADS.PLATFORM platform) {
        runningPlatform = platform;
    }

    /**
     * Matches the code against each platform's getNumber(). An unmatched code leaves the current
     * platform unchanged.
     */
    public static void setRunningPlatform(int platform) {
        if (ADS.PLATFORM.Android.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Android;
        } else if (ADS.PLATFORM.Flutter.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Flutter;
        } else if (ADS.PLATFORM.ReactNative.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.ReactNative;
        } else if (ADS.PLATFORM.Unity.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Unity;
        } else if (ADS.PLATFORM.Unreal.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Unreal;
        } else if (ADS.PLATFORM.Cocos2dx.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Cocos2dx;
        }
    }

    public static String getADID(Context mContext) {
        String id = null;
        try {
            // The UUID is fetched, or created, before the advertising-ID lookup, so it is ready as
            // the fallback for every early return and exception below.
            id = getUUID(mContext);
            // getAdvertisingIdInfo is a blocking Play services call that is rejected on the main
            // thread. Such a failure lands in a catch below and falls back to the UUID.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            // Limited ad tracking, a null ID, or GDPR consent status NO each returns the UUID
            // instead of the advertising ID.
            if(adInfo.isLimitAdTrackingEnabled()) {
                isGetAdid = "N";
                return id;
            }

            String adId = adInfo.getId();
            if (adId == null) {
                isGetAdid = "N";
                return id;
            }

            Consent consent = new Consent(mContext);
            if (Consent.GDPRConsentStatus.NO == consent.getGdprConsent()) {
                isGetAdid = "N";
                return id;
            }
            return adId;
        } catch (IOException e) {
            isGetAdid = "N";
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            isGetAdid = "N";
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            isGetAdid = "N";
            e.printStackTrace();
        } catch (Exception e) {
            isGetAdid = "N";
            e.printStackTrace();
        }

        return id;
    }

    public static String getApplovinSDKKey() {
        return APPLOVIN_SDK_KEY;
    }

    public static String getGgTestDeviceid() {
        return GG_TEST_DEVICEID;
    }

    public static ADS.PLATFORM getRunningPlatform() {
        return runningPlatform;
    }

    public static String getSDKVersion() {
        return API_VERSION;
    }

    public static String getUUID(Context context) {
        SPUtil spUtil = new SPUtil(context);
        // "None" is the sentinel for "not stored yet". The first call saves a random UUID under
        // "BidmadUUID", and later calls return that same value.
        String uuid = spUtil.getData("BidmadUUID", "None");
        if ("None".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            spUtil.setData("BidmadUUID", uuid);
        }
        return uuid;
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static String isGetAdid() {
        return isGetAdid;
    }

    public static void setApplovinSDKKey(String applovinSDKKey) {
        APPLOVIN_SDK_KEY = applovinSDKKey;
    }

    public static void setDebugging(boolean value) {
        DEBUG = value;
    }

    public static void setGgTestDeviceid(String testDeviceid) {
        GG_TEST_DEVICEID = testDeviceid;
    }
}
