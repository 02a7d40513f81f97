/*
 * Reads country and phone-number details from the TelephonyManager that the given context
 * supplies, through the one enum constant. Each method falls back to an empty string, or to -1 for
 * the SIM state, when the service is missing. Country codes come back upper-cased. getNumber drops
 * plus signs and then the SIM country's first international prefix, which it finds through
 * COUNTRY.
 */
package androidbase.telephone;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidbase.constant.COUNTRY;

import app.log.LogUtil;

import java.util.Locale;

public enum Telephone {
    instance;

    public String getNetworkCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return "";
        try {
            String networkCountryIso = telephonyManager.getNetworkCountryIso();
            // A null ISO value becomes "". Upper-casing with Locale.ROOT gives the same result in
            // every device locale.
            return (null == networkCountryIso)
                    ? "" : networkCountryIso.toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    public String getNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return "";

        // A null number is treated as "" so the prefix checks below still work. These calls are
        // not wrapped in a try, so their exceptions reach the caller.
        String line1Number = telephonyManager.getLine1Number();
        String country = telephonyManager.getSimCountryIso();
        String phoneNumber_prefixed = (null == line1Number) ? "" : line1Number;
        // replace removes every "+" in the number, not only the leading one.
        if (phoneNumber_prefixed.startsWith("+")) phoneNumber_prefixed = phoneNumber_prefixed.replace("+","");
        if (null == country || "".equals(country)) return phoneNumber_prefixed;

        COUNTRY country_ = COUNTRY.COUNTRYCODE_COUNTRY_MAP.get(country.toUpperCase(Locale.ROOT));
        if (null == country_) return phoneNumber_prefixed;

        String intlRegionCode = country_.getFirstInternationalPhone();
        // If the prefix were "49", "+4915112345" would become "15112345". replaceFirst reads the
        // prefix as a regex.
        if (phoneNumber_prefixed.startsWith(intlRegionCode)) return phoneNumber_prefixed.replaceFirst(intlRegionCode, "");

        return phoneNumber_prefixed;
    }

    public String getSimCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return "";
        try {
            // A null ISO value throws on toUpperCase, and the exception is caught here, giving "".
            return telephonyManager.getSimCountryIso().toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    public int getSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // -1 marks a missing service; otherwise the raw TelephonyManager SIM_STATE value is
        // returned.
        if (telephonyManager == null) return -1;
        return telephonyManager.getSimState();
    }
}
