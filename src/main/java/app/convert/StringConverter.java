/*
 * Parses text into binary data or dates. Binary text is read as Base64. A date string is tried, in
 * order, as a "/Date(ms)/" wrapper, as a plain integer of epoch milliseconds, and as ISO 8601.
 */
package app.convert;

import android.util.Base64;

import io.realm.exceptions.RealmException;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringConverter {

    /**
     * Group 1 captures the millisecond value, and any signed offset is matched but ignored. For
     * example, "/Date(1500+0100)/" yields 1500.
     */
    public static final Pattern datePattern = Pattern.compile("/Date\\((-?\\d*)(?:[+-]\\d*)?\\)/");
    public static final Pattern integerPattern = Pattern.compile("-?\\d+");
    public static final ParsePosition parsePosition = new ParsePosition(0);

    public static byte[] stringToBytes(String base64EncodedBinary) {
        // Null or empty input gives an empty array rather than null.
        if (base64EncodedBinary == null || base64EncodedBinary.length() == 0) {
            return new byte[0];
        }
        return Base64.decode(base64EncodedBinary, Base64.DEFAULT);
    }

    public static Date stringToDate(String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        Matcher matcher = datePattern.matcher(date);
        if (matcher.find()) { // MS JSON
            String dateString = matcher.group(1);
            return new Date(Long.parseLong(dateString));
        }
        // The whole string must be an optional minus followed by digits. Values beyond the long
        // range fail in parseLong and are rethrown as RealmException.
        if (integerPattern.matcher(date).matches()){
            try {
                return new Date(Long.parseLong(date));
            } catch (NumberFormatException e) {
                throw new RealmException(e.getMessage(), e);
            }
        } else {
            try {
                // The parse position is shared by all calls, so it is rewound before each parse to
                // start at index 0.
                parsePosition.setIndex(0);
                return com.google.gson.internal.bind.util.ISO8601Utils.parse(date, parsePosition);
            } catch (ParseException e) {
                throw new RealmException(e.getMessage(), e);
            }
        }
    }
}
