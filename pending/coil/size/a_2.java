/*
 * Helpers for Dimension: wrap a pixel count as Dimension.Pixels, or read its pixel value, calling
 * the fallback only for non-pixel dimensions.
 */
package coil.size;

import kotlin.jvm.functions.Function0;

public abstract class a_2
{
    public static final Dimension.Pixels Dimension(int px) {
        return new Dimension.Pixels(px);
    }

    public static final int pxOrElse(Dimension $this$pxOrElse, Function0 other) {
        return ($this$pxOrElse instanceof Dimension.Pixels) ? ((Dimension.Pixels)$this$pxOrElse).px : ((Number)other.invoke()).intValue();
    }
}
