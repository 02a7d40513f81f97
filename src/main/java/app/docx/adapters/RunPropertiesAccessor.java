/*
 * Gives index-based access to the repeated properties of a tracked original run-properties bean.
 * Depending on the case, it either fetches the element at a position or inserts a new one there
 * and returns it. The selector fixes both the property kind and the operation, and the result
 * comes back as Object for the caller to cast.
 */
package app.docx.adapters;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRPrOriginalImpl;

public final class RunPropertiesAccessor implements
        Function
{
    /**
     * Get and insert cases are interleaved, not grouped: 0 gets strike but 9 inserts it, while 1
     * gets outline and 2 inserts it. Any value past 16 inserts a color.
     */
    public final int selector;

    public final CTRPrOriginalImpl target;

    public RunPropertiesAccessor(
            CTRPrOriginalImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    /**
     * Example: with selector 5, apply(0) returns the first rFonts element; with selector 6,
     * apply(0) places a new rFonts first, so the old first one moves to index 1.
     */
    @Override
    public final Object apply(Object arg)
    {
        switch (selector)
        {
            case 0:
            {
                return target.getStrikeArray((Integer) arg);
            }
            case 1:
            {
                return target.getOutlineArray((Integer) arg);
            }
            case 2:
            {
                return target.insertNewOutline((Integer) arg);
            }
            case 3:
            {
                return target.getBCsArray((Integer) arg);
            }
            case 4:
            {
                return target.insertNewBCs((Integer) arg);
            }
            case 5:
            {
                return target.getRFontsArray((Integer) arg);
            }
            case 6:
            {
                return target.insertNewRFonts((Integer) arg);
            }
            case 7:
            {
                return target.getRtlArray((Integer) arg);
            }
            case 8:
            {
                return target.insertNewRtl((Integer) arg);
            }
            case 9:
            {
                return target.insertNewStrike((Integer) arg);
            }
            case 10:
            {
                return target.getShdArray((Integer) arg);
            }
            case 11:
            {
                return target.insertNewShd((Integer) arg);
            }
            case 12:
            {
                return target.getSnapToGridArray((Integer) arg);
            }
            case 13:
            {
                return target.insertNewSnapToGrid((Integer) arg);
            }
            case 14:
            {
                return target.getEmArray((Integer) arg);
            }
            case 15:
            {
                return target.insertNewEm((Integer) arg);
            }
            case 16:
            {
                return target.getColorArray((Integer) arg);
            }
            default:
            {
                return target.insertNewColor((Integer) arg);
            }
        }
    }
}
