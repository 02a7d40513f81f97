/*
 * Converts numbers to and from locale-formatted text with java.text.NumberFormat. A static
 * formatter, built by prepare or setNumberFormat from a language/country string, serves every
 * overload that takes no locale. Overloads that take a Context, a locale string or a Locale build
 * a new formatter per call, and fall back to the static one when that argument is null. The
 * pointLimit overloads first cut the value to a number of decimal places with getPointLimit, then
 * format it. Parsing methods swallow failures and return 0 or null instead of throwing.
 */
package app.format;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import app.log.LogUtil;

public class NumberFormatter {

    /**
     * Shared formatter behind the no-locale overloads. It is null until prepare or setNumberFormat
     * runs, and null again after clear, so one of them has to be called first.
     */
    public static NumberFormat numberFormat;

    public static void clear() {
        numberFormat = null;
    }

    // 지정된 소숫점 자리 아래를 버리는 메소드
    public static double getPointLimit(double value, int point) {
        // Truncates with RoundingMode.FLOOR, which moves toward negative infinity. With point 2,
        // 1.239 gives 1.23 but -1.231 gives -1.24. A negative point is treated as 0, which keeps
        // whole numbers only.
        if (point <= 0) point = 0;
        // NaN and infinities have no BigDecimal form, so they are returned unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        // Double.toString builds the BigDecimal from the double's shortest decimal text, "0.29"
        // rather than the exact binary value just below it. That keeps 0.29 at 0.29 instead of
        // truncating to 0.28. The result goes back to double, and the formatter later applies its
        // own fraction-digit limit.
        return new BigDecimal(Double.toString(value)).setScale(point, RoundingMode.FLOOR).doubleValue();
    }

    public static float parseFloat(String value) {
        // A parse failure leaves 0 in place, so it cannot be told apart from a real zero.
        // NumberFormat.parse reads from the start of the string and stops at the first character
        // it cannot use, so "12abc" yields 12.
        float retData = 0;
        try {
            retData = numberFormat.parse(value).floatValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retData;
    }

    public static int parseInteger(String value) {
        // intValue drops any fraction, so "3.9" parsed in an English locale returns 3.
        int retData = 0;
        try {
            retData = numberFormat.parse(value).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retData;
    }

    public static void prepare(String locale) {
        // Keeps an existing formatter, so only the first call after start-up or clear takes
        // effect; setNumberFormat always replaces it.
        if (numberFormat == null) setNumberFormat(locale);
    }

    /**
     * Parses like DateFormatter.prepare: "de-DE" becomes ["de", "DE"]. A string without a country
     * part throws inside the try, and the default locale is used instead.
     */
    public static void setNumberFormat(String locale) {
        String[] localeInfo;
        localeInfo = locale.replaceAll("-", "_").split("_");
        try {
            numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
        } catch (Exception e) {
            numberFormat = NumberFormat.getInstance(Locale.getDefault());
        }
    }

    public static String withFormat(int number) {
        return numberFormat.format(number);
    }

    /**
     * Uses the static formatter. A failure is logged as a warning and null is returned instead of
     * an exception.
     */
    public static Number withoutFormat(String number) {
        Number retNum = null;
        try {
            retNum = numberFormat.parse(number);
        } catch (Exception e) {
            LogUtil.warn(e);
        }
        return retNum;
    }

    public static String withFormat(long number) {
        return numberFormat.format(number);
    }

    public static String withFormat(float number) {
        return numberFormat.format(number);
    }

    /**
     * Parses with the locale of the context's current configuration, not the static formatter.
     * Failures, including a null context, end in the catch and return null.
     */
    public static Number withoutFormat(Context context, String number) {
        Number retNum = null;
        try {
            NumberFormat numberFormat = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
            retNum = numberFormat.parse(number);
        } catch (Exception e) {
            LogUtil.warn(e);
        }
        return retNum;
    }

    /**
     * Truncates to pointLimit decimals before formatting, so with pointLimit 1, 2.79f prints as
     * 2.7 instead of rounding up.
     */
    public static String withFormat(float number, int pointLimit) {
        return numberFormat.format(getPointLimit(number, pointLimit));
    }

    public static String withFormat(double number) {
        return numberFormat.format(number);
    }

    public static Number withoutFormat(Locale locale, String number) {
        Number retNum = null;
        try {
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            retNum = numberFormat.parse(number);
        } catch (Exception e) {
            LogUtil.warn(e);
        }
        return retNum;
    }

    public static String withFormat(double number, int pointLimit) {
        return numberFormat.format(getPointLimit(number, pointLimit));
    }

    /**
     * A null context falls back to the static formatter; otherwise a formatter for the context's
     * configured locale is built on each call. The other Context overloads follow the same rule.
     */
    public static String withFormat(Context context, int number) {
        if (context != null) {
            NumberFormat numberFormat = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    /**
     * Splits the locale string like setNumberFormat, but with no default-locale fallback. A string
     * without a country part throws, the outer catch logs it, and null comes back. A null or empty
     * string uses the static formatter.
     */
    public static Number withoutFormat(String locale, String number) {
        Number retNum = null;
        try {
            if (locale != null && !"".equals(locale)) {
                String[] localeInfo;
                localeInfo = locale.replaceAll("-", "_").split("_");
                NumberFormat numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
                retNum = numberFormat.parse(number);
            } else retNum = withoutFormat(number);
        } catch (Exception e) {
            LogUtil.warn(e);
        }
        return retNum;
    }

    public static String withFormat(Context context, long number) {
        if (context != null) {
            NumberFormat numberFormat = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(Context context, float number) {
        if (context != null) {
            NumberFormat numberFormat = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(Context context, float number, int pointLimit) {
        if (context != null) {
            NumberFormat numberFormat = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
            return numberFormat.format(getPointLimit(number, pointLimit));
        } else return withFormat(number, pointLimit);
    }

    public static String withFormat(Context context, double number) {
        if (context != null) {
            NumberFormat numberFormat = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(Context context, double number, int pointLimit) {
        if (context != null) {
            NumberFormat numberFormat = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
            return numberFormat.format(getPointLimit(number, pointLimit));
        } else return withFormat(number, pointLimit);
    }

    /**
     * The string needs both a language and a country, such as "fr_FR" or "fr-FR". With only a
     * language, the index lookup throws and nothing here catches it. A null or empty string falls
     * back to the static formatter.
     */
    public static String withFormat(String locale, int number) {
        if (locale != null && !"".equals(locale)) {
            String[] localeInfo;
            localeInfo = locale.replaceAll("-", "_").split("_");
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(String locale, long number) {
        if (locale != null && !"".equals(locale)) {
            String[] localeInfo;
            localeInfo = locale.replaceAll("-", "_").split("_");
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(String locale, float number) {
        if (locale != null && !"".equals(locale)) {
            String[] localeInfo;
            localeInfo = locale.replaceAll("-", "_").split("_");
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    /**
     * The locale comes from the string and the truncation from pointLimit. "en_US" with 1234.5678f
     * and pointLimit 2 truncates to 1234.56 and formats it as "1,234.56".
     */
    public static String withFormat(String locale, float number, int pointLimit) {
        if (locale != null && !"".equals(locale)) {
            String[] localeInfo;
            localeInfo = locale.replaceAll("-", "_").split("_");
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
            return numberFormat.format(getPointLimit(number, pointLimit));
        } else return withFormat(number, pointLimit);
    }

    public static String withFormat(String locale, double number) {
        if (locale != null && !"".equals(locale)) {
            String[] localeInfo;
            localeInfo = locale.replaceAll("-", "_").split("_");
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(String locale, double number, int pointLimit) {
        if (locale != null && !"".equals(locale)) {
            String[] localeInfo;
            localeInfo = locale.replaceAll("-", "_").split("_");
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale(localeInfo[0], localeInfo[1]));
            return numberFormat.format(getPointLimit(number, pointLimit));
        } else return withFormat(number, pointLimit);
    }

    /**
     * Formats with the given Locale, or with the static formatter when it is null. The other
     * Locale overloads below behave the same way.
     */
    public static String withFormat(Locale locale, int number) {
        if (locale != null && !"".equals(locale)) {
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(Locale locale, long number) {
        if (locale != null && !"".equals(locale)) {
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(Locale locale, float number) {
        if (locale != null && !"".equals(locale)) {
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(Locale locale, float number, int pointLimit) {
        if (locale != null && !"".equals(locale)) {
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            return numberFormat.format(getPointLimit(number, pointLimit));
        } else return withFormat(number, pointLimit);
    }

    public static String withFormat(Locale locale, double number) {
        if (locale != null && !"".equals(locale)) {
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            return numberFormat.format(number);
        } else return withFormat(number);
    }

    public static String withFormat(Locale locale, double number, int pointLimit) {
        if (locale != null && !"".equals(locale)) {
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            return numberFormat.format(getPointLimit(number, pointLimit));
        } else return withFormat(number, pointLimit);
    }
}
