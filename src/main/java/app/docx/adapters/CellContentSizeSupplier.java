/*
 * Reports how many child elements of one kind a cell-level structured content block holds, with
 * the kind fixed by the selector given at construction. Each get call reads the count from the
 * target again, so one supplier reflects inserts and removals made between calls. The int count
 * comes back boxed as an Integer, which callers must cast. Selectors 0 through 26 each pick one
 * child kind, and any other value counts move-from range starts.
 */
package app.docx.adapters;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtContentCellImpl;

public final class CellContentSizeSupplier implements Supplier
{
    /**
     * Not range-checked: 27, negatives and larger values all land in the default branch.
     */
    public final int selector;

    /**
     * Every case reads this one bean; if it is null, get throws NullPointerException on the first
     * call.
     */
    public final CTSdtContentCellImpl target;

    public CellContentSizeSupplier(
            CTSdtContentCellImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get()
    {
        // Shared by all branches so there is one return; autoboxing turns each int from sizeOf
        // into an Integer.
        Object tmp;

        // Example: a block holding three tc children and nothing else yields 3 under selector 19
        // and 0 under every other selector.
        switch (selector)
        {
            case 0:
            {
                tmp = target.sizeOfMoveToRangeEndArray();

                break;
            }
            case 1:
            {
                tmp = target.sizeOfCustomXmlArray();

                break;
            }
            case 2:
            {
                tmp = target.sizeOfBookmarkEndArray();

                break;
            }
            case 3:
            {
                tmp = target.sizeOfCustomXmlDelRangeEndArray();

                break;
            }
            case 4:
            {
                tmp = target.sizeOfCustomXmlMoveToRangeEndArray();

                break;
            }
            case 5:
            {
                tmp = target.sizeOfProofErrArray();

                break;
            }
            case 6:
            {
                tmp = target.sizeOfCommentRangeStartArray();

                break;
            }
            case 7:
            {
                tmp = target.sizeOfCustomXmlMoveFromRangeEndArray();

                break;
            }
            case 8:
            {
                tmp = target.sizeOfMoveFromArray();

                break;
            }
            case 9:
            {
                tmp = target.sizeOfCustomXmlMoveToRangeStartArray();

                break;
            }
            case 10:
            {
                tmp = target.sizeOfDelArray();

                break;
            }
            case 11:
            {
                tmp = target.sizeOfMoveToArray();

                break;
            }
            case 12:
            {
                tmp = target.sizeOfOMathArray();

                break;
            }
            case 13:
            {
                tmp = target.sizeOfCommentRangeEndArray();

                break;
            }
            case 14:
            {
                tmp = target.sizeOfCustomXmlInsRangeEndArray();

                break;
            }
            case 15:
            {
                tmp = target.sizeOfCustomXmlDelRangeStartArray();

                break;
            }
            case 16:
            {
                tmp = target.sizeOfSdtArray();

                break;
            }
            case 17:
            {
                tmp = target.sizeOfMoveToRangeStartArray();

                break;
            }
            case 18:
            {
                tmp = target.sizeOfPermEndArray();

                break;
            }
            case 19:
            {
                tmp = target.sizeOfTcArray();

                break;
            }
            case 20:
            {
                tmp = target.sizeOfBookmarkStartArray();

                break;
            }
            case 21:
            {
                tmp = target.sizeOfCustomXmlInsRangeStartArray();

                break;
            }
            case 22:
            {
                tmp = target.sizeOfMoveFromRangeEndArray();

                break;
            }
            case 23:
            {
                tmp = target.sizeOfCustomXmlMoveFromRangeStartArray();

                break;
            }
            case 24:
            {
                tmp = target.sizeOfInsArray();

                break;
            }
            case 25:
            {
                tmp = target.sizeOfOMathParaArray();

                break;
            }
            case 26:
            {
                tmp = target.sizeOfPermStartArray();

                break;
            }
            // Reached by 27 and by every value not matched above.
            default:
            {
                tmp = target.sizeOfMoveFromRangeStartArray();

                break;
            }
        }

        // Zero is a normal result, not an error, when the block has no children of the chosen
        // kind.
        return tmp;
    }
}
