/*
 * The table, filled once at class initialization, gives BINARY, TEXT, CLOSE, PING and PONG the
 * values 1 to 5 at their ordinal positions; other slots stay 0.
 */
package app.websocket;

import io.ktor.websocket.FrameType;

// Maps FrameType ordinals to the branch numbers of a when over FrameType.
public abstract class FrameTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[FrameType.values().length];
        // NoSuchFieldError is caught per constant, so a constant missing from FrameType at run
        // time is skipped and its slot stays 0.
        try {
            mapping[FrameType.BINARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameType.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameType.CLOSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameType.PING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FrameType.PONG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
