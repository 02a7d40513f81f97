/*
 * Switch lookup table from WriteMode ordinals with only LIST 1, MAP 2 and POLY_OBJ 3, so OBJ and
 * any other mode read 0.
 */
package kotlinx.serialization.json.internal;

public abstract class e1_2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[WriteMode.values().length];
        try {
            mapping[WriteMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
