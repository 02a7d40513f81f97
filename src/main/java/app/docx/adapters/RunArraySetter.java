/*
 * Replaces the element at a given position in one of a run's repeated child lists, with the list
 * chosen by the selector. The first argument is the Integer position and the second the new
 * element, which must match that list's type: CTText for t and instrText, CTFtnEdnRef for the two
 * reference lists, and the shared CTEmpty type for marker lists such as tab, cr and softHyphen.
 * Selectors 0 to 28 each pick a list, and any other value writes into the br list.
 */
package app.docx.adapters;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTEmpty;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFtnEdnRef;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPTab;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPicture;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRel;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRuby;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSym;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRImpl;

public final class RunArraySetter implements BiConsumer
{
    /**
     * Any value outside 0 to 28, negatives included, selects the br list in the default case.
     */
    public final int selector;

    /**
     * The run that receives every write; it is fixed at construction.
     */
    public final CTRImpl target;

    public RunArraySetter(
            CTRImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    /**
     * Each setter replaces a slot rather than growing the list, so left must point at an element
     * that already exists. XMLBeans array setters throw IndexOutOfBoundsException otherwise, and a
     * right of the wrong type throws ClassCastException.
     */
    @Override
    public final void accept(Object left, Object right)
    {
        switch (selector)
        {
            // Cases 0 and 27 both take CTFtnEdnRef, one for footnote references and one for
            // endnote references.
            case 0:
            {
                this.target.setFootnoteReferenceArray((Integer) left, (CTFtnEdnRef) right);

                break;
            }
            // Many selectors share CTEmpty, so a value built for this monthLong list also casts
            // cleanly for 4, 7, 8 and the others. Only the selector decides which list changes.
            case 1:
            {
                this.target.setMonthLongArray((Integer) left, (CTEmpty) right);

                break;
            }
            // Selectors 2, 19, 21 and 26 all take CTText, so choosing the wrong one writes into
            // instrText, t, delInstrText or delText without any type error.
            case 2:
            {
                this.target.setInstrTextArray((Integer) left, (CTText) right);

                break;
            }
            case 3:
            {
                this.target.setFldCharArray((Integer) left, (CTFldChar) right);

                break;
            }
            case 4:
            {
                this.target.setSoftHyphenArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 5:
            {
                this.target.setContentPartArray((Integer) left, (CTRel) right);

                break;
            }
            case 6:
            {
                this.target.setRubyArray((Integer) left, (CTRuby) right);

                break;
            }
            case 7:
            {
                this.target.setSeparatorArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 8:
            {
                this.target.setDayShortArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 9:
            {
                this.target.setDayLongArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 10:
            {
                this.target.setCrArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 11:
            {
                this.target.setDrawingArray((Integer) left, (CTDrawing) right);

                break;
            }
            case 12:
            {
                this.target.setContinuationSeparatorArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 13:
            {
                this.target.setYearShortArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 14:
            {
                this.target.setSymArray((Integer) left, (CTSym) right);

                break;
            }
            case 15:
            {
                this.target.setTabArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 16:
            {
                this.target.setAnnotationRefArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 17:
            {
                this.target.setPgNumArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 18:
            {
                this.target.setEndnoteRefArray((Integer) left, (CTEmpty) right);

                break;
            }
            // Example: with selector 19, accept(0, text) replaces the run's first t element; if
            // the run has no t element yet, the call throws instead of adding one.
            case 19:
            {
                this.target.setTArray((Integer) left, (CTText) right);

                break;
            }
            case 20:
            {
                this.target.setFootnoteRefArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 21:
            {
                this.target.setDelInstrTextArray((Integer) left, (CTText) right);

                break;
            }
            case 22:
            {
                this.target.setNoBreakHyphenArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 23:
            {
                this.target.setPictArray((Integer) left, (CTPicture) right);

                break;
            }
            case 24:
            {
                this.target.setYearLongArray((Integer) left, (CTEmpty) right);

                break;
            }
            case 25:
            {
                this.target.setPtabArray((Integer) left, (CTPTab) right);

                break;
            }
            case 26:
            {
                this.target.setDelTextArray((Integer) left, (CTText) right);

                break;
            }
            case 27:
            {
                this.target.setEndnoteReferenceArray((Integer) left, (CTFtnEdnRef) right);

                break;
            }
            case 28:
            {
                this.target.setMonthShortArray((Integer) left, (CTEmpty) right);

                break;
            }
            // Reached by 29 and every other value; right must then be a CTBr.
            default:
            {
                this.target.setBrArray((Integer) left, (CTBr) right);

                break;
            }
        }
    }
}
