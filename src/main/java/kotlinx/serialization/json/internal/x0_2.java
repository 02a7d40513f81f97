/*
 * Switch lookup table from ClassDiscriminatorMode ordinals: NONE 1, POLYMORPHIC 2,
 * ALL_JSON_OBJECTS 3, with unlisted ordinals reading 0.
 */
package kotlinx.serialization.json.internal;

import kotlinx.serialization.json.ClassDiscriminatorMode;

public abstract class x0_2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ClassDiscriminatorMode.values().length];
        // A NoSuchFieldError skips only that constant's entry, and the rest still load.
        try {
            mapping[ClassDiscriminatorMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ClassDiscriminatorMode.POLYMORPHIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ClassDiscriminatorMode.ALL_JSON_OBJECTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
