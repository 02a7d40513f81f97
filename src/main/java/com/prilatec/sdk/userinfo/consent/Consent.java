/*
 * Keeps the SDK's GDPR consent decision in storage through SPUtil under two keys: gdprConsent, an
 * int where 1 means yes, 0 means no and -1 means unknown, and gdprConsentUseArea, a flag for
 * whether GDPR applies. Readers combine the two into a GDPRConsentStatus, or its number for other
 * platforms. checkIABConsent derives yes or no from the IAB TCF purpose string in the default
 * SharedPreferences.
 */
package com.prilatec.sdk.userinfo.consent;

import android.preference.PreferenceManager;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.userinfo.SPUtil;

public class Consent {
    Context mContext;
    SPUtil spu;

    public Consent(Context context) {
        this.mContext = context;

        spu = new SPUtil(mContext);

    }

    /**
     * Also stores whether GDPR applies; the one-argument constructor leaves that flag as already
     * stored.
     */
    public Consent(Context context, boolean isUseToArea) {
        this.mContext = context;

        spu = new SPUtil(mContext);
        spu.setData("gdprConsentUseArea", isUseToArea);

    }

    public enum GDPRConsentStatus {
        YES(1),
        NO(0),
        UNKWON(-1),
        UNUSE(-2);


        private int typeNum;

        GDPRConsentStatus(int typeNum){
            this.typeNum = typeNum;
        }

        public int getTypeNum() {
            return typeNum;
        }
    }


    public String getPRIVACYURL() {
        String PRIVACY_URL = "https://adnetwork.example/privacy_policy.html";
        return PRIVACY_URL;
    }

    /**
     * True for an explicit YES or NO, so a recorded refusal still counts as obtained.
     */
    public boolean isConsentObtain() {
        Consent.GDPRConsentStatus status = getGdprConsent();
        if (status == GDPRConsentStatus.YES || status == GDPRConsentStatus.NO) {
            return true;
        }
        return false;
    }

    public void setGdprConsent(boolean consent) {

        int checkValue = GDPRConsentStatus.UNKWON.getTypeNum();

        if (consent) {
            checkValue = GDPRConsentStatus.YES.getTypeNum();
        } else {
            checkValue = GDPRConsentStatus.NO.getTypeNum();
        }

        spu.setData("gdprConsent", checkValue);
    }

    /**
     * Example: a stored 1 gives YES and 0 gives NO. Anything else, including the -1 default when
     * unset or after reset, gives UNKWON if gdprConsentUseArea is true and UNUSE otherwise.
     */
    public GDPRConsentStatus getGdprConsent() {
        int consent = spu.getData("gdprConsent", GDPRConsentStatus.UNKWON.getTypeNum());
        boolean isUseToArea = spu.getData("gdprConsentUseArea", false);

        if (consent == GDPRConsentStatus.YES.getTypeNum()) {
            return GDPRConsentStatus.YES;
        } else if (consent == GDPRConsentStatus.NO.getTypeNum()) {
            return GDPRConsentStatus.NO;
        }else {
            if (isUseToArea) {
                return GDPRConsentStatus.UNKWON;
            }else {
                return GDPRConsentStatus.UNUSE;
            }
        }
    }

    /**
     * Makes the same decision as getGdprConsent but returns the number: 1, 0, -1 or -2.
     */
    public int getGdprConsentForOtherPlatform() {
        int consent = spu.getData("gdprConsent", GDPRConsentStatus.UNKWON.getTypeNum());
        boolean isUseToArea = spu.getData("gdprConsentUseArea", false);

        if (consent == GDPRConsentStatus.YES.getTypeNum()) {
            return GDPRConsentStatus.YES.getTypeNum();
        } else if (consent == GDPRConsentStatus.NO.getTypeNum()) {
            return GDPRConsentStatus.NO.getTypeNum();
        }else {
            if (isUseToArea) {
                return GDPRConsentStatus.UNKWON.getTypeNum();
            }else {
                return GDPRConsentStatus.UNUSE.getTypeNum();
            }
        }
    }

    /**
     * Uses the first four purpose flags of IABTCF_PurposeConsents. "1111..." stores YES, while
     * "1101" or any string shorter than four characters stores NO. An empty or absent value leaves
     * the stored consent unchanged.
     */
    public void checkIABConsent() {
        String iabConsent = PreferenceManager.getDefaultSharedPreferences(mContext).getString("IABTCF_PurposeConsents", "");
        if (iabConsent.isEmpty()) {
            LogUtil.write_Log("Consent", "Unable to obtain IAB GDPR consent data.");
            return;
        }

        if (iabConsent.length() < 4) {
            setGdprConsent(false);
            return;
        }

        String checkString = iabConsent.substring(0, 4);
        setGdprConsent(checkString.equals("1111"));
    }

    /**
     * Writes -1 rather than removing the key and keeps gdprConsentUseArea, so getGdprConsent then
     * yields UNKWON or UNUSE according to that flag.
     */
    public void reset() {
        spu.setData("gdprConsent", GDPRConsentStatus.UNKWON.getTypeNum());
    }

    /**
     * The two-argument factories also rewrite the stored area flag; this one passes the Activity's
     * application context.
     */
    private static Consent getInstance(Activity activity, boolean isUseToArea) {
        return new Consent(activity.getApplicationContext(), isUseToArea);
    }

    private static Consent unityInstatnce(Context context, boolean isUseToArea) {
        return new Consent(context, isUseToArea);
    }

    private static Consent unityInstatnce(Context context) {
        return new Consent(context);
    }
}
