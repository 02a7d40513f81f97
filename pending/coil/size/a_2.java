package coil.size;

import callback.ActionCallback;

/**
 * Helpers for Dimension values; only the Pixels variant carries a pixel count.
 */
public abstract class a_2
{
    public static final Dimension.Pixels Dimension(int px) {
        return new Dimension.Pixels(px);
    }

    /**
     * Returns px for Pixels; any other Dimension calls other, whose result must be a Number.
     */
    public static final int pxOrElse(Dimension $this$pxOrElse, ActionCallback other) {
        return ($this$pxOrElse instanceof Dimension.Pixels) ? ((Dimension.Pixels)$this$pxOrElse).px : ((Number)other.invoke()).intValue();
    }
}
