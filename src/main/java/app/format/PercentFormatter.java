/*
 * Formats and parses percentages with NumberFormat's percent instance, which scales by 100. In an
 * English locale 0.25 formats as "25%" and "25%" parses back to 0.25. The no-locale overloads use
 * a static locale that prepare sets from a language/country string and clear resets to null.
 */
package app.format;

import java.text.NumberFormat;
import java.util.Locale;

import app.log.LogUtil;

public class PercentFormatter {

    public static Locale locale;

    public static void clear() {
        locale = null;
    }

    /**
     * Same splitting and default-locale fallback as DateFormatter.prepare.
     */
    public static void prepare(String localeStr) {
        String[] localeInfo;
        localeInfo = localeStr.replaceAll("-", "_").split("_");
        try {
            locale = new Locale(localeInfo[0], localeInfo[1]);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
    }


    /**
     * A long is scaled by 100 as well, so 1 formats as "100%".
     */
    public static String withFormat(long number) {
       return withFormat(locale,number);
    }

    public static Number withoutFormat(String string) {
        return withoutFormat(locale, string);
    }

    public static String withFormat(double number) {
        return withFormat(locale, number);
    }

    /**
     * Failures are logged as errors and return null rather than throwing.
     */
    public static Number withoutFormat(Locale locale, String string) {
        Number retValue = null;
        try {
            NumberFormat numberFormat = NumberFormat.getPercentInstance(locale);
            retValue = numberFormat.parse(string);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return retValue;
    }

    public static String withFormat(Locale locale, long number) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance(locale);
        return numberFormat.format(number);
    }

    public static String withFormat(Locale locale, double number) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance(locale);
        return numberFormat.format(number);
    }
}
