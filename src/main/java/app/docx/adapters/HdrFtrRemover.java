/*
 * Deletes a single child element by position from a header or footer bean, with the kind of child
 * fixed by the selector. Selectors 0 to 28 each name one kind, such as bookmark starts (9),
 * paragraphs (11) or tables (27), and any other value removes oMathPara elements. The index counts
 * only children of the selected kind, not all children of the header or footer.
 */
package app.docx.adapters;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTHdrFtrImpl;

public final class HdrFtrRemover implements Consumer
{
    /**
     * Not range-checked: 29, negatives and anything else go to the default case.
     */
    public final int selector;

    /**
     * Every call works on this same bean, so removals made through one adapter add up across
     * calls.
     */
    public final CTHdrFtrImpl target;

    public HdrFtrRemover(
            CTHdrFtrImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    /**
     * arg is cast to Integer and unboxed, so a null arg throws NullPointerException and a
     * non-Integer throws ClassCastException before any element is touched.
     */
    @Override
    public final void accept(Object arg)
    {
        switch (selector)
        {
            case 0:
            {
                target.removeCustomXmlMoveToRangeEnd((Integer) arg);

                break;
            }
            case 1:
            {
                target.removeBookmarkEnd((Integer) arg);

                break;
            }
            case 2:
            {
                target.removeCommentRangeEnd((Integer) arg);

                break;
            }
            case 3:
            {
                target.removeDel((Integer) arg);

                break;
            }
            // Range starts and ends are removed separately, for example 4 and 12 for move-to
            // ranges; removing one leaves its partner in place.
            case 4:
            {
                target.removeMoveToRangeStart((Integer) arg);

                break;
            }
            case 5:
            {
                target.removeOMath((Integer) arg);

                break;
            }
            case 6:
            {
                target.removeCustomXmlDelRangeEnd((Integer) arg);

                break;
            }
            case 7:
            {
                target.removeMoveFromRangeStart((Integer) arg);

                break;
            }
            case 8:
            {
                target.removeCustomXmlMoveToRangeStart((Integer) arg);

                break;
            }
            case 9:
            {
                target.removeBookmarkStart((Integer) arg);

                break;
            }
            case 10:
            {
                target.removeMoveFrom((Integer) arg);

                break;
            }
            // Example: if the header holds paragraphs p0, p1 and p2, accept(1) removes p1, and p2
            // then sits at index 1.
            case 11:
            {
                target.removeP((Integer) arg);

                break;
            }
            case 12:
            {
                target.removeMoveToRangeEnd((Integer) arg);

                break;
            }
            case 13:
            {
                target.removeMoveTo((Integer) arg);

                break;
            }
            case 14:
            {
                target.removeAltChunk((Integer) arg);

                break;
            }
            case 15:
            {
                target.removePermEnd((Integer) arg);

                break;
            }
            case 16:
            {
                target.removeProofErr((Integer) arg);

                break;
            }
            case 17:
            {
                target.removeCustomXmlDelRangeStart((Integer) arg);

                break;
            }
            case 18:
            {
                target.removePermStart((Integer) arg);

                break;
            }
            case 19:
            {
                target.removeCustomXmlMoveFromRangeEnd((Integer) arg);

                break;
            }
            case 20:
            {
                target.removeCustomXmlInsRangeStart((Integer) arg);

                break;
            }
            case 21:
            {
                target.removeMoveFromRangeEnd((Integer) arg);

                break;
            }
            case 22:
            {
                target.removeCommentRangeStart((Integer) arg);

                break;
            }
            case 23:
            {
                target.removeIns((Integer) arg);

                break;
            }
            case 24:
            {
                target.removeCustomXmlMoveFromRangeStart((Integer) arg);

                break;
            }
            case 25:
            {
                target.removeCustomXmlInsRangeEnd((Integer) arg);

                break;
            }
            case 26:
            {
                target.removeSdt((Integer) arg);

                break;
            }
            case 27:
            {
                target.removeTbl((Integer) arg);

                break;
            }
            case 28:
            {
                target.removeCustomXml((Integer) arg);

                break;
            }
            // Reached by 29 and by every other unmatched selector.
            default:
            {
                target.removeOMathPara((Integer) arg);

                break;
            }
        }
    }
}
