/*
 * Builds two JSON lookup tables when the class loads. ESCAPE_2_CHAR is indexed by escape letter
 * and holds the character code, so 'n' maps to 10. CHAR_TO_TOKEN holds a token class for each
 * character code from 0 to 125.
 */
package kotlinx.serialization.json.internal;

public final class o_2 {
    public static final o_2 INSTANCE = new o_2();
    public static final char[] ESCAPE_2_CHAR = new char[117];
    public static final byte[] CHAR_TO_TOKEN = new byte[126];

    static {
        int i = 0;
        for (int index = 0; index < 32; index++) {}
        a('b', 8);
        a('t', 9);
        a('n', 10);
        a('f', 12);
        a('r', 13);
        a('/', 47);
        a('"', 34);
        a('\\', 92);
        // Codes 0 through 32 all get 127 first; the assignments below then overwrite 9, 10, 13 and
        // 32.
        for (; i < 33; i++) {
            CHAR_TO_TOKEN[i] = 127;
        }
        byte[] tokens = CHAR_TO_TOKEN;
        tokens[9] = 3;
        tokens[10] = 3;
        tokens[13] = 3;
        tokens[32] = 3;
        tokens[44] = 4;
        tokens[58] = 5;
        tokens[123] = 6;
        tokens[125] = 7;
        tokens[91] = 8;
        tokens[93] = 9;
        tokens[34] = 1;
        tokens[92] = 2;
    }

    public static void a(char c, int i) {
        // 'u' is never stored, so its slot stays 0.
        if (c != 'u') {
            // The slot is the letter's code; the largest letter passed is 't' (116), which fits
            // the 117-slot array.
            ESCAPE_2_CHAR[c] = (char) i;
        }
    }
}
