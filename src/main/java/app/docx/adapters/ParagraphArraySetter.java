/*
 * Overwrites one existing child of a paragraph at an Integer position: selector 0 sets an oMath, 1
 * a del change, 2 a proofErr, and any other value a run.
 */
package app.docx.adapters;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.officeDocument.x2006.math.CTOMath;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTProofErr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRunTrackChange;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTPImpl;

public final class ParagraphArraySetter implements BiConsumer
{
    public final int selector;

    public final CTPImpl target;

    public ParagraphArraySetter(
            CTPImpl target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    /**
     * left is the position and right the replacement. A right of the wrong type for the chosen
     * case throws ClassCastException, and a position holding no element of that kind fails inside
     * the XMLBeans setter.
     */
    @Override
    public final void accept(Object left, Object right)
    {
        switch (selector)
        {
            case 0:
            {
                this.target.setOMathArray((Integer) left, (CTOMath) right);

                break;
            }
            case 1:
            {
                this.target.setDelArray((Integer) left, (CTRunTrackChange) right);

                break;
            }
            case 2:
            {
                this.target.setProofErrArray((Integer) left, (CTProofErr) right);

                break;
            }
            default:
            {
                this.target.setRArray((Integer) left, (CTR) right);

                break;
            }
        }
    }
}
