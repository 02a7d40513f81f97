/*
 * Formats timestamps as locale-aware text and as fixed digit-only date codes. Each TYPE constant
 * carries a pattern skeleton. get passes it to Android's DateFormat.getBestDateTimePattern, which
 * reorders the fields and adds separators for the locale, and then formats with a new
 * SimpleDateFormat. The static locale is set by prepare, reset by clear, and read by the overloads
 * that take no Locale, so prepare must run before those. The getOnlyNum methods ignore locale and
 * build zero-padded digits from a Calendar. getDayOfWeek and getMonth format fixed 2018 dates to
 * get localized weekday and month names.
 */
package androidbase.localize;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LocalizeDateTime {

    /**
     * Letter counts pick width: MM is the numeric month and MMMM the full name, EE the short
     * weekday and EEEE the full one, and hh is a 12-hour clock hour.
     */
    public enum TYPE {

        YEAR_SHORT("yy"), YEAR("yyyy"),
        MONTH_SHORT("MM"), MONTH("MMMM"),
        DAY("dd"), HOUR("hh"), MIN("mm"), HM("hh:mm"),
        WEEK_SHORT("EE"), WEEK("EEEE"),

        YM_SHORT("yyMM"), YM_1("yyMMMM"), YM_2("yyyyMM"),

        YM("yyyyMMMM"), YMD_SHORT("yyMMdd"), YMD_MEDIUM("yyMMMMdd"), YMD("yyyyMMMMdd"),

        YMDHM_SHORT("yyMMdd hh:mm"), YMDHM_MEDIUM("yyMMMMdd hh:mm"), YMDHM("yyyyMMMMdd hh:mm"),

        YMDE_SHORT("yyMMddEE"), YMDE_1("yyMMddEEEE"), YMDE_2("yyMMMMddEE"), YMDE_3("yyyyMMddEE"), YMDE_4("yyyyMMddEEEE"), YMDE_5("yyyyMMMMddEE"), YMDE("yyyyMMMMddEEEE"),

        YMDEHM_SHORT("yyMMddEE hh:mm"), YMDEHM_1("yyMMddEEEE hh:mm"), YMDEHM_2("yyMMMMddEE hh:mm"), YMDEHM_3("yyyyMMddEE hh:mm"), YMDEHM_4("yyyyMMddEEEE hh:mm"), YMDHME_5("yyyyMMMMddEE hh:mm"), YMDEHM("yyyyMMMMddEEEE hh:mm"),


        MD_SHORT("MMdd"), MD("MMMMdd"),

        MDHM_SHORT("MMdd hh:mm"), MDHM("MMMMdd hh:mm"),

        MDE_SHORT("MMddEE"), MDE_1("MMddEEEE"), MDE_2("MMMMddEE"), MDE("MMMMddEEEE"),

        MDEHM_SHORT("MMddEE hh:mm"), MDEHM_1("MMddEEEE hh:mm"), MDEHM_2("MMMMddEE hh:mm"), MDEHM("MMMMddEEEE hh:mm"),

        MS("mm:ss");

        /**
         * A skeleton, not a final pattern; the order and punctuation come from the locale at
         * format time.
         */
        public final String VALUE;


        TYPE(final String value) {
            this.VALUE = value;
        }

    }


    /**
     * Read by every overload without a Locale argument; set by prepare and nulled by clear.
     */
    public static Locale locale;


    /**
     * Builds a new SimpleDateFormat on each call, so nothing is cached between locales or types;
     * the long is boxed, and DateFormat.format(Object) accepts a Number as epoch milliseconds.
     */
    public static String get (TYPE type, long timeMillis) {

        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, type.VALUE), locale).format(timeMillis);

    }


    public static String getNow (TYPE type) {

        return get(type, Calendar.getInstance().getTimeInMillis());

    }


    /**
     * Like the other no-argument getOnlyNum methods, this delegates with the current time from
     * Calendar.getInstance.
     */
    public static String getOnlyNum_yy () {

        return getOnlyNum_yy(Calendar.getInstance().getTimeInMillis());

    }


    public static String getOnlyNum_yymm () {

        return getOnlyNum_yymm(Calendar.getInstance().getTimeInMillis());

    }


    public static String getOnlyNum_yymmdd () {

        return getOnlyNum_yymmdd(Calendar.getInstance().getTimeInMillis());

    }


    public static String getOnlyNum_yyyy () {

        return getOnlyNum_yyyy(Calendar.getInstance().getTimeInMillis());


    }


    public static String getOnlyNum_yyyymm () {

        return getOnlyNum_yyyymm(Calendar.getInstance().getTimeInMillis());


    }


    public static String getOnlyNum_yyyymmdd () {

        return getOnlyNum_yyyymmdd(Calendar.getInstance().getTimeInMillis());


    }


    /**
     * Uses the given locale and leaves the shared field untouched, so it works without calling
     * prepare.
     */
    public static String get (Locale locale, TYPE type, long timeMillis) {

        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, type.VALUE), locale).format(timeMillis);

    }


    public static String getNow (Locale locale, TYPE type) {

        return get(locale, type, Calendar.getInstance().getTimeInMillis());

    }


    /**
     * Calendar.getInstance reads fields in the default time zone, so the digits follow local time,
     * not UTC.
     */
    public static String getOnlyNum_yy (long timeMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        // Keeps the last two characters, e.g. 2024 gives "24"; the start index is length minus
        // two, so the year must have at least two digits.
        String yy = year.substring(year.length() - 2, year.length());

        return yy;

    }


    public static String getOnlyNum_yymm (long timeMillis) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        String mm = "";


        // Calendar.MONTH is zero-based, so one is added before padding: March is 2, becomes 3,
        // then "03"; December is 11, giving "12".
        if ((calendar.get(Calendar.MONTH) + 1) < 10) {

            mm = "0" + (calendar.get(Calendar.MONTH) + 1);

        } else {

            mm = "" + (calendar.get(Calendar.MONTH) + 1);

        }


        return year.substring(year.length() - 2, year.length()) + mm;


    }


    public static String getOnlyNum_yymmdd (long timeMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        String mm = "";
        String dd = "";


        if ((calendar.get(Calendar.MONTH) + 1) < 10) {

            mm = "0" + (calendar.get(Calendar.MONTH) + 1);

        } else {

            mm = "" + (calendar.get(Calendar.MONTH) + 1);

        }

        // Days are one-based, so there is no offset; 5 becomes "05".
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {

            dd = "0" + calendar.get(Calendar.DAY_OF_MONTH);

        } else {

            dd = "" + calendar.get(Calendar.DAY_OF_MONTH);

        }


        // E.g. 5 March 2024 gives "240305".
        return year.substring(year.length() - 2, year.length()) + mm + dd;


    }


    public static String getOnlyNum_yyyy (long timeMillis) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        // The full year, with no padding or truncation.
        String yyyy = String.valueOf(calendar.get(Calendar.YEAR));


        return yyyy;


    }


    public static String getOnlyNum_yyyymm (long timeMillis) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        String mm = "";


        if ((calendar.get(Calendar.MONTH) + 1) < 10) {

            mm = "0" + (calendar.get(Calendar.MONTH) + 1);

        } else {

            mm = "" + (calendar.get(Calendar.MONTH) + 1);

        }


        return year + mm;


    }


    public static String getOnlyNum_yyyymmdd (long timeMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        String mm = "";
        String dd = "";


        if ((calendar.get(Calendar.MONTH) + 1) < 10) {

            mm = "0" + (calendar.get(Calendar.MONTH) + 1);

        } else {

            mm = "" + (calendar.get(Calendar.MONTH) + 1);

        }

        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {

            dd = "0" + calendar.get(Calendar.DAY_OF_MONTH);

        } else {

            dd = "" + calendar.get(Calendar.DAY_OF_MONTH);

        }


        // E.g. 5 March 2024 gives "20240305", which sorts correctly as text for four-digit years.
        return year + mm + dd;


    }


    /**
     * After this, prepare must run again before the overloads without a Locale are used.
     */
    public static void clear () {

        locale = null;

    }

    /**
     * Maps 1 to 7 onto 1 to 7 April 2018 (month index 3 is April). 1 April 2018 is a Sunday, so
     * the input follows Calendar.SUNDAY = 1 through Calendar.SATURDAY = 7. The date only picks a
     * weekday whose name is then formatted.
     */
    public static String getDayOfWeek (int dayOfWeek) {


        Calendar calendar = Calendar.getInstance();


        switch (dayOfWeek) {

            case 1 :

                // set changes only year, month and day and keeps the current time of day, which
                // does not affect the weekday.
                calendar.set(2018, 3, 1);

                break;

            case 2 :

                calendar.set(2018, 3, 2);

                break;

            case 3 :

                calendar.set(2018, 3, 3);

                break;

            case 4 :

                calendar.set(2018, 3, 4);

                break;

            case 5 :

                calendar.set(2018, 3, 5);

                break;

            case 6 :

                calendar.set(2018, 3, 6);

                break;

            case 7 :

                calendar.set(2018, 3, 7);

                break;

            // Input outside 1 to 7 returns an empty string instead of throwing.
            default :

                return "";

        }

        // Formats with the shared locale, so prepare must have run.
        return get(TYPE.WEEK, calendar.getTimeInMillis());

    }

    /**
     * Same mapping as getDayOfWeek, but formatted with the EE skeleton for the abbreviated
     * weekday.
     */
    public static String getDayOfWeek_short (int dayOfWeek) {


        Calendar calendar = Calendar.getInstance();


        switch (dayOfWeek) {

            case 1 :

                calendar.set(2018, 3, 1);

                break;

            case 2 :

                calendar.set(2018, 3, 2);

                break;

            case 3 :

                calendar.set(2018, 3, 3);

                break;

            case 4 :

                calendar.set(2018, 3, 4);

                break;

            case 5 :

                calendar.set(2018, 3, 5);

                break;

            case 6 :

                calendar.set(2018, 3, 6);

                break;

            case 7 :

                calendar.set(2018, 3, 7);

                break;

            default :

                return "";

        }

        return get(TYPE.WEEK_SHORT, calendar.getTimeInMillis());

    }


    /**
     * Takes the zero-based Calendar month index, 0 for January through 11 for December, and
     * formats the first of that month in 2018 with the full-name MMMM skeleton.
     */
    public static String getMonth (int month) {


        Calendar calendar = Calendar.getInstance();


        switch (month) {

            case 0 :

                calendar.set(2018, 0, 1);

                break;

            case 1 :

                calendar.set(2018, 1, 1);

                break;

            case 2 :

                calendar.set(2018, 2, 1);

                break;

            case 3 :

                calendar.set(2018, 3, 1);

                break;

            case 4 :

                calendar.set(2018, 4, 1);

                break;

            case 5 :

                calendar.set(2018, 5, 1);

                break;

            case 6 :

                calendar.set(2018, 6, 1);

                break;

            case 7 :

                calendar.set(2018, 7, 1);

                break;

            case 8 :

                calendar.set(2018, 8, 1);

                break;

            case 9 :

                calendar.set(2018, 9, 1);

                break;

            case 10 :

                calendar.set(2018, 10, 1);

                break;

            case 11 :

                calendar.set(2018, 11, 1);

                break;

            // Indexes outside 0 to 11 return an empty string.
            default :

                return "";

        }

        return get(TYPE.MONTH, calendar.getTimeInMillis());

    }


    /**
     * Same as getMonth, but formatted with the MM skeleton, which in date patterns is the numeric
     * month.
     */
    public static String getMonth_short (int month) {


        Calendar calendar = Calendar.getInstance();


        switch (month) {

            case 0 :

                calendar.set(2018, 0, 1);

                break;

            case 1 :

                calendar.set(2018, 1, 1);

                break;

            case 2 :

                calendar.set(2018, 2, 1);

                break;

            case 3 :

                calendar.set(2018, 3, 1);

                break;

            case 4 :

                calendar.set(2018, 4, 1);

                break;

            case 5 :

                calendar.set(2018, 5, 1);

                break;

            case 6 :

                calendar.set(2018, 6, 1);

                break;

            case 7 :

                calendar.set(2018, 7, 1);

                break;

            case 8 :

                calendar.set(2018, 8, 1);

                break;

            case 9 :

                calendar.set(2018, 9, 1);

                break;

            case 10 :

                calendar.set(2018, 10, 1);

                break;

            case 11 :

                calendar.set(2018, 11, 1);

                break;

            default :

                return "";

        }

        return get(TYPE.MONTH_SHORT, calendar.getTimeInMillis());

    }


    /**
     * Expects language and region, e.g. "ja-JP" or "ja_JP" becomes ["ja", "JP"] and then
     * Locale("ja", "JP").
     */
    public static void prepare (String languageTag) {


        // Hyphens become underscores so both separators split the same way; a null tag throws
        // here, outside the try.
        String[] t = languageTag.replaceAll("-", "_").split("_");

        // A tag without a region such as "en" leaves t with one element, so t[1] throws and the
        // catch falls back to the device default locale.
        try {

            locale = new Locale(t[0], t[1]);

        } catch (Exception e) {

            locale = Locale.getDefault();

        }


    }


}
