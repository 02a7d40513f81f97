/*
 * Switch lookup table from WriteMode ordinals to case numbers: LIST 1, MAP 2, POLY_OBJ 3, OBJ 4,
 * and 0 for any other ordinal.
 */
package kotlinx.serialization.json.internal;

public abstract class d1_2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[WriteMode.values().length];
        // NoSuchFieldError is swallowed, so a constant missing at run time leaves its slot at 0
        // instead of failing class setup.
        try {
            mapping[WriteMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.OBJ.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
