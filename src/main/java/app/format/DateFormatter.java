/*
 * Turns epoch milliseconds into date and time text for a locale held in a static field. prepare
 * parses a language/country string into that locale and clear resets it to null, so prepare has to
 * run before any overload that takes no Locale argument. Formatting goes through get. It asks
 * Android's DateFormat for the locale's best pattern for a DatePattern skeleton, then formats with
 * a new SimpleDateFormat. The weekday and month-name helpers set a calendar to a chosen day and
 * pass it through get. The getOnlyNum methods ignore the locale field and build digit strings
 * directly from Calendar fields.
 */
package app.format;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateFormatter {

    /**
     * Shared by every call that takes no Locale argument. It is null until prepare runs, and null
     * again after clear.
     */
    public static Locale locale;

    /**
     * Each VALUE is a skeleton for DateFormat.getBestDateTimePattern, not a literal pattern. It
     * says which fields to show and how wide; the locale then decides their order, separators and
     * any added text. For example, YMD asks for a four-digit year, a full month name and a
     * two-digit day, and locales may order these differently. The hh fields ask for a 12-hour
     * clock.
     */
    public enum DatePattern {
        YEAR_SHORT("yy"),
        YEAR("yyyy"),
        MONTH_SHORT("MM"),
        MONTH("MMMM"),
        DAY("dd"),
        HOUR("hh"),
        MIN("mm"),
        HM("hh:mm"),
        WEEK_SHORT("EE"),
        WEEK("EEEE"),
        YM_SHORT("yyMM"),
        YM_1("yyMMMM"),
        YM_2("yyyyMM"),
        YM("yyyyMMMM"),
        YMD_SHORT("yyMMdd"),
        YMD_MEDIUM("yyMMMMdd"),
        YMD("yyyyMMMMdd"),
        YMDHM_SHORT("yyMMdd hh:mm"),
        YMDHM_MEDIUM("yyMMMMdd hh:mm"),
        YMDHM("yyyyMMMMdd hh:mm"),
        YMDE_SHORT("yyMMddEE"),
        YMDE_1("yyMMddEEEE"),
        YMDE_2("yyMMMMddEE"),
        YMDE_3("yyyyMMddEE"),
        YMDE_4("yyyyMMddEEEE"),
        YMDE_5("yyyyMMMMddEE"),
        YMDE("yyyyMMMMddEEEE"),
        YMDEHM_SHORT("yyMMddEE hh:mm"),
        YMDEHM_1("yyMMddEEEE hh:mm"),
        YMDEHM_2("yyMMMMddEE hh:mm"),
        YMDEHM_3("yyyyMMddEE hh:mm"),
        YMDEHM_4("yyyyMMddEEEE hh:mm"),
        YMDHME_5("yyyyMMMMddEE hh:mm"),
        YMDEHM("yyyyMMMMddEEEE hh:mm"),

        MD_SHORT("MMdd"),
        MD("MMMMdd"),
        MDHM_SHORT("MMdd hh:mm"),
        MDHM("MMMMdd hh:mm"),
        MDE_SHORT("MMddEE"),
        MDE_1("MMddEEEE"),
        MDE_2("MMMMddEE"),
        MDE("MMMMddEEEE"),
        MDEHM_SHORT("MMddEE hh:mm"),
        MDEHM_1("MMddEEEE hh:mm"),
        MDEHM_2("MMMMddEE hh:mm"),
        MDEHM("MMMMddEEEE hh:mm"),

        MS("mm:ss");


        /**
         * The skeleton string handed to getBestDateTimePattern, never used directly as a
         * SimpleDateFormat pattern.
         */
        public final String VALUE;

        DatePattern(String value) {
            this.VALUE = value;
        }

    }

    public static void clear() {
        locale = null;
    }

    /**
     * Hyphens become underscores before the split, so "ko-KR" and "ko_KR" both yield ["ko", "KR"].
     * Only the first two parts build the locale; any further parts are ignored.
     */
    public static void prepare(String locale) {
        String[] localeInfo;
        localeInfo = locale.replaceAll("-", "_").split("_");
        try {
            DateFormatter.locale = new Locale(localeInfo[0], localeInfo[1]);
        } catch (Exception e) {
            // A string with no country part, such as "en", makes localeInfo[1] throw
            // ArrayIndexOutOfBoundsException. That lands here and selects the device default
            // locale instead.
            DateFormatter.locale = Locale.getDefault();
        }
    }

    /**
     * Reads the static locale, so prepare must have run first. A new SimpleDateFormat is built on
     * every call, so no formatter instance is shared between callers. No time zone is set, so the
     * default one applies.
     */
    public static String get(DatePattern pattern, long millis) {
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, pattern.VALUE), locale).format(millis);
    }

    /**
     * Same as the overload above, but with a caller-supplied locale; the static field is neither
     * read nor changed.
     */
    public static String get(Locale locale, DatePattern pattern, long millis) {
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, pattern.VALUE), locale).format(millis);
    }

    /**
     * Maps a Calendar weekday number to its localized full name by formatting a real date that
     * falls on that weekday. Calendar months start at 0, so month 3 is April, and in the chosen
     * year its day 1 is a Sunday. Days 1 through 7 therefore land on Sunday through Saturday,
     * matching Calendar.SUNDAY (1) to Calendar.SATURDAY (7). Any other input matches no case and
     * returns the empty string.
     */
    public static String getDayOfWeek(int dayOfWeek) {
        String retString = "";
        // Only year, month and day are set below. The time of day keeps its current value, which
        // does not affect the weekday shown.
        Calendar cal = Calendar.getInstance();
        switch (dayOfWeek) {
            case 1:
                cal.set(2018, 3, 1);
                retString = get(DatePattern.WEEK, cal.getTimeInMillis());
                break;
            case 2:
                cal.set(2018, 3, 2);
                retString = get(DatePattern.WEEK, cal.getTimeInMillis());
                break;
            case 3:
                cal.set(2018, 3, 3);
                retString = get(DatePattern.WEEK, cal.getTimeInMillis());
                break;
            case 4:
                cal.set(2018, 3, 4);
                retString = get(DatePattern.WEEK, cal.getTimeInMillis());
                break;
            case 5:
                cal.set(2018, 3, 5);
                retString = get(DatePattern.WEEK, cal.getTimeInMillis());
                break;
            case 6:
                cal.set(2018, 3, 6);
                retString = get(DatePattern.WEEK, cal.getTimeInMillis());
                break;
            case 7:
                cal.set(2018, 3, 7);
                retString = get(DatePattern.WEEK, cal.getTimeInMillis());
                break;
        }
        return retString;
    }

    /**
     * Same day mapping as getDayOfWeek, but formatted with the WEEK_SHORT skeleton, which asks for
     * the abbreviated weekday name instead of the full one.
     */
    public static String getDayOfWeek_short(int dayOfWeek) {
        String retString = "";
        Calendar cal = Calendar.getInstance();
        switch (dayOfWeek) {
            case 1:
                cal.set(2018, 3, 1);
                retString = get(DatePattern.WEEK_SHORT, cal.getTimeInMillis());
                break;
            case 2:
                cal.set(2018, 3, 2);
                retString = get(DatePattern.WEEK_SHORT, cal.getTimeInMillis());
                break;
            case 3:
                cal.set(2018, 3, 3);
                retString = get(DatePattern.WEEK_SHORT, cal.getTimeInMillis());
                break;
            case 4:
                cal.set(2018, 3, 4);
                retString = get(DatePattern.WEEK_SHORT, cal.getTimeInMillis());
                break;
            case 5:
                cal.set(2018, 3, 5);
                retString = get(DatePattern.WEEK_SHORT, cal.getTimeInMillis());
                break;
            case 6:
                cal.set(2018, 3, 6);
                retString = get(DatePattern.WEEK_SHORT, cal.getTimeInMillis());
                break;
            case 7:
                cal.set(2018, 3, 7);
                retString = get(DatePattern.WEEK_SHORT, cal.getTimeInMillis());
                break;
        }
        return retString;
    }

    /**
     * Takes a zero-based month index as Calendar.MONTH uses it (0 for January through 11 for
     * December) and returns the localized full month name. Indexes outside 0..11 return the empty
     * string.
     */
    public static String getMonth(int month) {
        String retString = "";
        Calendar cal = Calendar.getInstance();
        switch (month) {
            case 0:
                // Day 1 exists in every month, so the date set never rolls over into the next
                // month, as day 31 would in a 30-day month.
                cal.set(2018, 0, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 1:
                cal.set(2018, 1, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 2:
                cal.set(2018, 2, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 3:
                cal.set(2018, 3, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 4:
                cal.set(2018, 4, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 5:
                cal.set(2018, 5, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 6:
                cal.set(2018, 6, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 7:
                cal.set(2018, 7, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 8:
                cal.set(2018, 8, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 9:
                cal.set(2018, 9, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 10:
                cal.set(2018, 10, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
            case 11:
                cal.set(2018, 11, 1);
                retString = get(DatePattern.MONTH, cal.getTimeInMillis());
                break;
        }
        return retString;
    }

    /**
     * Same month mapping as getMonth, but with the MONTH_SHORT skeleton MM, which asks for the
     * month as a two-digit number rather than as a name.
     */
    public static String getMonth_short(int month) {
        String retString = "";
        Calendar cal = Calendar.getInstance();
        switch (month) {
            case 0:
                cal.set(2018, 0, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 1:
                cal.set(2018, 1, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 2:
                cal.set(2018, 2, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 3:
                cal.set(2018, 3, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 4:
                cal.set(2018, 4, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 5:
                cal.set(2018, 5, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 6:
                cal.set(2018, 6, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 7:
                cal.set(2018, 7, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 8:
                cal.set(2018, 8, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 9:
                cal.set(2018, 9, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 10:
                cal.set(2018, 10, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
            case 11:
                cal.set(2018, 11, 1);
                retString = get(DatePattern.MONTH_SHORT, cal.getTimeInMillis());
                break;
        }
        return retString;
    }

    /**
     * Formats the current time with the static locale, so prepare must have run first.
     */
    public static String getNow(DatePattern pattern) {
        long millis = Calendar.getInstance().getTimeInMillis();
        return get(pattern, millis);
    }

    /**
     * Formats the current time with the given locale instead of the static one.
     */
    public static String getNow(Locale locale, DatePattern pattern) {
        long millis = Calendar.getInstance().getTimeInMillis();
        return get(locale, pattern, millis);
    }

    // 2자리 연도
    public static String getOnlyNum_yy() {
        // Current-time shortcut: passes the present epoch milliseconds to the overload that takes
        // millis. The other no-argument getOnlyNum methods do the same.
        return getOnlyNum_yy(GregorianCalendar.getInstance().getTimeInMillis());
    }

    public static String getOnlyNum_yymm() {
        return getOnlyNum_yymm(GregorianCalendar.getInstance().getTimeInMillis());
    }

    public static String getOnlyNum_yymmdd() {
        return getOnlyNum_yymmdd(GregorianCalendar.getInstance().getTimeInMillis());
    }

    // 4자리 연도
    public static String getOnlyNum_yyyy() {
        return getOnlyNum_yyyy(GregorianCalendar.getInstance().getTimeInMillis());
    }

    public static String getOnlyNum_yyyymm() {
        return getOnlyNum_yyyymm(GregorianCalendar.getInstance().getTimeInMillis());
    }

    public static String getOnlyNum_yyyymmdd() {
        return getOnlyNum_yyyymmdd(GregorianCalendar.getInstance().getTimeInMillis());
    }

    // 2자리 연도
    public static String getOnlyNum_yy(long millis) {
        // Keeps the last two characters of the decimal year, so 2024 gives "24". The calendar uses
        // the default time zone, so the year is the device-local one, whatever the static locale
        // is.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(millis);
        String year = String.valueOf(cal.get(Calendar.YEAR));
        int length = year.length();
        return year.substring(length - 2, length);
    }

    /**
     * Builds the two-digit year followed by a two-digit month. Calendar.MONTH is zero-based, hence
     * the + 1, and single digits get a leading zero. Month index 2 becomes 3 and then "03", so
     * year 2024 gives "2403".
     */
    public static String getOnlyNum_yymm(long millis) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(millis);

        String year = String.valueOf(cal.get(Calendar.YEAR));
        int month = cal.get(Calendar.MONTH) + 1;
        String month_f = "";
        if (month < 10) month_f = "0" + month;
        else month_f = month + "";

        int length = year.length();

        return year.substring(length - 2, length) + month_f;
    }

    /**
     * Same as getOnlyNum_yymm, plus a zero-padded day of month. Year 2024, month index 0 and day 9
     * give "240109".
     */
    public static String getOnlyNum_yymmdd(long millis) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(millis);

        String year = String.valueOf(cal.get(Calendar.YEAR));
        int month = cal.get(Calendar.MONTH) + 1;
        String month_f = "";
        if (month < 10) month_f = "0" + month;
        else month_f = month + "";
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String day_f = "";
        if (day < 10) day_f = "0" + day;
        else day_f = "" + day;

        int length = year.length();

        return year.substring(length - 2, length) + month_f + day_f;
    }

    // 4자리 연도
    public static String getOnlyNum_yyyy(long millis) {
        // Returns the year as plain decimal digits, with no padding or digit grouping.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(millis);
        return String.valueOf(cal.get(Calendar.YEAR));
    }

    /**
     * Four-digit-year form of getOnlyNum_yymm: year 2024 with month index 10 gives "202411".
     */
    public static String getOnlyNum_yyyymm(long millis) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(millis);

        String year = String.valueOf(cal.get(Calendar.YEAR));
        int month = cal.get(Calendar.MONTH) + 1;
        String month_f = "";
        if (month < 10)
            month_f = "0" + month;
        else
            month_f = "" + month;

        return year + month_f;
    }

    /**
     * Full numeric date with month and day each padded to two digits. Year 2024, month index 11
     * and day 5 give "20241205".
     */
    public static String getOnlyNum_yyyymmdd(long millis) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(millis);

        String year = String.valueOf(cal.get(Calendar.YEAR));
        int month = cal.get(Calendar.MONTH) + 1;
        String month_f = "";
        if (month < 10)
            month_f = "0" + month;
        else
            month_f = month + "";

        int day = cal.get(Calendar.DAY_OF_MONTH);
        String day_f = "";
        if (day < 10)
            day_f = "0" + day;
        else
            day_f = "" + day;

        return year + month_f + day_f;
    }
}
