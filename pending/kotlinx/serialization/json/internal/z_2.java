/*
 * Text sink for JSON output that writes strings, quoted strings, chars and longs, and can be
 * released.
 */
package kotlinx.serialization.json.internal;

public interface z_2 {
    y_2 Companion = y_2.a;

    void release();

    void write(String text);

    void writeChar(char c);

    void writeLong(long value);

    void writeQuoted(String text);
}
