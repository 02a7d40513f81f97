package app.text;

/** Ends a toString() built in a StringBuilder: appends the last value and the closing text. */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String finish(StringBuilder builder, boolean value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
